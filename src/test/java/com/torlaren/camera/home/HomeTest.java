/*
 * Checks the app's entry path and home screen. The launcher intent leads to a splash screen that,
 * for ad state 0 and 1 served by a local GoodsServer, moves on to the home screen. Each home
 * button and tile starts its screen with the expected extras, and the privacy dialog keeps
 * appearing until it is agreed to. Robolectric records started activities instead of launching
 * them, so each check reads the next started intent.
 */
package com.torlaren.camera.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.torlaren.camera.MainActivity;
import com.torlaren.camera.MyActivity;
import com.torlaren.camera.R;
import com.torlaren.camera.SplashActivity;
import com.torlaren.camera.Camera.CameraActivity;
import com.torlaren.camera.Camera.CameraGallery.Gallery;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;
import com.torlaren.camera.core.ad.CVideoAd;
import com.torlaren.camera.core.taoke.TaobaoActivity;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.SpUtils;
import com.torlaren.camera.filters.FilterCameraActivity;
import com.torlaren.goodsserver.GoodsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The test application, used for the launcher intent, permissions and stored preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensHomeWithAdStateZeroAndOne() throws Exception {
        // The server is started on its default port and data directory and stopped in finally, so
        // a failing assertion still frees the port for later tests.
        GoodsServer server = new GoodsServer(GoodsServer.DEFAULT_PORT, Paths.get(GoodsServer.DEFAULT_DATA)).start();
        try {
            for (int state : new int[]{0, 1}) {
                // Each round sets the server's ad state before a fresh splash is launched.
                server.setAdState(state);
                Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
                SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
                // Back is ignored on the splash screen: it must not finish.
                splash.onBackPressed();
                assertFalse(splash.isFinishing());
                Intent next = null;
                // Polls up to 100 times, sleeping 50 ms of real time for the server's replies and
                // advancing the main looper 1300 ms so timed posts fire, until the splash starts
                // its next screen.
                for (int i = 0; i < 100 && next == null; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
                    next = shadowOf(splash).getNextStartedActivity();
                }
                assertNotNull(next);
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
                // The app stores the ad state it got from the server.
                assertEquals(state, AppUtils.getAdState(app));
                assertTrue(splash.isFinishing());
            }
            // With ads on, the splash source that brought no ad hands over to the other one next time.
            assertEquals(1, SpUtils.getInt(app, "qingljjad_spindex"));
        } finally {
            server.stop();
        }
    }

    /**
     * Grants every runtime permission the home screen may check before it is built, then runs it
     * through resume.
     */
    private MainActivity home() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks, idles so posted work runs, and returns the next started intent, or null if none was
     * started.
     */
    private Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void everyButtonAndTileOpensItsScreen() {
        // With the privacy flag already set, no privacy dialog is shown over the home screen.
        SpUtils.put(app, "privacy", true);
        MainActivity home = home();

        Intent gallery = tap(home, R.id.main_gallery);
        assertEquals(Gallery.class.getName(), gallery.getComponent().getClassName());
        assertEquals("Select media", gallery.getStringExtra("title"));
        assertEquals(1, gallery.getIntExtra("mode", 0));
        assertEquals(3, gallery.getIntExtra("maxSelection", 0));

        assertEquals(MyActivity.class.getName(), tap(home, R.id.main_my).getComponent().getClassName());

        Intent edit = tap(home, R.id.main_edit_a);
        assertEquals(ImageGalleryActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("photoEdit", false));
        assertEquals(1, edit.getIntExtra("maxSelectionSize", 0));

        // Both of these open the image picker in free-collage mode with clearing requested, not in
        // photo-edit mode.
        for (int id : new int[]{R.id.main_edit_b, R.id.main_func_c}) {
            Intent collage = tap(home, id);
            assertEquals(ImageGalleryActivity.class.getName(), collage.getComponent().getClassName());
            assertTrue(collage.getBooleanExtra("isOpenedForFreeCollage", false));
            assertTrue(collage.getBooleanExtra("needToClear", false));
            assertFalse(collage.getBooleanExtra("photoEdit", false));
        }

        Intent video = tap(home, R.id.main_func_a);
        assertEquals(CVideoAd.class.getName(), video.getComponent().getClassName());
        // The camera opens only once the video screen returns; a result code of 2120 from it makes
        // home start CameraActivity.
        shadowOf(home).receiveResult(video, 2120, new Intent());
        assertEquals(CameraActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        assertEquals(FilterCameraActivity.class.getName(), tap(home, R.id.main_func_b).getComponent().getClassName());
        Intent shop = tap(home, R.id.main_func_d);
        assertEquals(TaobaoActivity.class.getName(), shop.getComponent().getClassName());
        // The shop screen is started with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((shop.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void privacyDialogComesBackUntilAgreed() {
        // With the flag not yet set, home shows the privacy dialog.
        home();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.priv_yes).performClick();
        assertTrue(SpUtils.getBoolean(app, "privacy"));
        // Resetting clears the recorded dialogs, so the null below means the second home showed
        // none.
        ShadowDialog.reset();
        home();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
