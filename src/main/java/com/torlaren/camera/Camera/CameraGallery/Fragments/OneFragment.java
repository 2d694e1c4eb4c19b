/*
 * Lists the device's image folders from MediaStore, one row per bucket, with its newest image as
 * thumbnail and its image count. A long press hands the chosen row to BucketClickListener.
 * showSettingsDialog builds the buckets list, which BucketsAdapter draws by reference; it runs in
 * onCreate and again in onViewReady, and onViewReady then refreshes the adapter.
 * loadImagesOfBucket replaces the static imagePaths and selectedFlags, so they hold only the most
 * recently loaded folder.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.Camera.CameraGallery.Adapters.BucketsAdapter;
import com.torlaren.camera.R;
import com.torlaren.camera.core.base.BaseFragment;
import com.torlaren.camera.core.view.MyLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OneFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private BucketsAdapter adapter;
    /**
     * Static and read by BucketClickListener; holds the paths of the last folder passed to
     * loadImagesOfBucket.
     */
    public static List<String> imagePaths = new ArrayList<>();
    /**
     * One false entry per imagePaths entry, at the same index.
     */
    public static List<Boolean> selectedFlags = new ArrayList<>();


    /**
     * Columns are read by index below (bucketProjection[0], imageProjection[1]), so reordering
     * these arrays changes which column is read.
     */
    private final String[]
            bucketProjection = new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID},
            imageProjection = new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};


    /**
     * Package-visible so BucketClickListener can look up the pressed row; the adapter holds this
     * same list, so it is cleared and refilled in place.
     */
    List<Bucket> buckets = new ArrayList<>();


    private void setupRecyclerView() {


        adapter = new BucketsAdapter(getActivity(), buckets);

        RecyclerView.LayoutManager mLayoutManager = new MyLinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new BucketClickListener(this)));
        adapter.notifyDataSetChanged();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.gallery_fragment_one;
    }


    public void loadImagesOfBucket(String bucketName) {

        List<Boolean> flags = new ArrayList<>();
        ContentResolver cr = getContext().getContentResolver();
        // Rows come sorted by DATE_ADDED ascending and are read from the last one back, so paths
        // come out newest first.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{bucketName}, MediaStore.Images.Media.DATE_ADDED);

        List<String> paths = new ArrayList<>(cursor.getCount());
        Set<String> encountered = new HashSet<>();

        if (cursor.moveToLast()) {

            do {
                // On interrupt the method returns before touching the static lists, so they keep
                // the previous folder's entries.
                if (Thread.interrupted()) {

                    cursor.close();
                    return;
                }

                String path = cursor.getString(cursor.getColumnIndex(imageProjection[1]));

                File file = new File(path);
                // Rows whose file is gone are dropped, and a repeated path is kept once; rows a,
                // b, b and a deleted c give paths [a, b] with flags [false, false].
                if (file.exists() && !encountered.contains(path)) {
                    paths.add(path);
                    encountered.add(path);
                    flags.add(false);

                }
            } while (cursor.moveToPrevious());

        }
        cursor.close();

        // The static lists are cleared and refilled rather than reassigned, so any holder of a
        // reference to them sees the new contents.
        imagePaths.clear();
        imagePaths.addAll(paths);
        selectedFlags.clear();
        selectedFlags.addAll(flags);

    }

    @Override
    protected void initViews() {
        // A failure here is printed and leaves adapter null, which onViewReady checks for.
        try {
            recyclerView = findView(R.id.recycler_view);
            setupRecyclerView();
        } catch (Exception e) {

            e.printStackTrace();
        }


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

        // Rebuilds the bucket list: walks every image newest first and makes one Bucket for the
        // first row of each new folder name, so that image becomes the thumbnail.
        buckets.clear();
        Cursor cursor = null;
        try {
            ContentResolver cr = getContext().getContentResolver();


            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketProjection, null, null, MediaStore.Images.Media.DATE_ADDED);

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
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                    if (uri != null && !encountered.contains(name)) {

                        Bucket bucket = new Bucket();
                        bucket.setName(name);
                        bucket.setUri(uri);

                        ContentResolver cr1 = getContext().getContentResolver();
                        // A second query per new folder counts every MediaStore row with that
                        // name, without the file-exists check that loadImagesOfBucket applies.
                        Cursor cursorMedia = cr1.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{name}, MediaStore.Images.Media.DATE_ADDED);

                        bucket.setCount(cursorMedia.getCount());
                        cursorMedia.close();
                        buckets.add(bucket);

                        encountered.add(name);
                    }

                } while (cursor.moveToPrevious());
            }
            cursor.close();


            // Folders are sorted by name only on API 24 and above; older versions keep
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
            // Closes the main cursor after an exception or an early return; a caught exception is
            // dropped, leaving buckets partly filled.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Empties imagePaths and builds the bucket list when the fragment is created; any
        // exception is printed and otherwise ignored.
        try {

            imagePaths.clear();
            showSettingsDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface ItemClickListener {

        public void onItemClick(View view1, int position1);

        public void onItemLongClick(View view1, int position1);
    }


    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ItemClickListener listener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, ItemClickListener clickListener) {

            this.listener = clickListener;
            gestureDetector = new GestureDetector(context, new RecyclerLongPressDetector(this,recycleView,clickListener));

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // The short-circuit means touches with no row under them, or with no listener, never
            // reach the detector.
            View childView = rv.findChildViewUnder(e.getX(), e.getY());

            if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
                // Each event the detector reports as handled fires onItemLongClick with that row's
                // position.
                listener.onItemLongClick(childView, rv.getChildPosition(childView));
            }

            // Returning false never claims the gesture, so the list still scrolls and its rows
            // still get their touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean rdaiste) {

        }


    }

}
