/*
 * Fills the fake media store with six image rows in two buckets, one of them without a file, plus
 * one video. It then walks the gallery from the folder lists to the day groups, the image viewer
 * and the video player. Gallery is opened with the extras the home screen passes, and its folder
 * lists live in OneFragment and TwoFragment inside a two-page ViewPager. Each screen the gallery
 * starts is rebuilt by next() from its queued intent, and several results are read from static
 * fields of the screen classes. Row texts and taps go through laid-out RecyclerView children, so
 * the screen size in Config decides which rows exist.
 */
package com.torlaren.camera.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.Camera.CameraGallery.Fragments.OneFragment;
import com.torlaren.camera.Camera.CameraGallery.Fragments.TwoFragment;
import com.torlaren.camera.Camera.CameraGallery.Gallery;
import com.torlaren.camera.Camera.CameraGallery.GalleryMedia;
import com.torlaren.camera.Camera.CameraGallery.OpenGalleryItem;
import com.torlaren.camera.Camera.CameraGallery.PlayVideo;
import com.torlaren.camera.Camera.CameraGallery.ShowImage;
import com.torlaren.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryTest {
    /**
     * Both storage permissions, either granted together or reported together as granted results.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private TestMediaProvider media;
    private File dir;
    private File mar5, mar7a, mar7b, apr5, video;

    /**
     * Returns local-time milliseconds for a month (a zero-based Calendar constant), day and hour
     * in one fixed year. clear() runs first to zero the minutes, seconds and milliseconds, which
     * getInstance() would otherwise fill from the current time.
     */
    private static long at(int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, month, day, hour, 0);
        return c.getTimeInMillis();
    }

    @Before
    public void rows() throws Exception {
        media = TestMediaProvider.register();
        // Files go under the app's files dir, so the paths can really be written during the test.
        dir = RuntimeEnvironment.getApplication().getFilesDir();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        mar5 = new File(dir, "Camera/a.jpg");
        mar7a = new File(dir, "Camera/c.jpg");
        mar7b = new File(dir, "Camera/d.jpg");
        apr5 = new File(dir, "Camera/f.jpg");
        video = new File(dir, "Movies/v.mp4");
        // Rows are inserted out of time order, so any newest-first order seen later comes from
        // sorting, not from insert order.
        media.add(images, "Camera", mar5, at(Calendar.MARCH, 5, 10), true);
        media.add(images, "Camera", mar7a, at(Calendar.MARCH, 7, 10), true);
        // Same time as c.jpg but in another bucket, so it must appear only under its own folder.
        media.add(images, "Screenshots", new File(dir, "Screenshots/s.png"), at(Calendar.MARCH, 7, 10), true);
        media.add(images, "Camera", mar7b, at(Calendar.MARCH, 7, 11), true);
        media.add(images, "Camera", apr5, at(Calendar.APRIL, 5, 10), true);
        // A row whose file is gone: counted in the folder, left out of its grid.
        media.add(images, "Camera", new File(dir, "Camera/gone.jpg"), at(Calendar.MARCH, 8, 10), false);
        // The only video row, stored in its own table.
        media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", video, at(Calendar.MARCH, 6, 9), true);
    }

    /** Gallery as the home screen opens it. */
    private Gallery gallery(boolean granted) {
        // When granted is false nothing is granted, so the activity starts without storage access.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery.class)
                .putExtra("title", "Select media").putExtra("mode", 1).putExtra("maxSelection", 3);
        Gallery gallery = Robolectric.buildActivity(Gallery.class, intent).setup().get();
        idle();
        return gallery;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first attached fragment of the given type, failing the test if the gallery did
     * not add it.
     */
    private static <T extends Fragment> T fragment(Gallery gallery, Class<T> type) {
        for (Fragment f : gallery.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Joins each visible row's title and count, for example "Camera 5".
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.count)).getText());
        }
        return rows;
    }

    /**
     * Taps the child's centre through the list's touch handling, with down and up 50 ms apart. It
     * then drains the looper so that any activity the tap starts is queued.
     */
    private static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Takes the next started intent, checks its target class and builds that activity from the
     * intent, so extras set by the starter carry over.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void foldersAreListedOnceWhenTheGrantComesAfterTheFirstLayout() {
        // Built without storage access, the first layout has nothing to list. The grant and result
        // delivered afterwards must fill each list once, without a second copy of the folders.
        Gallery gallery = gallery(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Reuses the request code and permissions from the gallery's own last request, together
        // with two granted results.
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();

        // The static maxSelection holds the extra given at launch.
        assertEquals(3, Gallery.maxSelection);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) gallery.findViewById(R.id.viewpager)).getAdapter().getCount());
        RecyclerView images = fragment(gallery, OneFragment.class).getView().findViewById(R.id.recycler_view);
        // Camera counts five rows, including the one whose file is gone.
        assertEquals(Arrays.asList("Camera 5", "Screenshots 1"), rows(images));
        RecyclerView videos = fragment(gallery, TwoFragment.class).getView().findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Movies 1"), rows(videos));
    }

    @Test
    public void openFolderGroupsByDayAndShowsAnImage() {
        Gallery gallery = gallery(true);
        RecyclerView images = fragment(gallery, OneFragment.class).getView().findViewById(R.id.recycler_view);
        // Tapping the Camera folder fills the statics that the next screen reads.
        tap(images, 0);
        // Four paths, newest first. gone.jpg is left out because its file does not exist, even
        // though the folder count included it.
        assertEquals(Arrays.asList(apr5.getPath(), mar7b.getPath(), mar7a.getPath(), mar5.getPath()), OneFragment.imagePaths);
        // Three day groups. Group 1 is the middle day, and its first item is the later of that
        // day's two pictures.
        assertEquals(3, OpenGalleryItem.items.size());
        GalleryMedia first = OpenGalleryItem.items.get(1).get(0);
        assertEquals(Arrays.asList("2024", "Mar", 7), Arrays.asList(first.getYear(), first.getMonth(), first.getDay()));

        OpenGalleryItem folder = next(gallery, OpenGalleryItem.class);
        assertEquals("Camera", ((TextView) folder.findViewById(R.id.headertext)).getText().toString());
        RecyclerView groups = folder.findViewById(R.id.recycler_view);
        // 5 April and 5 March are two days, newest first.
        assertEquals(3, groups.getChildCount());
        String[] dates = {"2024.Apr.5", "2024.Mar.7", "2024.Mar.5"};
        for (int i = 0; i < 3; i++) {
            assertEquals(dates[i], ((TextView) groups.getChildAt(i).findViewById(R.id.date)).getText().toString());
        }
        // The middle group holds the two pictures taken on the same day, an hour apart.
        RecyclerView day7 = groups.getChildAt(1).findViewById(R.id.recycler_view_item);
        assertEquals(2, day7.getChildCount());
        // 全选 shows the check marks of its own day only.
        assertEquals(View.GONE, day7.getChildAt(0).findViewById(R.id.check).getVisibility());
        groups.getChildAt(1).findViewById(R.id.select_all).performClick();
        idle();
        // The child list is fetched again after the click, so the checks read the views shown now.
        day7 = groups.getChildAt(1).findViewById(R.id.recycler_view_item);
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, day7.getChildAt(i).findViewById(R.id.check).getVisibility());
        }
        // The first group's item stays unchecked, which shows the selection did not spread to
        // other days.
        RecyclerView apr5Row = groups.getChildAt(0).findViewById(R.id.recycler_view_item);
        assertEquals(View.GONE, apr5Row.getChildAt(0).findViewById(R.id.check).getVisibility());

        // Index 1 within the day is the earlier picture, c.jpg, because items in a day are newest
        // first.
        day7.getChildAt(1).findViewById(R.id.thumb).performClick();
        ShowImage show = next(folder, ShowImage.class);
        assertEquals(mar7a.getPath(), ShowImage.imagePath);
        // Shown from a path, the image cannot be deleted.
        assertEquals(View.GONE, show.findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void openVideoFolderPlaysTheVideo() {
        // The video list has one folder, so its only row is tapped.
        Gallery gallery = gallery(true);
        tap(fragment(gallery, TwoFragment.class).getView().findViewById(R.id.recycler_view), 0);
        OpenGalleryItem folder = next(gallery, OpenGalleryItem.class);
        RecyclerView groups = folder.findViewById(R.id.recycler_view);
        assertEquals("2024.Mar.6", ((TextView) groups.getChildAt(0).findViewById(R.id.date)).getText().toString());
        ((RecyclerView) groups.getChildAt(0).findViewById(R.id.recycler_view_item)).getChildAt(0).findViewById(R.id.thumb).performClick();
        PlayVideo player = next(folder, PlayVideo.class);
        assertEquals(video.getPath(), PlayVideo.videoPath);
        // The player is given the file path, not a content Uri.
        assertEquals(video.getPath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void showImageDeletesTheMediaRowAfterAsking() throws Exception {
        // The editor opens ShowImage with the content Uri of the picture it saved.
        Uri row = media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Camera", new File(dir, "Camera/e.jpg"), at(Calendar.MARCH, 9, 9), true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImage.class).putExtra("image", row.toString());
        ShowImage show = Robolectric.buildActivity(ShowImage.class, intent).setup().get();
        // Delete asks first, so the row must still hold its path while the dialog is open.
        show.findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("删除提醒", shadowOf(dialog).getTitle().toString());
        assertEquals(new File(dir, "Camera/e.jpg").getPath(), media.dataOf(row));
        // Confirming removes the row through the resolver, shows the deleted toast and finishes
        // the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(null, media.dataOf(row));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(show.isFinishing());
    }
}
