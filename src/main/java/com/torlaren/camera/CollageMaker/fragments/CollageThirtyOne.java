/*
 * Shows five photos in a square collage whose three column strips and three row strips can be
 * resized by dragging four dividers. Each cell can take a filter, border and corner radius.
 * onViewCreated binds the views and fills the cells in order from the shared
 * ImageGalleryActivity.selectedBitmaps list, putting list index n - 1 into cell n; outside
 * show-off mode it also wires click, drag and double-tap handling. Tapping a cell records it in
 * selectedView and starts a picker; onActivityResult writes the returned bitmap into the shared
 * list at that cell's index and adds a GL surface for it. The ParamChangeListener methods push one
 * value to all five cells, and setBorder also resizes and recentres the dividers from the current
 * strip sizes.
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
 * Serves as the settings listener, divider touch listener, cell click listener and drag callback
 * at once, so every handler shares selectedView, padding and the view fields bound in
 * onViewCreated.
 */
public class CollageThirtyOne extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * True when built for show-off only: cells use CENTER_CROP, and no click, drag, divider or GL
     * surface handling is set up.
     */
    private boolean showOffOnly;

    /**
     * The three top strips are columns placed side by side from x 0, and the three left strips are
     * rows stacked from y 0; divider drags change their sizes in pairs.
     */
    private RelativeLayout topLeftLayout;
    private RelativeLayout topMiddleLayout;
    private RelativeLayout topRightLayout;
    private RelativeLayout leftTopLayout;
    private RelativeLayout leftMiddleLayout;
    private RelativeLayout bottomLeftLayout;

    /**
     * Cell containers whose margins setBorder sets; setCornerRadius casts each one to
     * RoundCornerFrameLayout, so the layout must declare them as that type.
     */
    private FrameLayout firstFrame;
    private FrameLayout secondFrame;
    private FrameLayout thirdFrame;
    private FrameLayout fourthFrame;
    private FrameLayout fifthFrame;

    /**
     * div1 and div2 move sideways between column strips, and div3 and div4 move up and down
     * between row strips.
     */
    private View verticalDividerOne;
    private View verticalDividerTwo;
    private View horizontalDividerOne;
    private View horizontalDividerTwo;

    /**
     * Created in initPhotoMenu and shown on a double tap.
     */
    PhotoMenuDialog photoMenu;

    /**
     * Starts out in dp and holds pixels once setBorder has run.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * The cell that picker and editor results are applied to; set by onClick and by
     * onTouchCallback.
     */
    View selectedView;
    private View rootView;

    GLFilterImageView imageOne;

    private GLFilterImageView
            imageTwo,
            imageThree,
            imageFour,
            imageFive;

    @Override
    public void setFilterIntensity(float f) {
        imageOne.setFilterIntensity(f);
        imageTwo.setFilterIntensity(f);
        imageThree.setFilterIntensity(f);
        imageFour.setFilterIntensity(f);
        imageFive.setFilterIntensity(f);
    }

    @Override
    public void setBorder(int i) {

        padding = CollageUtils.dpToPx(getActivity(), i);

        // Outer collage edges get the full padding and shared inner edges get half from each side,
        // so two neighbouring cells leave a gap of one full padding: 24 px gives 24 px at the
        // border and 12 + 12 between cells.
        RelativeLayout.LayoutParams relLayParamsOne = (RelativeLayout.LayoutParams) firstFrame.getLayoutParams();
        relLayParamsOne.setMargins(padding, padding, this.padding / 2, padding);

        RelativeLayout.LayoutParams relLayParams2 = (RelativeLayout.LayoutParams) secondFrame.getLayoutParams();
        relLayParams2.setMargins(this.padding / 2, padding, this.padding / 2, this.padding / 2);

        RelativeLayout.LayoutParams relLayParams3 = (RelativeLayout.LayoutParams) thirdFrame.getLayoutParams();
        relLayParams3.setMargins(this.padding / 2, this.padding / 2, this.padding / 2, this.padding / 2);

        RelativeLayout.LayoutParams relLayParams4 = (RelativeLayout.LayoutParams) fourthFrame.getLayoutParams();
        relLayParams4.setMargins(this.padding / 2, this.padding / 2, this.padding / 2, padding);

        RelativeLayout.LayoutParams relLayParams5 = (RelativeLayout.LayoutParams) fifthFrame.getLayoutParams();
        relLayParams5.setMargins(this.padding / 2, padding, padding, padding);


        firstFrame.setLayoutParams(relLayParamsOne);
        secondFrame.setLayoutParams(relLayParams2);
        thirdFrame.setLayoutParams(relLayParams3);
        fourthFrame.setLayoutParams(relLayParams4);
        fifthFrame.setLayoutParams(relLayParams5);

        //for adjusting dividers sizes so that user can touch them easily
        if (i < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);

        }
        // From here on, padding is the divider thickness rather than the margin, and it is never
        // less than 20 dp; a 5 dp border still gives 20 dp dividers.
        verticalDividerOne.getLayoutParams().width = padding;
        verticalDividerTwo.getLayoutParams().width = padding;
        horizontalDividerOne.getLayoutParams().height = padding;
        horizontalDividerTwo.getLayoutParams().height = padding;

        // Each divider is centred on a strip boundary by subtracting half its thickness; with a
        // 300 px left column and 40 px dividers, verticalDividerOne goes to x 280. Widths read
        // before layout are 0, which is why setBorder runs from a posted runnable.
        verticalDividerOne.setX(topLeftLayout.getWidth() - padding / 2);
        verticalDividerTwo.setX(topMiddleLayout.getX() + topMiddleLayout.getWidth() - padding / 2);
        horizontalDividerOne.setY(leftTopLayout.getHeight() - padding / 2);
        horizontalDividerTwo.setY(leftMiddleLayout.getY() + leftMiddleLayout.getHeight() - padding / 2);
    }

    @Override
    public void setFilter(String str) {
        imageOne.setFilterConfig(str);
        imageTwo.setFilterConfig(str);
        imageThree.setFilterConfig(str);
        imageFour.setFilterConfig(str);
        imageFive.setFilterConfig(str);
    }

    @Override
    public void setCornerRadius(int alpha) {
        // alpha is used as a radius, not a transparency; it is stored and passed to all five
        // frames.
        cornerRadius = alpha;
        ((RoundCornerFrameLayout) firstFrame).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) secondFrame).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) thirdFrame).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) fourthFrame).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) fifthFrame).setCornerRadius(alpha);
    }

    int viewIdCounter = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 533) {
                try {
                    // An IOException from loading leaves both the cell and the list unchanged,
                    // because nothing is written before the load succeeds.
                    Bitmap bm = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // The bitmap is stored at the cell's own index (earlier gaps get it too),
                    // because loadCopiedBitmap and storeBitmapForView assume cell n sits at list
                    // index n - 1.
                    int index = Arrays.asList(imageOne, imageTwo, imageThree, imageFour, imageFive).indexOf(selectedView);
                    // With two stored bitmaps and cell four selected, index is 3, so bm is
                    // appended twice to reach size 4 and then set at index 3. If selectedView is
                    // not a cell, index is -1 and nothing is added.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(bm);
                    }
                    storeBitmapForView(selectedView, bm);
                    setupImageView(bm, (ImageView) selectedView);
                    addGlSurface(rootView, (GLFilterImageView) selectedView, bm);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == 633) {
                try {
                    Bitmap bm = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // storeBitmapForView uses List.set, which does not grow the list, so this path
                    // needs an entry already at the cell's index.
                    storeBitmapForView(selectedView, bm);
                    addGlSurface(rootView, (GLFilterImageView) selectedView, bm);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == 733) {
                Bitmap bitmap = PhotoEditor.resultBitmap;
                // A mutable copy is stored, so the cell does not hold the editor's own
                // resultBitmap object.
                Bitmap bm = bitmap.copy(bitmap.getConfig(), true);
                storeBitmapForView(selectedView, bm);
                addGlSurface(rootView, (GLFilterImageView) selectedView, bm);
            }

        }
    }

    /**
     * Maps cell n to list index n - 1 and returns a mutable copy, so callers can change it without
     * touching the shared entry. The view must be one of the five cells with its entry present;
     * otherwise bm stays null or get throws.
     */
    Bitmap loadCopiedBitmap(View view) {
        Bitmap bm = null;
        if (view == imageOne) {
            bm = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == imageTwo) {
            bm = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == imageThree) {
            bm = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == imageFour) {
            bm = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (view == imageFive) {
            bm = ImageGalleryActivity.selectedBitmaps.get(4);
        }

        Bitmap bmCopy = bm.copy(bm
                .getConfig(), true);
        return bmCopy;
    }

    /**
     * Uses the same cell-to-index mapping as loadCopiedBitmap; a view that is not a cell changes
     * nothing.
     */
    private void storeBitmapForView(View view, Bitmap bm) {
        if (view == imageOne) {
            ImageGalleryActivity.selectedBitmaps.set(0, bm);
        }
        if (view == imageTwo) {
            ImageGalleryActivity.selectedBitmaps.set(1, bm);
        }
        if (view == imageThree) {
            ImageGalleryActivity.selectedBitmaps.set(2, bm);
        }
        if (view == imageFour) {
            ImageGalleryActivity.selectedBitmaps.set(3, bm);
        }
        if (view == imageFive) {
            ImageGalleryActivity.selectedBitmaps.set(4, bm);
        }
    }

    /**
     * Adds nothing in show-off mode. Otherwise a new ImageGLSurfaceView goes into glview_container
     * under the given root, and FitThirtyOneCallback receives this fragment, the target cell and
     * its bitmap for when the surface is created. Each call adds another surface, and existing
     * ones are not removed here.
     */
    private void addGlSurface(View view, final GLFilterImageView glFilterImageView, final Bitmap bm) {
        if (!showOffOnly) {
            final ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // The id is the millisecond clock cut to an int plus the counter, so two calls in the
            // same millisecond get +1 and +2 and still differ.
            imageGLSurfaceView.setId((int) System.currentTimeMillis() + viewIdCounter);
            viewIdCounter++;
            imageGLSurfaceView.setSurfaceCreatedCallback(new FitThirtyOneCallback(this, glFilterImageView, imageGLSurfaceView,  bm));
            RelativeLayout rlMain = view.findViewById(R.id.glview_container);
            rlMain.addView(imageGLSurfaceView);
        }
    }

    /**
     * Shared by every cell's DragTouchListener, so it must exist before setupImageView runs in
     * editing mode.
     */
    private GestureDetector gestureDetector;

    /**
     * Turns a double tap on a cell, received through each cell's DragTouchListener, into opening
     * the photo menu; onDown and onDoubleTapEvent report every event as handled.
     */
    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // photoMenu is null until initPhotoMenu runs at the end of onViewCreated.
            if (photoMenu != null) {
                if (!photoMenu.isShowing()) {
                    photoMenu.show();
                }
            }

            return true;
        }
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }

    /**
     * Shows the bitmap in a square that is CollageDimens.imageSize on each side.
     */
    private void setupImageView(Bitmap bm, ImageView imageView) {
        imageView.setImageBitmap(bm);
        imageView.getLayoutParams().width = CollageDimens.imageSize;
        imageView.getLayoutParams().height = CollageDimens.imageSize;

        // In editing mode the whole image stays visible, and a new DragTouchListener, which
        // replaces any earlier one, enables dragging, reports the touched cell to onTouchCallback
        // and forwards events to the double-tap detector. Show-off mode fills the cell with no
        // touch handling.
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener languageTouchListener = new DragTouchListener();
            languageTouchListener.setDragEnabled(true);
            languageTouchListener.setTouchCallback(this);
            languageTouchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(languageTouchListener);

        }
    }

    /**
     * The menu's actions go to ThirtyOnePhotoEditListener, which is given this fragment.
     */
    private void initPhotoMenu() {

        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new ThirtyOnePhotoEditListener(this));
    }

    /**
     * Makes the main area a square as wide as the screen and places the strips. Columns start at x
     * 0, dividerSize and 2 × dividerSize, each dividerSize wide and imageSize tall, and rows do
     * the same along y; with a dividerSize of 360, the columns start at 0, 360 and 720.
     */
    void layoutPanels(View view) {

        RelativeLayout rlMain = view.findViewById(R.id.main_rel);
        rlMain.getLayoutParams().width = MainApplication.getScreenWidth();
        rlMain.getLayoutParams().height = MainApplication.getScreenWidth();
        rlMain.invalidate();

        CollageUtils.setBounds(topLeftLayout, 0, 0, CollageDimens.dividerSize, CollageDimens.imageSize);
        CollageUtils.setBounds(topMiddleLayout, CollageDimens.dividerSize, 0, CollageDimens.dividerSize, CollageDimens.imageSize);
        CollageUtils.setBounds(topRightLayout, CollageDimens.dividerSize*2, 0, CollageDimens.dividerSize, CollageDimens.imageSize);

        CollageUtils.setBounds(leftTopLayout, 0, 0, CollageDimens.imageSize, CollageDimens.dividerSize);
        CollageUtils.setBounds(leftMiddleLayout, 0, CollageDimens.dividerSize, CollageDimens.imageSize, CollageDimens.dividerSize);
        CollageUtils.setBounds(bottomLeftLayout, 0, CollageDimens.dividerSize*2, CollageDimens.imageSize, CollageDimens.dividerSize);

        // Posted so it runs after the next layout pass, when the column and row sizes that
        // setBorder reads are known.
        view.post(new PaddingRunnable());
    }

    /**
     * Touch point inside the divider at ACTION_DOWN; every move is measured against it.
     */
    private float downX = 0, downY = 0;

    /**
     * Reapplies the current padding field through setBorder.
     */
    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            setBorder(padding);
        }
    }


    /**
     * Fragments must be made here, because onViewCreated reads the forShowOffOnly argument and has
     * no fallback when arguments are missing.
     */
    public static CollageThirtyOne newInstance(boolean b) {

        CollageThirtyOne sixFragment = new CollageThirtyOne();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", b);
        sixFragment.setArguments(bundle);
        return sixFragment;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.img1: {
                selectedView = imageOne;
                pickImage(533);
                break;
            }

            case R.id.img2: {
                selectedView = imageTwo;
                pickImage(533);
                break;
            }

            case R.id.img3: {
                selectedView = imageThree;
                pickImage(533);
                break;
            }
            case R.id.img4: {
                selectedView = imageFour;
                pickImage(533);
                break;
            }
            case R.id.img5: {
                selectedView = imageFive;
                pickImage(533);
                break;
            }
        }

    }

    /**
     * Wraps an ACTION_PICK for any image type in a chooser; the result comes back to this
     * fragment's onActivityResult with the given code.
     */
    final void pickImage(int requestCode) {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(photoPickerIntent, getResources().getString(R.string.select_picture)), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; onViewCreated then looks up every view it needs by id in
        // this layout.
        return inflater.inflate(R.layout.fragment_collage_31, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Kept so onActivityResult can find glview_container when adding GL surfaces later.
        rootView = view;
        // This default is read as dp and later passed to setBorder.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        topLeftLayout = (RelativeLayout) view.findViewById(R.id.rl1);
        topMiddleLayout = (RelativeLayout) view.findViewById(R.id.rl2);
        topRightLayout = (RelativeLayout) view.findViewById(R.id.rl3);

        leftTopLayout = (RelativeLayout) view.findViewById(R.id.rl4);
        leftMiddleLayout = (RelativeLayout) view.findViewById(R.id.rl5);
        bottomLeftLayout = (RelativeLayout) view.findViewById(R.id.rl6);

        firstFrame = (FrameLayout) view.findViewById(R.id.fl1);
        secondFrame = (FrameLayout) view.findViewById(R.id.fl2);
        thirdFrame = (FrameLayout) view.findViewById(R.id.fl3);
        fourthFrame = (FrameLayout) view.findViewById(R.id.fl4);
        fifthFrame = (FrameLayout) view.findViewById(R.id.fl5);

        imageOne = (GLFilterImageView) view.findViewById(R.id.img1);
        imageTwo = (GLFilterImageView) view.findViewById(R.id.img2);
        imageThree = (GLFilterImageView) view.findViewById(R.id.img3);
        imageFour = (GLFilterImageView) view.findViewById(R.id.img4);
        imageFive = (GLFilterImageView) view.findViewById(R.id.img5);

        verticalDividerOne = view.findViewById(R.id.div1);
        verticalDividerTwo = view.findViewById(R.id.div2);
        horizontalDividerOne = view.findViewById(R.id.div3);
        horizontalDividerTwo = view.findViewById(R.id.div4);

        // Divider drags, cell clicks and the divider highlight are set up only for editing.
        if (!showOffOnly) {
            verticalDividerOne.setOnTouchListener(this);
            verticalDividerTwo.setOnTouchListener(this);
            horizontalDividerOne.setOnTouchListener(this);
            horizontalDividerTwo.setOnTouchListener(this);

            imageOne.setOnClickListener(this);
            imageTwo.setOnClickListener(this);
            imageThree.setOnClickListener(this);
            imageFour.setOnClickListener(this);
            imageFive.setOnClickListener(this);

            CollageUtils.highlightDivider(getActivity(), verticalDividerOne);
        }

        super.onViewCreated(view, savedInstanceState);
        // ThirtyOneViewRunnable is posted to run later on the UI thread with this fragment and the
        // root view.
        view.post(new ThirtyOneViewRunnable(this, view));

        // The detector has to exist before the setupImageView calls below, which hand it to each
        // cell's listener.
        initGestureDetector();
        // With three entries in the list, cells one to three get images and cells four and five
        // stay empty.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), imageOne);
            addGlSurface(view, imageOne, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), imageTwo);
            addGlSurface(view, imageTwo, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), imageThree);
            addGlSurface(view, imageThree, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), imageFour);
            addGlSurface(view, imageFour, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), imageFive);
            addGlSurface(view, imageFive, ImageGalleryActivity.selectedBitmaps.get(4));
        }

        initPhotoMenu();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                downX = event.getX();
                downY = event.getY();
                break;
            }


            case MotionEvent.ACTION_MOVE:

                float currentX = event.getX();

                // Each diff is the start point minus the current point in the divider's own
                // coordinates, so a finger moved 15 px left gives xDiff 15. Shifting the divider
                // by -xDiff keeps the finger over the same spot, so downX stays valid for the next
                // move.
                int

                        yDiff = (int) (downY - event.getY()),
                        xDiff = (int) (downX - currentX);

                v.bringToFront();
                if (v.getId() == R.id.div1) {

                    // A move that would take div1's right edge past div2's right edge, or its left
                    // edge below 0, is dropped; the break still returns true.
                    if ((v.getX() - xDiff + v.getWidth() > verticalDividerTwo.getX() + verticalDividerTwo.getWidth()) || (v.getX() - xDiff < 0)) {
                        break;
                    }

                    // The left column loses xDiff and the middle column gains it while moving left
                    // by the same amount, so their outer edges stay put. With both columns at 300
                    // px and xDiff 15, the widths become 285 and 315 and the middle column's x
                    // drops by 15. A strip whose size goes negative is hidden.
                    topLeftLayout.getLayoutParams().width -= xDiff;
                    if (topLeftLayout.getLayoutParams().width >= 0) {
                        topLeftLayout.setVisibility(View.VISIBLE);
                    } else {
                        topLeftLayout.setVisibility(View.GONE);
                    }
                    topMiddleLayout.getLayoutParams().width += xDiff;
                    if (topMiddleLayout.getLayoutParams().width >= 0) {
                        topMiddleLayout.setVisibility(View.VISIBLE);
                    } else {
                        topMiddleLayout.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + topLeftLayout.getLayoutParams().width + "  rl2 : " + topMiddleLayout.getLayoutParams().width);
                    topMiddleLayout.setX(topMiddleLayout.getX() - xDiff);
                    v.setX(v.getX() - xDiff);
                    // Returns here, so only the other three dividers reach the requestLayout and
                    // postInvalidate below.
                    return true;

                } else if (v.getId() == R.id.div2) {



                    // div2 stays between div1's left edge and the right column's right edge, and
                    // trades width between the middle and right columns in the same way.
                    if ((v.getX() - xDiff + v.getWidth() > topRightLayout.getX() + topRightLayout.getWidth()) || (v.getX() - xDiff < verticalDividerOne.getX())) {
                        break;
                    }

                    topMiddleLayout.getLayoutParams().width -= xDiff;
                    if (topMiddleLayout.getLayoutParams().width >= 0) {
                        topMiddleLayout.setVisibility(View.VISIBLE);
                    } else {
                        topMiddleLayout.setVisibility(View.GONE);
                    }
                    topRightLayout.getLayoutParams().width += xDiff;
                    if (topRightLayout.getLayoutParams().width >= 0) {
                        topRightLayout.setVisibility(View.VISIBLE);
                    } else {
                        topRightLayout.setVisibility(View.GONE);
                    }
                    topRightLayout.setX(topRightLayout.getX() - xDiff);
                    v.setX(v.getX() - xDiff);

                } else if (v.getId() == R.id.div3) {

                    // div3 works with yDiff and heights: it stays between y 0 and the bottom of
                    // div4, and trades height between the top and middle rows.
                    if ((v.getY() - yDiff + v.getHeight() > horizontalDividerTwo.getY() + horizontalDividerTwo.getHeight()) || (v.getY() - yDiff < 0)) {
                        break;
                    }

                    leftTopLayout.getLayoutParams().height -= yDiff;
                    if (leftTopLayout.getLayoutParams().height >= 0) {
                        leftTopLayout.setVisibility(View.VISIBLE);

                    } else {
                        leftTopLayout.setVisibility(View.GONE);
                    }

                    leftMiddleLayout.getLayoutParams().height += yDiff;
                    if (leftMiddleLayout.getLayoutParams().height >= 0) {
                        leftMiddleLayout.setVisibility(View.VISIBLE);

                    } else {
                        leftMiddleLayout.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + topLeftLayout.getLayoutParams().height + "  rl2 : " + topMiddleLayout.getLayoutParams().height);
                    leftMiddleLayout.setY(leftMiddleLayout.getY() - yDiff);
                    v.setY(v.getY() - yDiff);

                } else if (v.getId() == R.id.div4) {

                    // div4 stays between div3's top and the bottom row's bottom edge, and trades
                    // height between the middle and bottom rows.
                    if ((v.getY() - yDiff + v.getHeight() > bottomLeftLayout.getY() + bottomLeftLayout.getHeight()) || (v.getY() - yDiff < horizontalDividerOne.getY())) {
                        break;
                    }

                    leftMiddleLayout.getLayoutParams().height -= yDiff;
                    if (leftMiddleLayout.getLayoutParams().height >= 0) {
                        leftMiddleLayout.setVisibility(View.VISIBLE);
                    } else {
                        leftMiddleLayout.setVisibility(View.GONE);
                    }
                    bottomLeftLayout.getLayoutParams().height += yDiff;
                    if (bottomLeftLayout.getLayoutParams().height >= 0) {
                        bottomLeftLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomLeftLayout.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + topLeftLayout.getLayoutParams().height + "  rl2 : " + topMiddleLayout.getLayoutParams().height);
                    bottomLeftLayout.setY(bottomLeftLayout.getY() - yDiff);
                    v.setY(v.getY() - yDiff);
                }

                // Requests layout so the changed width or height params take effect.
                v.requestLayout();
                v.postInvalidate();

                break;

            case MotionEvent.ACTION_UP:
                // The release clears the highlight colour set on down.
                v.setBackgroundColor(Color.TRANSPARENT);
        }
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }
}
