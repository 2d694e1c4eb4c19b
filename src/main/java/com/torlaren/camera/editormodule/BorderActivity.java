/*
 * Lets the user frame the shared editor image with a solid border and write the framed copy back.
 * onCreate takes PhotoEditor.editedBitmap as the untouched source. Every slider move rebuilds
 * borderedBitmap from that source with the current borderWidth and borderColor, so borders never
 * stack. The compare button shows the source while held, and Done stores the framed copy in
 * PhotoEditor.editedBitmap before closing.
 */
package com.torlaren.camera.editormodule;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torlaren.camera.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class BorderActivity extends Activity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Border color used for each rebuild and as the color picker's starting value; starts white.
     */
    int borderColor = Color.WHITE;
    /**
     * Border thickness in pixels on each side; 10 is also the slider's starting position set in
     * onCreate.
     */
    int borderWidth = 10;
    ImageView imageView;
    Bitmap borderedBitmap, sourceBitmap;
    private SeekBar seekBar;
    private RelativeLayout footer;
    private Animation animation;

    // Returns a copy of the bitmap surrounded by a solid border of the given size and color.
    final Bitmap addBorder(Bitmap resource, int borderSize, int color) {
        // The output grows by borderSize on every side. For example, an 800x600 source with
        // borderSize 10 becomes 820x620, with the source drawn at (10,10) over a canvas first
        // filled with the color.
        Bitmap dstBmp = Bitmap.createBitmap(resource.getWidth() + borderSize * 2,
                resource.getHeight() + borderSize * 2, resource.getConfig());
        Canvas canvas = new Canvas(dstBmp);
        canvas.drawColor(color);
        canvas.drawBitmap(resource, borderSize, borderSize, null);
        return dstBmp;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.border_done: {
                // No break: after saving, control falls into the back case, so Done also closes
                // the activity.
                PhotoEditor.editedBitmap = borderedBitmap;
            }
            case R.id.border_back: {
                finish();
                break;
            }
            case R.id.border_colorpicker: {
                // Opens a color picker that starts at the current borderColor; its result goes to
                // a BorderColorListener built on this activity.
                new AmbilWarnaDialog(this,
                        borderColor,
                        new BorderColorListener(this)).show();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_border);
        footer = (RelativeLayout) findViewById(R.id.footer);
        footer.setVisibility(View.INVISIBLE);
        imageView = (ImageView) findViewById(R.id.image);
        seekBar = (SeekBar) findViewById(R.id.border_seekbar);
        // Slider range is 0 to 100 pixels; at 0, addBorder returns a same-size copy.
        seekBar.setMax(100);
        seekBar.setProgress(borderWidth);
        seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.border_back).setOnClickListener(this);
        findViewById(R.id.border_done).setOnClickListener(this);
        findViewById(R.id.border_colorpicker).setOnClickListener(this);
        findViewById(R.id.border_compare).setOnTouchListener(this);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_bottom_up);
        footer.setVisibility(View.VISIBLE);
        footer.startAnimation(animation);
        sourceBitmap = PhotoEditor.editedBitmap;
        borderedBitmap = addBorder(sourceBitmap, borderWidth, borderColor);
        imageView.setImageBitmap(borderedBitmap);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        borderWidth = i;
        // Rebuilt from sourceBitmap rather than from the previous framed result, so lowering the
        // width shrinks the border.
        borderedBitmap = addBorder(sourceBitmap, borderWidth, borderColor);
        imageView.setImageBitmap(borderedBitmap);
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
                imageView.setImageBitmap(sourceBitmap);
                break;
            case MotionEvent.ACTION_UP:
                imageView.setImageBitmap(borderedBitmap);
                break;
        }
        return true;
    }

}
