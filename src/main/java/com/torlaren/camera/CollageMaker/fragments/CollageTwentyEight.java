/*
 * Builds an editable five-photo collage: two side-by-side panels and four stacked rows hold image
 * slots inside frames, separated by draggable dividers. onViewCreated binds the views and fills
 * slots from the shared ImageGalleryActivity.selectedBitmaps list, where index 0 goes to image1
 * and index 4 to image5. It then posts LayoutRunnable, which sizes the square collage and posts
 * PaddingRunnable to apply borders once panel sizes exist. Filter, intensity, border and corner
 * calls arrive through ParamChangeListener and apply to all five slots. A click or a drag-listener
 * touch records pendingTarget, which onActivityResult uses to store a picked or edited bitmap at
 * the matching list index.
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

import org.wysaid.view.ImageGLSurfaceView;

public class CollageTwentyEight extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {
    /**
     * paddingPx starts as the default_padding resource, a dp amount fed to setBorder. After
     * setBorder it is the divider thickness, at least 20 dp in pixels. cornerRadius keeps the last
     * value given to setCornerRadius.
     */
    private int paddingPx = 0, cornerRadius = 0;
    private FrameLayout frame1, frame2, frame3, frame4, frame5;
    private RelativeLayout panel1, panel2, panel3, panel4, panel5, panel6;
    GLFilterImageView image1;
    private GLFilterImageView image2, image3, image4, image5;
    private View divider1, divider2, divider3, divider4;
    private GestureDetector gestureDetector;
    private View rootView;
    private boolean showOffOnly;
    /**
     * Added to the clock-derived id of each new GL surface and then incremented, so surfaces
     * created in the same millisecond still get different ids.
     */
    int nextViewId = 1;
    PhotoMenuDialog photoMenu;
    /**
     * The image slot the next activity result applies to, set by onClick and onTouchCallback.
     * onActivityResult casts it to GLFilterImageView, so it must be one of image1 to image5.
     */
    View pendingTarget;
    /**
     * The grab point at ACTION_DOWN, in the touched divider's own coordinates.
     */
    private float touchStartX = 0, touchStartY = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_28, container, false);
    }

    /**
     * onViewCreated reads this flag from getArguments(), so the fragment needs arguments set this
     * way. true gives a preview with cropped images and no editing listeners or GL surfaces.
     */
    public static CollageTwentyEight newInstance(boolean forShowOffOnly) {
        CollageTwentyEight fragment = new CollageTwentyEight();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The same intensity goes to all five slots, filled or not.
     */
    @Override
    public void setFilterIntensity(float scale) {
        image1.setFilterIntensity(scale);
        image2.setFilterIntensity(scale);
        image3.setFilterIntensity(scale);
        image4.setFilterIntensity(scale);
        image5.setFilterIntensity(scale);
    }

    @Override
    public void setBorder(int padding_in_percent) {
        // The input is converted as dp by dpToPx whatever the parameter name says, so 10 becomes
        // 10 dp in pixels.
        paddingPx = CollageUtils.dpToPx(getActivity(), padding_in_percent);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        // Outer edges get the full padding and edges shared with a neighbour get half, so two
        // neighbours leave one full padding between them; paddingPx 20 gives frame1 a right margin
        // of 10 and frame2 a left margin of 10.
        lp1.setMargins(paddingPx, paddingPx, paddingPx / 2, paddingPx);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        lp2.setMargins(paddingPx / 2, paddingPx, paddingPx, paddingPx / 2);
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        lp3.setMargins(paddingPx / 2, paddingPx / 2, paddingPx, paddingPx / 2);
        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        lp4.setMargins(paddingPx / 2, paddingPx / 2, paddingPx, paddingPx / 2);
        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        lp5.setMargins(paddingPx / 2, paddingPx / 2, paddingPx, paddingPx);
        // Setting the params again makes the frames lay out with the new margins.
        frame1.setLayoutParams(lp1);
        frame2.setLayoutParams(lp2);
        frame3.setLayoutParams(lp3);
        frame4.setLayoutParams(lp4);
        frame5.setLayoutParams(lp5);
        // Dividers keep a minimum thickness so they stay draggable
        if (padding_in_percent < 20) paddingPx = CollageUtils.dpToPx(getActivity(), 20);
        // divider1 is vertical, so its width is the thickness; the other three are horizontal, so
        // their height is.
        divider1.getLayoutParams().width = paddingPx;
        divider2.getLayoutParams().height = paddingPx;
        divider3.getLayoutParams().height = paddingPx;
        divider4.getLayoutParams().height = paddingPx;
        // Subtracting half the thickness centres each divider on a panel edge; panel1 width 540
        // and thickness 60 put divider1 at x 510. getWidth and getY return 0 before layout, hence
        // the deferred call.
        divider1.setX(panel1.getWidth() - paddingPx / 2);
        // Dividers 2 to 4 sit on the bottom edges of panels 3, 4 and 5.
        divider2.setY(panel3.getY() + panel3.getHeight() - paddingPx / 2);
        divider3.setY(panel4.getY() + panel4.getHeight() - paddingPx / 2);
        divider4.setY(panel5.getY() + panel5.getHeight() - paddingPx / 2);
    }

    @Override
    public void setFilter(String text) {
        image1.setFilterConfig(text);
        image2.setFilterConfig(text);
        image3.setFilterConfig(text);
        image4.setFilterConfig(text);
        image5.setFilterConfig(text);
    }

    /**
     * fl1 to fl5 must be RoundCornerFrameLayout in the layout, or these casts throw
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
    }

    /**
     * DragTouchListener calls this when a slot image is touched; keeping the view lets a later
     * activity result target that slot.
     */
    @Override
    public void onTouchCallback(View view) {
        pendingTarget = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.rootView = view;
        // Kept unconverted here; PaddingRunnable later passes it to setBorder, which converts it.
        paddingPx = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        panel1 = view.findViewById(R.id.rl1);
        panel2 = view.findViewById(R.id.rl2);
        panel3 = view.findViewById(R.id.rl3);
        panel4 = view.findViewById(R.id.rl4);
        panel5 = view.findViewById(R.id.rl5);
        panel6 = view.findViewById(R.id.rl6);
        frame1 = view.findViewById(R.id.fl1);
        frame2 = view.findViewById(R.id.fl2);
        frame3 = view.findViewById(R.id.fl3);
        frame4 = view.findViewById(R.id.fl4);
        frame5 = view.findViewById(R.id.fl5);
        image1 = view.findViewById(R.id.img1);
        image2 = view.findViewById(R.id.img2);
        image3 = view.findViewById(R.id.img3);
        image4 = view.findViewById(R.id.img4);
        image5 = view.findViewById(R.id.img5);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        // Divider and click listeners are attached only in edit mode, where divider1 is also
        // highlighted.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            image5.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        // Layout is deferred to a post so it runs after the view is attached.
        view.post(new LayoutRunnable(this, view));
        // The detector must exist before the showBitmapIn calls below, which hand it to each
        // DragTouchListener.
        initGestureDetector();
        // A slot is filled only if the shared list has a bitmap at its index; with three bitmaps,
        // image4 and image5 stay empty until a picture is picked.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            showBitmapIn(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGlSurface(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            showBitmapIn(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlSurface(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            showBitmapIn(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlSurface(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            showBitmapIn(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            addGlSurface(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            showBitmapIn(ImageGalleryActivity.selectedBitmaps.get(4), image5);
            addGlSurface(view, image5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        // photoMenu is created last; onDoubleTap checks it for null.
        initPhotoMenu();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new CollageTwentyEight.GestureListener());
    }

    /**
     * Sizes the image to the full square. Show-off mode fills it with CENTER_CROP. Otherwise
     * FIT_CENTER keeps the whole picture, and a DragTouchListener is attached that reports to this
     * fragment and shares the double-tap detector.
     */
    private void showBitmapIn(Bitmap bitmap, ImageView target) {
        target.setImageBitmap(bitmap);
        target.getLayoutParams().width = CollageDimens.fullSize;
        target.getLayoutParams().height = CollageDimens.fullSize;
        if (showOffOnly) target.setScaleType(ImageView.ScaleType.CENTER_CROP);
        else {
            target.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener dragListener = new DragTouchListener();
            dragListener.setDragEnabled(true);
            dragListener.setTouchCallback(this);
            dragListener.setGestureDetector(gestureDetector);
            target.setOnTouchListener(dragListener);
        }
    }

    /**
     * Returns a mutable copy of the bitmap stored for the slot and leaves the list entry as it is.
     * The view must be one of the five images and its index must exist in the list, or get or copy
     * throws.
     */
    Bitmap copyGalleryBitmap(View view) {
        Bitmap innerBitmap = null;
        if (view == image1) innerBitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        if (view == image2) innerBitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        if (view == image3) innerBitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        if (view == image4) innerBitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        if (view == image5) innerBitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        return innerBitmap.copy(innerBitmap.getConfig(), true);
    }

    /**
     * Writes the bitmap at the slot's index, which must already exist; the 533 branch of
     * onActivityResult pads the list first. A view that matches no slot stores nothing.
     */
    private void storeGalleryBitmap(View view, Bitmap innerBitmap) {
        if (view == image1) ImageGalleryActivity.selectedBitmaps.set(0, innerBitmap);
        if (view == image2) ImageGalleryActivity.selectedBitmaps.set(1, innerBitmap);
        if (view == image3) ImageGalleryActivity.selectedBitmaps.set(2, innerBitmap);
        if (view == image4) ImageGalleryActivity.selectedBitmaps.set(3, innerBitmap);
        if (view == image5) ImageGalleryActivity.selectedBitmaps.set(4, innerBitmap);
    }

    /**
     * Each call adds another ImageGLSurfaceView to glview_container, and
     * CollageTwentyEightFitCallback receives the slot, surface and bitmap when the surface is
     * created. Show-off mode adds nothing.
     */
    private void addGlSurface(View view, GLFilterImageView target, Bitmap innerBitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView glSurfaceView = new org.wysaid.view.ImageGLSurfaceView(getActivity());
            // The millisecond clock is truncated to int and offset by nextViewId to form the id.
            glSurfaceView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;
            glSurfaceView.setSurfaceCreatedCallback(new CollageTwentyEightFitCallback(this, target, glSurfaceView, innerBitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(glSurfaceView);
        }
    }

    /**
     * Menu clicks go to CollageTwentyEightEditClickListener, which holds this fragment.
     */
    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new CollageTwentyEightEditClickListener(this));
    }

    /**
     * Applies the border once the panel bounds set in layoutCollage have been laid out.
     */
    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            // When this first runs, paddingPx still holds the resource value read in
            // onViewCreated, which setBorder treats as a percent. After setBorder it holds pixels.
            setBorder(paddingPx);
        }
    }

    /**
     * Makes the collage a square of screen width. panel1 and panel2 go side by side, each halfSize
     * wide and full height, and panels 3 to 6 become four full-width rows stepped by quarterSize.
     */
    private void layoutCollage(View view) {
        RelativeLayout collage = view.findViewById(R.id.main_rel);
        collage.getLayoutParams().width = MainApplication.getScreenWidth();
        collage.getLayoutParams().height = MainApplication.getScreenWidth();
        collage.invalidate();
        CollageUtils.setBounds(panel1, 0, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel2, CollageDimens.halfSize, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel3, 0, 0, CollageDimens.fullSize, CollageDimens.quarterSize);
        CollageUtils.setBounds(panel4, 0, CollageDimens.quarterSize, CollageDimens.fullSize, CollageDimens.quarterSize);
        CollageUtils.setBounds(panel5, 0, 2 * CollageDimens.quarterSize, CollageDimens.fullSize, CollageDimens.quarterSize);
        CollageUtils.setBounds(panel6, 0, 3 * CollageDimens.quarterSize, CollageDimens.fullSize, CollageDimens.quarterSize);
        // Padding is posted once more so the panel sizes placed above are laid out before setBorder
        // reads getWidth and getY.
        view.post(new PaddingRunnable());
    }

    /**
     * The request code returns in onActivityResult and decides how the picked image is used;
     * onClick passes 533.
     */
    final void pickImage(int image) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), image);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // bringToFront keeps the divider above the panels while dragged, and the colour
                // marks it active until ACTION_UP.
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                // Event coordinates are relative to the divider, so this is the grab offset inside
                // it.
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // The divider moves by the delta on each move, so the finger keeps its offset
                // inside it and each delta is the motion since the last event. Positive means left
                // or up: grabbed at x 15 and now at 5 gives deltaX 10, so panel1 loses 10 px,
                // panel2 gains 10, and panel2 and divider1 shift 10 px left.
                int deltaY = (int) (touchStartY - event.getY());
                int deltaX = (int) (touchStartX - x);
                Log.i("movetest", "tX : " + touchStartX + "  x : " + x + "  dx : " + deltaX);
                view.bringToFront();
                // A divider only moves while it stays between its neighbours; the panels on both sides are resized
                if (view.getId() == R.id.div1
                        && !(view.getX() - deltaX + view.getWidth() > panel2.getX() + panel2.getWidth())
                        && !(view.getX() - deltaX < 0)) {
                    panel1.getLayoutParams().width -= deltaX;
                    // A panel whose size goes negative is hidden with GONE and shown again once it
                    // is back at zero or more.
                    if (panel1.getLayoutParams().width >= 0) panel1.setVisibility(View.VISIBLE);
                    else panel1.setVisibility(View.GONE);
                    panel2.getLayoutParams().width += deltaX;
                    if (panel2.getLayoutParams().width >= 0) panel2.setVisibility(View.VISIBLE);
                    else panel2.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + panel1.getLayoutParams().width + "  rl2 : " + panel2.getLayoutParams().width);
                    // panel2 moves left by as much as it widens, so its right edge stays put.
                    panel2.setX(panel2.getX() - deltaX);
                    panel2.requestLayout();
                    panel2.postInvalidate();
                    view.setX(view.getX() - deltaX);
                } else if (view.getId() == R.id.div2
                        && !(view.getY() - deltaY + view.getHeight() > divider3.getY() + divider3.getHeight())
                        && !(view.getY() - deltaY < 0)) {
                    // div2 stays between 0 and div3's bottom, trading height between panel3 and
                    // panel4 and moving panel4's top.
                    panel3.getLayoutParams().height -= deltaY;
                    if (panel3.getLayoutParams().height >= 0) panel3.setVisibility(View.VISIBLE);
                    else panel3.setVisibility(View.GONE);
                    panel4.getLayoutParams().height += deltaY;
                    if (panel4.getLayoutParams().height >= 0) panel4.setVisibility(View.VISIBLE);
                    else panel4.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);
                    panel4.setY(panel4.getY() - deltaY);
                    view.setY(view.getY() - deltaY);
                } else if (view.getId() == R.id.div3
                        && !(view.getY() - deltaY + view.getHeight() > divider4.getY() + divider4.getHeight())
                        && !(view.getY() - deltaY < divider2.getY())) {
                    // div3 stays between div2's top and div4's bottom, trading height between
                    // panel4 and panel5.
                    panel4.getLayoutParams().height -= deltaY;
                    if (panel4.getLayoutParams().height >= 0) panel4.setVisibility(View.VISIBLE);
                    else panel4.setVisibility(View.GONE);
                    panel5.getLayoutParams().height += deltaY;
                    if (panel5.getLayoutParams().height >= 0) panel5.setVisibility(View.VISIBLE);
                    else panel5.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);
                    panel5.setY(panel5.getY() - deltaY);
                    view.setY(view.getY() - deltaY);
                } else if (view.getId() == R.id.div4
                        && view.getY() - deltaY + view.getHeight() <= panel6.getY() + panel6.getHeight()
                        && view.getY() - deltaY >= divider3.getY()) {
                    // div4 stays between div3's top and panel6's bottom, trading height between
                    // panel5 and panel6.
                    panel5.getLayoutParams().height -= deltaY;
                    if (panel5.getLayoutParams().height >= 0) panel5.setVisibility(View.VISIBLE);
                    else panel5.setVisibility(View.GONE);
                    panel6.getLayoutParams().height += deltaY;
                    if (panel6.getLayoutParams().height >= 0) panel6.setVisibility(View.VISIBLE);
                    else panel6.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);
                    panel6.setY(panel6.getY() - deltaY);
                    view.setY(view.getY() - deltaY);
                }
                // Runs on every move, including moves the bounds checks above rejected.
                view.requestLayout();
                view.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Returning true consumes the touch so the divider keeps receiving MOVE and UP events.
        return true;
    }

    @Override
    public void onClick(View v) {
        View source;
        // Only the five image ids lead to the picker; any other view is ignored.
        switch (v.getId()) {
            case R.id.img1:
                source = image1;
                break;
            case R.id.img2:
                source = image2;
                break;
            case R.id.img3:
                source = image3;
                break;
            case R.id.img4:
                source = image4;
                break;
            case R.id.img5:
                source = image5;
                break;
            default:
                return;
        }
        // The slot is stored before the picker opens, because the result comes back with only the
        // request code.
        pendingTarget = source;
        pickImage(533);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // New picture for an empty slot
            if (requestCode == 533)
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // The bitmap is placed at the slot's index.
                    int slot = pendingTarget == image1 ? 0 : pendingTarget == image2 ? 1 : pendingTarget == image3 ? 2
                            : pendingTarget == image4 ? 3 : 4;
                    // Pads the list so set() has an index to write to. With two bitmaps and slot
                    // 4, the new bitmap is appended three times, filling indexes 2, 3 and 4, and
                    // then written to 4.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= slot)
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    storeGalleryBitmap(pendingTarget, bitmap);
                    // An empty slot has no drag listener yet, so showBitmapIn sets its size, scale
                    // type and listener here.
                    showBitmapIn(bitmap, (ImageView) pendingTarget);
                    addGlSurface(rootView, (GLFilterImageView) pendingTarget, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            // Replacement picture for an existing slot
            if (requestCode == 633)
                try {
                    // The slot already has its listener, so only the stored bitmap changes and a
                    // new GL surface is added.
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeGalleryBitmap(pendingTarget, bitmap);
                    addGlSurface(rootView, (GLFilterImageView) pendingTarget, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            // Result of the photo editor
            if (requestCode == 733) {
                Bitmap picBitmap = PhotoEditor.resultBitmap;
                // A mutable copy is stored, so the list entry is a separate bitmap from
                // PhotoEditor.resultBitmap.
                Bitmap bitmap = picBitmap.copy(picBitmap.getConfig(), true);
                storeGalleryBitmap(pendingTarget, bitmap);
                addGlSurface(rootView, (GLFilterImageView) pendingTarget, bitmap);
            }
        }
    }

    /**
     * Shared by every slot's DragTouchListener; a double tap opens photoMenu.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true reports the down as handled; double-tap detection begins from the
            // down event.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // photoMenu is shown only when it is not already showing.
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }
    }

    /**
     * Runs the layout once the view is attached, from the post in onViewCreated.
     */
    static class LayoutRunnable implements Runnable {
        final CollageTwentyEight fragment;
        final View view;

        LayoutRunnable(CollageTwentyEight fragment, View view) {
            this.fragment = fragment;
            this.view = view;
        }

        @Override
        public void run() {
            // Keeps the fragment and root view so the posted run can call layoutCollage on them.
            fragment.layoutCollage(view);
        }
    }
}
