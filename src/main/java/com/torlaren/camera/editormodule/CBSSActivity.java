/*
 * Edits contrast, brightness, saturation and sharpness of the shared editor image with one slider
 * that serves whichever adjustment is selected. onCreate resets the stored values in
 * AdjustmentValues, builds one filter per adjustment through FilterFactory, sets each to its
 * stored value and chains them in a GPUImageFilterGroup. The mode field decides which filter and
 * which AdjustmentValues slot a slider change goes to. The four buttons switch mode and restore
 * that slot into the slider. Done captures the rendered result into PhotoEditor.editedBitmap, and
 * the compare button shows the unfiltered bitmap while held.
 */
package com.torlaren.camera.editormodule;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torlaren.camera.R;
import com.torlaren.camera.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

public class CBSSActivity extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnTouchListener {

    /**
     * Mode codes; each one picks a filter, a button and a slot in AdjustmentValues, from
     * firstValue for CONT through fourthValue for SHARPNESS.
     */
    private final int CONT = 0;
    private final int BRIGHTNESS = 1;
    private final int SATURATION = 2;
    private final int SHARPNESS = 3;
    /**
     * Starts at CONT to match the contrast title set in onCreate.
     */
    private int mode = CONT;
    private SeekBar seekBar;
    private GPUImageView gpuImageView;
    private Bitmap bitmap;
    private RelativeLayout footer;
    private ImageView compareImage;
    private TextView titleText;
    /**
     * Holds all four filters so their effects stack in one render.
     */
    private GPUImageFilterGroup filterGroup;
    private GPUImageFilter contrastFilter, brightnessFilter, saturationFilter, sharpenFilter;
    private ImageView contrastButton, brightnessButton, saturationButton, sharpnessButton;


    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.enhance_done: {
                    // No break: after capturing, control falls into the back case and the activity
                    // closes. If capture throws, the catch below prints the exception and finish
                    // is skipped, so the activity stays open.
                    PhotoEditor.editedBitmap = gpuImageView.capture();
                }
                case R.id.enhance_back: {
                    finish();
                    break;
                }
                case R.id.enhance_cont: {
                    // mode must be set before setProgress below, because the resulting progress
                    // change calls onProgressChanged, which stores the value under the current
                    // mode. If the stored value already equals the slider position, no change is
                    // reported and nothing is reapplied.
                    mode = CONT;
                    // The selected adjustment's button is tinted white and the other three gray.
                    contrastButton.setColorFilter(Color.WHITE);
                    brightnessButton.setColorFilter(getResources().getColor(R.color.colorGray));
                    saturationButton.setColorFilter(getResources().getColor(R.color.colorGray));
                    sharpnessButton.setColorFilter(getResources().getColor(R.color.colorGray));
                    titleText.setText(getResources().getString(R.string.editor_contrast));
                    seekBar.setProgress(AdjustmentValues.firstValue);
                    break;
                }
                case R.id.enhance_brig: {
                    mode = BRIGHTNESS;
                    contrastButton.setColorFilter(getResources().getColor(R.color.colorGray));
                    brightnessButton.setColorFilter(Color.WHITE);
                    saturationButton.setColorFilter(getResources().getColor(R.color.colorGray));
                    sharpnessButton.setColorFilter(getResources().getColor(R.color.colorGray));
                    titleText.setText(getResources().getString(R.string.editor_brightness));
                    seekBar.setProgress(AdjustmentValues.secondValue);
                    break;
                }
                case R.id.enhance_satu: {
                    mode = SATURATION;
                    contrastButton.setColorFilter(getResources().getColor(R.color.colorGray));
                    brightnessButton.setColorFilter(getResources().getColor(R.color.colorGray));
                    saturationButton.setColorFilter(Color.WHITE);
                    sharpnessButton.setColorFilter(getResources().getColor(R.color.colorGray));
                    titleText.setText(getResources().getString(R.string.editor_saturation));
                    seekBar.setProgress(AdjustmentValues.thirdValue);
                    break;
                }
                case R.id.enhance_shar: {
                    mode = SHARPNESS;
                    contrastButton.setColorFilter(getResources().getColor(R.color.colorGray));
                    brightnessButton.setColorFilter(getResources().getColor(R.color.colorGray));
                    saturationButton.setColorFilter(getResources().getColor(R.color.colorGray));
                    sharpnessButton.setColorFilter(Color.WHITE);
                    titleText.setText(getResources().getString(R.string.editor_sharpness));
                    seekBar.setProgress(AdjustmentValues.fourthValue);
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
        setContentView(R.layout.activity_cbss);
        gpuImageView = (GPUImageView) findViewById(R.id.enhance_gpuimage);
        footer = (RelativeLayout) findViewById(R.id.enhance_rel);
        compareImage = (ImageView) findViewById(R.id.enhance_image1);
        seekBar = (SeekBar) findViewById(R.id.enhance_seekbar);
        titleText = (TextView) findViewById(R.id.enhance_text);
        titleText.setText(getResources().getString(R.string.editor_contrast));
        bitmap = PhotoEditor.editedBitmap;
        // Sizes the GL view to the bitmap's width-to-height ratio so the image is not stretched;
        // for example, 4000x3000 gives 1.333.
        gpuImageView.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
        gpuImageView.setImage(bitmap);
        // The overlay holds the unfiltered bitmap and stays hidden until the compare button is
        // pressed.
        compareImage.setImageBitmap(bitmap);
        compareImage.setVisibility(View.INVISIBLE);
        findViewById(R.id.enhance_back).setOnClickListener(this);
        findViewById(R.id.enhance_done).setOnClickListener(this);
        findViewById(R.id.enhance_compare).setOnTouchListener(this);
        contrastButton = (ImageView) findViewById(R.id.enhance_cont);
        contrastButton.setOnClickListener(this);
        brightnessButton = (ImageView) findViewById(R.id.enhance_brig);
        brightnessButton.setOnClickListener(this);
        saturationButton = (ImageView) findViewById(R.id.enhance_satu);
        saturationButton.setOnClickListener(this);
        sharpnessButton = (ImageView) findViewById(R.id.enhance_shar);
        sharpnessButton.setOnClickListener(this);
        // Must run before the filters are built, since each filter is set from the values just
        // reset.
        AdjustmentValues.resetValues();
        filterGroup = new GPUImageFilterGroup();
        contrastFilter = FilterFactory.createFilter(this, FilterFactory.FilterType.CONTRAST);
        brightnessFilter = FilterFactory.createFilter(this, FilterFactory.FilterType.BRIGHTNESS);
        saturationFilter = FilterFactory.createFilter(this, FilterFactory.FilterType.SATURATION);
        sharpenFilter = FilterFactory.createFilter(this, FilterFactory.FilterType.SHARPEN);
        new FilterFactory.FilterAdjuster(contrastFilter).adjust(AdjustmentValues.firstValue);
        new FilterFactory.FilterAdjuster(brightnessFilter).adjust(AdjustmentValues.secondValue);
        new FilterFactory.FilterAdjuster(saturationFilter).adjust(AdjustmentValues.thirdValue);
        new FilterFactory.FilterAdjuster(sharpenFilter).adjust(AdjustmentValues.fourthValue);
        // The order of the addFilter calls is the order the filters are applied in: contrast,
        // brightness, saturation, then sharpen.
        filterGroup.addFilter(contrastFilter);
        filterGroup.addFilter(brightnessFilter);
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(sharpenFilter);
        // Registered last, so slider changes are handled only once filterGroup and all four
        // filters exist.
        seekBar.setOnSeekBarChangeListener(this);
    }

