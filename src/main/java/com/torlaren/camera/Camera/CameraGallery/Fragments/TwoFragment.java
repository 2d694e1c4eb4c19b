/*
 * Lists the device's video folders from MediaStore in a single-column grid, one row per bucket,
 * with its newest video as thumbnail and its video count. Touches on rows go through
 * RecyclerTouchListener to FolderClickListener. showSettingsDialog rebuilds the buckets list,
 * which BucketsAdapter draws by reference; it runs in onCreate and again in onViewReady, and
 * onViewReady then refreshes the adapter. loadVideosOfBucket replaces the static videoPaths and
 * selectedFlags with the chosen folder's existing files, newest first, all unselected. Its
 * ItemClickListener and RecyclerTouchListener are separate types from OneFragment's, so callbacks
 * written for one fragment do not fit the other.
 */
package com.torlaren.camera.Camera.CameraGallery.Fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.Camera.CameraGallery.Adapters.BucketsAdapter;
import com.torlaren.camera.R;
import com.torlaren.camera.core.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TwoFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private BucketsAdapter adapter;
    /**
     * Static list holding only the most recently loaded folder's video paths.
     */
    public static List<String> videoPaths = new ArrayList<>();
    /**
     * Separate from OneFragment.selectedFlags; one false entry per videoPaths entry.
     */
    public static List<Boolean> selectedFlags = new ArrayList<>();


    /**
     * Package-visible and held by the adapter by reference, so it is cleared and refilled in
     * place.
     */
    List<Bucket> buckets = new ArrayList<>();

    /**
     * The _ID named through MediaStore.Images resolves to the same _id column name as the video
     * one, since both come from BaseColumns.
     */
    private final String[]
            bucketProjection = new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Images.Media._ID},
            videoProjection = new String[]{MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};


    private void setupRecyclerView() {


        adapter = new BucketsAdapter(getActivity(), buckets);
        // A grid with a span count of 1 lays the rows out as a single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new FolderClickListener(this)));
        adapter.notifyDataSetChanged();
    }


    @Override
    protected int getLayoutId() {
        // Reuses the image fragment's layout, so the list is found under the same recycler_view
        // id.
        return R.layout.gallery_fragment_one;
    }

    public void loadVideosOfBucket(String bucketName) {

        List<Boolean> flags = new ArrayList<>();

        ContentResolver cr = getContext().getContentResolver();
        // Rows come sorted by DATE_ADDED ascending and are read backwards, so paths come out
        // newest first; missing files and repeated paths are skipped.
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{bucketName}, MediaStore.Video.Media.DATE_ADDED);

        List<String> paths = new ArrayList<>(cursor.getCount());
        Set<String> encountered = new HashSet<>();

        if (cursor.moveToLast()) {

            do {
                // On interrupt the method returns before the static lists are touched, so they
                // keep the previous folder's entries.
                if (Thread.interrupted()) {

                    cursor.close();
                    return;
                }

                String path = cursor.getString(cursor.getColumnIndex(videoProjection[1]));

                File file = new File(path);
                if (file.exists() && !encountered.contains(path)) {
                    paths.add(path);
                    encountered.add(path);
                    flags.add(false);
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();

        // Both lists are cleared and refilled in place, so paths and flags stay the same length.
        videoPaths.clear();
        videoPaths.addAll(paths);
        selectedFlags.clear();
        selectedFlags.addAll(flags);
    }


    @Override
    protected void initViews() {
        // Unlike OneFragment's initViews, exceptions here are not caught.
        recyclerView = findView(R.id.recycler_view);
        setupRecyclerView();


    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        showSettingsDialog();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }


    }

    public void showSettingsDialog() {

        // Walks every video newest first and makes one Bucket for the first row of each new folder
        // name, so that video becomes the thumbnail and later rows of the same folder are skipped.
        buckets.clear();
        Cursor cursor = null;
        try {
            ContentResolver cr = getContext().getContentResolver();


            cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketProjection, null, null, MediaStore.Video.Media.DATE_ADDED);

            if (cursor == null) return;

            Set<String> encountered = new HashSet<>();
            Uri uri;
            String id, name;
            if (cursor.moveToLast()) {

                do {

                    // Returning here leaves the cursor for the finally block to close and the
                    // buckets built so far unsorted.
                    if (Thread.interrupted()) {

                        return;
                    }

                    name = cursor.getString(cursor.getColumnIndex(bucketProjection[0]));
                    id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

                    if (uri != null && !encountered.contains(name)) {

                        Bucket bucket = new Bucket();
                        bucket.setName(name);
                        bucket.setUri(uri);

                        ContentResolver cr1 = getContext().getContentResolver();
                        // Counts every MediaStore video row with that folder name, with no check
                        // that the files still exist.
                        Cursor cursorMedia = cr1.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection,
                                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?",
                                new String[]{name}, MediaStore.Video.Media.DATE_ADDED);
                        bucket.setCount(cursorMedia.getCount());

                        cursorMedia.close();
                        buckets.add(bucket);
                        encountered.add(name);
                    }

                } while (cursor.moveToPrevious());
            }
            cursor.close();


            // Only API 24 and above sort by name, with empty names last; older versions keep
            // newest-first order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Collections.sort(buckets, (a, b) -> {

                    // Null or empty names compare equal to each other and sort after any other name.
                    boolean aEmpty = TextUtils.isEmpty(a.getName());
                    boolean bEmpty = TextUtils.isEmpty(b.getName());
                    if (!aEmpty && !bEmpty)
                        return a.getName().compareTo(b.getName());

                    return Boolean.compare(aEmpty, bEmpty);
                });
            }
        } catch (Exception e) {

        } finally {
            // Closes the cursor after an exception or an early return; a caught exception is
            // dropped, leaving buckets partly filled.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from building the list is dropped without being logged.
        try {

            videoPaths.clear();
            showSettingsDialog();


        } catch (Exception e) {

        }

    }


    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ItemClickListener listener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, ItemClickListener clickListener) {

            this.listener = clickListener;
            gestureDetector = new GestureDetector(context, new TwoFragmentLongPressDetector(this,recycleView,clickListener));

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Touches with no row under them, or with no listener, never reach the detector
            // because of the short-circuit.
            View childView = rv.findChildViewUnder(e.getX(), e.getY());

            if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
                // When the detector reports an event as handled, onItemLongClick gets that row's
                // position.
                listener.onItemLongClick(childView, rv.getChildPosition(childView));
            }

            // Returning false lets the RecyclerView keep scrolling and passing touches to its
            // rows.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean rdaiste) {

        }


    }

    /**
     * FolderClickListener is passed as this type to RecyclerTouchListener in setupRecyclerView.
     */
    public interface ItemClickListener {

        public void onItemClick(View view1, int position1);

        public void onItemLongClick(View view1, int position1);
    }

}
