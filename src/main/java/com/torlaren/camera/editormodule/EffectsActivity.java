/*
 * Applies one effect filter, chosen from a horizontal thumbnail list, to the shared editor image
 * and lets a slider tune it. onCreate loads PhotoEditor.editedBitmap into the GPU view and the
 * compare overlay and hands the effect types to EffectAdapter. A tap marks the thumbnail and
 * passes a fresh filter to setFilter, which swaps the view's filter and creates the FilterAdjuster
 * that slider changes feed into. Done captures the rendered view into PhotoEditor.editedBitmap and
 * closes.
 */
package com.torlaren.camera.editormodule;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.torlaren.camera.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import com.torlaren.camera.textmodule.adapter.RecyclerItemClickListener;

import java.util.Arrays;
import java.util.List;

public class EffectsActivity extends Activity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {


    private Bitmap bitmap;
    private SeekBar seekBar;
    private GPUImageView gpuImageView;
    private RelativeLayout footer;
    private ImageView compareImage;
    private RecyclerView recycler;
    private GPUImageFilter currentFilter;
    private Animation animation;
    /**
     * Null until the first effect is chosen; onProgressChanged skips adjusting while it is null.
     */
    private FilterFactory.FilterAdjuster filterAdjuster;
    /**
     * This order is the thumbnail order and gives the position used on a tap.
     */
    private FilterFactory.FilterType[] effectTypes = {
            FilterFactory.FilterType.CONTRAST,
            FilterFactory.FilterType.SEPIA,
            FilterFactory.FilterType.HUE,
            FilterFactory.FilterType.PIXELATION,
            FilterFactory.FilterType.GAMMA,
            FilterFactory.FilterType.POSTERIZE,
            FilterFactory.FilterType.EMBOSS,
            FilterFactory.FilterType.HIGHLIGHT_SHADOW,
            FilterFactory.FilterType.RGB,
            FilterFactory.FilterType.MONOCHROME,
            FilterFactory.FilterType.WHITE_BALANCE,
            FilterFactory.FilterType.VIGNETTE,
            FilterFactory.FilterType.GAUSSIAN_BLUR,
            FilterFactory.FilterType.DILATION,
            FilterFactory.FilterType.KUWAHARA,
            FilterFactory.FilterType.RGB_DILATION,
            FilterFactory.FilterType.TOON,
            FilterFactory.FilterType.BULGE_DISTORTION,
            FilterFactory.FilterType.EXPOSURE,
            FilterFactory.FilterType.SWIRL,
            FilterFactory.FilterType.COLOR_BALANCE,
            FilterFactory.FilterType.LEVELS_FILTER_MIN,
            FilterFactory.FilterType.SOBEL_EDGE_DETECTION,
            FilterFactory.FilterType.SPHERE_REFRACTION,
            FilterFactory.FilterType.GLASS_SPHERE
    };
    private List<FilterFactory.FilterType> effectList = Arrays.asList(effectTypes);
    private EffectAdapter adapter;

    // Switches to the given filter unless it is of the same class as the current one.
    private void setFilter(GPUImageFilter filter) {
        // Tapping an effect of the same class as the current one changes nothing, so its slider
        // value is kept. A null filter is taken only when no filter is set yet.
        if (currentFilter == null || (filter != null && !currentFilter.getClass().equals(filter.getClass()))) {
            currentFilter = filter;
            gpuImageView.setFilter(currentFilter);
            // The adjuster is assigned before setProgress because a progress change calls
            // onProgressChanged, which adjusts through filterAdjuster.
            filterAdjuster = new FilterFactory.FilterAdjuster(currentFilter);
            // Effects the adjuster cannot tune hide the slider.
            seekBar.setVisibility(filterAdjuster.isAdjustable() ? View.VISIBLE : View.GONE);
            // Each new effect starts at the slider's midpoint.
            seekBar.setProgress(50);
            // Applied explicitly because setProgress reports nothing when the slider already sits
            // at 50, for example when two effects are chosen in turn without moving it.
            filterAdjuster.adjust(seekBar.getProgress());
            gpuImageView.requestRender();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.edit_effect_done: {
                    // No break: control falls into the back case, so Done also closes. If capture
                    // throws, the catch prints the exception and the activity stays open.
                    PhotoEditor.editedBitmap = gpuImageView.capture();
                }
                case R.id.edit_effect_back: {
                    finish();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_effects);
        footer = (RelativeLayout) findViewById(R.id.footer);
        footer.setVisibility(View.INVISIBLE);
        gpuImageView = findViewById(R.id.edit_effect_gpuimage);
        compareImage = findViewById(R.id.edit_effect_image1);
        seekBar = findViewById(R.id.edit_effect_seekbar);
        recycler = findViewById(R.id.edit_effect_recycler);
        seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.edit_effect_back).setOnClickListener(this);
        findViewById(R.id.edit_effect_done).setOnClickListener(this);
        findViewById(R.id.edit_effect_compare).setOnTouchListener(this);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_bottom_up);
        footer.setVisibility(View.VISIBLE);
        footer.startAnimation(animation);
        bitmap = PhotoEditor.editedBitmap;
        gpuImageView.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
        gpuImageView.setImage(bitmap);
        compareImage.setImageBitmap(bitmap);
        compareImage.setVisibility(View.INVISIBLE);
        // The adapter gets the original bitmap, so thumbnails preview each effect on the unedited
        // image rather than on the current preview.
        adapter = new EffectAdapter(this, bitmap, effectList);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recycler.setAdapter(adapter);
        recycler.addOnItemTouchListener(new RecyclerItemClickListener(this, ((view, position) -> {
            adapter.setSelectedPosition(position);
            setFilter(FilterFactory.createFilter(this, effectList.get(position)));
            // Renders again even when setFilter ignored a tap on the same class of effect.
            gpuImageView.requestRender();
        })));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (filterAdjuster != null) {
            filterAdjuster.adjust(i);
        }
        // Renders even while no adjuster exists yet.
        gpuImageView.requestRender();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    // Shows the original image while the compare button is held down.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                compareImage.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                compareImage.setVisibility(View.INVISIBLE);
                break;
        }
        // Returning true on DOWN keeps the following UP event coming to this listener, which hides
        // the overlay again.
        return true;
    }
}
