/*
 * Shows up to eight photos from the shared ImageGalleryActivity.selectedBitmaps list in a square
 * collage as wide as the screen, split into two rows of four cells with seven draggable dividers.
 * onViewCreated binds the views and posts ViewUpdateTaskC; switchView sizes the square and its ten
 * layouts and then posts setBorder, which sets frame margins and centres each divider on the edge
 * it controls. Each photo already in the list gets a drag listener sharing one gesture detector,
 * whose double tap opens the photo menu, plus a GL surface in the glview container. Tapping or
 * touching an image sets selectedView, and onActivityResult writes a picked or edited bitmap into
 * the list at that image's index. With the forShowOffOnly argument set, no touch, click or GL
 * parts are set up.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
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
 * Collage layout fragment_collage_45 (CollageFourtyFive): 8 cells in a square as wide as the screen.
 */
public class CollageFourtyFive extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * Kept so onActivityResult can add GL surfaces to this root after onViewCreated has returned.
     */
    private View rootView;
    /**
     * Border width. It starts as the default_padding resource value, which setBorder converts as
     * dp; after setBorder runs it holds a pixel width, raised to the 20 dp pixel width when the
     * requested width was below 20.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    private boolean showOffOnly;
    /**
     * Touch point at ACTION_DOWN in the divider's own coordinates; each ACTION_MOVE measures its
     * offset from this point.
     */
    private float touchStartX = 0.0f;
    private float touchStartY = 0.0f;
    /**
     * One detector shared by the drag listeners of every filled image, so a double tap on any of
     * them opens the same menu.
     */
    private GestureDetector gestureDetector;
    /**
     * filterView and filterView2 to filterView8 map to indices 0 to 7 of
     * ImageGalleryActivity.selectedBitmaps in each lookup below.
     */
    GLFilterImageView filterView;
    private GLFilterImageView filterView2, filterView3, filterView4, filterView5, filterView6, filterView7, filterView8;
    /**
     * layout1 and layout2 are the halves moved by div1; layout3 to layout6 are four columns moved
     * by div2 to div4, and layout7 to layout10 four columns moved by div5 to div7.
     */
    private RelativeLayout layout1, layout2, layout3, layout4, layout5, layout6, layout7, layout8, layout9, layout10;
    /**
     * From their margins, frame1 to frame4 form the top row and frame5 to frame8 the bottom row,
     * left to right.
     */
    private FrameLayout frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8;
    private View divider1, divider2, divider3, divider4, divider5, divider6, divider7;
    /**
     * Image that the next activity result applies to; set by onClick and onTouchCallback.
     */
    View selectedView;
    /**
     * Null until initPhotoMenu runs at the end of onViewCreated, which is why onDoubleTap checks
     * it.
     */
    PhotoMenuDialog photoMenu;
    /**
     * Added to the time-based id of each new GL surface; this class only increments it, once per
     * surface.
     */
    int idCounter = 1;

    /**
     * The flag goes into the argument bundle, which onViewCreated reads back, so it survives when
     * the fragment is recreated.
     */
    public static CollageFourtyFive newInstance(boolean forShowOffOnly) {
        CollageFourtyFive fragment = new CollageFourtyFive();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_45, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // Read before the posted layout runs, so PaddingRunnable hands this value to setBorder as
        // the first border width.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        layout1 = view.findViewById(R.id.rl1);
        layout2 = view.findViewById(R.id.rl2);
        layout3 = view.findViewById(R.id.rl3);
        layout4 = view.findViewById(R.id.rl4);
        layout5 = view.findViewById(R.id.rl5);
        layout6 = view.findViewById(R.id.rl6);
        layout7 = view.findViewById(R.id.rl7);
        layout8 = view.findViewById(R.id.rl8);
        layout9 = view.findViewById(R.id.rl9);
        layout10 = view.findViewById(R.id.rl10);
        frame1 = view.findViewById(R.id.fl1);
        frame2 = view.findViewById(R.id.fl2);
        frame3 = view.findViewById(R.id.fl3);
        frame4 = view.findViewById(R.id.fl4);
        frame5 = view.findViewById(R.id.fl5);
        frame6 = view.findViewById(R.id.fl6);
        frame7 = view.findViewById(R.id.fl7);
        frame8 = view.findViewById(R.id.fl8);
        filterView = view.findViewById(R.id.img1);
        filterView2 = view.findViewById(R.id.img2);
        filterView3 = view.findViewById(R.id.img3);
        filterView4 = view.findViewById(R.id.img4);
        filterView5 = view.findViewById(R.id.img5);
        filterView6 = view.findViewById(R.id.img6);
        filterView7 = view.findViewById(R.id.img7);
        filterView8 = view.findViewById(R.id.img8);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        divider5 = view.findViewById(R.id.div5);
        divider6 = view.findViewById(R.id.div6);
        divider7 = view.findViewById(R.id.div7);
        // In show-off mode nothing can be touched, so the layout is only a preview.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            divider5.setOnTouchListener(this);
            divider6.setOnTouchListener(this);
            divider7.setOnTouchListener(this);
            filterView.setOnClickListener(this);
            filterView2.setOnClickListener(this);
            filterView3.setOnClickListener(this);
            filterView4.setOnClickListener(this);
            filterView5.setOnClickListener(this);
            filterView6.setOnClickListener(this);
            filterView7.setOnClickListener(this);
            filterView8.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        // Posted so the layout runs once the view is attached.
        view.post(new ViewUpdateTaskC(this, view));
        // The detector must exist before setupImageView hands it to the drag listeners.
        initGestureDetector();
        // Only images whose index exists in the shared list are filled. With five bitmaps,
        // filterView6 to filterView8 stay empty until a tap fills them through request 533.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), filterView);
            addGlView(view, filterView, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), filterView2);
            addGlView(view, filterView2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), filterView3);
            addGlView(view, filterView3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), filterView4);
            addGlView(view, filterView4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), filterView5);
            addGlView(view, filterView5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 5) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(5), filterView6);
            addGlView(view, filterView6, ImageGalleryActivity.selectedBitmaps.get(5));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 6) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(6), filterView7);
            addGlView(view, filterView7, ImageGalleryActivity.selectedBitmaps.get(6));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 7) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(7), filterView8);
            addGlView(view, filterView8, ImageGalleryActivity.selectedBitmaps.get(7));
        }
        initPhotoMenu();
    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new PhotoEditListenerE(this));
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Sets the collage square and the cell bounds: layout1 and layout2 are fullSize-wide halves at
     * y = 0 and halfSize, and layout3 to layout6 and layout7 to layout10 are two sets of
     * quarterSize-wide columns at x = 0, quarterSize, halfSize and 3 × quarterSize. Both sets
     * start again at x = 0, each within its own parent.
     */
    void switchView(View view) {
        RelativeLayout relativeLayout = view.findViewById(R.id.main_rel);
        // The collage area is a square as wide as the screen.
        relativeLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        relativeLayout.getLayoutParams().height = MainApplication.getScreenWidth();
        relativeLayout.invalidate();
        // Nested layouts are placed inside their parent, which clips them.
        CollageUtils.setBounds(layout1, 0, 0, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(layout2, 0, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(layout3, 0, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout4, CollageDimens.quarterSize, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout5, CollageDimens.halfSize, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout6, CollageDimens.quarterSize * 3, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout7, 0, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout8, CollageDimens.quarterSize, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout9, CollageDimens.halfSize, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout10, CollageDimens.quarterSize * 3, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        // Posted so setBorder reads the sizes set above.
        view.post(new PaddingRunnable());
    }

    /**
     * Reads padding when it runs, not when it is posted, so it uses whatever the field holds at
     * that moment.
     */
    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            CollageFourtyFive.this.setBorder(CollageFourtyFive.this.padding);
        }
    }

    /**
     * Maps the view to its index in the shared list and returns a mutable copy made with
     * Bitmap.copy, leaving the stored bitmap untouched. The view must be one of the eight images
     * and its index must already exist in the list; for any other view the bitmap stays null.
     */
    Bitmap getPicFromView(View view) {
        Bitmap bitmap = null;
        if (view == filterView) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == filterView2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == filterView3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == filterView4) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (view == filterView5) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        if (view == filterView6) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(5);
        }
        if (view == filterView7) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(6);
        }
        if (view == filterView8) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(7);
        }
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * Replaces the entry with set, so the index must already exist; for request 533
     * onActivityResult grows the list first. A view that is none of the eight images changes
     * nothing.
     */
    private void storeBitmap(View view, Bitmap bitmap) {
        if (view == filterView) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == filterView2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view == filterView3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (view == filterView4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
        if (view == filterView5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
        if (view == filterView6) {
            ImageGalleryActivity.selectedBitmaps.set(5, bitmap);
        }
        if (view == filterView7) {
            ImageGalleryActivity.selectedBitmaps.set(6, bitmap);
        }
        if (view == filterView8) {
            ImageGalleryActivity.selectedBitmaps.set(7, bitmap);
        }
    }

    /**
     * Makes the image fullSize square inside its frame. Show-off mode crops it to fill the cell.
     * Edit mode fits the whole photo and attaches a DragTouchListener wired to this fragment's
     * callbacks and to the shared gesture detector, which must already exist.
     */
    private void setupImageView(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = CollageDimens.fullSize;
        imageView.getLayoutParams().height = CollageDimens.fullSize;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener listener = new DragTouchListener();
            listener.setDragEnabled(true);
            listener.setTouchCallback(this);
            listener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(listener);
        }
    }

    /**
     * In edit mode each call adds one more ImageGLSurfaceView to glview_container, and each
     * replacement from onActivityResult adds another. The callback is given the image, the surface
     * and the bitmap.
     */
    private void addGlView(View view, GLFilterImageView imageView, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            // The counter offsets the time-based id, so two surfaces made in the same millisecond
            // still get different ids.
            glSurfaceView.setId((int) System.currentTimeMillis() + idCounter);
            idCounter++;
            glSurfaceView.setSurfaceCreatedCallback(new GLSurfaceReadyListenerD(this, imageView, glSurfaceView, bitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(glSurfaceView);
        }
    }

    /**
     * Opens a chooser for an ACTION_PICK of any image type; the result returns to onActivityResult
     * with the given request code.
     */
    final void pickImage(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * Applies one intensity to all eight images, including those that have no bitmap yet.
     */
    @Override
    public void setFilterIntensity(float scale) {
        filterView.setFilterIntensity(scale);
        filterView2.setFilterIntensity(scale);
        filterView3.setFilterIntensity(scale);
        filterView4.setFilterIntensity(scale);
        filterView5.setFilterIntensity(scale);
        filterView6.setFilterIntensity(scale);
        filterView7.setFilterIntensity(scale);
        filterView8.setFilterIntensity(scale);
    }

    /**
     * The color argument is treated as a border width in dp. Frames 1 to 4 get the full margin on
     * top, frames 5 to 8 at the bottom, frames 1 and 5 on the left and frames 4 and 8 on the
     * right. Example: if dpToPx gives 25, the gap between frame1 and frame2 is 12 + 12 = 24 px,
     * while frame1 keeps 25 px to the left and top edges.
     */
    @Override
    public void setBorder(int color) {
        // Outer edges get the full padding and shared edges half, so two neighbouring frames
        // leave one full padding between them.
        padding = CollageUtils.dpToPx(getActivity(), color);
        RelativeLayout.LayoutParams params;
        params = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        params.setMargins(padding, padding, padding / 2, padding / 2);
        frame1.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params.setMargins(padding / 2, padding, padding / 2, padding / 2);
        frame2.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params.setMargins(padding / 2, padding, padding / 2, padding / 2);
        frame3.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        params.setMargins(padding / 2, padding, padding, padding / 2);
        frame4.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        params.setMargins(padding, padding / 2, padding / 2, padding);
        frame5.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame6.getLayoutParams();
        params.setMargins(padding / 2, padding / 2, padding / 2, padding);
        frame6.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame7.getLayoutParams();
        params.setMargins(padding / 2, padding / 2, padding / 2, padding);
        frame7.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame8.getLayoutParams();
        params.setMargins(padding / 2, padding / 2, padding, padding);
        frame8.setLayoutParams(params);
        // Dividers stay at least 20 dp thick so they can still be grabbed.
        if (color < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        // Each divider is centred on the edge between its two layouts.
        divider1.getLayoutParams().height = padding;
        // Example: layout1 at y 0 with height 540 and a 40 px divider puts div1's top at 540 − 20
        // = 520, so it straddles the row edge.
        divider1.setY(layout1.getY() + layout1.getHeight() - padding / 2);
        // divider2 to divider4 sit on the right edges of layout3 to layout5, and divider5 to
        // divider7 on those of layout7 to layout9; layout6 and layout10, the last columns, have no
        // divider on their right.
        divider2.getLayoutParams().width = padding;
        divider2.setX(layout3.getX() + layout3.getWidth() - padding / 2);
        divider3.getLayoutParams().width = padding;
        divider3.setX(layout4.getX() + layout4.getWidth() - padding / 2);
        divider4.getLayoutParams().width = padding;
        divider4.setX(layout5.getX() + layout5.getWidth() - padding / 2);
        divider5.getLayoutParams().width = padding;
        divider5.setX(layout7.getX() + layout7.getWidth() - padding / 2);
        divider6.getLayoutParams().width = padding;
        divider6.setX(layout8.getX() + layout8.getWidth() - padding / 2);
        divider7.getLayoutParams().width = padding;
        divider7.setX(layout9.getX() + layout9.getWidth() - padding / 2);
    }

    /**
     * Passes the same filter config string to all eight images.
     */
    @Override
    public void setFilter(String text) {
        filterView.setFilterConfig(text);
        filterView2.setFilterConfig(text);
        filterView3.setFilterConfig(text);
        filterView4.setFilterConfig(text);
        filterView5.setFilterConfig(text);
        filterView6.setFilterConfig(text);
        filterView7.setFilterConfig(text);
        filterView8.setFilterConfig(text);
    }

    /**
     * Each frame must be a RoundCornerFrameLayout in the inflated layout, or the cast throws
     * ClassCastException.
     */
    @Override
    public void setCornerRadius(int alpha) {
        cornerRadius = alpha;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame6).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame7).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame8).setCornerRadius(alpha);
    }

    /**
     * Attached only to the seven dividers. DOWN tints the divider and records the start point,
     * MOVE resizes the two layouts beside it, and UP clears the tint; other actions change
     * nothing.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag to the left or up gives a positive dX or dY: the first layout shrinks by
                // it, the second grows and shifts by the same amount, and the divider follows.
                int dX = (int) (touchStartX - event.getX());
                int dY = (int) (touchStartY - event.getY());
                view.bringToFront();
                // div1 moves only while it stays between layout1's top and layout2's bottom.
                // Example: a drag from y 30 to y 10 gives dY 20, so layout1 loses 20 px of height,
                // layout2 gains 20 px and moves up 20, and the divider moves up 20.
                if (view.getId() == R.id.div1 && !(view.getY() - dY + view.getHeight() > layout2.getY() + layout2.getHeight() || view.getY() - dY < layout1.getY())) {
                    layout1.getLayoutParams().height -= dY;
                    // A negative size hides the layout with GONE; a size of zero still counts as
                    // visible.
                    layout1.setVisibility(layout1.getLayoutParams().height >= 0 ? View.VISIBLE : View.GONE);
                    layout2.getLayoutParams().height += dY;
                    layout2.setVisibility(layout2.getLayoutParams().height >= 0 ? View.VISIBLE : View.GONE);
                    layout2.setY(layout2.getY() - dY);
                    view.setY(view.getY() - dY);
                } else if (view.getId() == R.id.div2 && !(view.getX() - dX + view.getWidth() > layout4.getX() + layout4.getWidth() || view.getX() - dX < layout3.getX())) {
                    layout3.getLayoutParams().width -= dX;
                    layout3.setVisibility(layout3.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout4.getLayoutParams().width += dX;
                    layout4.setVisibility(layout4.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout4.setX(layout4.getX() - dX);
                    view.setX(view.getX() - dX);
                } else if (view.getId() == R.id.div3 && !(view.getX() - dX + view.getWidth() > layout5.getX() + layout5.getWidth() || view.getX() - dX < layout4.getX())) {
                    layout4.getLayoutParams().width -= dX;
                    layout4.setVisibility(layout4.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout5.getLayoutParams().width += dX;
                    layout5.setVisibility(layout5.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout5.setX(layout5.getX() - dX);
                    view.setX(view.getX() - dX);
                } else if (view.getId() == R.id.div4 && !(view.getX() - dX + view.getWidth() > layout6.getX() + layout6.getWidth() || view.getX() - dX < layout5.getX())) {
                    layout5.getLayoutParams().width -= dX;
                    layout5.setVisibility(layout5.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout6.getLayoutParams().width += dX;
                    layout6.setVisibility(layout6.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout6.setX(layout6.getX() - dX);
                    view.setX(view.getX() - dX);
                } else if (view.getId() == R.id.div5 && !(view.getX() - dX + view.getWidth() > layout8.getX() + layout8.getWidth() || view.getX() - dX < layout7.getX())) {
                    layout7.getLayoutParams().width -= dX;
                    layout7.setVisibility(layout7.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout8.getLayoutParams().width += dX;
                    layout8.setVisibility(layout8.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout8.setX(layout8.getX() - dX);
                    view.setX(view.getX() - dX);
                } else if (view.getId() == R.id.div6 && !(view.getX() - dX + view.getWidth() > layout9.getX() + layout9.getWidth() || view.getX() - dX < layout8.getX())) {
                    layout8.getLayoutParams().width -= dX;
                    layout8.setVisibility(layout8.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout9.getLayoutParams().width += dX;
                    layout9.setVisibility(layout9.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout9.setX(layout9.getX() - dX);
                    view.setX(view.getX() - dX);
                } else if (view.getId() == R.id.div7 && !(view.getX() - dX + view.getWidth() > layout10.getX() + layout10.getWidth() || view.getX() - dX < layout9.getX())) {
                    layout9.getLayoutParams().width -= dX;
                    layout9.setVisibility(layout9.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout10.getLayoutParams().width += dX;
                    layout10.setVisibility(layout10.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout10.setX(layout10.getX() - dX);
                    view.setX(view.getX() - dX);
                }
                // Asks for a layout pass so the changed LayoutParams take effect; this also runs
                // when the guard skipped the move.
                view.requestLayout();
                view.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Every event is consumed, so the divider keeps receiving MOVE and UP.
        return true;
    }

    /**
     * Results other than RESULT_OK are ignored. Every branch writes to selectedView's slot, so
     * selectedView must still be the image that started the request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 533 comes from tapping an empty image: the pick is stored at that image's place in the shared list.
            if (requestCode == 533) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // The position in this list is the index into the shared list. Example: with
                    // three bitmaps and filterView6 tapped, index is 5, so the loop adds the new
                    // bitmap three times to reach size 6 and storeBitmap then sets index 5;
                    // indices 3 and 4 also hold that bitmap. If selectedView is none of the eight,
                    // indexOf gives −1, the loop adds nothing and storeBitmap changes nothing.
                    int index = Arrays.asList(filterView, filterView2, filterView3, filterView4, filterView5, filterView6, filterView7, filterView8).indexOf(selectedView);
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    }
                    storeBitmap(selectedView, bitmap);
                    setupImageView(bitmap, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    // A failed load only prints the stack trace; the list and the views stay as
                    // they were.
                    e.printStackTrace();
                }
            }
            // 633 replaces the bitmap of the selected image.
            if (requestCode == 633) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // This does not call setupImageView: the new bitmap goes only to the list and
                    // to a new GL surface.
                    storeBitmap(selectedView, bitmap);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 733 stores a copy of the editor's result.
            if (requestCode == 733) {
                // A mutable copy is stored, so later changes to PhotoEditor.resultBitmap do not
                // reach the list.
                Bitmap bitmap = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                storeBitmap(selectedView, bitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    /**
     * Resolves the tapped image, makes it the target and asks for a pick with code 533; any other
     * view is ignored.
     */
    @Override
    public void onClick(View view) {
        GLFilterImageView image;
        switch (view.getId()) {
            case R.id.img1:
                image = filterView;
                break;
            case R.id.img2:
                image = filterView2;
                break;
            case R.id.img3:
                image = filterView3;
                break;
            case R.id.img4:
                image = filterView4;
                break;
            case R.id.img5:
                image = filterView5;
                break;
            case R.id.img6:
                image = filterView6;
                break;
            case R.id.img7:
                image = filterView7;
                break;
            case R.id.img8:
                image = filterView8;
                break;
            default:
                return;
        }
        selectedView = image;
        pickImage(533);
    }

    @Override
    public void onTouchCallback(View view) {
        // Touching an image makes it the target of later change (633) and edit (733) results.
        selectedView = view;
    }

    /**
     * Touch-up needs no action here; the selection made on touch stays in place.
     */
    @Override
    public void onTouchUpCallback(View view) {
    }

    /**
     * onDown returns true so the detector keeps the touch sequence and can recognise a double tap.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Opens the menu only when it exists and is not already showing, so repeated double
            // taps do not show it again.
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return true;
        }
    }
}
