/*
 * Lets the user crop the shared editor image, optionally locked to an aspect ratio picked from a
 * horizontal list. onCreate scales PhotoEditor.editedBitmap to the screen with fitToScreen, loads
 * it into the CropImageView and fills the ratio list through CropAdapter. Tapping an entry
 * highlights it and either frees the crop box or fixes it to that ratio. Done writes the cropped
 * image back to PhotoEditor.editedBitmap and closes.
 */
package com.torlaren.camera.editormodule;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.R;
import com.edmodo.cropper.CropImageView;
import com.torlaren.camera.textmodule.adapter.RecyclerItemClickListener;

import java.util.Arrays;
import java.util.List;

public class CropActivity extends Activity implements View.OnClickListener {

    private Bitmap bitmap;
    private CropImageView cropView;
    private RecyclerView ratioRecycler;
    private RelativeLayout footer;
    private Animation animation;
    /**
     * Every entry after the first is "x:y" text that is parsed into the crop ratio when tapped;
     * the array order gives the adapter positions.
     */
    private String[] ratioNames = {"原尺寸", "1:1", "1:2", "2:1", "2:3", "3:2", "3:4", "3:5", "4:3", "4:5", "4:7", "5:4", "5:6", "5:7", "9:16", "16:9"};
    private List<String> ratioList = Arrays.asList(ratioNames);
    private CropAdapter adapter;

    // Scales the bitmap to the screen width, or to the screen height minus the offset.
    Bitmap fitToScreen(Bitmap bitmap, int offset) {
        DisplayMetrics frame = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(frame);
        float screenWidth = frame.widthPixels;
        float screenHeight = frame.heightPixels - offset;
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float aspectratio = bitmapWidth / bitmapHeight;
        float aspectRatiox = bitmapHeight / bitmapWidth;
        float width;
        float height;
        // Parsed as: width overflows OR (height fits AND (wide enough OR not too tall)). Example
        // with a 1080x1920 screen and offset 102, so screenHeight is 1818: a 2000x1000 image fits
        // to the width as 1080x540. A 500x1000 image has a height ratio of 2, above the 1.5 limit,
        // so it fits to the height as 909x1818.
        if (bitmapWidth > screenWidth || !(bitmapHeight > screenHeight)
                && (aspectratio > 0.75f || !(aspectRatiox > 1.5f))) {
            width = screenWidth;
            height = screenWidth * aspectRatiox;
        } else {
            width = screenHeight * aspectratio;
            height = screenHeight;
        }
        // Sizes are truncated to whole pixels, and the last argument turns bilinear filtering off.
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.crop_done: {
                bitmap = cropView.getCroppedImage();
                // No break: after saving the cropped image, control falls into the back case and
                // the activity closes.
                PhotoEditor.editedBitmap = bitmap;
            }
            case R.id.crop_back: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_crop);
        footer = (RelativeLayout) findViewById(R.id.footer);
        footer.setVisibility(View.INVISIBLE);
        cropView = (CropImageView) findViewById(R.id.crop_image);
        ratioRecycler = (RecyclerView) findViewById(R.id.crop_recycler);
        findViewById(R.id.crop_back).setOnClickListener(CropActivity.this);
        findViewById(R.id.crop_done).setOnClickListener(CropActivity.this);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_bottom_up);
        footer.setVisibility(View.VISIBLE);
        footer.startAnimation(animation);
        bitmap = PhotoEditor.editedBitmap;
        // The offset comes from the "forcal" intent extra, defaults to 0x66 when the extra is
        // absent, and is taken off the screen height before fitting.
        bitmap = fitToScreen(bitmap, getIntent().getIntExtra("forcal", 0x66));
        cropView.setImageBitmap(bitmap);
        adapter = new CropAdapter(this, ratioList);
        ratioRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ratioRecycler.setAdapter(adapter);
        ratioRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
            try {
                adapter.setSelectedPosition(position);
                // The first entry keeps the original size, so no fixed ratio applies.
                if (position == 0) {
                    cropView.setFixedAspectRatio(false);
                } else {
                    cropView.setFixedAspectRatio(true);
                    // An entry such as "9:16" splits into x 9 and y 16; any parse failure is
                    // caught below and printed.
                    String[] split = ratioList.get(position).split(":");
                    int x = Integer.parseInt(split[0]);
                    int y = Integer.parseInt(split[1]);
                    cropView.setAspectRatio(x, y);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
    }
}
