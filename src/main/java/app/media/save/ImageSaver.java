/*
 * Saves bitmaps to the media store and writes text files. From Q onward, saveBitmap gets a new row
 * from createMediaUri, named by the current time, and streams the compressed bitmap into it. Each
 * method catches its own failures and returns null, an empty string or nothing instead of
 * throwing.
 */
package app.media.save;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageSaver {

    // type 0 saves as JPEG, anything else as PNG; below Android Q the image goes
    // through MediaStore.insertImage. A null Uri means the save failed
    public static Uri saveBitmap(Context context, Bitmap image, int type) {
        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                // insertImage returns a content URL string or null, and null passes straight
                // through.
                String url = android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(), image, "title", "");

                return url == null ? null : Uri.parse(url);
            }

            // A time of 123 with type 0 gives the name 123.jpg.
            String name = System.currentTimeMillis() + (type == 0 ? ".jpg" : ".png");

            Uri uri = createMediaUri(context, name);

            if (uri != null) {
                try {
                    OutputStream out = context.getContentResolver().openOutputStream(uri);
                    BufferedOutputStream stream = new BufferedOutputStream(out);

                    try {
                        // Quality 100 is used for both formats; PNG is lossless and ignores it.
                        image.compress(type == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, stream);

                        stream.flush();
                    } finally {
                        // Closing the buffered stream also closes the resolver stream beneath it.
                        stream.close();
                    }
                } catch (Exception e) {
                    // Deletes the half-written row, then rethrows so the outer catch logs the
                    // error and returns null.
                    context.getContentResolver().delete(uri, null, null);
                    throw e;
                }

                // After a successful write on this path the bitmap is recycled, so the caller must
                // not use it again.
                image.recycle();

                return uri;
            }
        } catch (Exception e) {
            Log.w("ImageSaver", "Saving the bitmap failed", e);
        }

        return null;
    }

    /**
     * Inserts an external image row under DCIM/Camera, using the name as display name, title and
     * description, and returns its Uri, or null if the insert throws.
     */
    public static Uri createMediaUri(Context context, String name) {
        try {
            ContentValues cv = new ContentValues();

            cv.put(MediaStore.Images.Media.DESCRIPTION, name);
            cv.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            cv.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            cv.put(MediaStore.Images.Media.TITLE, name);
            cv.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");

            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
        } catch (Exception e) {
        }

        return null;
    }

    public static String getDcimPath(Context context) {
        try {
            // On Q and later this is the app's own DCIM folder, earlier the shared DCIM; both end
            // with a separator.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);

                return dir.getAbsolutePath() + File.separator;
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

                return dir.getAbsolutePath() + File.separator;
            }
        } catch (Exception e) {
        }

        // An empty string means the lookup failed, for example when the directory lookup throws.
        return "";
    }

    public static void writeTextFile(String text, String path) {
        try {
            FileOutputStream stream = new FileOutputStream(path);

            try {
                // getBytes uses the platform default charset, and any exception, including a
                // failure to open the path, is dropped.
                stream.write(text.getBytes());
                stream.flush();
            } finally {
                stream.close();
            }

            return;
        } catch (Exception e) {
        }
    }
}
