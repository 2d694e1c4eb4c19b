/*
 * Runs as an AsyncTask: execute(bitmap) calls doInBackground on a worker thread, and the text it
 * returns goes to onPostExecute on the main thread and then to SaveCallback.onSaved. Only the
 * first Bitmap passed is written.
 */
package com.torlaren.camera.filters.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/**
 * Writes the captured Bitmap as a JPEG to the Uri off the main thread, then reports on the main
 * thread: the Uri as text, or null when nothing could be written.
 */
public class ImageSaveTask extends AsyncTask<Bitmap, Void, String> {

    private Context context;
    private Uri uri;
    private SaveCallback callback;

    public ImageSaveTask(Context context, Uri uri, SaveCallback callback) {
        this.context = context;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        // Any missing input ends the task with a null result before the content resolver is used.
        if (uri == null || bitmaps == null || bitmaps.length == 0 || bitmaps[0] == null) {
            return null;
        }
        try {
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            try {
                BufferedOutputStream stream = new BufferedOutputStream(out);
                // Quality 100 is the highest setting on the 0 to 100 JPEG scale.
                bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
            // The bitmap is recycled only after a successful write; when the write fails it is
            // left as it was.
            bitmaps[0].recycle();
            return uri.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback != null) {
            callback.onSaved(result);
        }
    }

    public interface SaveCallback {
        void onSaved(String result);
    }
}
