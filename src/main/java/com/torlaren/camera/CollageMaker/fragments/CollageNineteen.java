/*
 * Builds a four-photo collage screen laid out as two rows and three columns, with photos taken
 * from slots 0 to 3 of the shared ImageGalleryActivity.selectedBitmaps list. onViewCreated looks
 * up the views and fills each cell whose slot already exists. Unless the fragment was created for
 * show-off display, it also wires three draggable dividers, tap-to-pick on each image and a
 * double-tap photo menu. The image last touched or clicked is kept in pendingTarget, and
 * onActivityResult writes picked or edited bitmaps back into that image's slot and gives it a new
 * GL surface. Filter, border and corner changes arrive through ParamChangeListener and are applied
 * to all four images.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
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

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Acts as its own listener for divider drags (onTouch), image clicks (onClick) and image touches
 * reported by DragTouchListener (onTouchCallback), so all of them share the fields below.
 */
public class CollageNineteen extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {
    //region Variables
    private View rootView;                  // holds reference of the current fragment view (this fragment)

    // image views
    GLFilterImageView topLeftImage;
    /**
     * The four images map by reference identity to slots 0, 1, 2 and 3 of
     * ImageGalleryActivity.selectedBitmaps, in the order topLeft, topRight, bottomLeft,
     * bottomRight.
     */
    private GLFilterImageView topRightImage, bottomLeftImage, bottomRightImage;

    // frames around the image views, used for padding and corner radius
    private FrameLayout topLeftFrame, topRightFrame, bottomLeftFrame, bottomRightFrame;

    // main views, these hold image view and other interactive views (containers)
    private RelativeLayout topRow, bottomRow, leftColumn, middleColumn, rightColumn;

    // used for getting default padding (padding between the images)
    private int padding = 0;

    // in show-off mode the collage is only displayed, not editable
    private boolean showOffMode;

    View pendingTarget;                // image view that receives the next picked or edited bitmap

    /**
     * Stored by setCornerRadius; the frames keep their own copy of the value.
     */
    private int cornerRadius = 0;           // corner radius of the image view
    int nextViewId = 1;              // used for generating ids of added GL views
    /**
     * Created before any image is set up, because setupImageView hands this detector to each
     * image's DragTouchListener.
     */
    private GestureDetector gestureDetector;
    /**
     * Stays null until initPhotoMenu runs at the end of onViewCreated; DoubleTapListener checks
     * for that.
     */
    PhotoMenuDialog photoMenu;

    // dividers between the rows and columns
    private View topDivider, middleDivider, rightDivider;
    /**
     * Finger position at ACTION_DOWN in the divider's own coordinates, used as the reference point
     * for every later ACTION_MOVE.
     */
    private float touchDownX = 0, touchDownY = 0;
    //endregion

    public static CollageNineteen newInstance(boolean forShowoffOnly) {
        // The flag is stored under "forShowOffOnly" and read back with the same key in
        // onViewCreated, so the two strings must match.
        CollageNineteen fmfmfrtt = new CollageNineteen();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", forShowoffOnly);
        fmfmfrtt.setArguments(bundle);
        return fmfmfrtt;
    }

    /**
     * Maps the view to its slot by identity and returns a mutable copy, so edits to the copy leave
     * the stored bitmap unchanged. The slot must already exist in selectedBitmaps, or get()
     * throws.
     */
    Bitmap copyBitmapFor(View view) {
        Bitmap bitmap = null;
        if (view == topLeftImage)
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        if (view == topRightImage)
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        if (view == bottomLeftImage)
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        if (view == bottomRightImage)
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        return bitmap.copy(bitmap.getConfig(), true);
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }

