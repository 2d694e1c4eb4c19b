/*
 * Drives CameraActivity under Robolectric in native graphics mode and checks what the user sees
 * after taps, swipes and the passage of virtual time. Each test starts from the same setUp state:
 * the fake media store registered, AsyncTask work run inline, camera and audio granted, the
 * activity resumed and the main looper drained. Helpers click a view and then drain the looper,
 * fling the preview with synthetic touch events, or read the filter label after a short clock
 * advance. Timers and countdowns are checked by moving the paused main-looper clock forward
 * instead of waiting in real time.
 */
package com.torlaren.camera.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.Camera.CameraActivity;
import com.torlaren.camera.Camera.CameraGallery.Gallery;
import com.torlaren.camera.R;
import com.torlaren.camera.filters.FilterItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.view.CameraRecordGLSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraActivityTest {
    /**
     * Provider registered for authority "media", so saved photos land in its SQLite tables, where
     * the tests count them.
     */
    private TestMediaProvider media;
    /**
     * Kept so the recording test can pause and resume this same activity instance.
     */
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;
    private CameraRecordGLSurfaceView view;

    @Before
    public void start() {
        media = TestMediaProvider.register();
        // AsyncTask bodies run synchronously on the posting thread, so a save started by a click
        // has finished before the assertions that follow it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted before the activity is built, so both permissions are already held during
        // start-up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // MainActivity opens the camera with a plain intent once the reward video returns.
        controller = Robolectric.buildActivity(CameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)).setup();
        // setup() has already taken the activity through create, start, resume and visible.
        activity = controller.get();
        view = activity.findViewById(R.id.myGLSurfaceView);
        // Drains the work posted during start-up, so each test begins from a settled screen.
        idle();
    }

    /**
     * Runs everything already due on the paused main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains the looper after the click so that handlers posted by the click have run before the
     * caller asserts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String label() {
        // Moves the clock 150 ms before reading, so label updates posted with a delay up to then
        // are shown. Each call adds 150 ms to the test's elapsed time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return ((TextView) activity.findViewById(R.id.filterText)).getText().toString();
    }

    @Test
    public void filterStripTapSwipeAndIntensity() {
        List<FilterItem> filters = FilterItem.getFilters();
        RecyclerView strip = activity.findViewById(R.id.filter_listView);
        // The strip must have laid out at least three children for index 2 to exist.
        assertTrue(strip.getChildCount() > 2);
        TextView name = strip.getChildAt(2).findViewById(R.id.camera_filter_name);
        assertEquals(activity.getString(filters.get(2).getNameRes()), name.getText().toString());

        // Tapping the third item is expected to apply its config, show its name and reveal the
        // intensity bar.
        strip.getChildAt(2).performClick();
        idle();
        assertEquals(filters.get(2).getConfig(), view.getFilterConfig());
        assertEquals(activity.getString(filters.get(2).getNameRes()), label());
        SeekBar intensity = activity.findViewById(R.id.seekBar);
        assertEquals(View.VISIBLE, intensity.getVisibility());
        // The test expects progress 40 to become intensity 0.4.
        intensity.setProgress(40);
        assertEquals(0.4f, view.getFilterIntensity(), 1e-6);

        // A left swipe on the preview moves to the next filter, a right swipe back.
        fling(600, 100);
        assertEquals(filters.get(3).getConfig(), view.getFilterConfig());
        // Moving to another filter resets the intensity to 1.0 instead of keeping 0.4.
        assertEquals(1.0f, view.getFilterIntensity(), 1e-6);
        // Two right swipes from index 3 step back to 2 and then to 1.
        fling(100, 600);
        fling(100, 600);
        assertEquals(filters.get(1).getConfig(), view.getFilterConfig());
    }

    /**
     * Synthesizes a one-finger gesture at y 500: down at fromX, one move at the midpoint, and up
     * at toX 40 ms later. fling(600, 100) travels 500 px to the left in that time.
     */
    private void fling(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 500, 0));
        idle();
    }

    @Test
    public void filterStripHidesAndShowsAgain() {
        View layer = activity.findViewById(R.id.layout_filter_layer);
        // The first tap hides the filter layer. Idling a full second lets timed hiding work finish
        // before the check.
        click(R.id.filter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, layer.getVisibility());
        click(R.id.filter);
        assertEquals(View.VISIBLE, layer.getVisibility());
    }

    @Test
    public void flashIsRefusedOnTheFrontCameraAndCyclesOnTheBack() {
        // The activity starts on the front camera, so the flash tap is refused with a toast and
        // the mode stays off.
        click(R.id.flash_button);
        assertEquals("前置摄像头时不可用", ShadowToast.getTextOfLatestToast());
        assertEquals("off", view.getFlashMode());

        // After switching to the back camera, each tap advances the mode from off to auto, to
        // torch, and back to off.
        click(R.id.camera_switch);
        click(R.id.flash_button);
        assertEquals("auto", view.getFlashMode());
        click(R.id.flash_button);
        assertEquals("torch", view.getFlashMode());
        click(R.id.flash_button);
        assertEquals("off", view.getFlashMode());
    }

    @Test
    public void ratioSwitchResizesThePreviewAndThePicture() {
        View container = activity.findViewById(R.id.myGLSurfaceViewParent);
        // Read before any tap, so the later heights can be checked against this width.
        int width = container.getLayoutParams().width;
        click(R.id.aspect_ratio);
        // Integer math divides first: a width of 720 gives 720 / 3 * 4 = 960. A width not
        // divisible by 3 loses its remainder before the multiply.
        assertEquals(width / 3 * 4, container.getLayoutParams().height);
        assertEquals(1440, view.getPictureHeight());
        // The second tap makes the preview square and the picture 1080 high. The third tap returns
        // the picture to 1440.
        click(R.id.aspect_ratio);
        assertEquals(width, container.getLayoutParams().height);
        assertEquals(1080, view.getPictureHeight());
        click(R.id.aspect_ratio);
        assertEquals(1440, view.getPictureHeight());

        // In video mode, a full round of ratios leaves the switch showing the camera to go back to.
        click(R.id.video_or_photo);
        // Three taps bring the ratio all the way round, back to where it started.
        for (int i = 0; i < 3; i++) {
            click(R.id.aspect_ratio);
        }
        ImageView modeSwitch = activity.findViewById(R.id.video_or_photo);
        assertEquals(R.drawable.camera_btn_camera, shadowOf(modeSwitch.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void takePhotoSavesAJpegIntoMediaStore() throws Exception {
        // With AsyncTask work inline, the save and its toast have already happened when click
        // returns.
        click(R.id.photo_click);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        assertSavedPhoto();
        // The first broadcast asks the media scanner to index the new file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    }

    /**
     * Expects exactly one image row: a name of thirteen digits plus .jpg, under DCIM/Camera, whose
     * file starts with the JPEG start-of-image bytes FF D8.
     */
    private void assertSavedPhoto() throws Exception {
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_display_name", "relative_path", "_data"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertTrue(c.getString(0).matches("\\d{13}\\.jpg"));
            assertEquals("DCIM/Camera", c.getString(1));
            byte[] bytes = Files.readAllBytes(new File(c.getString(2)).toPath());
            assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{bytes[0], bytes[1]});
        }
    }

    @Test
    public void selfTimerCountsDownThenTakesThePhoto() throws Exception {
        // After two timer taps, the shutter starts a countdown that is shown from 5.
        click(R.id.timer_button);
        click(R.id.timer_button);
        click(R.id.photo_click);
        assertEquals("5", label());
        // At the next read the elapsed time is 150 + 2100 + 150 = 2400 ms, two whole seconds. So
        // the label shows 3 and no photo row exists yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("3", label());
        assertEquals(0, activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
        // Three more seconds bring the total past five, so the countdown has ended and the photo
        // is saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertSavedPhoto();
    }

    @Test
    public void recordVideoCountsAndSaves() throws Exception {
        click(R.id.video_or_photo);
        TextView mode = activity.findViewById(R.id.video_photo_text);
        assertEquals("录制", mode.getText().toString());
        click(R.id.video_click_parent);
        assertEquals("开始录制", ShadowToast.getTextOfLatestToast());
        assertTrue(view.f());
        // lastVideoPath names a file whose contents are the path of the recording, so that file is
        // read and turned into a string.
        String path = new String(Files.readAllBytes(new File(CameraActivity.lastVideoPath).toPath()));
        assertTrue(path.endsWith(".mp4") && new File(path).exists());
        // 2.1 s of clock time ticks the label twice, to 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", mode.getText().toString());

        // Stopping restores the mode label and broadcasts the file Uri of the recording for
        // scanning.
        click(R.id.video_click_parent);
        assertFalse(view.f());
        assertEquals("已保存: " + path, ShadowToast.getTextOfLatestToast());
        assertEquals("录制", mode.getText().toString());
        assertEquals(Uri.parse("file://" + path), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData());

        // The next recording counts from 00:00; leaving the screen stops its label.
        click(R.id.video_click_parent);
        assertEquals("00:00", mode.getText().toString());
        // Pausing and resuming freezes the label, so whatever it shows at this point must not
        // change over the next 2.1 s.
        controller.pause().resume();
        String atPause = mode.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(atPause, mode.getText().toString());
        // Back on the screen, a recording counts one a second.
        click(R.id.video_click_parent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", mode.getText().toString());
    }

    @Test
    public void galleryButtonOpensTheGallery() {
        click(R.id.gallery);
        // The click starts Gallery with an intent, so the test inspects the queued intent and its
        // extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery.class.getName(), next.getComponent().getClassName());
        assertEquals("所有图片", next.getStringExtra("title"));
        assertEquals(1, next.getIntExtra("mode", 0));
        assertEquals(3, next.getIntExtra("maxSelection", 0));
    }
}
