/*
 * Shows an editable collage of six photo cells separated by five draggable dividers, filling the
 * cells from the shared ImageGalleryActivity.selectedBitmaps list. onViewCreated binds the views
 * and loads up to six bitmaps. Unless the fragment is a static preview, it also wires divider
 * dragging through onTouch, cell taps through onClick, and double taps through a gesture detector
 * that opens a PhotoMenuDialog. A tapped cell becomes selectedView and starts an image picker, and
 * onActivityResult writes the result back into selectedBitmaps and attaches it to that cell. The
 * ParamChangeListener methods push filter, intensity, border and corner settings to all six cells
 * and frames.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import androidx.annotation.NonNull;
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

public class CollageThirtySeven extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {
    /**
     * Cell that the next picker result applies to; set by onClick and by each cell's
     * DragTouchListener through onTouchCallback.
     */
    View selectedView;
    private View rootView;
    /**
     * When true the collage is a static preview: no divider or click listeners, no GL surfaces,
     * and cells use CENTER_CROP.
     */
    private boolean showOffOnly;
    /**
     * Starts as a dp value from resources; setBorder overwrites it with pixel values, first the
     * margin size and then the divider thickness.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    private GestureDetector gestureDetector;
    /**
     * Added to the timestamp-based id of each new GL surface so that surfaces created in the same
     * millisecond still get distinct ids.
     */
    int viewIdCounter = 1;

    /**
     * The flag goes into the arguments bundle so it survives fragment re-creation; onViewCreated
     * reads getArguments without a null check, so the fragment must be created here.
     */
    public static CollageThirtySeven newInstance(boolean forShowOffOnly) {
        CollageThirtySeven fragment = new CollageThirtySeven();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onTouchCallback(View view) {
        // Called by the DragTouchListener of every cell, so touching a cell makes it selectedView.
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }

    /**
     * Touch position in the divider's own coordinates at ACTION_DOWN, used as the reference point
     * for every ACTION_MOVE.
     */
    private float touchDownX = 0, touchDownY = 0;
    /**
     * Layout panes that the dividers resize; each divider trades size between one pair of them.
     */
    private RelativeLayout topPane, bottomPane, leftPane, midLeftPane, midTopPane, midBottomPane, midRightPane, rightCenterPane, rightPane;
    private FrameLayout frameTopLeft, frameTopRight, frameMidLeft, frameMidCenter, frameBottomLeft, frameBottomRight;
    GLFilterImageView filterImage1;
    private GLFilterImageView filterImage2, filterImage3, filterImage4, filterImage5, filterImage6;
    private View topDivider, leftDivider, midDivider, midRightDivider, rightDivider;
    PhotoMenuDialog photoMenu;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_37, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Kept so that onActivityResult can later add GL surfaces to this view's container.
        rootView = view;
        // Read in dp; setBorder converts it to px once panes are laid out.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        Bundle bundle = getArguments();
        showOffOnly = bundle.getBoolean("forShowOffOnly");
        topPane = view.findViewById(R.id.rl1);
        bottomPane = view.findViewById(R.id.rl2);
        leftPane = view.findViewById(R.id.rl3);
        midLeftPane = view.findViewById(R.id.rl4);
        midTopPane = view.findViewById(R.id.rl5);
        midBottomPane = view.findViewById(R.id.rl6);
        midRightPane = view.findViewById(R.id.rl7);
        rightCenterPane = view.findViewById(R.id.rl8);
        rightPane = view.findViewById(R.id.rl9);


        frameTopLeft = view.findViewById(R.id.fl1);
        frameTopRight = view.findViewById(R.id.fl2);
        frameMidLeft = view.findViewById(R.id.fl3);
        frameMidCenter = view.findViewById(R.id.fl4);
        frameBottomLeft = view.findViewById(R.id.fl5);
        frameBottomRight = view.findViewById(R.id.fl6);

        filterImage1 = view.findViewById(R.id.img1);
        filterImage2 = view.findViewById(R.id.img2);
        filterImage3 = view.findViewById(R.id.img3);
        filterImage4 = view.findViewById(R.id.img4);
        filterImage5 = view.findViewById(R.id.img5);
        filterImage6 = view.findViewById(R.id.img6);



        topDivider = view.findViewById(R.id.div1);
        leftDivider = view.findViewById(R.id.div2);
        midDivider = view.findViewById(R.id.div3);
        midRightDivider = view.findViewById(R.id.div4);
        rightDivider = view.findViewById(R.id.div5);



        // Preview mode skips all interaction wiring, so dividers and cells stay inert.
        if (!showOffOnly) {
            topDivider.setOnTouchListener(this);
            leftDivider.setOnTouchListener(this);
            midDivider.setOnTouchListener(this);
            midRightDivider.setOnTouchListener(this);
            rightDivider.setOnTouchListener(this);

            filterImage1.setOnClickListener(this);
            filterImage2.setOnClickListener(this);
            filterImage3.setOnClickListener(this);
            filterImage4.setOnClickListener(this);
            filterImage5.setOnClickListener(this);
            filterImage6.setOnClickListener(this);

            CollageUtils.highlightDivider(getActivity(), topDivider);
        }
        super.onViewCreated(view, savedInstanceState);

        // Posted so that ThirtySevenViewRunnable runs after this method returns, queued behind the
        // view's pending layout.
        view.post(new ThirtySevenViewRunnable(this, view));
        // Must run before the showBitmap calls below, which hand gestureDetector to each
        // DragTouchListener; called later, those listeners would get null.
        initGestureDetector();
        // Each block fills one cell only if the gallery list has that many entries. For example,
        // three selected bitmaps fill cells 1 to 3 and leave cells 4 to 6 without an image or a GL
        // surface.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(0), filterImage1);
            attachGlSurface(view, filterImage1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(1), filterImage2);
            attachGlSurface(view, filterImage2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(2), filterImage3);
            attachGlSurface(view, filterImage3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(3), filterImage4);
            attachGlSurface(view, filterImage4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(4), filterImage5);
            attachGlSurface(view, filterImage5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 5) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(5), filterImage6);
            attachGlSurface(view, filterImage6, ImageGalleryActivity.selectedBitmaps.get(5));
        }
        // Created after the cells are wired; until then a double tap finds photoMenu null and does
        // nothing.
        initPhotoMenu();

    }


    /**
     * Listener behind the gestureDetector that all cells share; only the double tap has an effect.
     */
    class DoubleTapGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onDown(MotionEvent p1) {
            return true;
        }


        @Override
        public void onLongPress(MotionEvent p1) {
            super.onLongPress(p1);
        }


        @Override
        public boolean onDoubleTap(MotionEvent p1) {
            // Ignored while photoMenu is showing, so repeated double taps do not show it again.
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }


        @Override
        public boolean onDoubleTapEvent(MotionEvent p1) {
            return true;
        }
    }

    // Returns an editable copy of the gallery bitmap shown in the given image view.
    Bitmap copyGalleryBitmap(View view) {
        // Matches the view by identity against the six cells; the view must be one of them, and
        // selectedBitmaps must already hold an entry at that cell's index.
        Bitmap bitmap;
        if (view == filterImage1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        } else {
            bitmap = null;
        }
        if (view == filterImage2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == filterImage3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == filterImage4) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (view == filterImage5) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        if (view == filterImage6) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(5);
        }
        // The mutable copy lets callers edit the result without touching the bitmap stored in the
        // gallery list.
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * Sizes the cell to a CollageDimens.cellSize square. In preview mode the image is cropped to
     * fill; in edit mode it is fitted whole and gets a DragTouchListener whose callback makes the
     * cell selectedView and whose gesture detector opens the photo menu on a double tap.
     */
    private void showBitmap(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = CollageDimens.cellSize;
        imageView.getLayoutParams().height = CollageDimens.cellSize;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener touchListener = new DragTouchListener();
            touchListener.setDragEnabled(true);
            touchListener.setTouchCallback(this);
            touchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(touchListener);
        }
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapGestureListener());
    }


    /**
     * Makes main_rel a square as wide as the screen, then sizes the panes from
     * CollageDimens.cellSize and multiples of CollageDimens.dividerSize.
     */
    void layoutPanes(View view) {
        RelativeLayout rel_center = view.findViewById(R.id.main_rel);
        rel_center.getLayoutParams().width = MainApplication.getScreenWidth();
        rel_center.getLayoutParams().height = MainApplication.getScreenWidth();
        rel_center.invalidate();
        /*
         * Parent Pane
         * */
        CollageUtils.setBounds(topPane, 0, 0, CollageDimens.cellSize, CollageDimens.dividerSize * 2);
        CollageUtils.setBounds(bottomPane, 0, CollageDimens.dividerSize * 2, CollageDimens.cellSize, CollageDimens.dividerSize);

        CollageUtils.setBounds(leftPane, 0, 0, CollageDimens.dividerSize * 2, CollageDimens.cellSize);
        CollageUtils.setBounds(midLeftPane, CollageDimens.dividerSize * 2, 0, CollageDimens.dividerSize, CollageDimens.cellSize);

        CollageUtils.setBounds(midTopPane, 0, 0, CollageDimens.cellSize, CollageDimens.dividerSize);
        CollageUtils.setBounds(midBottomPane, 0, CollageDimens.dividerSize, CollageDimens.cellSize, CollageDimens.dividerSize);
        CollageUtils.setBounds(midRightPane, 0, 0, CollageDimens.dividerSize, CollageDimens.cellSize);
        CollageUtils.setBounds(rightCenterPane, CollageDimens.dividerSize, 0, CollageDimens.dividerSize, CollageDimens.cellSize);
        CollageUtils.setBounds(rightPane, CollageDimens.dividerSize * 2, 0, CollageDimens.dividerSize, CollageDimens.cellSize);

        // Posted so that setBorder runs after the new pane bounds are laid out, because it reads
        // pane getHeight/getWidth to place the dividers.
        view.post(new PaddingRefreshRunnable());
    }

    /**
     * Reapplies the current padding field through setBorder once the posted layout pass has run.
     */
    class PaddingRefreshRunnable implements Runnable {


        @Override
        public void run() {
            setBorder(padding);
        }
    }

    /**
     * In edit mode, adds a new ImageGLSurfaceView for the cell to glview_container;
     * FitThirtySevenCallback receives the cell, the surface and the bitmap when the surface is
     * created. Preview mode adds nothing.
     */
    private void attachGlSurface(View view, GLFilterImageView filterImage, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // The long timestamp is cast to int and offset by viewIdCounter, so surfaces made in
            // one burst of calls get different ids.
            imageGLSurfaceView.setId((int) System.currentTimeMillis() + viewIdCounter);
            viewIdCounter += 1;
            imageGLSurfaceView.setSurfaceCreatedCallback(new FitThirtySevenCallback(this, filterImage, imageGLSurfaceView, bitmap));
            RelativeLayout relativeLayout = view.findViewById(R.id.glview_container);
            relativeLayout.addView(imageGLSurfaceView);
        }
    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        // The dialog's actions go to PhotoEditListenerThirtySeven, which is given this fragment.
        photoMenu.setListener(new PhotoEditListenerThirtySeven(this));
    }


    @Override
    public void setFilterIntensity(float s) {
        // Applies the same intensity to all six cells, including cells that have no bitmap.
        filterImage1.setFilterIntensity(s);
        filterImage2.setFilterIntensity(s);
        filterImage3.setFilterIntensity(s);
        filterImage4.setFilterIntensity(s);
        filterImage5.setFilterIntensity(s);
        filterImage6.setFilterIntensity(s);
    }

    @Override
    public void setBorder(int color) {
        // color is treated as a border width in dp. Each frame gets the full padding on some sides
        // and half on the others, so two neighbouring halves add up to one full gap. For example,
        // if dpToPx returns 16, a full side gets 16 px and a half side 8 px.
        padding = CollageUtils.dpToPx(getActivity(), color);
        RelativeLayout.LayoutParams frameTopLeftLayoutParams = (RelativeLayout.LayoutParams) frameTopLeft.getLayoutParams();
        frameTopLeftLayoutParams.setMargins(padding, padding, padding / 2, padding / 2);

        RelativeLayout.LayoutParams frameTopRightLayoutParams = (RelativeLayout.LayoutParams) frameTopRight.getLayoutParams();
        frameTopRightLayoutParams.setMargins(padding / 2, padding, padding, padding / 2);

        RelativeLayout.LayoutParams frameMidLeftLayoutParams = (RelativeLayout.LayoutParams) frameMidLeft.getLayoutParams();
        frameMidLeftLayoutParams.setMargins(padding / 2, padding / 2, padding, padding / 2);

        RelativeLayout.LayoutParams frameMidCenterLayoutParams = (RelativeLayout.LayoutParams) frameMidCenter.getLayoutParams();
        frameMidCenterLayoutParams.setMargins(padding, padding / 2, padding / 2, padding);

        RelativeLayout.LayoutParams frameBottomLeftLayoutParams = (RelativeLayout.LayoutParams) frameBottomLeft.getLayoutParams();
        frameBottomLeftLayoutParams.setMargins(padding / 2, padding / 2, padding / 2, padding);

        RelativeLayout.LayoutParams frameBottomRightLayoutParams = (RelativeLayout.LayoutParams) frameBottomRight.getLayoutParams();
        frameBottomRightLayoutParams.setMargins(padding / 2, padding / 2, padding, padding);

        // Reassigning the params makes each frame lay out again with its changed margins.
        frameTopLeft.setLayoutParams(frameTopLeftLayoutParams);
        frameTopRight.setLayoutParams(frameTopRightLayoutParams);
        frameMidLeft.setLayoutParams(frameMidLeftLayoutParams);
        frameMidCenter.setLayoutParams(frameMidCenterLayoutParams);
        frameBottomLeft.setLayoutParams(frameBottomLeftLayoutParams);
        frameBottomRight.setLayoutParams(frameBottomRightLayoutParams);
        // Dividers are at least 20 dp thick so they stay easy to grab under a thin border. From
        // here on, padding holds the divider thickness rather than the margin.
        if (color < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        topDivider.getLayoutParams().height = padding;
        leftDivider.getLayoutParams().width = padding;
        midDivider.getLayoutParams().height = padding;
        midRightDivider.getLayoutParams().width = padding;
        rightDivider.getLayoutParams().width = padding;

        // Each divider is centred on its pane edge by subtracting half its thickness. For example,
        // a topPane 400 px high and a 40 px divider put the divider at y 380, spanning 380 to 420.
        // These reads need panes that are already laid out.
        topDivider.setY(topPane.getHeight() - (padding / 2));
        leftDivider.setX(leftPane.getWidth() - (padding / 2));
        midDivider.setY(midTopPane.getHeight() - (padding / 2));
        midRightDivider.setX(midRightPane.getWidth() - (padding / 2));
        rightDivider.setX(rightCenterPane.getX() + rightCenterPane.getWidth() - (padding / 2));
    }


    @Override
    public void setFilter(String text) {
        // Sets the same filter config string on all six cells.
        filterImage1.setFilterConfig(text);
        filterImage2.setFilterConfig(text);
        filterImage3.setFilterConfig(text);
        filterImage4.setFilterConfig(text);
        filterImage5.setFilterConfig(text);
        filterImage6.setFilterConfig(text);
    }

    @Override
    public void setCornerRadius(int radius) {
        // Stores the radius and casts each frame to RoundCornerFrameLayout, so the layout must
        // declare all six frames as that class.
        cornerRadius = radius;
        ((RoundCornerFrameLayout) frameTopLeft).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frameTopRight).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frameMidLeft).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frameMidCenter).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frameBottomLeft).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frameBottomRight).setCornerRadius(radius);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Drag handler for the dividers; it always returns true, so the divider receives the whole
        // gesture.
        int action = motionEvent.getAction();
        int diffX, diffY;
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                // The divider is raised above the panes and tinted with divColor while it is held.
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchDownX = motionEvent.getX();
                touchDownY = motionEvent.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                // Event coordinates are relative to the divider, which moves with the finger, so
                // the offset from the down point is the step since the last move.
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // diffX holds the vertical step and diffY the horizontal one, and a positive value
                // means the finger moved up or left. For example, dragging down 10 px gives diffX
                // = -10.
                diffX = (int) (touchDownY - y);
                diffY = (int) (touchDownX - x);
                view.bringToFront();

                // div1 moves only if its new bottom edge stays within bottomPane's bottom edge and
                // its new y is not negative.
                if (view.getId() == R.id.div1
                        && !(view.getY() - diffX + view.getHeight() > bottomPane.getY() + bottomPane.getHeight())
                        && !(view.getY() - diffX < 0)) {

                    // A downward step (diffX = -10) grows topPane by 10 px and shrinks bottomPane
                    // by 10 px, so their total stays the same. A pane whose height goes negative
                    // is hidden.
                    topPane.getLayoutParams().height -= diffX;
                    if (topPane.getLayoutParams().height >= 0) {
                        topPane.setVisibility(View.VISIBLE);
                    } else {
                        topPane.setVisibility(View.GONE);
                    }
                    bottomPane.getLayoutParams().height += diffX;
                    if (bottomPane.getLayoutParams().height >= 0) {
                        bottomPane.setVisibility(View.VISIBLE);
                    } else {
                        bottomPane.setVisibility(View.GONE);
                    }
                    // Keeps the middle stack as tall as topPane: midBottomPane takes whatever
                    // height midTopPane leaves, so topPane 500 and midTopPane 200 give 300.
                    // Nothing changes when topPane is not taller than midTopPane.
                    if (topPane.getLayoutParams().height > midTopPane.getLayoutParams().height) {
                        midBottomPane.getLayoutParams().height = topPane.getLayoutParams().height - midTopPane.getLayoutParams().height;
                    }
                    // bottomPane and the divider shift by the same step, which keeps the divider
                    // on their boundary.
                    bottomPane.setY(bottomPane.getY() - diffX);

                    view.setY(view.getY() - diffX);

                } else if (view.getId() == R.id.div2
                        && !(view.getX() - diffY + view.getWidth() > midLeftPane.getX() + midLeftPane.getWidth())
                        && !(view.getX() - diffY < 0)) {

                    // div2 trades width between leftPane and midLeftPane, and it moves only while
                    // it stays between 0 and the right edge of midLeftPane.
                    leftPane.getLayoutParams().width -= diffY;
                    if (leftPane.getLayoutParams().width >= 0) {
                        leftPane.setVisibility(View.VISIBLE);
                    } else {
                        leftPane.setVisibility(View.GONE);
                    }
                    midLeftPane.getLayoutParams().width += diffY;
                    if (midLeftPane.getLayoutParams().width >= 0) {
                        midLeftPane.setVisibility(View.VISIBLE);
                    } else {
                        midLeftPane.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + topPane.getLayoutParams().width + "  rl2 : " + bottomPane.getLayoutParams().width);
                    midLeftPane.setX(midLeftPane.getX() - diffY);

                    // requestLayout applies the changed width, and postInvalidate queues a redraw.
                    midLeftPane.requestLayout();
                    midLeftPane.postInvalidate();
                    view.setX(view.getX() - diffY);


                } else if (view.getId() == R.id.div3
                        && !(view.getY() - diffX + view.getHeight() > topDivider.getY() + topDivider.getHeight())
                        && !(view.getY() - diffX < 0)) {

                    // div3 trades height between midTopPane and midBottomPane; it cannot go above
                    // 0 or below the bottom edge of topDivider.
                    midTopPane.getLayoutParams().height -= diffX;
                    if (midTopPane.getLayoutParams().height >= 0) {
                        midTopPane.setVisibility(View.VISIBLE);
                    } else {
                        midTopPane.setVisibility(View.GONE);
                    }
                    midBottomPane.getLayoutParams().height += diffX;
                    if (midBottomPane.getLayoutParams().height >= 0) {
                        midBottomPane.setVisibility(View.VISIBLE);
                    } else {
                        midBottomPane.setVisibility(View.GONE);
                    }



                    Log.i("movetest", "rl1 : " + topPane.getLayoutParams().height + "  rl2 : " + bottomPane.getLayoutParams().height);
                    midBottomPane.setY(midBottomPane.getY() - diffX);
                    view.setY(view.getY() - diffX);

                } else if (view.getId() == R.id.div5
                        && !(view.getX() - diffY + view.getWidth() > rightPane.getX() + rightPane.getWidth())
                        && !(view.getX() - diffY < midRightDivider.getX())) {

                    // div5 trades width between rightCenterPane and rightPane; its lower bound is
                    // the x of midRightDivider, so it cannot be dragged past div4.
                    rightCenterPane.getLayoutParams().width -= diffY;
                    if (rightCenterPane.getLayoutParams().width >= 0) {
                        rightCenterPane.setVisibility(View.VISIBLE);
                    } else {
                        rightCenterPane.setVisibility(View.GONE);
                    }
                    rightPane.getLayoutParams().width += diffY;
                    if (rightPane.getLayoutParams().width >= 0) {
                        rightPane.setVisibility(View.VISIBLE);
                    } else {
                        rightPane.setVisibility(View.GONE);
                    }


                    rightPane.setX(rightPane.getX() - diffY);

                    view.setX(view.getX() - diffY);
                } else if (view.getId() == R.id.div4
                        && !(view.getX() - diffY + view.getWidth() > rightCenterPane.getX() + rightCenterPane.getWidth())
                        && !(view.getX() - diffY < 0)) {
                    // div4 resizes the middle-right panes
                    midRightPane.getLayoutParams().width -= diffY;
                    if (midRightPane.getLayoutParams().width >= 0) {
                        midRightPane.setVisibility(View.VISIBLE);
                    } else {
                        midRightPane.setVisibility(View.GONE);
                    }
                    // Gains whatever width midRightPane loses, so the pair keeps its total width.
                    rightCenterPane.getLayoutParams().width += diffY;
                    if (rightCenterPane.getLayoutParams().width >= 0) {
                        rightCenterPane.setVisibility(View.VISIBLE);
                    } else {
                        rightCenterPane.setVisibility(View.GONE);
                    }


                    Log.i("movetest", "rl1 : " + topPane.getLayoutParams().width + "  rl2 : " + bottomPane.getLayoutParams().width);
                    rightCenterPane.setX(rightCenterPane.getX() - diffY);

                    view.setX(view.getX() - diffY);
                    // Returns here, so the requestLayout and postInvalidate below run for every
                    // other divider but not for div4.
                    return true;
                }

                // Also reached when a bounds check blocks the drag; then only the divider itself
                // is laid out again.
                view.requestLayout();
                view.postInvalidate();

                break;

            case MotionEvent.ACTION_UP:
                // Only ACTION_UP clears the tint set on ACTION_DOWN.
                view.setBackgroundColor(Color.TRANSPARENT);
                break;


        }
        return true;
    }

    /**
     * Opens a chooser for any image type; the picked image comes back to onActivityResult under
     * requestCode.
     */
    final void launchImagePicker(int requestCode) {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_PICK);
        String pickTitle = getResources().getString(R.string.select_picture);
        Intent chooserIntent = Intent.createChooser(pickIntent, pickTitle);
        startActivityForResult(chooserIntent, requestCode);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the cell and selectedBitmaps unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 533 comes from tapping a cell. The loaded bitmap is written at the cell's index
            // (earlier gaps get it too) and is shown in the selected cell.
            if (requestCode == 533) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // For example, with two stored bitmaps and image5 selected, index is 4, so the
                    // bitmap is appended three times (indices 2 to 4) before storeGalleryBitmap
                    // sets index 4.
                    int index = Arrays.asList(filterImage1, filterImage2, filterImage3, filterImage4, filterImage5, filterImage6).indexOf(selectedView);
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    storeGalleryBitmap(selectedView, bitmap);
                    showBitmap(bitmap, (ImageView) selectedView);
                    attachGlSurface(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Unlike 533, this path stores the bitmap and adds a GL surface without calling
            // showBitmap. It relies on selectedBitmaps already holding the cell's index, because
            // storeGalleryBitmap uses set.
            if (requestCode == 633) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeGalleryBitmap(selectedView, bitmap);
                    attachGlSurface(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {

                // Takes a mutable copy of PhotoEditor.resultBitmap, so later changes to that
                // shared bitmap do not reach the cell; as with 633, the cell's index must already
                // exist in the list.
                Bitmap bitmap = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                storeGalleryBitmap(selectedView, bitmap);
                attachGlSurface(rootView, (GLFilterImageView) selectedView, bitmap);

            }
        }
    }

    /**
     * Replaces the list entry of the matching cell by identity. set throws if the index is not yet
     * in the list, and a view that is not one of the six changes nothing.
     */
    private void storeGalleryBitmap(View view, Bitmap bitmap) {
        if (view == filterImage1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == filterImage2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view == filterImage3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (view == filterImage4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
        if (view == filterImage5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
        if (view == filterImage6) {
            ImageGalleryActivity.selectedBitmaps.set(5, bitmap);
        }
    }

    @Override
    public void onClick(View view) {
        // Each cell tap records the cell as selectedView before it starts the picker with 533, the
        // code that onActivityResult treats as a cell pick.
        switch (view.getId()) {
            case R.id.img1:
                selectedView = filterImage1;
                launchImagePicker(533);
                break;
            case R.id.img2:
                selectedView = filterImage2;
                launchImagePicker(533);
                break;
            case R.id.img3:
                selectedView = filterImage3;
                launchImagePicker(533);
                break;
            case R.id.img4:
                selectedView = filterImage4;
                launchImagePicker(533);
                break;
            case R.id.img5:
                selectedView = filterImage5;
                launchImagePicker(533);
                break;
            case R.id.img6:
                selectedView = filterImage6;
                launchImagePicker(533);
                break;
        }
    }


}
