/*
 * Shows the current edited photo and lets the user lay one of thirty frame drawables over it,
 * picked from a preview strip. onCreate reads the photo once from the shared static
 * PhotoEditor.editedBitmap. Each tap highlights the item through FrameAdapter, blends the chosen
 * frame onto the untouched original and displays the result. Holding the compare button shows the
 * original until release. Done writes the last result back to PhotoEditor.editedBitmap, and back
 * leaves that field as it was.
 */
package com.torlaren.camera.editormodule;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.R;
import com.torlaren.camera.textmodule.adapter.RecyclerItemClickListener;

public class FramesActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    private ImageView imageView;
    private Bitmap originalBitmap;
    private Bitmap resultBitmap;
    private Animation animation;
    private RelativeLayout footer;
    private FrameAdapter adapter;
    private RecyclerView frameRecycler;

    /**
     * Strip order follows this array, and the tapped position indexes it directly. The adapter and
     * the click handler therefore have to share this same array.
     */
    private int[] frameResIds = {R.drawable.editor_f1, R.drawable.editor_f2, R.drawable.editor_f3,
            R.drawable.editor_f4, R.drawable.editor_f5, R.drawable.editor_f6,
            R.drawable.editor_f7, R.drawable.editor_f8, R.drawable.editor_f9,
            R.drawable.editor_f10, R.drawable.editor_f11, R.drawable.editor_f12,
            R.drawable.editor_f13, R.drawable.editor_f14, R.drawable.editor_f15,
            R.drawable.editor_f16, R.drawable.editor_f17, R.drawable.editor_f18,
            R.drawable.editor_f19, R.drawable.editor_f20, R.drawable.editor_f21,
            R.drawable.editor_f22, R.drawable.editor_f23, R.drawable.editor_f24,
            R.drawable.editor_f25, R.drawable.editor_f26, R.drawable.editor_f27,
            R.drawable.editor_f28, R.drawable.editor_f29, R.drawable.editor_f30};

    /**
     * The output always has the photo's size. The frame layer is stretched to those bounds, so a
     * frame of any resolution fits edge to edge.
     */
    private Bitmap blend(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap1.getWidth(),
                bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable bitmapDrawable1 = new BitmapDrawable(bitmap1);
        Drawable bitmapDrawable2 = new BitmapDrawable(bitmap2);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                bitmapDrawable1, bitmapDrawable2});
        Canvas canvas = new Canvas(resultBitmap);
        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        layerDrawable.draw(canvas);
        return resultBitmap;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frame_done:
                // There is no break here: done stores the result and then falls through to back's
                // finish().
                PhotoEditor.editedBitmap = resultBitmap;
            case R.id.frame_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_frames);
        footer = (RelativeLayout) findViewById(R.id.footer);
        footer.setVisibility(View.INVISIBLE);
        imageView = (ImageView) findViewById(R.id.frame_image);
        frameRecycler = (RecyclerView) findViewById(R.id.frame_recycler);
        findViewById(R.id.frame_back).setOnClickListener(this);
        findViewById(R.id.frame_done).setOnClickListener(this);
        findViewById(R.id.frame_compare).setOnTouchListener(this);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_bottom_up);
        footer.setVisibility(View.VISIBLE);
        footer.startAnimation(animation);
        originalBitmap = PhotoEditor.editedBitmap;
        // Until a frame is tapped, the result is the original bitmap itself, so pressing done
        // without a selection hands back the same object.
        resultBitmap = originalBitmap;
        imageView.setImageBitmap(originalBitmap);
        adapter = new FrameAdapter(this, originalBitmap, frameResIds);

        frameRecycler.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.HORIZONTAL, false));

        frameRecycler.setAdapter(adapter);
        // The click callback supplies the tapped adapter position, which is used both for the
        // highlight and as the frame index.
        frameRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
            adapter.setSelectedPosition(position);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    frameResIds[position]);
            // Each blend starts from originalBitmap rather than resultBitmap, so picking a second
            // frame replaces the first instead of stacking on top of it.
            resultBitmap = blend(originalBitmap, bitmap);
            imageView.setImageBitmap(resultBitmap);
        }));

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                imageView.setImageBitmap(originalBitmap);
                break;
            case MotionEvent.ACTION_UP:
                imageView.setImageBitmap(resultBitmap);
                break;
        }
        // Returning true consumes the press, so this view keeps receiving ACTION_UP. Other actions
        // such as ACTION_MOVE leave the displayed image unchanged.
        return true;
    }
}
