/*
 * Shows a five-cell photo collage in a fragment and lets the user change each cell's photo,
 * filter, spacing and corner radius. onViewCreated binds the views and fills cells in order from
 * the shared ImageGalleryActivity.selectedBitmaps list. It then posts resizeLayouts, which posts
 * SpacingUpdater so setBorder runs on real bounds. Unless the fragment is built for show-off only,
 * it adds cell drag and double-tap handling, dividers that resize rows and columns through
 * onTouch, and a GL surface per filled cell that FilterSetupTask wires up once the surface exists.
 * selectedImageView ties a tapped cell to the picker, photo menu and editor results, which return
 * through onActivityResult by request code.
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
import com.torlaren.camera.core.view.dialog.DialogListener;

import java.io.IOException;
import java.util.Arrays;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Implements ParamChangeListener for filter, intensity, border and corner changes applied to all
 * five cells, View.OnTouchListener for the dividers, OnClickListener for the cells, and
 * DragTouchListener.TouchCallback to learn which cell was touched.
 */
public class CollageTwentyFive extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    private View rootView;
    private RelativeLayout topRowLayout, middleRowLayout, bottomRowLayout, leftColumnLayout, centerColumnLayout, rightColumnLayout, farRightColumnLayout;
    private FrameLayout frameLayout1, frameLayout2, frameLayout3, frameLayout4, frameLayout5;
    GLFilterImageView firstImageView;
    private GLFilterImageView secondImageView, thirdImageView, fourthImageView, fifthImageView;
    private View topDivider, middleDivider, leftDivider, rightDivider;
    /**
     * Spacing in pixels once setBorder has run. It starts as the raw default_padding resource
     * integer, and setBorder overwrites it with the converted divider size, which may be raised to
     * 20dp; SpacingUpdater feeds that value back in.
     */
    private int padding = 0;
    /**
     * Last value passed to setCornerRadius, applied unchanged to every frame.
     */
    private int radius2 = 0;
    /**
     * Read from the forShowOffOnly argument. When true, cells are center-cropped and no listeners
     * or GL views are attached, so nothing can be edited.
     */
    private boolean showOffOnly;
    // offset that keeps the ids of the generated GL views apart

    int nextViewId = 1;

    /**
     * Created in initPhotoMenu at the end of onViewCreated; a double tap before then finds it null
     * and does nothing.
     */
    PhotoMenuDialog photoMenu;
    /**
     * Shared by every cell's DragTouchListener, so it must exist before setupImageView runs.
     */
    private GestureDetector gestureDetector;
    /**
     * Cell that picker results, the photo menu and the editor act on. It is set by onClick on a
     * cell or by onTouchCallback when a cell's drag listener reports a touch.
     */
    View selectedImageView;

    /**
     * Stores the flag under forShowOffOnly, where onViewCreated reads it back through getArguments
     * without a null check, so instances should come from this method.
     */
    public static CollageTwentyFive newInstance(boolean show) {
        CollageTwentyFive collageTwentyFive = new CollageTwentyFive();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", show);
        collageTwentyFive.setArguments(bundle);
        return collageTwentyFive;
    }

    public CollageTwentyFive() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; all view lookup happens in onViewCreated.
        return inflater.inflate(R.layout.fragment_collage_25, container, false);
    }

    @Override
    public void setFilterIntensity(float scale) {
        // Applies one intensity to all five cells; the views are bound in onViewCreated, so this
        // must not run before it.
        firstImageView.setFilterIntensity(scale);
        secondImageView.setFilterIntensity(scale);
        thirdImageView.setFilterIntensity(scale);
        fourthImageView.setFilterIntensity(scale);
        fifthImageView.setFilterIntensity(scale);
    }

    @Override
    public void setBorder(int color) {
        // The argument is treated as a width in dp, converted to pixels and kept in padding. Each
        // cell gets the full padding on outer edges and half on shared edges, so neighbours add up
        // to one full gap: with 8px, cell 1's bottom (4) plus cell 2's top (4) gives 8px.
        this.padding = CollageUtils.dpToPx(getActivity(), color);
        RelativeLayout.LayoutParams layoutParam1 = (RelativeLayout.LayoutParams) frameLayout1.getLayoutParams();
        layoutParam1.setMargins(padding, padding, padding, padding / 2);
        RelativeLayout.LayoutParams layoutParam2 = (RelativeLayout.LayoutParams) frameLayout2.getLayoutParams();
        layoutParam2.setMargins(padding, padding / 2, padding / 2, padding / 2);
        RelativeLayout.LayoutParams layoutParam3 = (RelativeLayout.LayoutParams) frameLayout3.getLayoutParams();
        layoutParam3.setMargins(padding / 2, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams layoutParam4 = (RelativeLayout.LayoutParams) frameLayout4.getLayoutParams();
        layoutParam4.setMargins(padding, padding / 2, padding / 2, padding);
        RelativeLayout.LayoutParams layoutParam5 = (RelativeLayout.LayoutParams) frameLayout5.getLayoutParams();
        layoutParam5.setMargins(padding / 2, padding / 2, padding, padding);
        // Reassigning the params makes the new margins take effect on the next layout.
        frameLayout1.setLayoutParams(layoutParam1);
        frameLayout2.setLayoutParams(layoutParam2);
        frameLayout3.setLayoutParams(layoutParam3);
        frameLayout4.setLayoutParams(layoutParam4);
        frameLayout5.setLayoutParams(layoutParam5);

        // dividers keep a minimum size so they stay easy to drag
        if (color < 20) {
            // For example, an argument of 4 leaves the margins at 4dp but makes the dividers 20dp
            // thick, while 25 uses 25dp for both.
            this.padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        // Horizontal dividers take the padding as height and vertical ones as width.
        topDivider.getLayoutParams().height = padding;
        middleDivider.getLayoutParams().height = padding;
        leftDivider.getLayoutParams().width = padding;
        rightDivider.getLayoutParams().width = padding;
        // Each divider is centred on the boundary it controls: a 20px divider over a 300px top row
        // lands at y=290 and spans 290 to 310.
        topDivider.setY(topRowLayout.getHeight() - padding / 2);
        // middleDivider sits on the middle row's bottom edge, so it adds that row's Y; topDivider
        // needs no offset because resizeLayouts places the top row at y=0.
        middleDivider.setY(middleRowLayout.getY() + middleRowLayout.getHeight() - padding / 2);
        // Both vertical dividers use only their left-hand column's width, which works because
        // resizeLayouts starts leftColumnLayout and rightColumnLayout at x=0.
        leftDivider.setX(leftColumnLayout.getWidth() - padding / 2);
        rightDivider.setX(rightColumnLayout.getWidth() - padding / 2);

    }

    @Override
    public void setFilter(String str) {
        // One filter string for every cell; FitRunnable later copies firstImageView's config onto
        // cells wired afterwards, so they match.
        firstImageView.setFilterConfig(str);
        secondImageView.setFilterConfig(str);
        thirdImageView.setFilterConfig(str);
        fourthImageView.setFilterConfig(str);
        fifthImageView.setFilterConfig(str);
    }

    @Override
    public void setCornerRadius(int color) {
        // Each frame is cast to RoundCornerFrameLayout, so the layout must declare all five as
        // that type or these casts throw ClassCastException.
        this.radius2 = color;
        ((RoundCornerFrameLayout) frameLayout1).setCornerRadius(radius2);
        ((RoundCornerFrameLayout) frameLayout2).setCornerRadius(radius2);
        ((RoundCornerFrameLayout) frameLayout3).setCornerRadius(radius2);
        ((RoundCornerFrameLayout) frameLayout4).setCornerRadius(radius2);
        ((RoundCornerFrameLayout) frameLayout5).setCornerRadius(radius2);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Kept for onActivityResult, which adds GL views to this view's container after the picker
        // returns.
        rootView = view;
        // The resource integer is stored as is; it only becomes pixels when SpacingUpdater passes
        // it through setBorder.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        topRowLayout = view.findViewById(R.id.rl1);
        middleRowLayout = view.findViewById(R.id.rl2);
        bottomRowLayout = view.findViewById(R.id.rl3);
        leftColumnLayout = view.findViewById(R.id.rl4);
        centerColumnLayout = view.findViewById(R.id.rl5);
        rightColumnLayout = view.findViewById(R.id.rl6);
        farRightColumnLayout = view.findViewById(R.id.rl7);

        frameLayout1 = view.findViewById(R.id.fl1);
        frameLayout2 = view.findViewById(R.id.fl2);
        frameLayout3 = view.findViewById(R.id.fl3);
        frameLayout4 = view.findViewById(R.id.fl4);
        frameLayout5 = view.findViewById(R.id.fl5);

        firstImageView = view.findViewById(R.id.img1);
        secondImageView = view.findViewById(R.id.img2);
        thirdImageView = view.findViewById(R.id.img3);
        fourthImageView = view.findViewById(R.id.img4);
        fifthImageView = view.findViewById(R.id.img5);


        topDivider = view.findViewById(R.id.div1);
        middleDivider = view.findViewById(R.id.div2);
        leftDivider = view.findViewById(R.id.div3);
        rightDivider = view.findViewById(R.id.div4);

        // Divider dragging and cell clicks exist only in the editable mode.
        if (!showOffOnly) {
            topDivider.setOnTouchListener(this);
            middleDivider.setOnTouchListener(this);
            leftDivider.setOnTouchListener(this);
            rightDivider.setOnTouchListener(this);
            firstImageView.setOnClickListener(this);
            secondImageView.setOnClickListener(this);
            thirdImageView.setOnClickListener(this);
            fourthImageView.setOnClickListener(this);
            fifthImageView.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), topDivider);
        }

        super.onViewCreated(view, savedInstanceState);

        // Deferred until the view is attached. resizeLayouts then posts the spacing pass, so
        // setBorder reads the bounds it has just set, not zero sizes.
        view.post(new Runnable() {
            @Override
            public void run() {
                resizeLayouts(view);
            }
        });

        // Must run before the setupImageView calls below, which hand gestureDetector to each
        // cell's drag listener; if it ran later, those listeners would get null.
        initGestureDetector();

        // Cells fill by index from the shared list. With three bitmaps, cells four and five get no
        // image, drag listener or GL view, but in edit mode they still accept clicks to pick a
        // photo.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), firstImageView);
            addGlView(view, firstImageView, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), secondImageView);
            addGlView(view, secondImageView, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), thirdImageView);
            addGlView(view, thirdImageView, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), fourthImageView);
            addGlView(view, fourthImageView, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), fifthImageView);
            addGlView(view, fifthImageView, ImageGalleryActivity.selectedBitmaps.get(4));
        }

        // Built last, so until here DoubleTapGestureListener's null check skips the menu.
        initPhotoMenu();
    }


    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapGestureListener());
    }

    /**
     * Returns a copy of the gallery bitmap behind a cell, matching the view by identity to slots 0
     * to 4. The view must be one of the five cells and its slot must already exist in
     * selectedBitmaps.
     */
    private Bitmap copyImageBitmap(View v) {
        Bitmap b = null;
        if (v == firstImageView) {
            b = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (v == secondImageView) {
            b = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (v == thirdImageView) {
            b = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (v == fourthImageView) {
            b = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (v == fifthImageView) {
            b = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        // The copy keeps the source config and is mutable (the true flag), so it is a separate
        // bitmap from the shared list entry.
        return b.copy(b.getConfig(), true);
    }

    /**
     * Sizes the view to CollageDimens.cellSize in both directions, then sets up behaviour for the
     * current mode.
     */
    private void setupImageView(Bitmap bitmap, ImageView iv) {
        iv.setImageBitmap(bitmap);
        iv.getLayoutParams().width = CollageDimens.cellSize;
        iv.getLayoutParams().height = CollageDimens.cellSize;
        // Show-off mode crops the image to fill the cell and adds no interaction. Edit mode fits
        // the whole image and adds a drag listener that reports touches through onTouchCallback
        // and is given the shared gestureDetector.
        if (showOffOnly) {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener dragTouchListener = new DragTouchListener();
            dragTouchListener.setDragEnabled(true);
            dragTouchListener.setTouchCallback(this);
            dragTouchListener.setGestureDetector(gestureDetector);
            iv.setOnTouchListener(dragTouchListener);
        }
    }

    /**
     * Overwrites the slot that matches the cell and ignores any other view. List.set needs the
     * index to exist, so the list must already hold slot+1 entries; the 533 branch of
     * onActivityResult pads it first.
     */
    private void storeGalleryBitmap(View v, Bitmap b) {
        if (v == firstImageView) {
            ImageGalleryActivity.selectedBitmaps.set(0, b);
        }
        if (v == secondImageView) {
            ImageGalleryActivity.selectedBitmaps.set(1, b);
        }
        if (v == thirdImageView) {
            ImageGalleryActivity.selectedBitmaps.set(2, b);
        }
        if (v == fourthImageView) {
            ImageGalleryActivity.selectedBitmaps.set(3, b);
        }
        if (v == fifthImageView) {
            ImageGalleryActivity.selectedBitmaps.set(4, b);
        }
    }

    /**
     * In edit mode, each call adds a new ImageGLSurfaceView to glview_container and registers a
     * FilterSetupTask that binds it to iv once its surface is created.
     */
    private void addGlView(View v, GLFilterImageView iv, Bitmap b) {
        if (!showOffOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // The id is the current time cast to int plus nextViewId; incrementing the counter
            // keeps two views created in the same millisecond from sharing an id.
            imageGLSurfaceView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;
            imageGLSurfaceView.setSurfaceCreatedCallback(new FilterSetupTask(CollageTwentyFive.this, iv, imageGLSurfaceView, b));
            ((RelativeLayout) v.findViewById(R.id.glview_container)).addView(imageGLSurfaceView);
        }
    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        // PlaybackListener holds this fragment and routes the menu's cancel, change and edit
        // buttons back into it.
        photoMenu.setListener(new PlaybackListener(this));
    }

    /**
     * Makes the root a square the width of the screen and places rows and columns from
     * CollageDimens. It then posts SpacingUpdater so margins and divider positions come from these
     * new bounds.
     */
    void resizeLayouts(View view) {
        RelativeLayout mainRl = (RelativeLayout) view.findViewById(R.id.main_rel);
        mainRl.getLayoutParams().width = MainApplication.getScreenWidth();
        mainRl.getLayoutParams().height = MainApplication.getScreenWidth();
        mainRl.invalidate();
        // Rows stack at y = 0, rowHeight and 2 × rowHeight, each cellSize wide; with a rowHeight
        // of 300 the bottom row starts at 600.
        CollageUtils.setBounds(topRowLayout, 0, 0, CollageDimens.cellSize, CollageDimens.rowHeight);
        CollageUtils.setBounds(middleRowLayout, 0, CollageDimens.rowHeight, CollageDimens.cellSize, CollageDimens.rowHeight);
        CollageUtils.setBounds(bottomRowLayout, 0, CollageDimens.rowHeight * 2, CollageDimens.cellSize, CollageDimens.rowHeight);
        // Columns come in pairs: left/center and right/farRight each start at x = 0 and x =
        // columnWidth, which the vertical dividers' placement in setBorder relies on.
        CollageUtils.setBounds(leftColumnLayout, 0, 0, CollageDimens.columnWidth, CollageDimens.cellSize);
        CollageUtils.setBounds(centerColumnLayout, CollageDimens.columnWidth, 0, CollageDimens.columnWidth, CollageDimens.cellSize);
        CollageUtils.setBounds(rightColumnLayout, 0, 0, CollageDimens.columnWidth, CollageDimens.cellSize);
        CollageUtils.setBounds(farRightColumnLayout, CollageDimens.columnWidth, 0, CollageDimens.columnWidth, CollageDimens.cellSize);
        view.post(new SpacingUpdater());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img1:
                selectedImageView = firstImageView;
                break;
            case R.id.img2:
                selectedImageView = secondImageView;
                break;
            case R.id.img3:
                selectedImageView = thirdImageView;
                break;
            case R.id.img4:
                selectedImageView = fourthImageView;
                break;
            case R.id.img5:
                selectedImageView = fifthImageView;
                break;
            // Any other view returns early, so the picker opens only for one of the five cells.
            default:
                return;
        }
        // Request code 533 is matched in onActivityResult. The result is stored in the selected
        // cell's slot and wired to that cell.
        openImagePicker(533);
    }

    /**
     * Opens a chooser over apps that answer a PICK for any image type; the result comes back to
     * this fragment's onActivityResult with the given code. It is package-private so
     * PlaybackListener can reuse it with 633.
     */
    final void openImagePicker(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.PICK");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)),
                requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks are ignored. Three codes act on selectedImageView: 533 fills a cell
        // clicked directly, 633 replaces a photo from the menu, and 733 takes the edited bitmap
        // back from PhotoEditor.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 533) {
                try {
                    // The image is loaded with the screen width as the size argument. An
                    // IOException is only printed, and because storing comes after the load, the
                    // cell stays unchanged.
                    Bitmap loadBitmap = CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    // The cell's index 0 to 4, or -1 if selectedImageView is none of the five.
                    int slot = Arrays.asList(firstImageView, secondImageView, thirdImageView, fourthImageView, fifthImageView).indexOf(selectedImageView);
                    // Pads the shared list with the new bitmap until the slot exists, so the set
                    // in storeGalleryBitmap cannot fail. With two bitmaps and slot 4, indices 2, 3
                    // and 4 are appended before set(4) runs; for slot -1 the loop does nothing.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= slot) {
                        ImageGalleryActivity.selectedBitmaps.add(loadBitmap);
                    }
                    storeGalleryBitmap(selectedImageView, loadBitmap);
                    // A cell that started empty had no image, sizing or drag listener yet, so it
                    // gets them here before its GL view.
                    setupImageView(loadBitmap, (ImageView) selectedImageView);
                    addGlView(rootView, (GLFilterImageView) selectedImageView, loadBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == 633) {
                try {
                    Bitmap loadBitmap = CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Unlike 533 there is no padding or setupImageView here, so the cell's slot
                    // must already exist in the shared list.
                    storeGalleryBitmap(selectedImageView, loadBitmap);
                    addGlView(rootView, (GLFilterImageView) selectedImageView, loadBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == 733) {
                Bitmap b = PhotoEditor.resultBitmap;
                // The collage keeps its own mutable copy instead of the bitmap held in
                // PhotoEditor's static field.
                Bitmap bitmapCopy = b.copy(b.getConfig(), true);
                storeGalleryBitmap(selectedImageView, bitmapCopy);
                addGlView(rootView, (GLFilterImageView) selectedImageView, bitmapCopy);
            }
        }
    }

    /**
     * Touch-down point in the divider's own coordinates. Because the divider moves with each MOVE,
     * the finger stays near this point relative to it, so each MOVE yields only the step since the
     * last one.
     */
    private float tX = 0;
    private float tY = 0;

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raises the divider above the cells and tints it while it is dragged; ACTION_UP
                // clears the tint.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                tX = e.getX();
                tY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = e.getX();
                float y = e.getY();
                // dy and dx are positive when the finger moves up or left. A touch down at y=10
                // that moves to y=25 gives dy=-15, so for div1 the top row grows by 15, the middle
                // row shrinks by 15, and both that row and the divider shift down 15.
                int dy = (int) (tY - y);
                int dx = (int) (tX - x);
                Log.i("movetest", "tX : " + tX + "  x : " + x + "  dx : " + dx);
                v.bringToFront();
                // div1 may move only while its new Y stays at or below 0 and its new bottom edge
                // does not pass the bottom of middleDivider.
                if (v.getId() == R.id.div1 && !(v.getY() - dy + v.getHeight() > middleDivider.getY() + middleDivider.getHeight()) && !(v.getY() - dy < 0)) {
                    topRowLayout.getLayoutParams().height -= dy;
                    // A height below zero hides the row with GONE; a height of exactly zero still
                    // counts as visible.
                    if (topRowLayout.getLayoutParams().height >= 0) {
                        topRowLayout.setVisibility(View.VISIBLE);
                    } else {
                        topRowLayout.setVisibility(View.GONE);
                    }
                    middleRowLayout.getLayoutParams().height += dy;
                    if (middleRowLayout.getLayoutParams().height >= 0) {
                        middleRowLayout.setVisibility(View.VISIBLE);
                    } else {
                        middleRowLayout.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + topRowLayout.getLayoutParams().height + "  rl2 : " + middleRowLayout.getLayoutParams().height);
                    // Only the lower row moves; the upper row keeps its origin and changes only
                    // its height.
                    middleRowLayout.setY(middleRowLayout.getY() - dy);
                    v.setY(v.getY() - dy);
                } else if (v.getId() == R.id.div2 && !(v.getY() - dy + v.getHeight() > bottomRowLayout.getY() + bottomRowLayout.getHeight()) && !(v.getY() - dy < topDivider.getY())) {
                    middleRowLayout.getLayoutParams().height -= dy;
                    if (middleRowLayout.getLayoutParams().height >= 0) {
                        middleRowLayout.setVisibility(View.VISIBLE);
                    } else {
                        middleRowLayout.setVisibility(View.GONE);
                    }
                    bottomRowLayout.getLayoutParams().height += dy;
                    if (bottomRowLayout.getLayoutParams().height >= 0) {
                        bottomRowLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomRowLayout.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + topRowLayout.getLayoutParams().height + "  rl2 : " + middleRowLayout.getLayoutParams().height);
                    bottomRowLayout.setY(bottomRowLayout.getY() - dy);
                    v.setY(v.getY() - dy);
                } else if (v.getId() == R.id.div3 && !(v.getX() - dx + v.getWidth() > centerColumnLayout.getX() + centerColumnLayout.getWidth()) && !(v.getX() - dx < 0)) {
                    leftColumnLayout.getLayoutParams().width -= dx;
                    if (leftColumnLayout.getLayoutParams().width >= 0) {
                        leftColumnLayout.setVisibility(View.VISIBLE);
                    } else {
                        leftColumnLayout.setVisibility(View.GONE);
                    }
                    centerColumnLayout.getLayoutParams().width += dx;
                    if (centerColumnLayout.getLayoutParams().width >= 0) {
                        centerColumnLayout.setVisibility(View.VISIBLE);
                    } else {
                        centerColumnLayout.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + topRowLayout.getLayoutParams().width + "  rl2 : " + middleRowLayout.getLayoutParams().width);
                    centerColumnLayout.setX(centerColumnLayout.getX() - dx);
                    centerColumnLayout.requestLayout();
                    centerColumnLayout.postInvalidate();
                    v.setX(v.getX() - dx);
                } else if (v.getId() == R.id.div4 && !(v.getX() - dx + v.getWidth() > farRightColumnLayout.getX() + farRightColumnLayout.getWidth()) && !(v.getX() - dx < 0)) {
                    rightColumnLayout.getLayoutParams().width -= dx;
                    if (rightColumnLayout.getLayoutParams().width >= 0) {
                        rightColumnLayout.setVisibility(View.VISIBLE);
                    } else {
                        rightColumnLayout.setVisibility(View.GONE);
                    }
                    farRightColumnLayout.getLayoutParams().width += dx;
                    if (farRightColumnLayout.getLayoutParams().width >= 0) {
                        farRightColumnLayout.setVisibility(View.VISIBLE);
                    } else {
                        farRightColumnLayout.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + topRowLayout.getLayoutParams().width + "  rl2 : " + middleRowLayout.getLayoutParams().width);
                    farRightColumnLayout.setX(farRightColumnLayout.getX() - dx);
                    farRightColumnLayout.requestLayout();
                    farRightColumnLayout.postInvalidate();
                    v.setX(v.getX() - dx);
                }
                // Runs on every MOVE, including moves the bounds checks refused.
                v.requestLayout();
                v.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        return true;
    }

    @Override
    public void onTouchCallback(View v) {
        // A touch on a cell makes it the target of the next photo-menu action.
        this.selectedImageView = v;
    }

    @Override
    public void onTouchUpCallback(View v) {

    }

    /**
     * Feeds the current padding field back through setBorder once the bounds are in place.
     */
    class SpacingUpdater implements Runnable {
        @Override
        public void run() {
            setBorder(padding);
        }
    }

    /**
     * Gesture handling shared by all cells through gestureDetector; only a double tap does
     * something visible.
     */
    class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (photoMenu != null) {
                // A double tap only shows photoMenu if it is not already showing, so repeated taps
                // do not show it again.
                if (!photoMenu.isShowing()) photoMenu.show();
            }

            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown and onDoubleTapEvent reports these events as handled.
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
    }

    /**
     * Once the GL surface exists, hands the view its surface, bitmap and the first image's filter,
     * then fits the view into its FrameLayout and scales it to cover it.
     */
    static class FilterSetupTask implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
        final CollageTwentyFive fragment;
        final GLFilterImageView filterView;
        final ImageGLSurfaceView glView;
        final Bitmap bitmap;

        FilterSetupTask(CollageTwentyFive fragment, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
            this.fragment = fragment;
            this.filterView = filterView;
            this.glView = glView;
            this.bitmap = bitmap;
        }

        @Override
        public void surfaceCreated() {
            // Skipped when the shared list is empty or the fragment has no activity; otherwise the
            // view work is moved to the UI thread with runOnUiThread.
            if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new FitRunnable());
                }
            }
        }

        class FitRunnable implements Runnable {
            @Override
            public void run() {
                filterView.setGLSurfaceView(glView);
                filterView.setSourceBitmap(bitmap);
                // The new cell takes the first cell's current filter, keeping it in step with
                // setFilter, which applies one config to all five.
                filterView.setFilterConfig(fragment.firstImageView.getFilterConfig());

                // The parent must be a FrameLayout, and its size is read as laid out now; before
                // layout both values are 0.
                FrameLayout parentView = (FrameLayout) filterView.getParent();
                int parentWidth = parentView.getWidth();
                int parentHeight = parentView.getHeight();
                // Index 0 of getFitSize's result becomes the view's width and index 1 its height.
                int[] target = CollageUtils.getFitSize(bitmap.getWidth(), bitmap.getHeight(), parentWidth, parentHeight);
                filterView.setImageBitmap(bitmap);
                filterView.getLayoutParams().width = target[0];
                filterView.getLayoutParams().height = target[1];
                // The scale is the larger of the two parent/target ratios, so the scaled view
                // covers the frame on both axes. A 400x300 frame and a 400x200 target give ratios
                // 1.0 and 1.5, so the scale is 1.5 and the view becomes 600x300, overflowing the
                // frame's width.
                float scale = (float) parentWidth / (float) target[0] > (float) parentHeight / (float) target[1] ? (float) parentWidth / (float) target[0] : (float) parentHeight / (float) target[1];
                // A scale that comes out infinite or NaN from a zero-sized target fails this test,
                // and the view is left unscaled.
                if (scale < Float.MAX_VALUE) {
                    filterView.setScaleX(scale);
                    filterView.setScaleY(scale);
                }
            }
        }
    }

    /**
     * Handles the photo edit dialog: cancel closes it, change picks a new photo (633), edit opens
     * a copy of the selected photo in PhotoEditor (733).
     */
    static class PlaybackListener implements DialogListener {
        final CollageTwentyFive fragment;

        PlaybackListener(CollageTwentyFive fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onClick(View view) {
            // Each action first dismisses the menu.
            switch (view.getId()) {
                case R.id.photo_edit_cancel:
                    fragment.photoMenu.dismiss();
                    return;
                case R.id.photo_edit_change:
                    fragment.photoMenu.dismiss();
                    fragment.openImagePicker(633);
                    return;
                case R.id.photo_edit_edit:
                    fragment.photoMenu.dismiss();
                    // Edit needs selectedImageView to be a cell whose slot exists, since
                    // copyImageBitmap reads that slot.
                    Bitmap bitmap = fragment.copyImageBitmap(fragment.selectedImageView);
                    // The editor gets its input through the static sourceBitmap field, and
                    // onActivityResult reads the output from PhotoEditor.resultBitmap under code
                    // 733.
                    PhotoEditor.sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
                    Intent intent = new Intent(fragment.getActivity(), PhotoEditor.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    fragment.startActivityForResult(intent, 733);
                    return;
                default:
                    return;
            }
        }
    }
}
