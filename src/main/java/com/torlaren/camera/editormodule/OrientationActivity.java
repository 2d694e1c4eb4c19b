/*
 * Lets the user rotate and mirror the shared photo in quarter turns before returning it. onCreate
 * reads PhotoEditor.editedBitmap. Each button replaces the local bitmap with a transformed copy of
 * the current one, so steps accumulate. Done writes the final bitmap back, while back only
 * finishes and leaves the shared field as it was.
 */
package com.torlaren.camera.editormodule;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlaren.camera.R;

public class OrientationActivity extends Activity implements View.OnClickListener {
    private ImageView imageView;
    private Bitmap bitmap;
    private Animation animation;
    private LinearLayout footer;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Done has no break, so after storing the bitmap it falls into back's finish().
            case R.id.rotate_done:
                PhotoEditor.editedBitmap = bitmap;
            case R.id.rotate_back:
                finish();
                break;
            case R.id.leftrotate:
                Matrix matrix1 = new Matrix();
                matrix1.postRotate(270f);
                // createBitmap sizes the copy to the transformed bounds, so a 400x300 image
                // rotated by 270 degrees becomes 300x400. The final true turns on filtering.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix1, true);
                imageView.setImageBitmap(bitmap);
                break;
            case R.id.rightrotate:
                Matrix matrix2 = new Matrix();
                // 90 degrees is the same as a quarter turn the opposite way from the 270 above.
                matrix2.postRotate(90f);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix2, true);
                imageView.setImageBitmap(bitmap);
                break;
            case R.id.horizontalflip:
                Matrix matrix3 = new Matrix();
                // A negative x scale mirrors left to right. createBitmap shifts the mirrored
                // pixels back into positive coordinates, so the size is unchanged.
                matrix3.preScale(-1, 1);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix3, true);
                imageView.setImageBitmap(bitmap);
                break;
            case R.id.verticalflip:
                Matrix matrix4 = new Matrix();
                // Same as the horizontal flip but with y negated, which turns the image upside
                // down.
                matrix4.preScale(1, -1);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix4, true);
                imageView.setImageBitmap(bitmap);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_orientation);
        footer = (LinearLayout) findViewById(R.id.footer);
        footer.setVisibility(View.INVISIBLE);
        imageView = (ImageView) findViewById(R.id.image);
        animation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.editor_bottom_up);
        footer.setVisibility(View.VISIBLE);
        footer.startAnimation(animation);
        bitmap = PhotoEditor.editedBitmap;
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.rotate_back).setOnClickListener(this);
        findViewById(R.id.rotate_done).setOnClickListener(this);
        findViewById(R.id.leftrotate).setOnClickListener(this);
        findViewById(R.id.rightrotate).setOnClickListener(this);
        findViewById(R.id.horizontalflip).setOnClickListener(this);
        findViewById(R.id.verticalflip).setOnClickListener(this);

    }
}
