/*
 * Registers under the "media" authority through Robolectric and keeps rows in an in-memory SQLite
 * database with matching images and video tables. query, insert, update and delete each map a
 * MediaStore Uri to a table and, for a row Uri, to that row's _id. insert also ties each new row
 * Uri to its file, so stream reads and writes on that Uri go to disk. add() is how the tests seed
 * rows, and it goes through insert.
 */
package com.torlaren.camera.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * MediaStore for the tests (authority "media"): images and video tables on SQLite, each row's
 * bytes in the file its _data names (set under the test's files dir when the inserter gives none),
 * read and written through the resolver's streams.
 */
public class TestMediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    public static TestMediaProvider register() {
        return Robolectric.setupContentProvider(TestMediaProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each registration starts empty.
        db = SQLiteDatabase.create(null);
        for (String t : new String[]{"images", "video"}) {
            // Both tables share one column set, and AUTOINCREMENT ids never reuse a deleted row's
            // id.
            db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT, bucket_display_name TEXT,"
                    + " _data TEXT, date_added INTEGER, description TEXT, mime_type TEXT, title TEXT, relative_path TEXT)");
        }
        return true;
    }

    /**
     * Path segment 1 is "images" for external/images/media and "video" for external/video/media.
     */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    /**
     * Four or more segments means an id is appended, as in external/images/media/7. That becomes
     * _id=7 and replaces any selection.
     */
    private static String rowWhere(Uri uri, String selection) {
        return uri.getPathSegments().size() > 3 ? "_id=" + ContentUris.parseId(uri) : selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, rowWhere(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copied, so filling in _data does not change the caller's values.
        ContentValues v = new ContentValues(values);
        if (!v.containsKey(MediaStore.MediaColumns.DATA)) {
            // Without _data, the file goes at files dir / relative_path / display_name, for
            // example DCIM/Camera/x.jpg. Both of those values must then be present.
            File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            dir.mkdirs();
            v.put(MediaStore.MediaColumns.DATA, new File(dir, v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
        }
        Uri row = ContentUris.withAppendedId(uri, db.insert(table(uri), null, v));
        // The row's bytes go to and come from its file (Robolectric serves these before any provider).
        File file = new File(v.getAsString(MediaStore.MediaColumns.DATA));
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Suppliers are keyed by the exact row Uri, so streams opened on the table Uri are not
        // covered.
        resolver.registerOutputStreamSupplier(row, () -> open(() -> new FileOutputStream(file)));
        resolver.registerInputStreamSupplier(row, () -> open(() -> new FileInputStream(file)));
        return row;
    }

    /**
     * Wraps a checked exception from opening a file in an unchecked one, so the supplier lambdas
     * need not declare it.
     */
    private static <T> T open(Callable<T> stream) {
        try {
            return stream.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A row with its file; lastModified and date_added from the same time (ms). */
    public Uri add(Uri table, String bucket, File file, long time, boolean writeFile) throws Exception {
        // writeFile false leaves no file on disk, which gives a row whose file is missing.
        if (writeFile) {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
            // The file's modified time and date_added come from the same time. date_added is in
            // seconds, so 12345678 ms is stored as 12345.
            file.setLastModified(time);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        v.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, bucket);
        v.put(MediaStore.MediaColumns.DATA, file.getPath());
        v.put(MediaStore.MediaColumns.DATE_ADDED, time / 1000);
        return insert(table, v);
    }

    public String dataOf(Uri uri) {
        try (Cursor c = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // Returns null when no row matches, for example after a delete.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), rowWhere(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, rowWhere(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
