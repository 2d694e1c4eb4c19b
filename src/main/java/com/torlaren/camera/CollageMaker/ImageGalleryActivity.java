package com.torlaren.camera.CollageMaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torlaren.camera.R;
import com.torlaren.camera.core.base.MainApplication;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The photo picker. It hosts CustomGalleryFragment with this activity's extras as its arguments,
 * and keeps the photos picked for the collage or the photo editor.
 */
public class ImageGalleryActivity extends AppCompatActivity {

    /**
     * The picked photos, shared with the collage layouts.
     */
    public static final ArrayList<Bitmap> selectedBitmaps = new ArrayList<>();

    private int maxSelectionSize;
    private CustomGalleryFragment customGalleryFragment;
    /**
     * Photos picked on this screen, so the grid can mark them.
     */
    final ArrayList<Uri> selectedUris = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);

        Bundle extras = getIntent().getExtras();
        Bundle arguments = extras != null ? extras : new Bundle();
        maxSelectionSize = arguments.getInt("maxSelectionSize", 10);
        if (arguments.getBoolean("needToClear")) {
            selectedBitmaps.clear();
        }

        if (savedInstanceState == null) {
            customGalleryFragment = new CustomGalleryFragment();
            customGalleryFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.gallery_fragment_container, customGalleryFragment)
                    .commitNow();
        } else {
            customGalleryFragment = (CustomGalleryFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.gallery_fragment_container);
        }
    }

    /**
     * Adds the photo to the selection, unless the selection is full.
     */
    public void onImageSelected(Uri uri) {
        if (selectedBitmaps.size() >= maxSelectionSize) {
            Toast.makeText(this, getString(R.string.selection_limit, maxSelectionSize), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            selectedBitmaps.add(CollageUtils.loadBitmap(uri, this, MainApplication.getScreenWidth()));
            selectedUris.add(uri);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (customGalleryFragment != null) {
            customGalleryFragment.update();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The collage editor answers RESULT_OK once the collage is saved.
        if (requestCode == 195 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
