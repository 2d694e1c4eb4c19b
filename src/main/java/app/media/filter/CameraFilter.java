package app.media.filter;

/**
 * The filter object the camera screen attaches to its preview view. One shared instance, so the
 * screen can tell whether the view still holds it.
 */
public class CameraFilter {

    private static CameraFilter instance;

    private CameraFilter() {
    }

    public static synchronized CameraFilter getInstance() {
        if (instance == null) {
            instance = new CameraFilter();
        }
        return instance;
    }
}