    /**
     * Sizes the image to the full collage size. In show-off mode it only crops to fill the cell.
     * In edit mode it fits the whole bitmap and attaches a scalable DragTouchListener that reports
     * touches back through onTouchCallback and forwards gestures to the shared detector.
     */
    private void setupImageView( Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = CollageDimens.fullSize;
        imageView.getLayoutParams().height = CollageDimens.fullSize;

        if (showOffMode) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // touch handling for the image
            DragTouchListener touchListener = new DragTouchListener();
            touchListener.setScaleEnabled(true);
            touchListener.setTouchCallback(this);
            touchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(touchListener);
        }
    }

    /**
     * Overwrites the slot with set(), so the index must already exist. The 533 result path grows
     * the list first, while the other result paths rely on the slot being there.
     */
    private void storeImageBitmap(View imageView, Bitmap bitmap) {
        if (imageView == topLeftImage)
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        if (imageView == topRightImage)
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        if (imageView == bottomLeftImage)
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        if (imageView == bottomRightImage)
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
    }

    /**
     * Skipped in show-off mode. nextViewId is added to the time-based id and then incremented, so
     * surfaces created within the same millisecond still get different ids.
     */
    private void addGlSurface(View rootView, GLFilterImageView imageView, Bitmap copy) {
        if (!showOffMode) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            imageGLSurfaceView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;
            imageGLSurfaceView.setSurfaceCreatedCallback(new CollageNineteenFitCallback(this, imageView, imageGLSurfaceView, copy));
            RelativeLayout gl_container = rootView.findViewById(R.id.glview_container);
            gl_container.addView(imageGLSurfaceView);
        }
    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new CollageNineteenEditListener(this));
    }

    /**
     * onDown returns true so the detector keeps receiving the sequence and can report double taps.
     * A double tap only opens photoMenu once it exists and is not already showing.
     */
    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Consumes the double tap even when the menu is missing or already showing, so a second
         * double tap never stacks another dialog.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (photoMenu != null) {
                if (!photoMenu.isShowing()) {
                    photoMenu.show();
                }
            }
            return true;
        }

        /**
         * Returning true consumes every event inside the double-tap sequence as well.
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    }

    /**
     * Makes the main layout a square as wide as the screen. Each row gets half the height, and the
     * columns get a third of the width each. For example, with thirdSize 300 the columns start at
     * x 0, 300 and 600.
     */
    void layoutDividers(View rootView) {
        RelativeLayout rl = rootView.findViewById(R.id.main_rel);
        rl.getLayoutParams().width = MainApplication.getScreenWidth();
        rl.getLayoutParams().height = MainApplication.getScreenWidth();
        rl.invalidate();

        CollageUtils.setBounds(topRow, 0, 0, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(bottomRow, 0, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(leftColumn, 0, 0, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(middleColumn, CollageDimens.thirdSize, 0, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(rightColumn, CollageDimens.thirdSize * 2, 0, CollageDimens.thirdSize, CollageDimens.fullSize);

        // apply the padding once the layout has been measured
        rootView.post(new PaddingRunnable());
    }

    // photo selection
    final void pickImage(int reqCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), reqCode);
    }

    @Override
    public void setFilterIntensity(float scale) {
        topLeftImage.setFilterIntensity(scale);
        topRightImage.setFilterIntensity(scale);
        bottomLeftImage.setFilterIntensity(scale);
        bottomRightImage.setFilterIntensity(scale);
    }

    //region border
    @Override
    public void setBorder(int width) {
        // Border width arrives in dp and is converted to pixels before any margin is set.
        padding = CollageUtils.dpToPx(getActivity(), width);

        RelativeLayout.LayoutParams lParam1 = (RelativeLayout.LayoutParams) topLeftFrame.getLayoutParams(),
                lParam2 = (RelativeLayout.LayoutParams) topRightFrame.getLayoutParams(),
                lParam3 = (RelativeLayout.LayoutParams) bottomLeftFrame.getLayoutParams(),
                lParam4 = (RelativeLayout.LayoutParams) bottomRightFrame.getLayoutParams();

        // we add padding in all images,
        // there are two case:
        // (1) when view is center of the frame,
        // (2) when view is corner of the frame,
        // so, we add different types of paddings.
        lParam1.setMargins(padding, padding, padding, padding/2);
        // Outer edges get the full padding and inner edges half, so two neighbours together leave
        // one full gap. With padding 10, topRight gets margins 10, 5, 5, 10 (left, top, right,
        // bottom).
        lParam2.setMargins(padding, padding/2, padding/2, padding);
        lParam3.setMargins(padding/2, padding/2, padding/2, padding);
        lParam4.setMargins(padding/2, padding/2, padding, padding);

        topLeftFrame.setLayoutParams(lParam1);
        topRightFrame.setLayoutParams(lParam2);
        bottomLeftFrame.setLayoutParams(lParam3);
        bottomRightFrame.setLayoutParams(lParam4);

        // From here padding is reused for the divider thickness, and it is raised to at least 20
        // dp. Below that width the dividers stay thicker than the image gap.
        if (width < 20){
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }

        topDivider.getLayoutParams().height = padding;
        middleDivider.getLayoutParams().width = padding;
        rightDivider.getLayoutParams().width = padding;

        // Subtracting half the thickness centres each divider on its boundary. With a topRow
        // height of 450 and padding 20, topDivider spans y 440 to 460.
        topDivider.setY(topRow.getHeight() - padding / 2);
        middleDivider.setX(leftColumn.getWidth() - padding / 2);
        rightDivider.setX(middleColumn.getX() + middleColumn.getWidth() - padding / 2);
    }
    //endregion

    @Override
    public void setFilter(String color) {
        topLeftImage.setFilterConfig(color);
        topRightImage.setFilterConfig(color);
        bottomLeftImage.setFilterConfig(color);
        bottomRightImage.setFilterConfig(color);
    }

    //region corner
    @Override
    public void setCornerRadius(int width) {
        // The casts need every frame in the layout to be a RoundCornerFrameLayout, or they throw
        // ClassCastException.
        cornerRadius = width;
        ((RoundCornerFrameLayout)topLeftFrame).setCornerRadius(width);
        ((RoundCornerFrameLayout)topRightFrame).setCornerRadius(width);
        ((RoundCornerFrameLayout)bottomLeftFrame).setCornerRadius(width);
        ((RoundCornerFrameLayout)bottomRightFrame).setCornerRadius(width);
    }
    //endregion

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. Each branch writes to whatever image
        // pendingTarget holds at that moment.
        if (resultCode == Activity.RESULT_OK) {
            // photo selection
            if (requestCode == 533) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Earlier empty slots get the same bitmap as a placeholder, then the slot is set.
                    int slot = pendingTarget == topLeftImage ? 0 : pendingTarget == topRightImage ? 1 : pendingTarget == bottomLeftImage ? 2 : 3;
                    while (ImageGalleryActivity.selectedBitmaps.size() <= slot)
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    storeImageBitmap(pendingTarget, bitmap);
                    // The new bitmap is shown and sized through setupImageView and then gets its
                    // own GL surface. The 633 and 733 branches skip setupImageView.
                    setupImageView(bitmap, (ImageView) pendingTarget);
                    addGlSurface(rootView, (GLFilterImageView) pendingTarget, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // photo replace
            if (requestCode == 633) {
                try {
                    // Replacement goes through storeImageBitmap without growing the list, so the
                    // target's slot must already exist.
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeImageBitmap(pendingTarget, bitmap);
                    addGlSurface(rootView, (GLFilterImageView) pendingTarget, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // photo replace with the photo editor's result
            if (requestCode == 733) {
                Bitmap bitmap = PhotoEditor.resultBitmap;
                // The editor's shared result bitmap is copied as mutable before it is stored, so
                // the stored slot and the GL surface do not hold PhotoEditor's own instance.
                Bitmap copyBitmap = bitmap.copy(bitmap.getConfig(), true);
                storeImageBitmap(pendingTarget, copyBitmap);
                addGlSurface(rootView, (GLFilterImageView) pendingTarget, copyBitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any id other than the four images returns before pickImage, so only image clicks start a
        // pick.
        switch (v.getId()) {
            case R.id.img1:
                pendingTarget = topLeftImage;
                break;
            case R.id.img2:
                pendingTarget = topRightImage;
                break;
            case R.id.img3:
                pendingTarget = bottomLeftImage;
                break;
            case R.id.img4:
                pendingTarget = bottomRightImage;
                break;
            default:
                return;
        }
        pickImage(533);     // Image pick flag is 533
    }

    //region Fragment Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_19, container, false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the three dividers get this listener, and only in edit mode.
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                // finger touches the screen
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                // getX/getY are relative to the divider. Because each move shifts the divider by
                // the finger's offset, the finger returns near this point in view coordinates, so
                // each move applies only the new delta.
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // finger moves on the screen
                float x = event.getX();
                float y = event.getY();

                // Positive dy or dx means the finger moved up or left of the down point.
                int dy = (int) ( touchDownY - y );
                int dx = (int) ( touchDownX - x );
                Log.i("movetest", "tX : "+ touchDownX +"  x : "+ x +"  dx : "+ dx);
                v.bringToFront();

                // row 1 and row 2
                // check if it is out of bounds or not
                if (v.getId() == R.id.div1) {
                    // Rejects a move that would push the divider above the top or below the bottom
                    // of bottomRow. A rejected move leaves all sizes unchanged.
                    if (((v.getY() - dy +     v.getHeight()) > bottomRow.getY() +  bottomRow.getHeight() ) || (v.getY() - dy < 0) ) {

                    } else {
                        // A drag of 15 px downward gives dy = -15. topRow grows by 15, bottomRow
                        // shrinks by 15 and moves down 15, so the bottom edge stays put. A
                        // negative height hides the row.
                        topRow.getLayoutParams().height -= dy;
                        if ( topRow.getLayoutParams().height >=0 ) {
                             topRow.setVisibility(View.VISIBLE);
                        }else {
                             topRow.setVisibility(View.GONE);
                        }
                        bottomRow.getLayoutParams().height += dy;
                        if ( bottomRow.getLayoutParams().height >=0 ) {
                             bottomRow.setVisibility(View.VISIBLE);
                        }else {
                             bottomRow.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : "+topRow.getLayoutParams().height+"  rl2 : "+ bottomRow.getLayoutParams().height);
                        bottomRow.setY( bottomRow.getY() - dy);
                        v.setY(v.getY() - dy);
                    }
                }

                // col 1 and col 2 and 3
                // check if it is out of bounds or not
                if (v.getId() == R.id.div2) {
                    // The middle divider may move between x 0 and the right edge of rightDivider.
                    if (((v.getX() - dx +      v.getWidth()) > rightDivider.getX() + rightDivider.getWidth()) || ( v.getX() - dx < 0) ){

                    } else {
                        // leftColumn and middleColumn trade width, and middleColumn shifts by the
                        // same amount, so its right edge and rightColumn stay fixed.
                        leftColumn.getLayoutParams().width -= dx;
                        if ( leftColumn.getLayoutParams().width >=0 ) {
                             leftColumn.setVisibility(View.VISIBLE);
                        }else {
                             leftColumn.setVisibility(View.GONE);
                        }
                        middleColumn.getLayoutParams().width += dx;
                        if ( middleColumn.getLayoutParams().width >=0 ) {
                             middleColumn.setVisibility(View.VISIBLE);
                        }else {
                            middleColumn.setVisibility(View.GONE);
                        }
                        Log.i("movetest","rl1 : "+ topRow.getLayoutParams().width+"  rl2 : "+ bottomRow.getLayoutParams().width);
                        middleColumn.setX( middleColumn.getX() - dx);
                        v.setX(v.getX() - dx);
                        return true;
                    }
                }

                if (v.getId() == R.id.div3) {
                    // The right divider may move only between the middle divider's x and the right
                    // edge of rightColumn.
                    if (((v.getX() - dx +      v.getWidth()) > rightColumn.getX() + rightColumn.getWidth()) || ( v.getX() - dx < middleDivider.getX() ) ){

                    } else {
                        // middleColumn and rightColumn trade width, and rightColumn shifts so its
                        // right edge stays fixed.
                        middleColumn.getLayoutParams().width -= dx;
                        if (middleColumn.getLayoutParams().width >= 0) {
                                middleColumn.setVisibility(View.VISIBLE);
                        } else {
                                middleColumn.setVisibility(View.GONE);
                        }
                        rightColumn.getLayoutParams().width += dx;
                        if (rightColumn.getLayoutParams().width >= 0) {
                            rightColumn.setVisibility(View.VISIBLE);
                        } else {
                            rightColumn.setVisibility(View.GONE);
                        }
                        rightColumn.setX(rightColumn.getX() - dx);
                        v.setX(v.getX() - dx);
                    }
                }

                v.requestLayout();
                v.postInvalidate();
                break;

            case MotionEvent.ACTION_UP:
                // finger leaves the screen
                v.setBackgroundColor(0);
                break;
        }
        // Every event is consumed, so the divider keeps receiving the whole gesture.
        return true;
    }

    @Override
    public void onTouchCallback(View v) {
        // Records the touched image so that the photo menu and activity results apply to it.
        pendingTarget = v;
    }

    @Override
    public void onTouchUpCallback(View v) {

    }

    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            // Reapplies the stored padding once sizes are known, so the divider positions in
            // setBorder use measured values.
            setBorder(padding);
        }
    }

    @Override
    public void onViewCreated(final View rootView, @Nullable Bundle savedInstanceState) {
        // Kept so onActivityResult can reach the GL container after view creation.
        this.rootView = rootView;
        // default padding from resources
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffMode = getArguments().getBoolean("forShowOffOnly");

        // init all views
        topRow = rootView.findViewById(R.id.rl1);
        bottomRow = rootView.findViewById(R.id.rl2);
        leftColumn = rootView.findViewById(R.id.rl3);
        middleColumn = rootView.findViewById(R.id.rl4);
        rightColumn = rootView.findViewById(R.id.rl5);

        topLeftFrame = rootView.findViewById(R.id.fl1);
        topRightFrame = rootView.findViewById(R.id.fl2);
        bottomLeftFrame = rootView.findViewById(R.id.fl3);
        bottomRightFrame = rootView.findViewById(R.id.fl4);

        topLeftImage = rootView.findViewById(R.id.img1);
        topRightImage = rootView.findViewById(R.id.img2);
        bottomLeftImage = rootView.findViewById(R.id.img3);
        bottomRightImage = rootView.findViewById(R.id.img4);

        topDivider = rootView.findViewById(R.id.div1);
        middleDivider = rootView.findViewById(R.id.div2);
        rightDivider = rootView.findViewById(R.id.div3);

        // In show-off mode no divider, click or gesture handling is attached, so the collage
        // cannot be changed.
        if (!showOffMode) {
            topDivider.setOnTouchListener(this);
            middleDivider.setOnTouchListener(this);
            rightDivider.setOnTouchListener(this);

            topLeftImage.setOnClickListener(this);
            topRightImage.setOnClickListener(this);
            bottomLeftImage.setOnClickListener(this);
            bottomRightImage.setOnClickListener(this);

            CollageUtils.highlightDivider(getActivity(), topDivider);
        }

        super.onViewCreated(rootView, savedInstanceState);

        // finish the layout after the view has been laid out
        rootView.post(new CollageNineteenRefreshRunnable(this, rootView));

        // init gesture detector
        initGestureDetector();

        // Only slots that already exist are shown. With two stored bitmaps, the bottom two images
        // stay empty until picked.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), topLeftImage);
            addGlSurface(rootView, topLeftImage, ImageGalleryActivity.selectedBitmaps.get(0));
        }

        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), topRightImage);
            addGlSurface(rootView, topRightImage, ImageGalleryActivity.selectedBitmaps.get(1));
        }

        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), bottomLeftImage);
            addGlSurface(rootView, bottomLeftImage, ImageGalleryActivity.selectedBitmaps.get(2));
        }

        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), bottomRightImage);
            addGlSurface(rootView, bottomRightImage, ImageGalleryActivity.selectedBitmaps.get(3));
        }

        // Created last; until this call, double taps do nothing.
        initPhotoMenu();
    }
    //endregion
}
