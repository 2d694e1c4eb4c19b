/*
 * Tests the collage picker (ImageGalleryActivity) and editor (FreeCollageActivity) by starting
 * them with the intents their callers send and reading the intents they start through Robolectric
 * shadows. The picker's static selectedBitmaps list and PhotoEditor's static bitmaps carry photos
 * from one activity to the next, so clearSelection resets them before each test. Picker tests fill
 * a MediaStore with coloured images, open the picker, and wait for its grid to reach the expected
 * count. They then drive folders, selection and OK. Editor tests seed the selection directly with
 * selectPhotos, open the editor, and inspect the fragment in collage_fragment_container through
 * shownLayout and shownBitmap. contains checks a decoded JPEG for a colour within a per-channel
 * tolerance.
 */
package com.torlaren.camera.collage;

import static com.torlaren.camera.collage.CollageTestSupport.COLORS;
import static com.torlaren.camera.collage.CollageTestSupport.addImage;
import static com.torlaren.camera.collage.CollageTestSupport.idleUntil;
import static com.torlaren.camera.collage.CollageTestSupport.installMediaStore;
import static com.torlaren.camera.collage.CollageTestSupport.selectPhotos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.Camera.CameraGallery.ShowImage;
import com.torlaren.camera.CollageMaker.FreeCollageActivity;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;
import com.torlaren.camera.CollageMaker.RoundCornerFrameLayout;
import com.torlaren.camera.CollageMaker.fragments.CollageFour;
import com.torlaren.camera.CollageMaker.fragments.CollageTen;
import com.torlaren.camera.R;
import com.torlaren.camera.core.base.MainApplication;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.editormodule.PhotoEditor;
import com.torlaren.camera.filters.FilterItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

