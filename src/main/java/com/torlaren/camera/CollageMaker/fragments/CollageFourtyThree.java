/*
 * Runs an eight-cell photo collage screen. onViewCreated binds twelve relative layouts, eight
 * framed GLFilterImageView cells and seven dividers, then fills the cells from the shared
 * ImageGalleryActivity.selectedBitmaps list, where cell n uses index n-1. In editing mode
 * (forShowOffOnly false), tapping a cell records it in selectedView and launches an image picker,
 * and onActivityResult writes the result back into the shared list and the cell. In show-off mode
 * no touch, click or drag listeners are attached, no GL surfaces are added and images are
 * center-cropped. Dragging a divider in onTouch moves space between the two layouts it separates.
 * Filter, intensity, border and corner changes arrive through ParamChangeListener and apply to all
 * eight cells, so they need onViewCreated to have run first.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.DragTouchListener;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;
import com.torlaren.camera.CollageMaker.ParamChangeListener;
import com.torlaren.camera.CollageMaker.RoundCornerFrameLayout;
import com.torlaren.camera.CollageMaker.PhotoMenuDialog;
import com.torlaren.camera.R;
import com.torlaren.camera.core.base.MainApplication;
import com.torlaren.camera.editormodule.PhotoEditor;

import java.io.IOException;
import java.util.Arrays;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * A simple {@link Fragment} subclass.
 */
