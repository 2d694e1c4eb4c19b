/*
 * Drives the photo editor and each of its tool screens under Robolectric with native graphics, so
 * every check reads real pixels. Each test puts a photo in the static PhotoEditor.sourceBitmap
 * through openEditor. It then clicks a tool button and builds the tool from the intent the editor
 * started, using openTool, and works the tool's controls. Finally done presses the tool's done and
 * the editor's done, and reads the static resultBitmap the collage screen would receive. The fixed
 * 40x30 photo with a red corner pixel lets sizes and positions after each frame, border, rotation
 * and crop be traced exactly. Further tests cover filter adjuster ranges, saving through a fake
 * media store in edit-only mode, and the no-photo dialog.
 */
package com.torlaren.camera.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.edmodo.cropper.CropImageView;
import com.torlaren.camera.R;
import com.torlaren.camera.editormodule.AdjustmentValues;
import com.torlaren.camera.editormodule.BorderActivity;
import com.torlaren.camera.editormodule.CBSSActivity;
import com.torlaren.camera.editormodule.CropActivity;
import com.torlaren.camera.editormodule.EffectsActivity;
import com.torlaren.camera.editormodule.FilterFactory;
import com.torlaren.camera.editormodule.FilterFactory.FilterAdjuster;
import com.torlaren.camera.editormodule.FilterFactory.FilterType;
import com.torlaren.camera.editormodule.FramesActivity;
import com.torlaren.camera.editormodule.OrientationActivity;
import com.torlaren.camera.editormodule.OverlaysActivity;
import com.torlaren.camera.editormodule.PhotoEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/** The photo editor and its tools, each started by the intent its caller sends, with real pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorTest {
    /**
     * Opaque fill colour of the test photo; a pixel still equal to it shows that area was left
     * untouched by a frame, overlay or border.
     */
    private static final int PHOTO = 0xFF336699;

    // A 40x30 photo with a red marker pixel at its top-left corner.
    private static Bitmap photo() {
        // ARGB_8888 keeps colours exact for getPixel comparisons, and the non-square 40x30 size
        // makes a quarter turn visible as swapped sides.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        // The single red pixel is a marker: its new coordinates after a border or rotation show
        // where the photo's top-left corner went.
        bitmap.setPixel(0, 0, Color.RED);
        return bitmap;
    }

    // As a collage screen does: the static source, then an intent with no extras (or edit-only).
    private static PhotoEditor openEditor(Bitmap source, boolean editModeOnly) {
        // The editor takes its input from this static field rather than from the intent, so it
        // must be set before the activity is built; clearing resultBitmap keeps a result left by
        // an earlier test from satisfying an assertion.
        PhotoEditor.sourceBitmap = source;
        PhotoEditor.resultBitmap = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditor.class);
        if (editModeOnly) intent.putExtra("editModeOnly", true);
        return Robolectric.buildActivity(PhotoEditor.class, intent).setup().get();
    }

    /**
     * Clicks the editor's tool button and checks which class the started intent names. It then
     * builds that tool from the very same intent, so any extras the editor adds reach the tool as
     * they would in the app.
     */
    private static <T extends Activity> T openTool(PhotoEditor editor, int button, Class<T> tool) {
        editor.findViewById(button).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(tool.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(tool, next).setup().get();
    }

    // The tool's done, then the editor's done: what the collage screen receives.
    private static Bitmap done(PhotoEditor editor, Activity tool, int doneId) {
        // The tool's done must finish the tool before the editor's done is pressed; what comes
        // back is the static resultBitmap the editor leaves, not a bitmap taken from any view.
        tool.findViewById(doneId).performClick();
        assertTrue(tool.isFinishing());
        editor.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        return PhotoEditor.resultBitmap;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant, with no meta state; the coordinates are
        // in the receiving view's own space.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Idles the main looper so pending adapter work runs, then measures and lays out the recycler
     * again at its current size with EXACTLY specs. This binds a holder for the position; without
     * a bound holder findViewHolderForAdapterPosition returns null and reading itemView throws.
     */
    private static View item(RecyclerView recycler, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(recycler.getHeight(), View.MeasureSpec.EXACTLY));
        recycler.layout(recycler.getLeft(), recycler.getTop(), recycler.getRight(), recycler.getBottom());
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Scrolls first so the position has a bound item, then sends a down/up pair to the recycler
     * itself at the item's centre, so the recycler's own touch handling decides which item was
     * tapped.
     */
    private static void tap(Activity activity, int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        recycler.scrollToPosition(position);
        View item = item(recycler, position);
        // The centre is taken in the recycler's coordinates; for example, an item with left 0, top
        // 10 and size 100x80 gives (50, 50).
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        touch(recycler, MotionEvent.ACTION_DOWN, x, y);
        touch(recycler, MotionEvent.ACTION_UP, x, y);
    }

    private static Bitmap shown(Activity activity, int imageId) {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable type makes the cast
        // throw ClassCastException.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(imageId)).getDrawable()).getBitmap();
    }

    /**
     * Reads a private float from the filter by reflection. getDeclaredField looks only at the
     * concrete class, so a field declared on a superclass would throw NoSuchFieldException.
     */
    private static float field(Object filter, String name) throws Exception {
        Field f = filter.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getFloat(filter);
    }

    @Test
    public void editorShowsThePhotoComparesAndHandsBackACopy() {
        Bitmap source = photo();
        PhotoEditor editor = openEditor(source, false);
        // The editor displays the very source instance, not a copy of it.
        assertSame(source, shown(editor, R.id.image));
        View compare = editor.findViewById(R.id.compare);
        // While compare is held the original is shown; with no edits made, that is still the same
        // source bitmap.
        touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
        assertSame(source, shown(editor, R.id.image));
        touch(compare, MotionEvent.ACTION_UP, 1, 1);

        editor.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        // Done hands back a distinct bitmap with identical pixels, so the caller's copy is
        // separate from the source.
        assertNotSame(source, PhotoEditor.resultBitmap);
        assertTrue(source.sameAs(PhotoEditor.resultBitmap));
    }

    @Test
    public void aFrameIsBlendedOverThePhoto() {
        PhotoEditor editor = openEditor(photo(), false);
        FramesActivity frames = openTool(editor, R.id.frames, FramesActivity.class);
        // Picks the first frame in the list.
        tap(frames, R.id.frame_recycler, 0);
        Bitmap result = done(editor, frames, R.id.frame_done);
        // The frame is fitted to the photo, keeping 40x30; the corner pixel lies on the frame's
        // opaque edge and the centre pixel shows the photo through it.
        assertEquals(40, result.getWidth());
        assertEquals(30, result.getHeight());
        assertNotEquals(PHOTO, result.getPixel(39, 29));   // the frame's edge
        assertEquals(PHOTO, result.getPixel(20, 15));      // its transparent middle
    }

    @Test
    public void anOverlayIsBlendedAtTheBarsAlpha() {
        PhotoEditor editor = openEditor(photo(), false);
        OverlaysActivity overlays = openTool(editor, R.id.overlays, OverlaysActivity.class);
        SeekBar bar = overlays.findViewById(R.id.overlay_seekbar);
        // The alpha bar stays hidden until an overlay is picked.
        assertNotEquals(View.VISIBLE, bar.getVisibility());
        tap(overlays, R.id.overlay_recycler, 0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The blend right after picking uses the bar's initial value, which already changes the
        // centre pixel.
        int at80 = shown(overlays, R.id.overlay_image).getPixel(20, 15);
        assertNotEquals(PHOTO, at80);
        // Progress 0 is zero alpha, so the preview shows the photo pixel unchanged.
        bar.setProgress(0);
        assertEquals(PHOTO, shown(overlays, R.id.overlay_image).getPixel(20, 15));
        // 255 is the top of the alpha range, a fully opaque overlay that differs from the initial
        // blend.
        bar.setProgress(255);
        int full = shown(overlays, R.id.overlay_image).getPixel(20, 15);
        assertNotEquals(at80, full);
        // The editor's result matches the tool's preview at the bar's last value.
        assertEquals(full, done(editor, overlays, R.id.overlay_done).getPixel(20, 15));
    }

    @Test
    public void borderGrowsByTwiceItsWidthInThePickedColour() {
        PhotoEditor editor = openEditor(photo(), false);
        BorderActivity border = openTool(editor, R.id.border, BorderActivity.class);
        ((SeekBar) border.findViewById(R.id.border_seekbar)).setProgress(7);
        border.findViewById(R.id.border_colorpicker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The top-right corner of the saturation/brightness square, at hue 0, is pure red.
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // An x far past the square's width lands on its right edge, and with y 0 this picks the
        // top-right corner.
        touch(square, MotionEvent.ACTION_DOWN, 10000, 0);
        touch(square, MotionEvent.ACTION_UP, 10000, 0);
        // The picker's positive button commits the chosen colour to the border tool; idling lets
        // the posted update run.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap result = done(editor, border, R.id.border_done);
        assertEquals(40 + 14, result.getWidth());
        assertEquals(30 + 14, result.getHeight());
        // (0,0) and (53,43) are opposite corners of the 54x44 result, both inside the red border.
        assertEquals(Color.RED, result.getPixel(0, 0));
        assertEquals(Color.RED, result.getPixel(53, 43));
        // The photo is offset by the 7-pixel width, so its marker moves from (0,0) to (7,7) and
        // (8,8) is plain photo.
        assertEquals(Color.RED, result.getPixel(7, 7));    // the photo's own marker
        assertEquals(PHOTO, result.getPixel(8, 8));
    }

    @Test
    public void rotationsAndFlipsCompose() {
        PhotoEditor editor = openEditor(photo(), false);
        OrientationActivity orientation = openTool(editor, R.id.orientation, OrientationActivity.class);
        orientation.findViewById(R.id.leftrotate).performClick();
        Bitmap turned = shown(orientation, R.id.image);
        // A quarter turn swaps the sides, so 40x30 becomes 30x40.
        assertEquals(30, turned.getWidth());
        assertEquals(40, turned.getHeight());
        // Turning left maps (x, y) to (y, 39 - x), so the marker goes from (0,0) to (0,39).
        assertEquals(Color.RED, turned.getPixel(0, 39));   // a quarter turn to the left
        orientation.findViewById(R.id.horizontalflip).performClick();
        // A horizontal flip mirrors x across the 30-pixel width: 0 becomes 29.
        assertEquals(Color.RED, shown(orientation, R.id.image).getPixel(29, 39));
        // The vertical flip moves the marker to (29,0). A right turn then maps (x, y) to (39 - y,
        // x), giving (39,29) in a 40x30 result, so every step applies on top of the previous one.
        orientation.findViewById(R.id.verticalflip).performClick();
        orientation.findViewById(R.id.rightrotate).performClick();
        Bitmap result = done(editor, orientation, R.id.rotate_done);
        assertEquals(40, result.getWidth());
        assertEquals(30, result.getHeight());
        assertEquals(Color.RED, result.getPixel(39, 29));
    }

    @Test
    public void cropReturnsTheChosenRegion() {
        PhotoEditor editor = openEditor(photo(), false);
        CropActivity crop = openTool(editor, R.id.crop, CropActivity.class);
        // Position 1 of the ratio list is the 1:1 entry.
        tap(crop, R.id.crop_recycler, 1);   // "1:1"
        // Idling lets the crop view apply the new ratio before its rectangle is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getActualCropRect is in the bitmap's own pixels, so it can be compared with the result's
        // size.
        RectF region = ((CropImageView) crop.findViewById(R.id.crop_image)).getActualCropRect();
        Bitmap result = done(editor, crop, R.id.crop_done);
        // A one-pixel delta allows for rounding between the float rectangle and the integer crop.
        assertEquals(Math.round(region.width()), result.getWidth(), 1);
        assertEquals(Math.round(region.height()), result.getHeight(), 1);
        assertEquals(result.getWidth(), result.getHeight(), 1);
    }

    @Test
    public void enhanceMovesTheFilterOfEachModeAndKeepsItsValue() throws Exception {
        PhotoEditor editor = openEditor(photo(), false);
        CBSSActivity cbss = openTool(editor, R.id.enhancer, CBSSActivity.class);
        SeekBar bar = cbss.findViewById(R.id.enhance_seekbar);
        // The bar runs from 0 to 100 and starts at 50, the neutral midpoint.
        assertEquals(100, bar.getMax());
        assertEquals(50, bar.getProgress());
        cbss.findViewById(R.id.enhance_brig).performClick();
        // In brightness mode, 80 is stored in AdjustmentValues.secondValue.
        bar.setProgress(80);
        assertEquals(80, AdjustmentValues.secondValue);
        // Switching to contrast shows contrast's own untouched 50, and switching back restores
        // brightness's 80, so each mode keeps its own value.
        cbss.findViewById(R.id.enhance_cont).performClick();
        assertEquals(50, bar.getProgress());
        cbss.findViewById(R.id.enhance_brig).performClick();
        assertEquals(80, bar.getProgress());

        // The private filterGroup is read by reflection to check the values given to the GPU
        // filters.
        Field group = CBSSActivity.class.getDeclaredField("filterGroup");
        group.setAccessible(true);
        List<GPUImageFilter> filters = ((GPUImageFilterGroup) group.get(cbss)).getFilters();
        // The group holds contrast first, then brightness. Contrast at 50 on its 0..2 range is
        // 1.0; brightness at 80 on -1..1 is -1 + 2 * 0.8 = 0.6.
        assertEquals(1.0f, field(filters.get(0), "contrast"), 1e-6);
        assertEquals(0.6f, field(filters.get(1), "brightness"), 1e-6);

        Bitmap result = done(editor, cbss, R.id.enhance_done);
        assertEquals(40, result.getWidth());
        assertEquals(30, result.getHeight());
    }

    @Test
    public void effectsListThumbnailsAndShowTheBarOnlyForAdjustableOnes() {
        PhotoEditor editor = openEditor(photo(), false);
        EffectsActivity effects = openTool(editor, R.id.effects, EffectsActivity.class);
        RecyclerView list = effects.findViewById(R.id.edit_effect_recycler);
        // The effects list offers 25 entries.
        assertEquals(25, list.getAdapter().getItemCount());
        SeekBar bar = effects.findViewById(R.id.edit_effect_seekbar);
        // An adjustable effect shows the bar at its neutral 50.
        tap(effects, R.id.edit_effect_recycler, 0);   // contrast
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(50, bar.getProgress());
        ImageView thumb = item(list, 0).findViewById(R.id.edit_effect_item_img);
        assertEquals(206, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());   // 200 + the border
        // Dilation has no adjustable value, so the bar is removed from layout entirely (GONE, not
        // just invisible).
        tap(effects, R.id.edit_effect_recycler, 13);  // dilation
        assertEquals(View.GONE, bar.getVisibility());
        Bitmap result = done(editor, effects, R.id.edit_effect_done);
        // Applying an effect keeps the photo's width.
        assertEquals(40, result.getWidth());
    }

    @Test
    public void adjusterRangesHave50AsNeutralAndOnlyTheDilationsAreFixed() throws Exception {
        // Each row holds a filter type, its private field name and the expected values at progress
        // 0, 50 and 100.
        Object[][] ranges = {{FilterType.CONTRAST, "contrast", 0f, 1f, 2f},
                {FilterType.BRIGHTNESS, "brightness", -1f, 0f, 1f},
                {FilterType.SATURATION, "saturation", 0f, 1f, 2f},
                {FilterType.SHARPEN, "sharpness", -4f, 0f, 4f}};
        for (Object[] r : ranges) {
            GPUImageFilter filter = FilterFactory.createFilter(RuntimeEnvironment.getApplication(), (FilterType) r[0]);
            FilterAdjuster adjuster = new FilterAdjuster(filter);
            // i * 50 steps through 0, 50 and 100, and r[2 + i] picks the matching value; for
            // example, SHARPEN goes -4, 0, 4.
            for (int i = 0; i < 3; i++) {
                adjuster.adjust(i * 50);
                assertEquals(r[0] + " at " + i * 50, (float) r[2 + i], field(filter, (String) r[1]), 1e-6);
            }
        }
        // Every filter type yields a non-null filter, and exactly the two dilation types report no
        // adjustable value.
        for (FilterType type : FilterType.values()) {
            GPUImageFilter filter = FilterFactory.createFilter(RuntimeEnvironment.getApplication(), type);
            assertNotNull(type.name(), filter);
            boolean fixed = type == FilterType.DILATION || type == FilterType.RGB_DILATION;
            assertEquals(type.name(), !fixed, new FilterAdjuster(filter).isAdjustable());
        }
    }

    /** The device's media store, which takes the "image/*" type ImageSaver gives (Robolectric's own refuses it). */
    public static class MediaStoreFake extends ContentProvider {
        /**
         * One buffer collects the bytes written to any item this provider inserts.
         */
        final ByteArrayOutputStream saved = new ByteArrayOutputStream();

        @Override public Uri insert(Uri uri, ContentValues values) {
            // The new item's URI is the collection URI plus the display name, so it keeps the
            // collection's path prefix.
            Uri item = Uri.withAppendedPath(uri, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
            // After this, opening an output stream on that URI writes into saved, which the test
            // decodes later.
            shadowOf(getContext().getContentResolver()).registerOutputStream(item, saved);
            return item;
        }
        @Override public boolean onCreate() { return true; }
        /**
         * The remaining operations do nothing; the save path checked here needs only insert.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void editOnlyDoneSavesThePhotoAndOpensIt() throws Exception {
        // Registering under the MediaStore authority sends the app's media-store inserts to this
        // fake.
        MediaStoreFake store = Robolectric.setupContentProvider(MediaStoreFake.class, MediaStore.AUTHORITY);
        PhotoEditor editor = openEditor(photo(), true);
        editor.findViewById(R.id.done).performClick();
        // Saving finishes asynchronously; the loop waits up to 100 * 50 ms = 5 s, idling the main
        // looper each time so posted completion work runs.
        for (int i = 0; i < 100 && !editor.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(editor.isFinishing());
        // Edit-only mode leaves RESULT_CANCELED instead of handing back a bitmap, and opens the
        // viewer with the saved URI as a string in "image".
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        Intent show = shadowOf(editor).getNextStartedActivity();
        assertEquals("com.torlaren.camera.Camera.CameraGallery.ShowImage", show.getComponent().getClassName());
        Uri saved = Uri.parse(show.getStringExtra("image"));
        assertTrue(saved.toString().startsWith("content://media/external/images/media/"));
        byte[] bytes = store.saved.toByteArray();
        // Decoding the captured bytes shows the full 40-wide photo, with its red marker, was
        // written.
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(40, png.getWidth());
        assertEquals(Color.RED, png.getPixel(0, 0));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backInEditOnlyModeEndsOnceTheExitAdFails() {
        PhotoEditor editor = openEditor(photo(), true);
        // The editor finishes only after the main looper runs, and it starts no other screen on
        // the way out.
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void withoutAPhotoTheEditorSaysSoAndCloses() {
        // A null source brings up a non-cancelable dialog with editor_dialog_msg instead of an
        // image; its positive button finishes the editor.
        PhotoEditor editor = openEditor(null, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(editor.getString(R.string.editor_dialog_msg), shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }
}
