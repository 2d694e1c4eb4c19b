/*
 * Drives FilterCameraActivity with two fake cameras and the fake media store. It checks beauty
 * toggling, the filter strip, flash rules, photo saving and recording timers, and that denied
 * permissions do not crash. setUp registers the provider, runs AsyncTask work inline, adds the
 * camera descriptions before the activity can open a camera, grants camera and audio, and gives
 * start-up 600 ms of looper time. Clicks drain the looper afterwards, while filter items are
 * tapped with real touch events sent to the strip instead of performClick.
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
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.R;
import com.torlaren.camera.filters.FilterCameraActivity;
import com.torlaren.camera.filters.config.FilterState;
import com.torlaren.camera.filters.filter.FilterType;
import com.torlaren.camera.filters.view.MagicCameraView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FilterCameraTest {
    private FilterCameraActivity activity;
    private MagicCameraView view;

    @Before
    public void start() {
        TestMediaProvider.register();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Camera 0 faces front (it has no flash), camera 1 faces back.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_FRONT, Camera.CameraInfo.CAMERA_FACING_BACK}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 0 : 1, info);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Built after the camera infos and grants are in place, so opening a camera at start-up
        // finds both.
        activity = Robolectric.buildActivity(FilterCameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FilterCameraActivity.class)).setup().get();
        view = activity.findViewById(R.id.filter_camear_view);
        // 600 ms of clock time, not a plain drain, lets delayed start-up work run before the tests
        // read the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewBeautyAndFilterStrip() {
        assertEquals(View.VISIBLE, view.getVisibility());
        // Beauty starts at 5, and the button toggles it to 0 and back to 5.
        assertEquals(5, view.getBeautyLevel());
        click(R.id.filter_beauty);
        assertEquals(0, view.getBeautyLevel());
        click(R.id.filter_beauty);
        assertEquals(5, view.getBeautyLevel());

        RecyclerView strip = activity.findViewById(R.id.filter_recycler);
        // The adapter holds 31 filters. Only laid-out children can be read, so the third item is
        // child index 2.
        assertEquals(31, strip.getAdapter().getItemCount());
        View third = strip.getChildAt(2);
        assertEquals("Sunrise", ((TextView) third.findViewById(R.id.filter_item_name)).getText().toString());
        // A tap at the child's centre, with down and up 50 ms apart on the same point, goes
        // through the strip's own touch handling.
        float x = third.getLeft() + third.getWidth() / 2f, y = third.getTop() + third.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(FilterType.SUNRISE, view.getFilterType());

        // The filter button hides the strip as INVISIBLE, which keeps its layout space.
        click(R.id.filter_filter);
        assertEquals(View.INVISIBLE, strip.getVisibility());
    }

    @Test
    public void withoutPermissionFilterTapsAndShutterDoNotCrash() {
        // Denying after setUp and rebuilding gives a second activity that starts without camera or
        // audio. The view found in setUp is not used in this test.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        activity = Robolectric.buildActivity(FilterCameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FilterCameraActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Clears the toasts from start-up, so only toasts caused by the taps below would count.
        ShadowToast.reset();
        click(R.id.filter_take);
        RecyclerView strip = activity.findViewById(R.id.filter_recycler);
        View third = strip.getChildAt(2);
        float x = third.getLeft() + third.getWidth() / 2f, y = third.getTop() + third.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // No toast means neither the shutter nor the filter tap reported a failure. Reaching this
        // line means neither of them threw.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flashIsRefusedOnTheFrontCameraUntilSwitched() {
        ImageView flash = activity.findViewById(R.id.filter_flash_light);
        // Camera 0 is front-facing and opens first, so the flash is refused and the icon stays the
        // plain flash drawable.
        click(R.id.filter_flash_light);
        assertEquals("前置摄像头不支持闪光灯", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.camera_btn_flash, shadowOf(flash.getDrawable()).getCreatedFromResId());

        click(R.id.filter_camera);
        // The switch opens camera 1, the back camera added in setUp.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        ShadowToast.reset();
        click(R.id.filter_flash_light);
        // On the back camera, the first tap moves to the auto icon and shows no toast.
        assertEquals(R.drawable.camera_btn_flash_auto, shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoIsSavedThroughCreateMediaUriAndImageSaveTask() throws Exception {
        // AsyncTask work runs inline, so the row exists when click returns. The name only needs
        // the .jpg suffix here.
        click(R.id.filter_take);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_display_name", "relative_path", "_data"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertTrue(c.getString(0).endsWith(".jpg"));
            assertEquals("DCIM/Camera", c.getString(1));
            byte[] bytes = Files.readAllBytes(new File(c.getString(2)).toPath());
            assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{bytes[0], bytes[1]});
        }
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void videoModeRecordsWithATimer() {
        TextView label = activity.findViewById(R.id.filter_text);
        click(R.id.filter_photo_video);
        assertEquals("录像", label.getText().toString());
        File first = null;
        int[] shown = new int[2];
        // Two recordings of one visit: each has its own file, and its timer starts where the first's did.
        for (int i = 0; i < 2; i++) {
            click(R.id.filter_take);
            assertTrue(view.isRecording());
            // directory and fileName are read right after starting, so they name the file of the
            // recording just begun, which must differ from the previous one.
            File file = new File(FilterState.directory + FilterState.fileName);
            assertTrue(file.exists() && !file.equals(first));
            // Whatever the label shows at the start becomes the base; for example, 00:00 is read
            // as 0. Two seconds later the label must read base + 2.
            shown[i] = Integer.parseInt(label.getText().toString().replace("00:", ""));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(String.format("00:%02d", shown[i] + 2), label.getText().toString());
            click(R.id.filter_take);
            assertFalse(view.isRecording());
            // Stopping puts the mode label back to its text from before recording.
            assertEquals("录制", label.getText().toString());
            first = file;
        }
        // Both recordings started from the same value, so the timer was reset between them.
        assertEquals(shown[0], shown[1]);
    }
}