public class CollageFourtyThree extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * The cell that the next picker or editor result applies to. onClick and onTouchCallback set
     * it, and onActivityResult reads it.
     */
    View selectedView;
    GLFilterImageView imageView1;
    private GLFilterImageView imageView2;
    private GLFilterImageView imageView3;
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private RelativeLayout layout4;
    private RelativeLayout layout5;
    private RelativeLayout layout6;
    private RelativeLayout layout7;
    private RelativeLayout layout8;
    private RelativeLayout layout9;
    private RelativeLayout layout10;
    private RelativeLayout layout11;
    private RelativeLayout layout12;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private View divider5;
    private View divider6;
    private View divider7;
    /**
     * Read from the forShowOffOnly argument. True gives a static, non-editable collage.
     */
    private boolean showOffOnly;
    private GLFilterImageView imageView4;
    private GLFilterImageView imageView5;
    /**
     * Built last in onViewCreated and shown by GestureListener on a double tap.
     */
    PhotoMenuDialog photoMenu;
    private GLFilterImageView imageView6;
    private GLFilterImageView imageView7;
    private GLFilterImageView imageView8;
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private FrameLayout frame4;
    private FrameLayout frame5;
    private FrameLayout frame6;
    private FrameLayout frame7;
    private FrameLayout frame8;
    /**
     * Starts as the default_padding resource value. setBorder then replaces it with a pixel count
     * that, after its divider step, is at least 20dp in pixels.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    int viewIdCounter = 1;
    /**
     * Shared by the DragTouchListener of every editing-mode cell. It is null until
     * initGestureDetector runs.
     */
    private GestureDetector gestureDetector;
    /**
     * Down point of the current divider drag, in the divider's own coordinates. It is set on
     * ACTION_DOWN and not updated while moving.
     */
    private float touchStartX = 0.0f;
    private float touchStartY = 0.0f;
    /**
     * Kept so onActivityResult can reach glview_container after onViewCreated has returned.
     */
    private View rootView;

    /**
     * Maps the view by identity to its slot, from imageView1 at index 0 to imageView8 at index 7.
     * It returns a mutable copy in the same pixel config, so changes to the copy leave the stored
     * bitmap as it is. The view must be one of the eight cells and its slot must exist in the
     * list; any other view leaves bitmap null and the copy call throws.
     */
    private Bitmap copyGalleryBitmap(View view) {
        Bitmap bitmap = null;
        if (view == imageView1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == imageView2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == imageView3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == imageView4) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (view == imageView5) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        if (view == imageView6) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(5);
        }
        if (view == imageView7) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(6);
        }
        if (view == imageView8) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(7);
        }
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * Must run before any displayBitmap call in editing mode, because each drag listener takes the
     * detector field's value at the moment it is built.
     */
    private void initGestureDetector() {
        this.gestureDetector = new GestureDetector(CollageFourtyThree.this.getActivity(), new GestureListener());
    }

    /**
     * Sizes the cell to a fullSize square. Show-off mode only center-crops. Editing mode fits the
     * whole image and attaches a drag-enabled DragTouchListener, which reports touches to
     * onTouchCallback and is handed the shared gesture detector.
     */
    private void displayBitmap(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = CollageDimens.fullSize;
        imageView.getLayoutParams().height = CollageDimens.fullSize;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener dragListener = new DragTouchListener();
            dragListener.setDragEnabled(true);
            dragListener.setTouchCallback(this);
            dragListener.setGestureDetector(this.gestureDetector);
            imageView.setOnTouchListener(dragListener);
        }
    }

    /**
     * Writes the bitmap into the view's slot, using the same view-to-index mapping as
     * copyGalleryBitmap; a view outside the eight changes nothing. The slot must already exist,
     * which is why the 533 branch of onActivityResult grows the list first.
     */
    private void storeGalleryBitmap(View view, Bitmap bitmap) {
        if (view == imageView1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == imageView2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view == imageView3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (view == imageView4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
        if (view == imageView5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
        if (view == imageView6) {
            ImageGalleryActivity.selectedBitmaps.set(5, bitmap);
        }
        if (view == imageView7) {
            ImageGalleryActivity.selectedBitmaps.set(6, bitmap);
        }
        if (view == imageView8) {
            ImageGalleryActivity.selectedBitmaps.set(7, bitmap);
        }
    }

    /**
     * Skipped in show-off mode. Otherwise each call adds one more ImageGLSurfaceView to the
     * glview_container inside the given view, and its surface-created callback receives the cell
     * and bitmap. The id is the millisecond clock cast to int plus the counter, so surfaces added
     * within the same millisecond still get different ids.
     */
    private void addGlSurface(View view, GLFilterImageView gLFilterImageView, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            imageGLSurfaceView.setId(((int) System.currentTimeMillis()) + viewIdCounter);
            viewIdCounter++;
            imageGLSurfaceView.setSurfaceCreatedCallback(new ImageFitListenerFourtyThree(this, gLFilterImageView, imageGLSurfaceView, bitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(imageGLSurfaceView);
        }
    }

    // Let the helper classes of this package reach the private methods.
    static void layoutCollageOf(CollageFourtyThree fragment, View view) {
        fragment.layoutCollage(view);
    }

    /**
     * Gives the helpers the same route to copyGalleryBitmap, so they receive a copy rather than
     * the shared bitmap.
     */
    static Bitmap copyGalleryBitmapOf(CollageFourtyThree fragment, View view) {
        return fragment.copyGalleryBitmap(view);
    }

    /**
     * Called at the end of onViewCreated, after the views are bound. The menu reports to a
     * PhotoEditListenerFourtyThree that holds this fragment.
     */
    private void initPhotoMenu() {
        this.photoMenu = new PhotoMenuDialog(getActivity());
        this.photoMenu.setListener(new PhotoEditListenerFourtyThree(this));
    }

    /**
     * Makes main_rel a square one screen width on each side, then places the layouts. Layouts 1 to
     * 4 get offsets of 0, 1, 2 and 3 times quarterSize with sizes fullSize by quarterSize; if
     * quarterSize were 270, the offsets would be 0, 270, 540 and 810. Each pair 5/6, 7/8, 9/10 and
     * 11/12 splits fullSize at halfSize into a left and a right part. These are the starting sizes
     * that onTouch later trades between neighbours.
     */
    private void layoutCollage(View view) {
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.main_rel);
        relativeLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        relativeLayout.getLayoutParams().height = MainApplication.getScreenWidth();
        relativeLayout.invalidate();
        CollageUtils.setBounds(this.layout1, 0.0f, 0.0f, (float) CollageDimens.fullSize, (float) CollageDimens.quarterSize);
        CollageUtils.setBounds(this.layout2, 0.0f, (float) CollageDimens.quarterSize, (float) CollageDimens.fullSize, (float) CollageDimens.quarterSize);
        CollageUtils.setBounds(this.layout3, 0.0f, (float) (CollageDimens.quarterSize * 2), (float) CollageDimens.fullSize, (float) CollageDimens.quarterSize);
        CollageUtils.setBounds(this.layout4, 0.0f, (float) (CollageDimens.quarterSize * 3), (float) CollageDimens.fullSize, (float) CollageDimens.quarterSize);
        CollageUtils.setBounds(this.layout5, 0.0f, 0.0f, (float) CollageDimens.halfSize, (float) CollageDimens.fullSize);
        CollageUtils.setBounds(this.layout6, (float) CollageDimens.halfSize, 0.0f, (float) CollageDimens.halfSize, (float) CollageDimens.fullSize);
        CollageUtils.setBounds(this.layout7, 0.0f, 0.0f, (float) CollageDimens.halfSize, (float) CollageDimens.fullSize);
        CollageUtils.setBounds(this.layout8, (float) CollageDimens.halfSize, 0.0f, (float) CollageDimens.halfSize, (float) CollageDimens.fullSize);
        CollageUtils.setBounds(this.layout9, 0.0f, 0.0f, (float) CollageDimens.halfSize, (float) CollageDimens.fullSize);
        CollageUtils.setBounds(this.layout10, (float) CollageDimens.halfSize, 0.0f, (float) CollageDimens.halfSize, (float) CollageDimens.fullSize);
        CollageUtils.setBounds(this.layout11, 0.0f, 0.0f, (float) CollageDimens.halfSize, (float) CollageDimens.fullSize);
        CollageUtils.setBounds(this.layout12, (float) CollageDimens.halfSize, 0.0f, (float) CollageDimens.halfSize, (float) CollageDimens.fullSize);
        // Posted so the padding pass runs after this layout, when setBorder can read measured
        // sizes.
        view.post(new PaddingRunnable());
    }

    /**
     * Opens a chooser over apps that handle ACTION_PICK for any image type. The request code i
     * comes back to onActivityResult and selects the branch there.
     */
    final void pickImage(int i) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.PICK");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), i);
    }

    /**
     * The flag is stored under forShowOffOnly, which onViewCreated reads through getArguments, so
     * an instance must come from here or carry that argument.
     */
    public static CollageFourtyThree newInstance(boolean z) {
        CollageFourtyThree fragment = new CollageFourtyThree();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", z);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Forwards the same intensity to all eight cells. The image views are bound in onViewCreated,
     * so this call needs the view to exist.
     */
    @Override
    public void setFilterIntensity(float f) {
        this.imageView1.setFilterIntensity(f);
        this.imageView2.setFilterIntensity(f);
        this.imageView3.setFilterIntensity(f);
        this.imageView4.setFilterIntensity(f);
        this.imageView5.setFilterIntensity(f);
        this.imageView6.setFilterIntensity(f);
        this.imageView7.setFilterIntensity(f);
        this.imageView8.setFilterIntensity(f);
    }

    /**
     * Posted by layoutCollage, so setBorder runs on the UI thread after the layout work already
     * queued.
     */
    class PaddingRunnable implements Runnable {
        PaddingRunnable() {
        }

        public void run() {
            // Passes the current padding field to setBorder.
            CollageFourtyThree.this.setBorder(CollageFourtyThree.this.padding);
        }
    }

    /**
     * Backs the detector that every editing-mode cell's drag listener receives.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        GestureListener() {
        }

        public boolean onDoubleTap(MotionEvent motionEvent) {
            // photoMenu is built at the end of onViewCreated, so a double tap before that is
            // ignored. A double tap while it is showing does not reopen it.
            if (CollageFourtyThree.this.photoMenu != null && !CollageFourtyThree.this.photoMenu.isShowing()) {
                CollageFourtyThree.this.photoMenu.show();
            }
            return true;
        }

        /**
         * Marks every event within a double tap as handled.
         */
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return true;
        }

        /**
         * Reports every down event as handled to whatever feeds the detector.
         */
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        /**
         * Keeps the default long-press handling; nothing is added here.
         */
        public void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
        }
    }


    /**
     * Converts i from dp to pixels and sets each frame's margins. Edges on the collage border get
     * the full padding and inner edges get half, so two neighbouring frames leave a full padding
     * gap. Judging by the pattern, frames 1 and 2 touch the top, 7 and 8 the bottom, odd frames
     * the left and even frames the right. If 10dp is 30px, frame1 gets 30, 30, 15, 15 and frame3
     * gets 30, 15, 15, 15. Integer halving drops the remainder, so 25 gives 12.
     */
    @Override
    public void setBorder(int i) {
        this.padding = CollageUtils.dpToPx(getActivity(),i);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) this.frame1.getLayoutParams();
        layoutParams1.setMargins(this.padding, this.padding, this.padding / 2, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.frame2.getLayoutParams();
        layoutParams2.setMargins(this.padding / 2, this.padding, this.padding, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.frame3.getLayoutParams();
        layoutParams3.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) this.frame4.getLayoutParams();
        layoutParams4.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) this.frame5.getLayoutParams();
        layoutParams5.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) this.frame6.getLayoutParams();
        layoutParams6.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) this.frame7.getLayoutParams();
        layoutParams7.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding);
        RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) this.frame8.getLayoutParams();
        layoutParams8.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding);
        this.frame1.setLayoutParams(layoutParams1);
        this.frame2.setLayoutParams(layoutParams2);
        this.frame3.setLayoutParams(layoutParams3);
        this.frame4.setLayoutParams(layoutParams4);
        this.frame5.setLayoutParams(layoutParams5);
        this.frame6.setLayoutParams(layoutParams6);
        this.frame7.setLayoutParams(layoutParams7);
        this.frame8.setLayoutParams(layoutParams8);
        // From here on, padding means divider thickness: 20dp in pixels when i is below 20,
        // otherwise i's own pixel value. The field keeps this value after the method returns.
        if (i < 20) {
            this.padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        // Horizontal dividers 1 to 3 take the thickness as height, and vertical dividers 4 to 7
        // take it as width.
        this.divider1.getLayoutParams().height = this.padding;
        this.divider2.getLayoutParams().height = this.padding;
        this.divider3.getLayoutParams().height = this.padding;
        this.divider4.getLayoutParams().width = this.padding;
        this.divider5.getLayoutParams().width = this.padding;
        this.divider6.getLayoutParams().width = this.padding;
        this.divider7.getLayoutParams().width = this.padding;
        // Centres each horizontal divider on the bottom edge of layouts 1 to 3, and each vertical
        // divider on the right edge of layouts 5, 7, 9 and 11, using measured sizes. Layout1 and
        // the left layouts start at 0 in their parents, so size alone gives the edge. A height of
        // 270 with padding 60 puts divider1 at y 240.
        this.divider1.setY((float) (this.layout1.getHeight() - (this.padding / 2)));
        this.divider2.setY((this.layout2.getY() + ((float) this.layout2.getHeight())) - ((float) (this.padding / 2)));
        this.divider3.setY((this.layout3.getY() + ((float) this.layout3.getHeight())) - ((float) (this.padding / 2)));
        this.divider4.setX((float) (this.layout5.getWidth() - (this.padding / 2)));
        this.divider5.setX((float) (this.layout7.getWidth() - (this.padding / 2)));
        this.divider6.setX((float) (this.layout9.getWidth() - (this.padding / 2)));
        this.divider7.setX((float) (this.layout11.getWidth() - (this.padding / 2)));
    }

    /**
     * Every cell gets the same config string, so the whole collage shares one filter.
     */
    @Override
    public void setFilter(String str) {
        this.imageView1.setFilterConfig(str);
        this.imageView2.setFilterConfig(str);
        this.imageView3.setFilterConfig(str);
        this.imageView4.setFilterConfig(str);
        this.imageView5.setFilterConfig(str);
        this.imageView6.setFilterConfig(str);
        this.imageView7.setFilterConfig(str);
        this.imageView8.setFilterConfig(str);
    }

    /**
     * Each of fl1 to fl8 must be a RoundCornerFrameLayout in the inflated layout, or the casts
     * throw ClassCastException.
     */
    @Override
    public void setCornerRadius(int i) {
        this.cornerRadius = i;
        ((RoundCornerFrameLayout) this.frame1).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) this.frame2).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) this.frame3).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) this.frame4).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) this.frame5).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) this.frame6).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) this.frame7).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) this.frame8).setCornerRadius(this.cornerRadius);
    }


    /**
     * Acts only when the result code is -1, the platform's RESULT_OK, so a cancelled pick changes
     * nothing. Each branch writes into the cell held in selectedView, and decoding failures are
     * printed and otherwise dropped.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == -1) {
            // 533 is the code onClick uses. The decoded bitmap is stored at the cell's index (earlier
            // empty cells get it as a placeholder), then shown and given a GL surface.
            if (i == 533) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    // indexOf gives 0 to 7 for a cell, or -1, in which case the loop adds nothing.
                    // For example, with 2 stored bitmaps and imageView5 selected (index 4), the
                    // loop adds the new bitmap three times to reach size 5, and storeGalleryBitmap
                    // then overwrites slot 4 with the same bitmap.
                    int index = Arrays.asList(imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8).indexOf(this.selectedView);
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    storeGalleryBitmap(this.selectedView, bitmap);
                    displayBitmap(bitmap, (ImageView) this.selectedView);
                    addGlSurface(this.rootView, (GLFilterImageView) this.selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Stores the decoded bitmap and adds a surface without calling displayBitmap or
            // growing the list, so the selected cell's slot must already exist.
            if (i == 633) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeGalleryBitmap(this.selectedView, bitmap);
                    addGlSurface(this.rootView, (GLFilterImageView) this.selectedView, bitmap);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            // Takes a mutable copy of the static PhotoEditor.resultBitmap, so the cell's stored
            // bitmap is a separate object. Like the 633 branch, it neither redisplays the cell nor
            // grows the list.
            if (i == 733) {
                Bitmap result = PhotoEditor.resultBitmap;
                Bitmap bitmap = result.copy(result.getConfig(), true);
                storeGalleryBitmap(this.selectedView, bitmap);
                addGlSurface(this.rootView, (GLFilterImageView) this.selectedView, bitmap);
            }
        }
    }

    /**
     * Only the eight cell ids select a cell and open the picker with code 533. Any other view
     * returns before pickImage.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img1) {
            this.selectedView = this.imageView1;
        } else if (view.getId() == R.id.img2) {
            this.selectedView = this.imageView2;
        } else if (view.getId() == R.id.img3) {
            this.selectedView = this.imageView3;
        } else if (view.getId() == R.id.img4) {
            this.selectedView = this.imageView4;
        } else if (view.getId() == R.id.img5) {
            this.selectedView = this.imageView5;
        } else if (view.getId() == R.id.img6) {
            this.selectedView = this.imageView6;
        } else if (view.getId() == R.id.img7) {
            this.selectedView = this.imageView7;
        } else if (view.getId() == R.id.img8) {
            this.selectedView = this.imageView8;
        } else {
            return;
        }
        pickImage(533);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_collage_43, viewGroup, false);
    }

    /**
     * Drag handler for the seven dividers. Action 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is
     * ACTION_MOVE. Every path returns true, so the divider consumes each event it receives.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // On down, the divider is raised and tinted with divColor, and the touch point is
            // saved in the divider's own coordinates.
            case 0:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                this.touchStartY = motionEvent.getY();
                this.touchStartX = motionEvent.getX();
                break;
            // On up, the tint is cleared to transparent.
            case 1:
                view.setBackgroundColor(0);
                break;
            case 2:
                // Event coordinates are relative to the divider, and the divider is shifted by
                // each accepted step, so the difference from the saved down point measures the
                // latest movement. y is positive when the finger goes up, and i is positive when
                // it goes left.
                float x = motionEvent.getX();
                int y = (int) (this.touchStartY - motionEvent.getY());
                int i = (int) (this.touchStartX - x);
                view.bringToFront();
                // div1 may not rise above y 0, and its bottom may not pass divider2's bottom;
                // out-of-range moves are dropped. Otherwise layout1 shrinks by y, layout2 grows by
                // y and the divider follows, so the two heights keep their sum. For example, a
                // 12px upward step turns heights of 270 and 270 into 258 and 282.
                if (view.getId() == R.id.div1) {
                    if (view.getY() - ((float) y) + ((float) view.getHeight()) > this.divider2.getY() + ((float) this.divider2.getHeight())) {
                        return true;
                    }
                    if (view.getY() - ((float) y) < 0.0f) {
                        return true;
                    }
                    this.layout1.getLayoutParams().height -= y;
                    // A negative height hides the layout (8 is GONE); zero or more shows it (0 is
                    // VISIBLE).
                    if (this.layout1.getLayoutParams().height >= 0) {
                        this.layout1.setVisibility(0);
                    } else {
                        this.layout1.setVisibility(8);
                    }
                    this.layout2.getLayoutParams().height += y;
                    if (this.layout2.getLayoutParams().height >= 0) {
                        this.layout2.setVisibility(0);
                    } else {
                        this.layout2.setVisibility(8);
                    }
                    Log.i("movetest", "rl1 : " + this.layout1.getLayoutParams().height + "  rl2 : " + this.layout2.getLayoutParams().height);
                    // Moving layout2 up by the same y that its height grew keeps its bottom edge
                    // in place.
                    this.layout2.setY(this.layout2.getY() - ((float) y));
                    view.setY(view.getY() - ((float) y));
                    break;
                } else if (view.getId() == R.id.div2) {
                    if (view.getY() - ((float) y) + ((float) view.getHeight()) > this.divider3.getY() + ((float) this.divider3.getHeight())) {
                        return true;
                    }
                    if (view.getY() - ((float) y) < this.divider1.getY()) {
                        return true;
                    }
                    this.layout2.getLayoutParams().height -= y;
                    if (this.layout2.getLayoutParams().height >= 0) {
                        this.layout2.setVisibility(0);
                    } else {
                        this.layout2.setVisibility(8);
                    }
                    this.layout3.getLayoutParams().height += y;
                    if (this.layout3.getLayoutParams().height >= 0) {
                        this.layout3.setVisibility(0);
                    } else {
                        this.layout3.setVisibility(8);
                    }
                    Log.i("movetest", "rl1 : " + this.layout1.getLayoutParams().height + "  rl2 : " + this.layout2.getLayoutParams().height);
                    this.layout3.setY(this.layout3.getY() - ((float) y));
                    view.setY(view.getY() - ((float) y));
                    break;
                } else if (view.getId() == R.id.div3) {
                    if (view.getY() - ((float) y) + ((float) view.getHeight()) > this.layout4.getY() + ((float) this.layout4.getHeight())) {
                        return true;
                    }
                    if (view.getY() - ((float) y) < this.divider2.getY()) {
                        return true;
                    }
                    this.layout3.getLayoutParams().height -= y;
                    if (this.layout3.getLayoutParams().height >= 0) {
                        this.layout3.setVisibility(0);
                    } else {
                        this.layout3.setVisibility(8);
                    }
                    this.layout4.getLayoutParams().height += y;
                    if (this.layout4.getLayoutParams().height >= 0) {
                        this.layout4.setVisibility(0);
                    } else {
                        this.layout4.setVisibility(8);
                    }
                    Log.i("movetest", "rl1 : " + this.layout1.getLayoutParams().height + "  rl2 : " + this.layout2.getLayoutParams().height);
                    this.layout4.setY(this.layout4.getY() - ((float) y));
                    view.setY(view.getY() - ((float) y));
                    break;
                } else if (view.getId() == R.id.div4) {
                    if (view.getX() - ((float) i) + ((float) view.getWidth()) > this.layout6.getX() + ((float) this.layout6.getWidth())) {
                        return true;
                    }
                    if (view.getX() - ((float) i) < 0.0f) {
                        return true;
                    }
                    this.layout5.getLayoutParams().width -= i;
                    if (this.layout5.getLayoutParams().width >= 0) {
                        this.layout5.setVisibility(0);
                    } else {
                        this.layout5.setVisibility(8);
                    }
                    this.layout6.getLayoutParams().width += i;
                    if (this.layout6.getLayoutParams().width >= 0) {
                        this.layout6.setVisibility(0);
                    } else {
                        this.layout6.setVisibility(8);
                    }
                    Log.i("movetest", "rl1 : " + this.layout1.getLayoutParams().width + "  rl2 : " + this.layout2.getLayoutParams().width);
                    // Shifting layout6 left by the same i that its width grew keeps its right edge
                    // fixed.
                    this.layout6.setX(this.layout6.getX() - ((float) i));
                    this.layout6.requestLayout();
                    this.layout6.postInvalidate();
                    view.setX(view.getX() - ((float) i));
                    view.requestLayout();
                    view.postInvalidate();
                    break;
                } else if (view.getId() == R.id.div5) {
                    if (view.getX() - ((float) i) + ((float) view.getWidth()) > this.layout8.getX() + ((float) this.layout8.getWidth())) {
                        return true;
                    }
                    if (view.getX() - ((float) i) < 0.0f) {
                        return true;
                    }
                    this.layout7.getLayoutParams().width -= i;
                    if (this.layout7.getLayoutParams().width >= 0) {
                        this.layout7.setVisibility(0);
                    } else {
                        this.layout7.setVisibility(8);
                    }
                    this.layout8.getLayoutParams().width += i;
                    if (this.layout8.getLayoutParams().width >= 0) {
                        this.layout8.setVisibility(0);
                    } else {
                        this.layout8.setVisibility(8);
                    }
                    Log.i("movetest", "rl1 : " + this.layout1.getLayoutParams().width + "  rl2 : " + this.layout2.getLayoutParams().width);
                    this.layout8.setX(this.layout8.getX() - ((float) i));
                    this.layout8.requestLayout();
                    this.layout8.postInvalidate();
                    view.setX(view.getX() - ((float) i));
                    view.requestLayout();
                    view.postInvalidate();
                    break;
                } else if (view.getId() == R.id.div6) {
                    if (view.getX() - ((float) i) + ((float) view.getWidth()) > this.layout10.getX() + ((float) this.layout10.getWidth())) {
                        return true;
                    }
                    if (view.getX() - ((float) i) < 0.0f) {
                        return true;
                    }
                    this.layout9.getLayoutParams().width -= i;
                    if (this.layout9.getLayoutParams().width >= 0) {
                        this.layout9.setVisibility(0);
                    } else {
                        this.layout9.setVisibility(8);
                    }
                    this.layout10.getLayoutParams().width += i;
                    if (this.layout10.getLayoutParams().width >= 0) {
                        this.layout10.setVisibility(0);
                    } else {
                        this.layout10.setVisibility(8);
                    }
                    Log.i("movetest", "rl1 : " + this.layout1.getLayoutParams().width + "  rl2 : " + this.layout2.getLayoutParams().width);
                    this.layout10.setX(this.layout10.getX() - ((float) i));
                    this.layout10.requestLayout();
                    this.layout10.postInvalidate();
                    view.setX(view.getX() - ((float) i));
                    view.requestLayout();
                    view.postInvalidate();
                    break;
                } else if (view.getId() == R.id.div7) {
                    if (view.getX() - ((float) i) + ((float) view.getWidth()) > this.layout12.getX() + ((float) this.layout12.getWidth())) {
                        return true;
                    }
                    if (view.getX() - ((float) i) < 0.0f) {
                        return true;
                    }
                    this.layout11.getLayoutParams().width -= i;
                    if (this.layout11.getLayoutParams().width >= 0) {
                        this.layout11.setVisibility(0);
                    } else {
                        this.layout11.setVisibility(8);
                    }
                    this.layout12.getLayoutParams().width += i;
                    if (this.layout12.getLayoutParams().width >= 0) {
                        this.layout12.setVisibility(0);
                    } else {
                        this.layout12.setVisibility(8);
                    }
                    Log.i("movetest", "rl1 : " + this.layout1.getLayoutParams().width + "  rl2 : " + this.layout2.getLayoutParams().width);
                    this.layout12.setX(this.layout12.getX() - ((float) i));
                    this.layout12.requestLayout();
                    this.layout12.postInvalidate();
                    view.setX(view.getX() - ((float) i));
                    view.requestLayout();
                    view.postInvalidate();
                    break;
                } else {
                    return true;
                }
            default:
                return true;
        }
        return true;
    }

    /**
     * DragTouchListener reports the touched cell here, so the cell touched last becomes the target
     * of the next onActivityResult.
     */
    @Override
    public void onTouchCallback(View view) {
        this.selectedView = view;
    }

    /**
     * Release needs no action, and the selection stays on the touched cell.
     */
    @Override
    public void onTouchUpCallback(View view) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        this.rootView = view;
        // Raw resource value, not yet in pixels. The posted PaddingRunnable later passes it to
        // setBorder, which treats it as dp.
        this.padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // getArguments must be non-null here, which holds for instances built by newInstance.
        this.showOffOnly = getArguments().getBoolean("forShowOffOnly");
        this.layout1 = (RelativeLayout) view.findViewById(R.id.rl1);
        this.layout2 = (RelativeLayout) view.findViewById(R.id.rl2);
        this.layout3 = (RelativeLayout) view.findViewById(R.id.rl3);
        this.layout4 = (RelativeLayout) view.findViewById(R.id.rl4);
        this.layout5 = (RelativeLayout) view.findViewById(R.id.rl5);
        this.layout6 = (RelativeLayout) view.findViewById(R.id.rl6);
        this.layout7 = (RelativeLayout) view.findViewById(R.id.rl7);
        this.layout8 = (RelativeLayout) view.findViewById(R.id.rl8);
        this.layout9 = (RelativeLayout) view.findViewById(R.id.rl9);
        this.layout10 = (RelativeLayout) view.findViewById(R.id.rl10);
        this.layout11 = (RelativeLayout) view.findViewById(R.id.rl11);
        this.layout12 = (RelativeLayout) view.findViewById(R.id.rl12);
        this.frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        this.frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        this.frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        this.frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        this.frame5 = (FrameLayout) view.findViewById(R.id.fl5);
        this.frame6 = (FrameLayout) view.findViewById(R.id.fl6);
        this.frame7 = (FrameLayout) view.findViewById(R.id.fl7);
        this.frame8 = (FrameLayout) view.findViewById(R.id.fl8);
        this.imageView1 = (GLFilterImageView) view.findViewById(R.id.img1);
        this.imageView2 = (GLFilterImageView) view.findViewById(R.id.img2);
        this.imageView3 = (GLFilterImageView) view.findViewById(R.id.img3);
        this.imageView4 = (GLFilterImageView) view.findViewById(R.id.img4);
        this.imageView5 = (GLFilterImageView) view.findViewById(R.id.img5);
        this.imageView6 = (GLFilterImageView) view.findViewById(R.id.img6);
        this.imageView7 = (GLFilterImageView) view.findViewById(R.id.img7);
        this.imageView8 = (GLFilterImageView) view.findViewById(R.id.img8);
        this.divider1 = view.findViewById(R.id.div1);
        this.divider2 = view.findViewById(R.id.div2);
        this.divider3 = view.findViewById(R.id.div3);
        this.divider4 = view.findViewById(R.id.div4);
        this.divider5 = view.findViewById(R.id.div5);
        this.divider6 = view.findViewById(R.id.div6);
        this.divider7 = view.findViewById(R.id.div7);
        // In editing mode only, dividers get the drag handler and cells get the click handler.
        // Divider1 alone is passed to highlightDivider.
        if (!this.showOffOnly) {
            this.divider1.setOnTouchListener(this);
            this.divider2.setOnTouchListener(this);
            this.divider3.setOnTouchListener(this);
            this.divider4.setOnTouchListener(this);
            this.divider5.setOnTouchListener(this);
            this.divider6.setOnTouchListener(this);
            this.divider7.setOnTouchListener(this);
            this.imageView1.setOnClickListener(this);
            this.imageView2.setOnClickListener(this);
            this.imageView3.setOnClickListener(this);
            this.imageView4.setOnClickListener(this);
            this.imageView5.setOnClickListener(this);
            this.imageView6.setOnClickListener(this);
            this.imageView7.setOnClickListener(this);
            this.imageView8.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), this.divider1);
        }
        super.onViewCreated(view, bundle);
        // Queued on the view's message queue, so it runs after onViewCreated returns.
        view.post(new ViewTaskFourtyThree(this, view));
        // Created before the displayBitmap calls below, which hand this detector to each cell's
        // drag listener.
        initGestureDetector();
        // Cell n is filled only when the shared list holds at least n bitmaps. Later cells stay
        // empty until the user picks an image for them.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            displayBitmap(ImageGalleryActivity.selectedBitmaps.get(0), this.imageView1);
            addGlSurface(view, this.imageView1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            displayBitmap(ImageGalleryActivity.selectedBitmaps.get(1), this.imageView2);
            addGlSurface(view, this.imageView2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            displayBitmap(ImageGalleryActivity.selectedBitmaps.get(2), this.imageView3);
            addGlSurface(view, this.imageView3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            displayBitmap(ImageGalleryActivity.selectedBitmaps.get(3), this.imageView4);
            addGlSurface(view, this.imageView4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            displayBitmap(ImageGalleryActivity.selectedBitmaps.get(4), this.imageView5);
            addGlSurface(view, this.imageView5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 5) {
            displayBitmap(ImageGalleryActivity.selectedBitmaps.get(5), this.imageView6);
            addGlSurface(view, this.imageView6, ImageGalleryActivity.selectedBitmaps.get(5));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 6) {
            displayBitmap(ImageGalleryActivity.selectedBitmaps.get(6), this.imageView7);
            addGlSurface(view, this.imageView7, ImageGalleryActivity.selectedBitmaps.get(6));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 7) {
            displayBitmap(ImageGalleryActivity.selectedBitmaps.get(7), this.imageView8);
            addGlSurface(view, this.imageView8, ImageGalleryActivity.selectedBitmaps.get(7));
        }
        initPhotoMenu();
    }

}
