/*
 * Lays out a square collage of four full-width rows stacked top to bottom, each row holding one
 * filterable image, with three draggable dividers between the rows. On view creation it binds the
 * views and fills image slot i from entry i of the shared ImageGalleryActivity.selectedBitmaps
 * list. Unless show-off mode is on, it also adds a GL surface view for each filled slot. Tapping
 * an image or touching it through DragTouchListener records it as selectedView, and
 * onActivityResult writes new bitmaps into that view's list slot and onto the view. Dragging a
 * divider moves height from one row to the next, and filter, intensity, border and corner settings
 * are applied to all four slots alike.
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
 * The fragment itself is the click listener for the images, the touch listener for the dividers
 * and the DragTouchListener callback, so every handler shares the fields below.
 */
public class CollageEleven extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    GLFilterImageView image1;
    /**
     * Target of the next picker or editor result; set by onClick and onTouchCallback, and read by
     * onActivityResult and copyBitmapFor.
     */
    View selectedView;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private GLFilterImageView image4;
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private RelativeLayout layout4;
    private FrameLayout container1;
    private FrameLayout container2;
    private FrameLayout container3;
    private FrameLayout container4;
    private View divider1;
    private View divider2;
    private View divider3;
    private View rootView;
    PhotoMenuDialog photoMenu;
    /**
     * Read from the "forShowOffOnly" argument; when true, no click, touch or drag listeners are
     * attached, no GL views are added, and images use CENTER_CROP.
     */
    private boolean showOffOnly;
    private GestureDetector gestureDetector;
    /**
     * onViewCreated loads this from an integer resource, PaddingUpdater passes it to setBorder as
     * dp, and setBorder then overwrites it with a pixel value (raised to the 20 dp minimum when
     * the border is thinner).
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * Added to the current time in milliseconds to give each GL view its own id, and incremented
     * after every view, so two views created in the same millisecond still differ.
     */
    int nextViewId = 1;
    /**
     * Divider-local y of the last ACTION_DOWN; each ACTION_MOVE measures dy against it.
     */
    private float lastY = 0;
    /**
     * A double tap opens photoMenu only if it already exists and is not showing; the other
     * overrides return true to mark those events as consumed.
     */
    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);
        }
    }


    /**
     * Maps one of the four images to list slots 0 to 3 and returns a mutable copy of that bitmap.
     * The view must be one of the four images and its slot must exist, or there is no bitmap to
     * copy.
     */
    Bitmap copyBitmapFor(View view) {
        Bitmap selectedBitmap = null;
        if (view == image1) {
            selectedBitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == image2) {
            selectedBitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == image3) {
            selectedBitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == image4) {
            selectedBitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        return selectedBitmap.copy(selectedBitmap.getConfig(), true);
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }

    /**
     * Sizes the image as a square of CollageDimens.width. In edit mode it attaches a new
     * DragTouchListener that reports touches through onTouchCallback and forwards events to
     * gestureDetector, so initGestureDetector must already have run.
     */
    private void applyBitmap(Bitmap bitmap, ImageView view) {
        view.setImageBitmap(bitmap);

        view.getLayoutParams().width = CollageDimens.width;
        view.getLayoutParams().height = CollageDimens.width;
        if (showOffOnly) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener listener = new DragTouchListener();
            listener.setDragEnabled(true);
            listener.setTouchCallback(this);
            listener.setGestureDetector(gestureDetector);
            view.setOnTouchListener(listener);
        }

    }

    /**
     * Uses set, so the slot must already exist in the list; any view other than the four images is
     * ignored.
     */
    private void storeBitmap(View view, Bitmap bitmap) {
        if (view == image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view == image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (view == image4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
    }

    /**
     * In show-off mode nothing is added. Otherwise a new ImageGLSurfaceView gets an id and a
     * surface-created callback bound to this image and bitmap, and goes into the glview_container
     * found under the given view.
     */
    private void addGlView(View view, GLFilterImageView image, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView gpuImageView = new ImageGLSurfaceView(getActivity());
            gpuImageView.setId(((int) System.currentTimeMillis()) + nextViewId);
            nextViewId++;
            gpuImageView.setSurfaceCreatedCallback(new ImageFitListenerEleven(this, image, gpuImageView, bitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(gpuImageView);
        }
    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        // photoMenu reports its actions to CollageElevenEditListener, which is given this
        // fragment.
        photoMenu.setListener(new CollageElevenEditListener(this));
    }

    /**
     * Makes main_rel a square of screen width, then places the four rows at their initial bounds.
     */
    void layoutViews(View view) {
        RelativeLayout relativeLayout = view.findViewById(R.id.main_rel);
        relativeLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        relativeLayout.getLayoutParams().height = MainApplication.getScreenWidth();
        relativeLayout.invalidate();
        // The four rows are stacked at y = 0, quarterSize, 2*quarterSize and 3*quarterSize, each the
        // full collage width.
        CollageUtils.setBounds(layout1, 0, 0, CollageDimens.width, CollageDimens.quarterSize);
        CollageUtils.setBounds(layout2, 0, CollageDimens.quarterSize, CollageDimens.width, CollageDimens.quarterSize);
        CollageUtils.setBounds(layout3, 0, CollageDimens.quarterSize * 2, CollageDimens.width, CollageDimens.quarterSize);
        CollageUtils.setBounds(layout4, 0, CollageDimens.quarterSize * 3, CollageDimens.width, CollageDimens.quarterSize);
        // setBorder reads row heights and positions, which are only known after layout, so it is
        // posted to run after this pass.
        view.post(new PaddingUpdater());
    }

    /**
     * Re-applies the current padding once layout has given the rows real sizes.
     */
    class PaddingUpdater implements Runnable {

        @Override
        public void run() {
            setBorder(padding);
        }
    }

    /**
     * Launches a chooser for ACTION_PICK on any image type; the picked URI comes back to
     * onActivityResult under request code i.
     */
    final void pickImage(int i) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.PICK");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), i);
    }

    /**
     * The flag is stored under "forShowOffOnly", the key onViewCreated reads back.
     */
    public static CollageEleven newInstance(boolean z) {
        CollageEleven collageEleven = new CollageEleven();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", z);
        collageEleven.setArguments(bundle);
        return collageEleven;
    }

    /**
     * The same intensity goes to all four images.
     */
    @Override
    public void setFilterIntensity(float f) {
        image1.setFilterIntensity(f);
        image2.setFilterIntensity(f);
        image3.setFilterIntensity(f);
        image4.setFilterIntensity(f);
    }

    /**
     * Outer edges get the full padding and edges shared between rows get half, so two neighbouring
     * halves add up to one full gap. For example, if dpToPx turns i into 20 px, container1 gets
     * margins 20, 20, 20, 10 and container2 gets a top margin of 10, giving a 20 px gap between
     * them.
     */
    @Override
    public void setBorder(int i) {
        padding = CollageUtils.dpToPx(getActivity(), i);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) container1.getLayoutParams();
        layoutParams1.setMargins(padding, padding, padding, padding / 2);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)
                container2.getLayoutParams();
        layoutParams2.setMargins(padding, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) container3.getLayoutParams();
        layoutParams3.setMargins(padding, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams)
                container4.getLayoutParams();
        layoutParams4.setMargins(padding, padding / 2, padding, padding);
        container1.setLayoutParams(layoutParams1);
        container2.setLayoutParams(layoutParams2);
        container3.setLayoutParams(layoutParams3);
        container4.setLayoutParams(layoutParams4);

        // A border under 20 dp still leaves the dividers 20 dp tall; from here on, padding holds
        // the divider height, not the border.
        if (i < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().height = padding;
        divider2.getLayoutParams().height = padding;
        divider3.getLayoutParams().height = padding;
        // Each divider is centred on the bottom edge of the row above it: y = row top + row height
        // − divider height / 2. Row 1 starts at y 0, so its top is left out; a 270 px row with 40
        // px dividers puts divider1 at 250.
        divider1.setY(layout1.getHeight() - padding / 2);
        divider2.setY(layout2.getY() + layout2.getHeight() - padding / 2);
        divider3.setY(layout3.getY() + layout3.getHeight() - padding / 2);

    }

    @Override
    public void setFilter(String str) {
        image1.setFilterConfig(str);
        image2.setFilterConfig(str);
        image3.setFilterConfig(str);
        image4.setFilterConfig(str);
    }

    @Override
    public void setCornerRadius(int i) {
        // The containers must be RoundCornerFrameLayout instances in the layout, or these casts
        // throw ClassCastException.
        cornerRadius = i;
        ((RoundCornerFrameLayout) container1).setCornerRadius(i);
        ((RoundCornerFrameLayout) container2).setCornerRadius(i);
        ((RoundCornerFrameLayout) container3).setCornerRadius(i);
        ((RoundCornerFrameLayout) container4).setCornerRadius(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 533 comes from tapping an image, so the picked bitmap is stored in that image's slot.
            if (requestCode == 533) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Any view other than the first three images maps to slot 3. The loop pads a
                    // short list with the new bitmap so that storeBitmap's set call has a slot:
                    // with size 1 and index 3 it adds three entries, then slot 3 is set again.
                    int index = selectedView == image1 ? 0 : selectedView == image2 ? 1 : selectedView == image3 ? 2 : 3;
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    }
                    storeBitmap(selectedView, bitmap);
                    applyBitmap(bitmap, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 633) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeBitmap(selectedView, bitmap);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                // The copy is mutable and separate from PhotoEditor.resultBitmap, so later edits
                // to the stored bitmap leave the editor's bitmap unchanged.
                Bitmap bitmap = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                storeBitmap(selectedView, bitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the four image ids pick a target; any other view returns before the picker opens.
        switch (view.getId()) {
            case R.id.img1:
                selectedView = image1;
                break;
            case R.id.img2:
                selectedView = image2;
                break;
            case R.id.img3:
                selectedView = image3;
                break;
            case R.id.img4:
                selectedView = image4;
                break;
            default:
                return;
        }
        pickImage(533);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_collage_11,
                viewGroup, false);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // ACTION_DOWN raises the divider, tints it with divColor and records lastY; ACTION_UP sets
        // the colour back to 0 (transparent); ACTION_MOVE resizes the two rows around the divider.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(0);
                break;

            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // dy is positive when the finger moves up. With lastY 30 and y 20, dy is 10: the
                // divider and the lower row's top move up 10, the upper row loses 10 px and the
                // lower row gains 10.
                int dy = (int) (lastY - y);
                Log.i("movetest", "tY : " + lastY + "  y : " + y + "  dy : " + dy);
                view.bringToFront();

                if (view.getId() == R.id.div1) {
                    // divider1 may move only while its bottom stays above divider2's bottom and
                    // its top stays at or below 0. A row whose height drops below zero is set
                    // GONE, and set VISIBLE again at zero or more.
                    if (view.getY() - dy + view.getHeight() <= divider2.getY() + divider2.getHeight() && view.getY() - dy >= 0) {
                        layout1.getLayoutParams().height -= dy;
                        if (layout1.getLayoutParams().height >= 0) {
                            layout1.setVisibility(View.VISIBLE);
                        } else {
                            layout1.setVisibility(View.GONE);
                        }
                        layout2.getLayoutParams().height += dy;
                        if (layout2.getLayoutParams().height >= 0) {
                            layout2.setVisibility(View.VISIBLE);
                        } else {
                            layout2.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + layout1.getLayoutParams().height + "  rl2 : " + layout2.getLayoutParams().height);
                        layout2.setY(layout2.getY() - dy);

                        view.setY(view.getY() - dy);
                        // A move that would leave these bounds changes nothing, but it is still
                        // consumed.
                        break;
                    }

                    break;
                }

                if (view.getId() == R.id.div2) {
                    // divider2 is kept between divider1's top and divider3's bottom.
                    if (view.getY() - dy + view.getHeight() <= divider3.getY() + divider3.getHeight() && view.getY() - dy >= divider1.getY()) {
                        layout2.getLayoutParams().height -= dy;
                        if (layout2.getLayoutParams().height >= 0) {
                            layout2.setVisibility(View.VISIBLE);
                        } else {
                            layout2.setVisibility(View.GONE);
                        }
                        layout3.getLayoutParams().height += dy;
                        if (layout3.getLayoutParams().height >= 0) {
                            layout3.setVisibility(View.VISIBLE);
                        } else {
                            layout3.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + layout1.getLayoutParams().height + "  rl2 : " + layout2.getLayoutParams().height);
                        layout3.setY(layout3.getY() - dy);

                        view.setY(view.getY() - dy);
                        break;
                    }
                    break;
                }
                if (view.getId() == R.id.div3) {
                    // divider3 is kept between divider2's top and the bottom of the fourth row.
                    if (view.getY() - dy + view.getHeight() <= layout4.getY() + layout4.getHeight() && view.getY() - dy >= divider2.getY()) {
                        layout3.getLayoutParams().height -= dy;
                        if (layout3.getLayoutParams().height >= 0) {
                            layout3.setVisibility(View.VISIBLE);
                        } else {
                            layout3.setVisibility(View.GONE);
                        }
                        layout4.getLayoutParams().height += dy;
                        if (layout4.getLayoutParams().height >= 0) {
                            layout4.setVisibility(View.VISIBLE);
                        } else {
                            layout4.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + layout1.getLayoutParams().height + "  rl2 : " + layout2.getLayoutParams().height);
                        layout4.setY(layout4.getY() - dy);

                        view.setY(view.getY() - dy);
                        break;
                    }
                    break;
                }

                // Any other view falls through to resizing the second and third rows
                layout2.getLayoutParams().height -= dy;
                if (layout2.getLayoutParams().height >= 0) {
                    layout2.setVisibility(View.VISIBLE);
                } else {
                    layout2.setVisibility(View.GONE);
                }
                layout3.getLayoutParams().height += dy;
                if (layout3.getLayoutParams().height >= 0) {
                    layout3.setVisibility(View.VISIBLE);
                } else {
                    layout3.setVisibility(View.GONE);
                }
                Log.i("movetest", "rl1 : " + layout1.getLayoutParams().height + "  rl2 : " + layout2.getLayoutParams().height);
                layout3.setY(layout3.getY() - dy);

                view.setY(view.getY() - dy);
                break;
        }
        // Returning true for every action keeps the later MOVE and UP events of the gesture coming
        // to this listener.
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        this.selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        rootView = view;
        // Read as a raw integer and later handed to setBorder, which treats it as dp.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        layout1 = view.findViewById(R.id.rl1);
        layout2 = view.findViewById(R.id.rl2);
        layout3 = view.findViewById(R.id.rl3);
        layout4 = view.findViewById(R.id.rl4);
        container1 = view.findViewById(R.id.fl1);
        container2 = view.findViewById(R.id.fl2);
        container3 = view.findViewById(R.id.fl3);
        container4 = view.findViewById(R.id.fl4);
        image1 = view.findViewById(R.id.img1);
        image2 = view.findViewById(R.id.img2);
        image3 = view.findViewById(R.id.img3);
        image4 = view.findViewById(R.id.img4);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            // Only divider1 is passed to CollageUtils.highlightDivider.
            CollageUtils.highlightDivider(getActivity(), divider1);
        }

        super.onViewCreated(view, bundle);
        // ViewTaskEleven is given this fragment and the root view, and is posted so it runs after
        // this layout pass.
        view.post(new ViewTaskEleven(this, view));
        initGestureDetector();
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGlView(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlView(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlView(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            addGlView(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        // photoMenu stays null until here, which DoubleTapListener checks for.
        initPhotoMenu();
    }

}
