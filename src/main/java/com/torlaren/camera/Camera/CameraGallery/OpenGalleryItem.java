/*
 * Lists the static items, a list of GalleryMedia lists, in a one-column RecyclerView under the
 * header text taken from headerTitle. Both statics must be filled before the activity starts,
 * because onCreate reads them once and hands items to OpenGalleryItemAdapter.
 */
package com.torlaren.camera.Camera.CameraGallery;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.Camera.CameraGallery.Adapters.OpenGalleryItemAdapter;
import com.torlaren.camera.R;

import java.util.ArrayList;

public class OpenGalleryItem extends Activity {

    /**
     * Screen size in pixels, stored in public static fields during onCreate so other classes can
     * read it.
     */
    public static int screenHeight, screenWidth;
    private RecyclerView rv;
    public static ArrayList<ArrayList<GalleryMedia>> items = new ArrayList<>();
    public static String headerTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_gallery_item);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        TextView textView = findViewById(R.id.headertext);
        textView.setText(headerTitle);
        ImageView back = findViewById(R.id.btn_close);
        back.setOnClickListener(view -> onBackPressed());
        rv = findViewById(R.id.recycler_view);
        OpenGalleryItemAdapter adapter = new OpenGalleryItemAdapter(items, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        rv.setLayoutManager(gridLayoutManager);
        // With no change animation, item updates redraw without a crossfade.
        rv.getItemAnimator().setChangeDuration(0);
        rv.setAdapter(adapter);
    }
}
