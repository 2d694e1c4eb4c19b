/*
 * Builds the Robolectric fixtures the collage tests share: a content provider registered under the
 * MediaStore authority that keeps image rows in an in-memory SQLite table and links each inserted
 * row's uri to a file through the shadow content resolver, a helper that writes solid-colour PNGs
 * into that store, a filler for the picker's shared selected-bitmap list, and a loop that drives
 * the main looper until a condition holds. installMediaStore must run before addImage, because the
 * insert goes to whatever provider holds the MediaStore authority.
 */
package com.torlaren.camera.collage;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.torlaren.camera.CollageMaker.ImageGalleryActivity;
import com.torlaren.camera.CollageMaker.fragments.CollageDimens;
import com.torlaren.camera.core.base.MainApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Shared helpers of the collage tests: a MediaStore of test rows, picked photos, waiting for
 * background work.
 */
public final class CollageTestSupport {
    /** Distinct colours, one per photo, so a test can tell the photos apart in pixels. */
    public static final int[] COLORS = {0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA,
            0xFF00ACC1, 0xFFFB8C00, 0xFF6D4C41, 0xFF546E7A, 0xFFD81B60};

    /**
     * Private constructor, so the class is used only through its static helpers and nested
     * provider.
     */
    private CollageTestSupport() {
    }

    /**
     * The images table of MediaStore: rows in SQLite, each with its file. A row inserted without a
     * file gets one of its own to write.
     */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Created in onCreate and held by this provider instance, so the rows exist only as long
         * as that instance does.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes SQLiteDatabase.create return a database held only in memory, so
            // nothing persists between test runs.
            db = SQLiteDatabase.create(null);
            // Column names match the MediaStore.Images.Media constants that callers put and query,
            // such as _data and date_added. Because _id autoincrements, inserts get 1, 2, 3 and so
            // on, and insert turns that id into the row's uri.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " date_added INTEGER, mime_type TEXT, title TEXT, description TEXT, relative_path TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A uri that ends in a numeric segment addresses one row, and only its id filters;
            // selection, args and sortOrder are ignored. Any other uri queries the whole table
            // with the caller's selection and order.
            String id = idOf(uri);
            if (id != null) {
                return db.query("images", projection, "_id=?", new String[]{id}, null, null, null);
            }
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The row is inserted first because its generated id names the default file.
            long id = db.insert("images", null, values);
            // Default file for a row that has no _data, cacheDir/media/<id>; for example, the
            // third insert gets media/3.
            File file = new File(getContext().getCacheDir(), "media/" + id);
            // When _data is given, as addImage does, that path becomes the row's file and the row
            // is left as inserted.
            if (values.containsKey(MediaStore.Images.Media.DATA)) {
                file = new File(values.getAsString(MediaStore.Images.Media.DATA));
            } else {
                // Creates cacheDir/media so the output stream registered below can open the file.
                // The file itself appears only when it is first written.
                file.getParentFile().mkdirs();
                ContentValues path = new ContentValues();
                path.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                // Writes the chosen path back into _data, so a later query on the row shows where
                // its bytes live.
                db.update("images", path, "_id=?", new String[]{String.valueOf(id)});
            }
            // The row's uri reads and writes its file.
            Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            // Effectively final copy of file for the lambdas below, which cannot capture file
            // because it may be reassigned above.
            File rowFile = file;
            // The streams are registered on the shadow resolver rather than served by this
            // provider, so opening an input or output stream on the returned uri reads or writes
            // this file.
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            resolver.registerInputStreamSupplier(row, () -> {
                try {
                    // Each open gets a new stream. A row whose file was never written fails here,
                    // and the checked exception is rethrown unchecked because the supplier cannot
                    // throw it.
                    return new FileInputStream(rowFile);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            resolver.registerOutputStreamSupplier(row, () -> {
                try {
                    // FileOutputStream truncates the existing content, so each open for writing
                    // replaces the whole file.
                    return new FileOutputStream(rowFile);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            // The returned uri is built on EXTERNAL_CONTENT_URI whatever uri was passed in, and
            // its numeric last segment is what idOf recognises in query.
            return row;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same wildcard type; the row's mime_type column is not
            // consulted.
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        private static String idOf(Uri uri) {
            // Only an all-digit last segment counts as an id. For a uri ending in /12 the result
            // is "12", while a non-numeric or null segment gives null, and query then falls back
            // to the whole table.
            String last = uri.getLastPathSegment();
            return last != null && last.matches("\\d+") ? last : null;
        }
    }

    /** Registers the test MediaStore and grants the storage permissions the picker asks for. */
    public static void installMediaStore() {
        // Robolectric creates the provider, calls its onCreate and registers it for the MediaStore
        // authority, so resolver calls on MediaStore uris reach FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the app's permission checks for external storage succeed without a
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A solid photo of one colour. */
    public static Bitmap photo(int color, int width, int height) {
        // ARGB_8888 keeps every channel at 8 bits, so the pixels hold the exact COLORS value,
        // alpha included.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Writes a PNG photo into folder and adds its MediaStore row; returns the row's uri. */
    public static Uri addImage(String folder, String name, int color) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Files go under cacheDir/DCIM/<folder>/<name>, so different folder arguments give
        // different parent directories in _data.
        File file = new File(app.getCacheDir(), "DCIM/" + folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 64x48 PNG. PNG is lossless and ignores the quality argument, so decoding the file
            // gives back the exact colour.
            photo(color, 64, 48).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.TITLE, name);
        // DATE_ADDED is in seconds, so the millisecond clock is divided by 1000. Images added
        // within the same second share a value.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Goes through the app's resolver to FakeMediaStore.insert, which keeps this _data path as
        // the row's file and returns the row's content uri.
        return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** As the picker leaves it: count photos in the shared list, and the layout sizes filled. */
    public static void selectPhotos(int count) {
        // The list is static and shared, so it is cleared first; otherwise photos left by an
        // earlier test would add to count.
        ImageGalleryActivity.selectedBitmaps.clear();
        for (int i = 0; i < count; i++) {
            // Colours cycle through COLORS. Photo i gets COLORS[i % 10], so with 12 photos, i = 10
            // and 11 repeat the first two colours.
            ImageGalleryActivity.selectedBitmaps.add(photo(COLORS[i % COLORS.length], 80, 60));
        }
        // Set from the current screen width on every call, after the list is filled.
        CollageDimens.init(MainApplication.getScreenWidth());
    }

    /** Runs the main looper until the condition holds (background work may post to it). */
    public static void idleUntil(BooleanSupplier condition) {
        // A ten-second wall-clock deadline that counts the sleeps as well as the looper work.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Runs every task already due on the paused main looper, including results that
            // background threads have posted to it.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short real sleep gives background threads time to progress before the
                // condition is checked again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping, so the deadline still ends the
                // wait.
                Thread.currentThread().interrupt();
            }
        }
        // One more idle after the condition holds, so tasks posted together with the final result
        // also run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
