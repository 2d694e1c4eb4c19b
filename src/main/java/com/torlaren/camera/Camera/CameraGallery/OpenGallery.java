/*
 * Shows a three-column grid of the image or video paths collected by OneFragment or TwoFragment,
 * chosen by the FROM extra, and lets the user tick items. The static selectedPaths list carries
 * the selection across visits and back to Gallery. selectedFlags mirrors it per grid position and
 * is rebuilt from it in setupGrid. A tap goes from RecyclerTouchListener through
 * RecyclerGestureListener, which reports single taps, to OpenGalleryItemListener, which toggles
 * the item and updates the title.
 */
package com.torlaren.camera.Camera.CameraGallery;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.Camera.CameraGallery.Adapters.MediaAdapter;
import com.torlaren.camera.Camera.CameraGallery.Fragments.OneFragment;
import com.torlaren.camera.Camera.CameraGallery.Fragments.TwoFragment;
import com.torlaren.camera.R;

import java.util.ArrayList;
import java.util.List;

public class OpenGallery extends AppCompatActivity {

    /**
     * Paths shown in the grid, in the same order as selectedFlags.
     */
    List<String> paths = new ArrayList<>();
    /**
     * One flag per entry of paths, read by MediaAdapter and toggled by OpenGalleryItemListener.
     */
    public static List<Boolean> selectedFlags = new ArrayList<>();
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    MediaAdapter adapter;

    public static String from;
    private RecyclerView recyclerView;

    private void setupGrid() {
        // Sets each flag from whether its path is already in selectedPaths, e.g. paths [a, b, c]
        // with selectedPaths [c] gives [false, false, true]. This relies on onCreate having filled
        // paths and selectedFlags to the same length.
        for (int i = 0; i < OpenGallery.selectedFlags.size(); i++) {
            if (OpenGallery.selectedPaths.contains(paths.get(i)))
                OpenGallery.selectedFlags.set(i, true);
            else
                OpenGallery.selectedFlags.set(i, false);
        }
        adapter = new MediaAdapter(paths, selectedFlags, getApplicationContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // With no change animation, toggling an item through notifyItemChanged redraws it at once.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new OpenGalleryItemListener(this)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gallery_activity_open_gallery);
        // Shows how many items are already picked from earlier visits.
        if (selectedPaths.size() > 0)
            setTitle(String.valueOf(selectedPaths.size()));

        ImageView closeImage = findViewById(R.id.btn_close);
        closeImage.setOnClickListener(new OpenGalleryCloseListener(this));

        recyclerView = findViewById(R.id.recycler_view);
        // Any value other than "Images" loads the video lists; the FROM extra must be present.
        from = getIntent().getExtras().getString("FROM");
        paths.clear();
        // selectedFlags is static, so it is emptied before copying, which keeps entries from the
        // other tab out of it.
        selectedFlags.clear();
        if (from.equals("Images")) {
            paths.addAll(OneFragment.imagePaths);
            selectedFlags.addAll(OneFragment.selectedFlags);
        } else {
            paths.addAll(TwoFragment.videoPaths);
            selectedFlags.addAll(TwoFragment.selectedFlags);
        }
        setupGrid();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Turns raw touches on the grid into item clicks with a GestureDetector, without consuming
     * them.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ItemClickListener itemClickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            gestureDetector = new GestureDetector(context, new RecyclerGestureListener(this, recycleView, itemClickListener));
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recycleView, MotionEvent motionEvent) {
            View child = recycleView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // The detector returns true only for a completed single tap, so scrolls and long
            // presses are not treated as clicks here.
            if (child != null && itemClickListener != null && gestureDetector.onTouchEvent(motionEvent))
                itemClickListener.onItemClick(child, recycleView.getChildPosition(child));

            // Returning false leaves the event to the RecyclerView, so scrolling still works.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Receiver for item taps and long presses, given the touched child view and its adapter
     * position.
     */
    public interface ItemClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
