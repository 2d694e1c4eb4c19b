/*
 * Shows three images side by side in a square collage, each in its own column, and lets the user
 * resize, refill and filter them. Bitmaps come from the shared static list
 * ImageGalleryActivity.selectedBitmaps, whose indexes 0, 1 and 2 belong to firstImage, secondImage
 * and thirdImage. onViewCreated finds the views, fills the columns that have bitmaps and posts
 * layoutCollage, which in turn posts the border setup. In editing mode, dragging div1 or div2
 * moves width between neighbouring columns, and tapping an image starts a picker. onActivityResult
 * then writes the chosen or edited bitmap back to the shared list and adds a new GL surface for
 * it.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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

public class CollageEight extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    private View rootView;
    /**
     * Holds the raw default_padding resource value until setBorder first runs, and a pixel value
     * from then on.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    private boolean isShowOffOnly;
    GLFilterImageView firstImage;
    private GLFilterImageView secondImage, thirdImage;
    private View div1, div2;
    /**
     * The image the next picker or editor result is written to, set by a click or by a touch
     * reported from DragTouchListener.
     */
    View selectedView;
    private GestureDetector gestureDetector;

    private RelativeLayout leftLayout, middleLayout, rightLayout;
    private FrameLayout leftFrame, middleFrame, rightFrame;
    PhotoMenuDialog photoMenu;
    /**
     * Added to the timestamp in addGlView so that surfaces created in the same millisecond still
     * get different ids.
     */
    int viewIdCounter = 1;

    /**
     * Runs setBorder with the current padding field, and is posted from layoutCollage so that it
     * sees the column sizes just set.
     */
    class ApplyPaddingRunnable implements Runnable {
        public void run() {
            CollageEight.this.setBorder(CollageEight.this.padding);
        }
    }

    /**
     * Holds the fragment and its root view so layoutCollage can run later on the UI thread, after
     * onViewCreated has returned.
     */
    static class EightViewRunnable implements Runnable {
        CollageEight collageEight;
        View rootView;

        public EightViewRunnable(CollageEight collageEight, View rootView) {
            this.collageEight = collageEight;
            this.rootView = rootView;
        }

        @Override
        public void run() {
            collageEight.layoutCollage(rootView);
        }
    }


    /**
     * Returns a mutable copy of the bitmap stored for one of the three image views. v must be one
     * of them and its slot must exist, otherwise bitmap stays null and the copy call throws.
     */
    Bitmap copyImageOf(View v) {
        Bitmap bitmap = null;
        if (v == firstImage) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }

        if (v == secondImage) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }

        if (v == thirdImage) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }

        return bitmap.copy(bitmap.getConfig(), true);
    }


    /**
     * The finger's x position, relative to the divider, taken at ACTION_DOWN and used as the
     * reference for every later move.
     */
    private float lastTouchX = 0;


    /**
     * Drag handler for the two dividers. A pressed divider is raised and tinted, and its
     * background turns clear again on release. Each move is checked against the divider's bounds
     * and then moved across the two columns on either side of it.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                lastTouchX = motionEvent.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = motionEvent.getX();

                // A positive value means the finger is left of where it went down. For example,
                // down at x 20 and moved to x 30 gives -10, which moves the divider and the
                // boundary 10 px to the right.
                int moveFactor = (int) (lastTouchX - x);
                Log.i("movetest", "tX : " + lastTouchX + "  x : " + x + "  dx : " + moveFactor);

                view.bringToFront();
                // div1 may not go left of 0 or past div2's right edge. div2 must stay at or right
                // of div1 and within rightLayout's right edge.
                if (view.getId() == R.id.div1 && (view.getX() - moveFactor + view.getWidth()) <= (div2.getX() + div2.getWidth()) && (view.getX() - moveFactor) >= 0) {
                    // div1 within bounds: the left and middle layouts are resized below
                } else if (view.getId() == R.id.div2 && (view.getX() - moveFactor + view.getWidth()) <= (rightLayout.getX() + rightLayout.getWidth()) && (view.getX() - moveFactor) >= div1.getX()) {

                    // Moving div2 shifts width between the middle and right layouts
                    middleLayout.getLayoutParams().width -= moveFactor;
                    // A column whose width would drop below zero is hidden rather than given a
                    // negative size.
                    if (middleLayout.getLayoutParams().width >= 0) {
                        middleLayout.setVisibility(View.VISIBLE);
                    } else {
                        middleLayout.setVisibility(View.GONE);
                    }

                    rightLayout.getLayoutParams().width += moveFactor;
                    if (rightLayout.getLayoutParams().width >= 0) {
                        rightLayout.setVisibility(View.VISIBLE);
                    } else {
                        rightLayout.setVisibility(View.GONE);
                    }

                    rightLayout.setX(rightLayout.getX() - moveFactor);
                    view.setX(view.getX() - moveFactor);
                    view.requestLayout();
                    view.postInvalidate();
                    // Returns straight away so that the div1 resizing below does not also run for
                    // div2.
                    return true;
                } else {
                    // A move that would take either divider out of bounds is ignored.
                    break;
                }

                // With moveFactor -10, leftLayout grows by 10, middleLayout shrinks by 10, and
                // middleLayout and div1 both shift right by 10, so the shared edge follows the
                // finger.
                leftLayout.getLayoutParams().width -= moveFactor;
                if (leftLayout.getLayoutParams().width >= 0) {
                    leftLayout.setVisibility(View.VISIBLE);
                } else {
                    leftLayout.setVisibility(View.GONE);
                }

                middleLayout.getLayoutParams().width += moveFactor;
                if (middleLayout.getLayoutParams().width >=0) {
                    middleLayout.setVisibility(View.VISIBLE);
                } else {
                    middleLayout.setVisibility(View.GONE);
                }
                Log.i("movetest", "rl1 : " + leftLayout.getLayoutParams().width + "  rl2 : " + middleLayout.getLayoutParams().width);
                middleLayout.setX(middleLayout.getX() - moveFactor);
                view.setX(view.getX() - moveFactor);
                break;
            case MotionEvent.ACTION_UP:
                // No break is needed since this is the last case; both paths reach the common
                // return true.
                view.setBackgroundColor(Color.TRANSPARENT);
        }

        return true;
    }

    /**
     * Opens a chooser for an image pick. The result comes back to onActivityResult with the same
     * requestCode.
     */
    final void pickImage(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }


    /**
     * The flag goes into the fragment arguments, where onViewCreated reads it back, so it stays
     * with the fragment if the fragment is re-created.
     */
    public static CollageEight newInstance(boolean forShowOffOnly) {
        CollageEight fragment = new CollageEight();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The same intensity goes to all three images.
     */
    @Override
    public void setFilterIntensity(float scale) {
        firstImage.setFilterIntensity(scale);
        secondImage.setFilterIntensity(scale);
        thirdImage.setFilterIntensity(scale);
    }

    /**
     * The parameter is a size in dp, despite its name. Outer frame edges get the full padding and
     * inner edges get half, so two neighbouring frames together leave one full padding between
     * them.
     */
    @Override
    public void setBorder(int color) {
        padding = CollageUtils.dpToPx(getActivity(), color);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) leftFrame.getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) middleFrame.getLayoutParams();
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) rightFrame.getLayoutParams();

        params1.setMargins(padding, padding, padding / 2, padding);
        params2.setMargins(padding / 2, padding, padding / 2, padding);
        params3.setMargins(padding / 2, padding, padding, padding);

        leftFrame.setLayoutParams(params1);
        rightFrame.setLayoutParams(params3);
        middleFrame.setLayoutParams(params2);
        // Dividers are at least 15 dp wide, while the frame margins above keep the smaller value.
        // For example, 10 dp gives 10 dp margins but 15 dp dividers, and the padding field keeps
        // the 15 dp pixel value.
        if (color < 15) {
            color = 15;
            padding = CollageUtils.dpToPx(getActivity(), color);
        }

        div1.getLayoutParams().width = padding;
        div2.getLayoutParams().width = padding;

        // Each divider is centred on the right edge of the column to its left, by subtracting half
        // its width.
        div1.setX(leftLayout.getWidth() - padding / 2);
        div2.setX(middleLayout.getX() + middleLayout.getWidth() - padding / 2);
    }

    /**
     * The same filter config string goes to all three images.
     */
    @Override
    public void setFilter(String text) {
        firstImage.setFilterConfig(text);
        secondImage.setFilterConfig(text);
        thirdImage.setFilterConfig(text);
    }

    /**
     * Each frame is cast to RoundCornerFrameLayout, so the layout must use that class for fl1, fl2
     * and fl3.
     */
    @Override
    public void setCornerRadius(int alpha) {
        cornerRadius = alpha;
        ((RoundCornerFrameLayout) leftFrame).setRadius(alpha);
        ((RoundCornerFrameLayout) middleFrame).setRadius(alpha);
        ((RoundCornerFrameLayout) rightFrame).setRadius(alpha);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 533 comes from tapping an empty image: the pick is stored in that image's slot.
            if (requestCode == 533) {
                try {
                    Uri uri = data.getData();
                    Bitmap bitmap = CollageUtils.loadBitmap(uri, getActivity(), MainApplication.getScreenWidth());
                    int index = selectedView == firstImage ? 0 : selectedView == secondImage ? 1 : 2;
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    }
                    storeBitmap(selectedView, bitmap);
                    setupImage(bitmap, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Replaces an image that is already set up, so only the list slot and a new GL surface
            // are updated. The slot must already exist because storeBitmap uses set.
            if (requestCode == 633) {
                try {
                    Uri uri = data.getData();
                    Bitmap bitmap = CollageUtils.loadBitmap(uri, getActivity(), MainApplication.getScreenWidth());
                    storeBitmap(selectedView, bitmap);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Takes the editor's static result and stores a mutable copy of it for the selected
            // image.
            if (requestCode == 733) {
                Bitmap edited = PhotoEditor.resultBitmap;
                edited = edited.copy(edited.getConfig(), true);
                storeBitmap(selectedView, edited);
                addGlView(rootView, (GLFilterImageView) selectedView, edited);
            }
        }
    }

    /**
     * Writes into an existing index of the shared list. A view other than the three images changes
     * nothing.
     */
    private void storeBitmap(View v, Bitmap bitmap) {
        if (v == firstImage) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }

        if (v == secondImage) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }

        if (v == thirdImage) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
    }

    /**
     * Sizes the image view as a CollageDimens.size square and sets the bitmap. In editing mode the
     * drag listener gets the shared gestureDetector, so initGestureDetector must already have run.
     */
    private void setupImage(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = CollageDimens.size;
        imageView.getLayoutParams().height = CollageDimens.size;
        // Show-off mode only displays cropped images. Editing mode fits the whole image and adds
        // dragging plus the shared gesture detector for the double-tap photo menu.
        if (isShowOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener listener = new DragTouchListener();
            listener.setDragEnabled(true);
            listener.setCallback(this);
            listener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(listener);
        }
    }

    /**
     * Each call adds a further surface to glview_container. FitEightCallback receives the
     * fragment, the image view, the surface and the bitmap when the surface is created. In
     * show-off mode nothing is added.
     */
    private void addGlView(View rootView, GLFilterImageView glFilterImageView, Bitmap bitmap) {
        if (!isShowOffOnly) {
            ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            glSurfaceView.setId((int) (System.currentTimeMillis()) + viewIdCounter);
            viewIdCounter++;
            FitEightCallback callback = new FitEightCallback(this, glFilterImageView, glSurfaceView, bitmap);
            glSurfaceView.setSurfaceCreatedCallback(callback);
            ((RelativeLayout) (rootView.findViewById(R.id.glview_container))).addView(glSurfaceView);
        }
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Called after the images are set up, and onDoubleTap checks for null until it has run.
     */
    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new PhotoEditListenerEight(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_collage_8, container, false);
    }

    /**
     * Makes main_rel a square as wide as the screen. The three columns are then given offsets of
     * zero, one and two CollageDimens.divider, each with the same divider and size values.
     */
    void layoutCollage(View rootView) {
        RelativeLayout rl = rootView.findViewById(R.id.main_rel);
        rl.getLayoutParams().width = MainApplication.getScreenWidth();
        rl.getLayoutParams().height = MainApplication.getScreenWidth();
        rl.invalidate();

        CollageUtils.setBounds(leftLayout, 0, 0, CollageDimens.divider, CollageDimens.size);
        CollageUtils.setBounds(middleLayout, CollageDimens.divider, 0, CollageDimens.divider, CollageDimens.size);
        CollageUtils.setBounds(rightLayout, CollageDimens.divider * 2, 0, CollageDimens.divider, CollageDimens.size);

        // Posted again so padding and divider positions are computed after the columns have been
        // laid out. At this point the field still holds the resource value, which setBorder
        // converts to pixels.
        rootView.post(new ApplyPaddingRunnable());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // A raw resource value. setBorder treats it as dp and converts it once
        // ApplyPaddingRunnable runs.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        isShowOffOnly = getArguments().getBoolean("forShowOffOnly");
        leftLayout = view.findViewById(R.id.rl1);
        middleLayout = view.findViewById(R.id.rl2);
        rightLayout = view.findViewById(R.id.rl3);
        leftFrame = view.findViewById(R.id.fl1);
        middleFrame = view.findViewById(R.id.fl2);
        rightFrame = view.findViewById(R.id.fl3);
        firstImage = view.findViewById(R.id.img1);
        secondImage = view.findViewById(R.id.img2);
        thirdImage = view.findViewById(R.id.img3);

        div1 = view.findViewById(R.id.div1);
        div2 = view.findViewById(R.id.div2);
        // Dividers and image taps respond only in editing mode. In show-off mode the collage is
        // display only.
        if (!isShowOffOnly) {
            div1.setOnTouchListener(this);
            div2.setOnTouchListener(this);
            firstImage.setOnClickListener(this);
            secondImage.setOnClickListener(this);
            thirdImage.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), div1);
        }
        super.onViewCreated(view, savedInstanceState);

        view.post(new EightViewRunnable(this, view));
        initGestureDetector();
        // Fills only as many columns as the shared list has bitmaps. Empty columns are filled
        // later through a tap and request 533.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImage(ImageGalleryActivity.selectedBitmaps.get(0), firstImage);
            addGlView(view, firstImage, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImage(ImageGalleryActivity.selectedBitmaps.get(1), secondImage);
            addGlView(view, secondImage, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImage(ImageGalleryActivity.selectedBitmaps.get(2), thirdImage);
            addGlView(view, thirdImage, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        initPhotoMenu();
    }

    /**
     * Only the three image ids start a picker, and any other view returns without changing
     * selectedView.
     */
    @Override
    public void onClick(View view) {
        GLFilterImageView img = null;
        switch (view.getId()) {
            case R.id.img1:
                img = firstImage;
                break;
            case R.id.img2:
                img = secondImage;
                break;
            case R.id.img3:
                img = thirdImage;
                break;
            default:
                return;
        }
        this.selectedView = img;
        pickImage(533);
    }

    /**
     * Any touch on an image makes it the target for later menu actions and picker or editor
     * results.
     */
    @Override
    public void onTouchCallback(View view) {
        this.selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }


    /**
     * Detects a double tap on an image, which opens the photo menu.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true on down lets the detector keep tracking the gesture, which it needs to
         * recognise a double tap.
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
        public boolean onDoubleTap(MotionEvent e) {
            if (photoMenu != null) {
                // A double tap while photoMenu is already showing is ignored.
                if (!photoMenu.isShowing()) {
                    photoMenu.show();
                }
            }
            return true;
        }

        /**
         * Consumes every event inside a double tap so it does not reach other handlers.
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }
    }
}