    // Stores the value for the current mode and applies it to the matching filter.
    private void applyAdjustment(int adjustmentValue) {
        // A mode outside the four codes stores nothing but still refreshes the group.
        switch (mode) {
            case CONT:
                AdjustmentValues.firstValue = adjustmentValue;
                FilterFactory.FilterAdjuster adjustable = new FilterFactory.FilterAdjuster(contrastFilter);
                adjustable.adjust(adjustmentValue);
                break;
            case BRIGHTNESS:
                AdjustmentValues.secondValue = adjustmentValue;
                adjustable = new FilterFactory.FilterAdjuster(brightnessFilter);
                adjustable.adjust(adjustmentValue);
                break;
            case SATURATION:
                AdjustmentValues.thirdValue = adjustmentValue;
                adjustable = new FilterFactory.FilterAdjuster(saturationFilter);
                adjustable.adjust(adjustmentValue);
                break;
            case SHARPNESS:
                AdjustmentValues.fourthValue = adjustmentValue;
                adjustable = new FilterFactory.FilterAdjuster(sharpenFilter);
                adjustable.adjust(adjustmentValue);
                break;
        }
        // Refreshes the group's merged filter list after one member filter changed.
        filterGroup.updateMergedFilters();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Reads the slider itself rather than the passed value; both hold the same progress.
        applyAdjustment(seekBar.getProgress());
        // The group is handed to the view here on each change; onCreate does not set it on the
        // view.
        gpuImageView.setFilter(filterGroup);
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
