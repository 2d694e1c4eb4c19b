/*
 * Lets the user apply one of thirty texture overlays to the shared photo and tune its opacity with
 * a slider. onCreate takes PhotoEditor.editedBitmap as the original. A tap highlights the item,
 * decodes the chosen texture into overlayBitmap, blends it onto the original at the current alpha
 * and reveals the slider. Slider moves update alpha and re-blend the same pair. The compare button
 * shows the original while held, and done writes the latest result back to
 * PhotoEditor.editedBitmap.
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

public class OverlaysActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    private ImageView imageView;
    private Bitmap originalBitmap;
    private Bitmap overlayBitmap;
    private Bitmap resultBitmap;
    private Animation animation;
    private RelativeLayout footer;
    /**
     * Holds the overlay opacity on the Drawable scale of 0 to 255. It starts at 80 to match the
     * slider's initial progress.
     */
    private int alpha = 80;
    private SeekBar seekBar;
    private RecyclerView overlayRecycler;
    private OverlayAdapter adapter;

    /**
     * Strip order follows this array, and the tapped position indexes it directly.
     */
    private int[] overlayResIds = {R.drawable.editor_o1, R.drawable.editor_o2, R.drawable.editor_o3,
            R.drawable.editor_o4, R.drawable.editor_o5, R.drawable.editor_o6,
            R.drawable.editor_o7, R.drawable.editor_o8, R.drawable.editor_o9,
            R.drawable.editor_o10, R.drawable.editor_o11, R.drawable.editor_o12,
            R.drawable.editor_o13, R.drawable.editor_o14, R.drawable.editor_o15,
            R.drawable.editor_o16, R.drawable.editor_o17, R.drawable.editor_o18,
            R.drawable.editor_o19, R.drawable.editor_o20, R.drawable.editor_o21,
            R.drawable.editor_o22, R.drawable.editor_o23, R.drawable.editor_o24,
            R.drawable.editor_o25, R.drawable.editor_o26, R.drawable.editor_o27,
            R.drawable.editor_o28, R.drawable.editor_o29, R.drawable.editor_o30};

    /**
     * The output keeps the photo's size, with the overlay stretched over all of it. The overlay is
     * drawn at the current alpha, so 255 covers the photo fully and 0 leaves it as it was.
     */
    private Bitmap blend(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap1.getWidth(),
                bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable bitmapDrawable1 = new BitmapDrawable(bitmap1);
        Drawable bitmapDrawable2 = new BitmapDrawable(bitmap2);
        bitmapDrawable2.setAlpha(alpha);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                bitmapDrawable1, bitmapDrawable2});
        Canvas canvas = new Canvas(resultBitmap);
        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        layerDrawable.draw(canvas);
        return resultBitmap;
    }


    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.overlay_done:
                    // There is no break here: done stores the result and then falls through to
                    // back's finish().
                    PhotoEditor.editedBitmap = resultBitmap;
                case R.id.overlay_back:
                    finish();
                    break;
            }
        } catch (Exception e) {
            // An exception thrown inside the switch is printed and swallowed, and the activity
            // stays open.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_overlays);
        footer = (RelativeLayout) findViewById(R.id.footer);
        footer.setVisibility(View.INVISIBLE);
        imageView = (ImageView) findViewById(R.id.overlay_image);
        seekBar = (SeekBar) findViewById(R.id.overlay_seekbar);
        overlayRecycler = (RecyclerView) findViewById(R.id.overlay_recycler);
        animation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.editor_bottom_up);
        footer.setVisibility(View.VISIBLE);
        footer.startAnimation(animation);
        originalBitmap = PhotoEditor.editedBitmap;
        resultBitmap = originalBitmap;
        imageView.setImageBitmap(originalBitmap);
        // A maximum of 255 matches the Drawable alpha range, so slider progress is used as alpha
        // without conversion.
        seekBar.setMax(255);
        seekBar.setProgress(80);
        // The listener is attached after setProgress(80), so the initial position fires no
        // onProgressChanged call.
        seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.overlay_back).setOnClickListener(this);
        findViewById(R.id.overlay_done).setOnClickListener(this);
        findViewById(R.id.overlay_compare).setOnTouchListener(this);

        adapter = new OverlayAdapter(this, originalBitmap, overlayResIds);

        overlayRecycler.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.HORIZONTAL, false));

        overlayRecycler.setAdapter(adapter);
        overlayRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
            adapter.setSelectedPosition(position);
            // The decoded overlay is kept in a field so that later slider moves can re-blend the
            // same texture.
            overlayBitmap = BitmapFactory.decodeResource(getResources(),
                    overlayResIds[position]);
            // Blending always starts from originalBitmap, so a new selection replaces the previous
            // overlay rather than stacking on it.
            resultBitmap = blend(originalBitmap, overlayBitmap);
            imageView.setImageBitmap(resultBitmap);
            // The slider is shown only once an overlay has been chosen.
            seekBar.setVisibility(View.VISIBLE);
        }));

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Each change re-blends from the untouched original, so opacity never compounds. Sliding
        // to 200 and back to 80 gives the same image as leaving it at 80.
        alpha = i;
        resultBitmap = blend(originalBitmap, overlayBitmap);
        imageView.setImageBitmap(resultBitmap);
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
        // Returning true consumes the press so ACTION_UP still arrives. Other actions leave the
        // displayed image unchanged.
        return true;
    }
}
