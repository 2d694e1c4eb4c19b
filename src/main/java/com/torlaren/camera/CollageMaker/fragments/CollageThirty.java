/*
 * Builds a square collage fragment of five photos, laid out as top and bottom halves plus four
 * column panels, with four draggable dividers that resize those panels. In edit mode (showOffOnly
 * false), tapping an image starts a gallery pick, and touching or double tapping goes through a
 * shared DragTouchListener and GestureDetector. Each loaded bitmap also gets an ImageGLSurfaceView
 * in glview_container for filtering; in show-off mode images are only shown center-cropped.
 * Bitmaps are shared through the static ImageGalleryActivity.selectedBitmaps list, with slots 0 to
 * 4 matching filterViewOne to filterViewFive. Border, corner radius and filter changes arrive
 * through ParamChangeListener and are applied to all five frames or views alike.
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

public class CollageThirty extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * Local coordinates of the ACTION_DOWN on a divider; onTouch measures each move against them
     * rather than against the previous event.
     */
    private float touchStartX = 0, touchStartY = 0;
    /**
     * Starts as the raw default_padding integer from onViewCreated; after setBorder it holds
     * pixels, raised to the 20dp divider minimum when the requested border is smaller.
     */
    private int padding = 0;
    private RelativeLayout topPanel, bottomPanel, leftPanel, midLeftPanel, midRightPanel, rightPanel;
    private FrameLayout frameOne, frameTwo, frameThree, frameFour, frameFive;
    GLFilterImageView filterViewOne;
    private GLFilterImageView filterViewTwo, filterViewThree, filterViewFour, filterViewFive;
    private View topDivider, leftDivider, midDivider, rightDivider;
    /**
     * The image view that picks, edits and bitmap slot lookups act on; set by onClick before a
     * pick and by onTouchCallback when an image is touched.
     */
    View selectedView;
    private View rootView;
    PhotoMenuDialog photoMenu;

    /**
     * Read from the forShowOffOnly argument; when true, no divider or click listeners, drag
     * handling or GL views are attached.
     */
    private boolean showOffOnly;
    /**
     * Last value passed to setCornerRadius.
     */
    private int cornerRadius = 0;
    /**
     * Added to the clock time so each ImageGLSurfaceView id differs even when two are created in
     * the same millisecond.
     */
    int nextViewId = 1;
    private GestureDetector gestureDetector;

    /**
     * Must run after the image views exist; the dialog's listener gets this fragment to act on.
     */
    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new PhotoEditListenerC(this));
    }

    /**
     * Called from each image's DragTouchListener, so touching an image makes it the target of the
     * photo menu and of later results.
     */
    @Override
    public void onTouchCallback(View view) {
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }

    /**
     * Shared by every image's DragTouchListener, so a double tap on any image opens photoMenu.
     */
    class GesctureHandler extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returns true so the down is reported as consumed.
         */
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
            // photoMenu is created at the end of onViewCreated, so a double tap before that
            // does nothing. A photoMenu that is already showing is not shown again.
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }
    }

    /**
     * Must run before setupImageView in edit mode, which hands this detector to each
     * DragTouchListener; onViewCreated keeps that order.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GesctureHandler());
    }

    /**
     * Reapplies setBorder with the current padding field; posted from layoutCollage so it reads
     * the new panel bounds.
     */
    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            setBorder(padding);
        }
    }

    /**
     * Makes main_rel a square of screen width, then places the panels in CollageDimens units:
     * topPanel and bottomPanel get the upper and lower half, and the four column panels get
     * quarter widths at offsets of zero, one, two and three quarters.
     */
    private void layoutCollage(View parent) {

        RelativeLayout mainRel = (RelativeLayout) parent.findViewById(R.id.main_rel);
        mainRel.getLayoutParams().width = MainApplication.getScreenWidth();
        mainRel.getLayoutParams().height = MainApplication.getScreenWidth();
        mainRel.invalidate();

        CollageUtils.setBounds(topPanel, 0, 0, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(bottomPanel, 0, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(leftPanel, 0, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(midLeftPanel, CollageDimens.quarterSize, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(midRightPanel, CollageDimens.quarterSize * 2, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(rightPanel, CollageDimens.quarterSize * 3, 0, CollageDimens.quarterSize, CollageDimens.fullSize);

        // Posted so setBorder runs after these bounds are applied, since it reads panel sizes and
        // positions.
        parent.post(new PaddingRunnable());
    }

    /**
     * Sends the same intensity to all five views.
     */
    @Override
    public void setFilterIntensity(float progress) {
        filterViewOne.setFilterIntensity(progress);
        filterViewTwo.setFilterIntensity(progress);
        filterViewThree.setFilterIntensity(progress);
        filterViewFour.setFilterIntensity(progress);
        filterViewFive.setFilterIntensity(progress);
    }

    /**
     * Converts dim from dp to pixels and sets frame margins so outer edges get a full border and
     * shared edges get half from each side. At a density of 2, dim 10 gives padding 20, so
     * frameOne's bottom margin of 10 plus frameTwo's top margin of 10 leave a 20px gap.
     */
    @Override
    public void setBorder(int dim) {

        padding = CollageUtils.dpToPx(getActivity(), dim);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frameOne.getLayoutParams();
        lp.setMargins(padding,padding,padding,padding/2);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) frameTwo.getLayoutParams();
        lp2.setMargins(padding,padding/2,padding/2,padding);

        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) frameThree.getLayoutParams();
        lp3.setMargins(padding/2,padding/2,padding/2,padding);

        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) frameFour.getLayoutParams();
        lp4.setMargins(padding/2,padding/2,padding/2,padding);

        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) frameFive.getLayoutParams();
        lp5.setMargins(padding/2,padding/2,padding,padding);

        frameOne.setLayoutParams(lp);
        frameTwo.setLayoutParams(lp2);
        frameThree.setLayoutParams(lp3);
        frameFour.setLayoutParams(lp4);
        frameFive.setLayoutParams(lp5);

        // From here on, padding is the divider thickness, at least 20dp, and that value stays in
        // the field for later PaddingRunnable runs.
        if (dim < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        topDivider.getLayoutParams().height = padding;
        leftDivider.getLayoutParams().width = padding;
        midDivider.getLayoutParams().width = padding;
        rightDivider.getLayoutParams().width = padding;
        // Each divider is centred on its panel boundary: with topPanel 540px tall and padding 40,
        // topDivider sits at y 520 and spans 520 to 560.
        topDivider.setY(topPanel.getHeight() - padding / 2);
        leftDivider.setX(leftPanel.getX() + leftPanel.getWidth() - padding / 2);
        midDivider.setX(midLeftPanel.getX() + midLeftPanel.getWidth() - padding / 2);
        rightDivider.setX(midRightPanel.getX() + midRightPanel.getWidth() - padding / 2);
    }

    /**
     * Applies one filter config string to all five views.
     */
    @Override
    public void setFilter(String text) {
        filterViewOne.setFilterConfig(text);
        filterViewTwo.setFilterConfig(text);
        filterViewThree.setFilterConfig(text);
        filterViewFour.setFilterConfig(text);
        filterViewFive.setFilterConfig(text);
    }

    /**
     * Each frame must be a RoundCornerFrameLayout in the layout, or the casts below fail.
     */
    @Override
    public void setCornerRadius(int alpha) {
        cornerRadius = alpha;
        ((RoundCornerFrameLayout) frameOne).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameTwo).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameThree).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameFour).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameFive).setCornerRadius(alpha);
    }

    /**
     * Results other than RESULT_OK are ignored, so a cancelled pick leaves the slot and views
     * unchanged.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent dataBack) {
        super.onActivityResult(reqCode, resultCode, dataBack);
        if (resultCode == Activity.RESULT_OK) {
            // 533 is a fresh pick. The bitmap is written to the slot's index, and earlier empty
            // slots get it as a placeholder. selectedView must already be one of the image views.
            if (reqCode == 533) {
                try {
                    Bitmap originalBitmap = CollageUtils.loadBitmap(dataBack.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Example for the loop below: with two stored bitmaps and the fifth image
                    // picked, index is 4, so three references to the new bitmap fill slots 2 to 4
                    // before slot 4 is set.
                    int index = Arrays.asList(filterViewOne, filterViewTwo, filterViewThree, filterViewFour, filterViewFive).indexOf(selectedView);
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) ImageGalleryActivity.selectedBitmaps.add(originalBitmap);
                    storeGalleryBitmap(selectedView, originalBitmap);
                    // Only a fresh pick puts the bitmap and a new touch listener on the ImageView;
                    // every result also adds another GL view.
                    setupImageView(originalBitmap, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, originalBitmap);
                } catch (IOException e) {
                    // A bitmap that fails to load is only logged, and the slot and views stay as
                    // they were.
                    e.printStackTrace();
                }
            }

            // 633 replaces the bitmap of a slot that must already exist, since storeGalleryBitmap
            // calls set without growing the list. The ImageView is not updated; only a new GL view
            // is added.
            if (reqCode == 633) {
                try {
                    Bitmap originalBitmap = CollageUtils.loadBitmap(dataBack.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeGalleryBitmap(selectedView, originalBitmap);
                    addGlView(rootView, (GLFilterImageView) selectedView, originalBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (reqCode == 733) {
                // 733 takes a mutable copy of PhotoEditor.resultBitmap, so later changes to that
                // shared bitmap do not reach this slot.
                Bitmap originalBitmap = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                storeGalleryBitmap(this.selectedView, originalBitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, originalBitmap);
            }
        }
    }

    /**
     * Sizes the view to the full collage square. Show-off mode crops to fill; edit mode fits the
     * whole image and attaches a DragTouchListener whose callback is this fragment and whose
     * gesture detector is the shared one.
     */
    private void setupImageView(Bitmap imageBitmap, ImageView imageView) {
        imageView.setImageBitmap(imageBitmap);
        imageView.getLayoutParams().width = CollageDimens.fullSize;
        imageView.getLayoutParams().height = CollageDimens.fullSize;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener touchListener = new DragTouchListener();
            touchListener.setDragEnabled(true);
            touchListener.setCallback(CollageThirty.this);
            touchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(touchListener);
        }
    }

    /**
     * The parameter is used as the request code and comes back as reqCode in onActivityResult.
     */
    final void pickImage(int resultCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), resultCode);
    }

    @Override
    public void onClick(View view) {
        // img1 to img5 are the same ids used to find the five filter views, so each tap picks a
        // new image for its own slot with request 533.
        switch (view.getId()) {
            case R.id.img1:
                selectedView = this.filterViewOne;
                pickImage(533);
                break;
            case R.id.img2:
                selectedView = this.filterViewTwo;
                pickImage(533);
                break;
            case R.id.img3:
                selectedView = this.filterViewThree;
                pickImage(533);
                break;
            case R.id.img4:
                selectedView = this.filterViewFour;
                pickImage(533);
                break;
            case R.id.img5:
                selectedView = this.filterViewFive;
                pickImage(533);
                break;
        }
    }

    /**
     * The flag is stored under the key onViewCreated reads; getArguments is used there without a
     * null check, so the fragment needs these arguments.
     */
    public static CollageThirty newInstance(boolean showOffOnly) {
        CollageThirty newInstance = new CollageThirty();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", showOffOnly);
        newInstance.setArguments(args);
        return newInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_30, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Kept for onActivityResult, which adds GL views under this root later.
        rootView = view;
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        topPanel = (RelativeLayout) view.findViewById(R.id.rl1);
        bottomPanel = (RelativeLayout) view.findViewById(R.id.rl2);
        leftPanel = (RelativeLayout) view.findViewById(R.id.rl3);
        midLeftPanel = (RelativeLayout) view.findViewById(R.id.rl4);
        midRightPanel = (RelativeLayout) view.findViewById(R.id.rl5);
        rightPanel = (RelativeLayout) view.findViewById(R.id.rl6);
        frameOne = (FrameLayout) view.findViewById(R.id.fl1);
        frameTwo = (FrameLayout) view.findViewById(R.id.fl2);
        frameThree = (FrameLayout) view.findViewById(R.id.fl3);
        frameFour = (FrameLayout) view.findViewById(R.id.fl4);
        frameFive = (FrameLayout) view.findViewById(R.id.fl5);
        filterViewOne = (GLFilterImageView) view.findViewById(R.id.img1);
        filterViewTwo = (GLFilterImageView) view.findViewById(R.id.img2);
        filterViewThree = (GLFilterImageView) view.findViewById(R.id.img3);
        filterViewFour = (GLFilterImageView) view.findViewById(R.id.img4);
        filterViewFive = (GLFilterImageView) view.findViewById(R.id.img5);
        topDivider = view.findViewById(R.id.div1);
        leftDivider = view.findViewById(R.id.div2);
        midDivider = view.findViewById(R.id.div3);
        rightDivider = view.findViewById(R.id.div4);

        // Dividers and taps are wired only in edit mode. Only topDivider goes through
        // highlightDivider.
        if (!showOffOnly) {
            topDivider.setOnTouchListener(this);
            leftDivider.setOnTouchListener(this);
            midDivider.setOnTouchListener(this);
            rightDivider.setOnTouchListener(this);
            filterViewOne.setOnClickListener(this);
            filterViewTwo.setOnClickListener(this);
            filterViewThree.setOnClickListener(this);
            filterViewFour.setOnClickListener(this);
            filterViewFive.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), topDivider);
        }
        super.onViewCreated(view, savedInstanceState);
        // Queued to run on the UI thread after this method returns.
        view.post(new ViewUpdateTaskA(this, view));
        initGestureDetector();
        // Bitmaps already in selectedBitmaps fill the slots in order; with three stored, images
        // one to three are set up and four and five stay empty.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), filterViewOne);
            addGlView(view, filterViewOne, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), filterViewTwo);
            addGlView(view, filterViewTwo, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), filterViewThree);
            addGlView(view, filterViewThree, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), filterViewFour);
            addGlView(view, filterViewFour, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), filterViewFive);
            addGlView(view, filterViewFive, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        initPhotoMenu();

    }



    /**
     * Adds nothing in show-off mode. Otherwise each call adds another ImageGLSurfaceView to
     * glview_container under frameView, and its surface-ready callback gets the image view, the
     * new GL view and the bitmap.
     */
    private void addGlView(View frameView, final GLFilterImageView imageView, Bitmap originalBitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());
            // Casting the clock to int keeps only its low 32 bits; nextViewId is added and then
            // bumped, so ids made in the same millisecond still differ.
            glView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;
            glView.setSurfaceCreatedCallback(new GLSurfaceReadyListenerB(this, imageView, glView, originalBitmap));
            ((RelativeLayout) frameView.findViewById(R.id.glview_container)).addView(glView);
        }
    }

    /**
     * Writes to slot 0 to 4 according to which view this is; any other view writes nothing. The
     * list must already be longer than the slot index, since List.set does not grow it.
     */
    private void storeGalleryBitmap(View selectedView, Bitmap originalBitmap) {
        if (selectedView == filterViewOne) {
            ImageGalleryActivity.selectedBitmaps.set(0, originalBitmap);
        }
        if (selectedView == filterViewTwo) {
            ImageGalleryActivity.selectedBitmaps.set(1, originalBitmap);
        }
        if (selectedView == filterViewThree) {
            ImageGalleryActivity.selectedBitmaps.set(2, originalBitmap);
        }
        if (selectedView == filterViewFour) {
            ImageGalleryActivity.selectedBitmaps.set(3, originalBitmap);
        }
        if (selectedView == filterViewFive) {
            ImageGalleryActivity.selectedBitmaps.set(4, originalBitmap);
        }
    }

    /**
     * Returns a mutable copy of the stored bitmap, so edits do not change the shared one.
     * selectedView must be one of the five views with a filled slot; otherwise originalBitmap
     * stays null and the copy call throws.
     */
    private Bitmap copyGalleryBitmap(View selectedView) {
        Bitmap originalBitmap = null;
        if (selectedView == filterViewOne) {
            originalBitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (selectedView == filterViewTwo) {
            originalBitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (selectedView == filterViewThree) {
            originalBitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (selectedView == filterViewFour) {
            originalBitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (selectedView == filterViewFive) {
            originalBitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        return originalBitmap.copy(originalBitmap.getConfig(), true);
    }

    // Entry points for the helper classes in this package that work on this fragment.
    static void layoutCollageFor(CollageThirty fragment, View parent) {
        fragment.layoutCollage(parent);
    }

    /**
     * Lets package helpers copy a slot's bitmap without calling the private method.
     */
    static Bitmap copyGalleryBitmapFor(CollageThirty fragment, View selectedView) {
        return fragment.copyGalleryBitmap(selectedView);
    }


    /**
     * Handles drags of the four dividers, whose listeners are set only in edit mode. Returning
     * true for every event keeps the following MOVE and UP events coming to this view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // touchStart is not updated on MOVE. Each move shifts the divider by the offset, which
        // brings the finger back to about the same local coordinate, so the next offset is only
        // the new motion.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                // Offsets are start minus current, so a positive value means the finger moved up
                // or left. Example: a down at local x 10 and a move to local x 25 give xMove -15;
                // on div2, leftPanel grows by 15, midLeftPanel shrinks by 15 and shifts right 15,
                // and the divider moves right 15.
                int yMove = (int) (touchStartY - event.getY());
                int xMove = (int) (touchStartX - x);
                v.bringToFront();
                // div1 resizes the halves only if the moved divider stays between y 0 and the
                // bottom of bottomPanel. Otherwise no column branch below takes it either.
                if (v.getId() != R.id.div1 || (v.getY() - yMove + v.getHeight() > bottomPanel.getY() + bottomPanel.getHeight()) || v.getY() - yMove < 0) {
                    // div2 must stay between x 0 and the right edge of midDivider; outside that
                    // range, or for any other divider, div3 and div4 are tried next.
                    if (v.getId() != R.id.div2 || (v.getX() - xMove + v.getWidth() > midDivider.getX() + midDivider.getWidth()) || v.getX() - xMove < 0) {
                        // The middle divider, dragged within its bounds, moves the boundary between the two middle columns
                        if (!(v.getId() != R.id.div3 || (v.getX() - xMove + v.getWidth() > rightDivider.getX() + rightDivider.getWidth()) || v.getX() - xMove < leftDivider.getX())) {
                            // div3 stays between leftDivider's left edge and rightDivider's right
                            // edge. A width pushed below zero hides the panel with GONE, and it
                            // shows again once the width is back at zero or more.
                            midLeftPanel.getLayoutParams().width -= xMove;
                            if (midLeftPanel.getLayoutParams().width >= 0) {
                                midLeftPanel.setVisibility(View.VISIBLE);
                            } else {
                                midLeftPanel.setVisibility(View.GONE);
                            }
                            midRightPanel.getLayoutParams().width += xMove;
                            if (midRightPanel.getLayoutParams().width >= 0) {
                                midRightPanel.setVisibility(View.VISIBLE);
                            } else {
                                midRightPanel.setVisibility(View.GONE);
                            }
                            midRightPanel.setX(midRightPanel.getX() - xMove);
                            v.setX(v.getX() - xMove);
                        } else if (!(v.getId() != R.id.div4 || (v.getX() - xMove + v.getWidth() > rightPanel.getX() + rightPanel.getWidth()) || v.getX() - xMove < midDivider.getX())) {
                            // div4 stays between midDivider's left edge and rightPanel's right
                            // edge, and trades width between midRightPanel and rightPanel.
                            midRightPanel.getLayoutParams().width -= xMove;
                            if (midRightPanel.getLayoutParams().width >= 0) {
                                midRightPanel.setVisibility(View.VISIBLE);
                            } else {
                                midRightPanel.setVisibility(View.GONE);
                            }
                            rightPanel.getLayoutParams().width += xMove;
                            if (rightPanel.getLayoutParams().width >= 0) {
                                rightPanel.setVisibility(View.VISIBLE);
                            } else {
                                rightPanel.setVisibility(View.GONE);
                            }
                            rightPanel.setX(rightPanel.getX() - xMove);
                            v.setX(v.getX() - xMove);
                        }
                    } else {
                        // div2 trades width between leftPanel and midLeftPanel and moves
                        // midLeftPanel's left edge with the divider.
                        leftPanel.getLayoutParams().width -= xMove;
                        if (leftPanel.getLayoutParams().width >= 0) {
                            leftPanel.setVisibility(View.VISIBLE);
                        } else {
                            leftPanel.setVisibility(View.GONE);
                        }
                        midLeftPanel.getLayoutParams().width += xMove;
                        if (midLeftPanel.getLayoutParams().width >= 0) {
                            midLeftPanel.setVisibility(View.VISIBLE);
                        } else {
                            midLeftPanel.setVisibility(View.GONE);
                        }
                        midLeftPanel.setX(midLeftPanel.getX() - xMove);
                        v.setX(v.getX() - xMove);
                        // This branch returns at once, so it skips the requestLayout and
                        // postInvalidate that the other branches reach below.
                        return true;
                    }
                } else {
                    // div1 trades height between topPanel and bottomPanel and moves bottomPanel's
                    // top edge with the divider.
                    topPanel.getLayoutParams().height -= yMove;
                    if (topPanel.getLayoutParams().height >= 0) {
                        topPanel.setVisibility(View.VISIBLE);
                    } else {
                        topPanel.setVisibility(View.GONE);
                    }
                    bottomPanel.getLayoutParams().height += yMove;
                    if (bottomPanel.getLayoutParams().height >= 0) {
                        bottomPanel.setVisibility(View.VISIBLE);
                    } else {
                        bottomPanel.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + topPanel.getLayoutParams().height + "  rl2 : " + bottomPanel.getLayoutParams().height);
                    bottomPanel.setY(bottomPanel.getY() - yMove);
                    v.setY(v.getY() - yMove);
                }
                // The panel sizes were changed on their layout params in place, so a new layout
                // pass is requested for them to take effect.
                v.requestLayout();
                v.postInvalidate();
                break;
            }
            // Clears the highlight set on ACTION_DOWN; this is the last case, so no break is
            // needed.
            case MotionEvent.ACTION_UP: {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        return true;
    }
}