/** The collage maker's picker and editor, started by the intents their callers send. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollageShellTest {

    /**
     * This runs before each test; the fields it resets are static and would otherwise keep the
     * previous test's photos.
     */
    @Before
    public void clearSelection() {
        ImageGalleryActivity.selectedBitmaps.clear();
        PhotoEditor.sourceBitmap = null;
    }

    // As MainActivity's collage tile sends it.
    private static Intent collageIntent() {
        // These are the picker extras for the free collage flow, with needToClear set as the
        // collage tile sets it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class);
        intent.putExtra("isOpenedForFreeCollage", true);
        intent.putExtra("needToClear", true);
        return intent;
    }

    /**
     * The grid may fill after setup returns, so this waits until its adapter count equals
     * expectedPhotos; a picker over an empty store passes 0.
     */
    private static ImageGalleryActivity openPicker(Intent intent, int expectedPhotos) {
        ImageGalleryActivity activity = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.images_gridview);
        idleUntil(() -> grid.getAdapter().getCount() == expectedPhotos);
        return activity;
    }

    private static FreeCollageActivity openEditor() {
        FreeCollageActivity activity = Robolectric.buildActivity(FreeCollageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FreeCollageActivity.class)).setup().get();
        // This idle lets the fragment transactions posted during setup commit, so shownLayout
        // finds the layout.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shownLayout(FreeCollageActivity activity) {
        // This returns null when no fragment is in the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.collage_fragment_container);
    }

    private static Bitmap shownBitmap(Fragment layout, int imgId) {
        GLFilterImageView image = layout.getView().findViewById(imgId);
        // This expects the image's drawable to be a BitmapDrawable; any other drawable fails the
        // cast.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void pickerListsMediaStoreFoldersAndOkOpensTheEditor() throws Exception {
        installMediaStore();
        addImage("Camera", "a.png", COLORS[0]);
        addImage("Camera", "b.png", COLORS[1]);
        addImage("Screenshots", "c.png", COLORS[2]);
        ImageGalleryActivity activity = openPicker(collageIntent(), 3);
        GridView grid = activity.findViewById(R.id.images_gridview);

        // The folder strip: all photos first, then the folders by name.
        activity.findViewById(R.id.headertext).performClick();
        RecyclerView folders = activity.findViewById(R.id.folder_recyclerview);
        // There are three entries: all photos, then Camera and Screenshots by name, so index 2 is
        // Screenshots, which holds one image.
        idleUntil(() -> folders.getChildCount() == 3);
        folders.getChildAt(2).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Screenshots", ((TextView) activity.findViewById(R.id.headertext)).getText().toString());
        // Choosing a folder hides the strip again.
        assertEquals(View.GONE, activity.findViewById(R.id.custom_folder_layout).getVisibility());
        activity.findViewById(R.id.headertext).performClick();
        idleUntil(() -> folders.getChildCount() == 3);
        folders.getChildAt(0).performClick();
        assertEquals(3, grid.getAdapter().getCount());

        // Ordered by title, last first: c, b, a.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        assertEquals(2, ImageGalleryActivity.selectedBitmaps.size());
        // The pixels are compared exactly because the images were added as PNG, which is lossless.
        assertEquals(COLORS[2], ImageGalleryActivity.selectedBitmaps.get(0).getPixel(5, 5));
        assertEquals(COLORS[0], ImageGalleryActivity.selectedBitmaps.get(1).getPixel(5, 5));

        View ok = activity.findViewById(R.id.btn_ok);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FreeCollageActivity.class.getName(), next.intent.getComponent().getClassName());
        // 195 is the request code the picker uses to start the editor.
        assertEquals(195, next.requestCode);
    }

    @Test
    public void selectionStopsAtTheLimitAndPhotoEditGetsACopy() throws Exception {
        installMediaStore();
        addImage("Camera", "a.png", COLORS[0]);
        addImage("Camera", "b.png", COLORS[1]);
        // As MainActivity's photo-edit tile sends it.
        Intent intent = collageIntent();
        // photoEdit sends OK to PhotoEditor instead of the collage editor, and maxSelectionSize
        // caps the selection at 1.
        intent.putExtra("photoEdit", true);
        intent.putExtra("maxSelectionSize", 1);
        ImageGalleryActivity activity = openPicker(intent, 2);
        GridView grid = activity.findViewById(R.id.images_gridview);

        grid.performItemClick(null, 0, 0);
        // The second tap exceeds the limit, so it is rejected with the limit toast formatted with
        // 1.
        grid.performItemClick(null, 1, 1);
        assertEquals(1, ImageGalleryActivity.selectedBitmaps.size());
        assertEquals(activity.getString(R.string.selection_limit, 1), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_ok).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoEditor.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("editModeOnly", false));
        Bitmap picked = ImageGalleryActivity.selectedBitmaps.get(0);
        // The editor gets a different bitmap instance with the same pixels, so edits to it leave
        // the selection untouched.
        assertNotSame(picked, PhotoEditor.sourceBitmap);
        assertEquals(picked.getPixel(3, 3), PhotoEditor.sourceBitmap.getPixel(3, 3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okWithNothingSelectedSaysSoAndAddMoreReturnsToTheEditor() {
        installMediaStore();
        // The store is empty, so the grid is expected to show 0 photos.
        ImageGalleryActivity activity = openPicker(collageIntent(), 0);
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(activity.getString(R.string.selection_none), ShadowToast.getTextOfLatestToast());
        // OK with nothing selected starts no activity and leaves the picker open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // The editor's add button: the picked photos stay, OK answers RESULT_OK.
        selectPhotos(2);
        FreeCollageActivity editor = openEditor();
        editor.findViewById(R.id.collage_add).performClick();
        Intent add = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The add intent opens the picker over the same empty store, so the grid shows 0 photos
        // while the two selected photos must remain.
        ImageGalleryActivity adding = openPicker(add, 0);
        assertEquals(2, ImageGalleryActivity.selectedBitmaps.size());
        adding.findViewById(R.id.btn_ok).performClick();
        // The picker was started for result here, so OK sets RESULT_OK and finishes instead of
        // starting the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(adding).getResultCode());
        assertTrue(adding.isFinishing());
    }

    @Test
    public void editorShowsALayoutFilledWithThePhotosAndSwitchesToAnother() {
        selectPhotos(3);
        FreeCollageActivity activity = openEditor();

        // The first layout that holds three photos.
        Fragment layout = shownLayout(activity);
        // With three photos the editor starts on CollageFour.
        assertTrue(layout instanceof CollageFour);
        // The cells show the very bitmap instances from the selection, in order.
        assertSame(ImageGalleryActivity.selectedBitmaps.get(0), shownBitmap(layout, R.id.img1));
        assertSame(ImageGalleryActivity.selectedBitmaps.get(2), shownBitmap(layout, R.id.img3));
        // No ad comes: its area stays empty.
        ViewGroup ad = activity.findViewById(R.id.collage_ad_layout);
        assertEquals(0, ad.getChildCount());
        assertEquals(View.GONE, ad.getVisibility());

        // The chooser shows every layout in its view-only form.
        ViewGroup list = activity.findViewById(R.id.collage_layout_list);
        // Each chooser item holds a preview fragment container as child 0 and a clickable cover as
        // child 1; item 9 previews CollageTen.
        ViewGroup item = (ViewGroup) list.getChildAt(9);
        Fragment preview = activity.getSupportFragmentManager().findFragmentById(item.getChildAt(0).getId());
        assertTrue(preview instanceof CollageTen);
        // Previews are created with forShowOffOnly true, and the layout chosen from a preview gets
        // it false.
        assertTrue(preview.getArguments().getBoolean("forShowOffOnly"));

        item.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment chosen = shownLayout(activity);
        assertTrue(chosen instanceof CollageTen);
        assertFalse(chosen.getArguments().getBoolean("forShowOffOnly"));
        assertSame(ImageGalleryActivity.selectedBitmaps.get(1), shownBitmap(chosen, R.id.img2));
    }

    @Test
    public void saveWritesTheCollageAndShowsIt() throws Exception {
        // The MediaStore is needed because the save writes the collage through the content
        // resolver.
        installMediaStore();
        selectPhotos(3);
        FreeCollageActivity activity = openEditor();

        // Save starts ShowImage with the saved picture's URI as the string extra "image".
        activity.findViewById(R.id.collage_save).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImage.class.getName(), show.getComponent().getClassName());
        Bitmap saved;
        // try-with-resources closes the stream even if decoding throws.
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(show.getStringExtra("image")))) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertNotNull(saved);
        // The square collage, as wide as the screen.
        assertEquals(MainApplication.getScreenWidth(), saved.getWidth());
        assertEquals(MainApplication.getScreenWidth(), saved.getHeight());
        // Every photo shows in the picture.
        for (int k = 0; k < 3; k++) {
            // contains is used because the saved file is a JPEG and exact pixel matches could
            // fail.
            assertTrue("photo " + k, contains(saved, COLORS[k]));
        }
        // After saving, the editor answers RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void effectsTextBorderAndRadiusReachTheLayout() {
        selectPhotos(3);
        FreeCollageActivity activity = openEditor();
        Fragment layout = shownLayout(activity);
        int[] images = {R.id.img1, R.id.img2, R.id.img3};

        activity.findViewById(R.id.collage_tab_effect).performClick();
        RecyclerView effects = activity.findViewById(R.id.collage_effect_list);
        // Entry 2 of the effect list is expected to apply the filter at index 2 of
        // FilterItem.getFilters().
        idleUntil(() -> effects.getChildCount() > 2);
        effects.getChildAt(2).performClick();
        String rule = FilterItem.getFilters().get(2).getFilter();
        for (int id : images) {
            // Every image in the layout must carry the same filter configuration string.
            assertEquals(rule, ((GLFilterImageView) layout.getView().findViewById(id)).getFilterConfig());
        }

        activity.findViewById(R.id.collage_tab_border).performClick();
        ((SeekBar) activity.findViewById(R.id.collage_padding_seekbar)).setProgress(12);
        ((SeekBar) activity.findViewById(R.id.collage_radius_seekbar)).setProgress(8);
        // The frames are checked only after both bars are set; each left margin is either the full
        // padding or half of it, depending on whether the frame is on an outer edge.
        int padding = AppUtils.dp2px(activity, 12);
        for (int id : new int[]{R.id.fl1, R.id.fl2, R.id.fl3}) {
            RoundCornerFrameLayout frame = layout.getView().findViewById(id);
            assertEquals(AppUtils.dp2px(activity, 8), frame.getCornerRadius());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frame.getLayoutParams();
            assertTrue(params.leftMargin == padding || params.leftMargin == padding / 2);
        }

        // A font shows the text on the collage, with the tip once; a long press opens the text
        // options, where cancel puts the text back.
        activity.findViewById(R.id.collage_tab_text).performClick();
        RecyclerView fonts = activity.findViewById(R.id.collage_font_list);
        idleUntil(() -> fonts.getChildCount() > 2);
        // Choosing a font makes the text visible and shows the tap tip as a toast.
        fonts.getChildAt(2).performClick();
        TextView text = activity.findViewById(R.id.collage_text);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(activity.getString(R.string.editor_tap_text), ShadowToast.getTextOfLatestToast());
        EditText input = activity.findViewById(R.id.collage_text_input);
        // Tapping the text opens its input; the typed text is applied to the collage only when ok
        // is pressed.
        text.performClick();
        input.setText("Hi");
        activity.findViewById(R.id.collage_text_ok).performClick();
        assertEquals("Hi", text.getText().toString());
        // In the options opened by the long press, typing updates the text at once, and cancel
        // restores the text as it was when the options opened.
        fonts.getChildAt(1).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collage_text_options).getVisibility());
        input.setText("Bye");
        assertEquals("Bye", text.getText().toString());
        activity.findViewById(R.id.collage_text_cancel).performClick();
        assertEquals("Hi", text.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.collage_text_options).getVisibility());
    }

    /**
     * Down time and event time are the same, and the event is recycled after dispatch, so it must
     * not be kept.
     */
    private static void touch(View view, int action, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void photoMovesAndDoubleTapOpensItsMenuWhereEditReplacesIt() {
        selectPhotos(3);
        FreeCollageActivity activity = openEditor();
        Fragment layout = shownLayout(activity);
        View image = layout.getView().findViewById(R.id.img1);

        long t = SystemClock.uptimeMillis();
        // A drag from (10,10) to (30,15) is expected to move the image by translation (20,5).
        touch(image, MotionEvent.ACTION_DOWN, t, 10, 10);
        touch(image, MotionEvent.ACTION_MOVE, t + 20, 30, 15);
        touch(image, MotionEvent.ACTION_UP, t + 40, 30, 15);
        assertEquals(20f, image.getTranslationX(), 0.01f);
        assertEquals(5f, image.getTranslationY(), 0.01f);

        // A second later, well apart from the drag, two taps 150 ms apart (each down-up 50 ms)
        // form the double tap that shows the photo menu.
        t += 1000;
        touch(image, MotionEvent.ACTION_DOWN, t, 30, 15);
        touch(image, MotionEvent.ACTION_UP, t + 50, 30, 15);
        touch(image, MotionEvent.ACTION_DOWN, t + 150, 30, 15);
        touch(image, MotionEvent.ACTION_UP, t + 200, 30, 15);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());

        // Edit closes the menu and starts PhotoEditor for result; peek leaves that intent queued
        // for receiveResult below.
        menu.findViewById(R.id.photo_edit_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());
        Intent edit = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(PhotoEditor.class.getName(), edit.getComponent().getClassName());
        // The editor receives a copy of the first photo, not the selected instance itself.
        assertNotSame(ImageGalleryActivity.selectedBitmaps.get(0), PhotoEditor.sourceBitmap);
        assertEquals(COLORS[0], PhotoEditor.sourceBitmap.getPixel(1, 1));

        // The result intent carries no data; the white 40x40 image is expected to reach the
        // collage through the static PhotoEditor.resultBitmap.
        PhotoEditor.resultBitmap = CollageTestSupport.photo(Color.WHITE, 40, 40);
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // The edit replaces both the selection entry and the bitmap that the cell shows.
        assertEquals(Color.WHITE, ImageGalleryActivity.selectedBitmaps.get(0).getPixel(1, 1));
        assertEquals(Color.WHITE, shownBitmap(layout, R.id.img1).getPixel(1, 1));
    }

    // JPEG shifts colours slightly.
    private static boolean contains(Bitmap bitmap, int color) {
        // Sampling every fourth pixel on both axes keeps the scan cheap; the method returns true
        // at the first match.
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                int p = bitmap.getPixel(x, y);
                // Each RGB channel must differ by less than 12 and alpha is ignored; for example,
                // a target channel of 200 accepts 189..211, so 190 matches and 188 does not.
                if (Math.abs(((p >> 16) & 0xFF) - ((color >> 16) & 0xFF)) < 12
                        && Math.abs(((p >> 8) & 0xFF) - ((color >> 8) & 0xFF)) < 12
                        && Math.abs((p & 0xFF) - (color & 0xFF)) < 12) {
                    return true;
                }
            }
        }
        return false;
    }
}
