/*
 * Shows three pictures stacked in the rows of a square collage and keeps each cell's bitmap in
 * slots 0 to 2 of the shared ImageGalleryActivity.selectedBitmaps list. It passes filter, border
 * and corner settings to all three cells alike. onViewCreated finds the views, wires click and
 * drag handling unless the fragment is a read-only preview, and fills each cell that already has a
 * bitmap. touchedView ties the flow together: a click or a drag callback sets it, and
 * onActivityResult writes the chosen or edited bitmap into that cell. Dragging either divider
 * moves height from one row to its neighbour.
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
 * Create it through newInstance, because onViewCreated reads the forShowOffOnly argument and would
 * fail on a fragment with no arguments.
 */
public class CollageNine extends Fragment implements ParamChangeListener,
        View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * Kept so that onActivityResult can add GL views to the glview_container long after
     * onViewCreated has returned.
     */
    private View rootView;
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    GLFilterImageView image1;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private View divider1;
    private View divider2;
    /**
     * Holds pixels once setBorder has run. It starts as the default_padding integer resource, and
     * setBorder may raise it to the 20-dp divider minimum.
     */
    private int padding = 0;
    /**
     * The touch Y recorded at ACTION_DOWN. Each move measures its offset from this value.
     */
    private float lastTouchY = 0;
    /**
     * The cell that picker and editor results go into. Only onClick and onTouchCallback set it,
     * and onActivityResult reads it.
     */
    View touchedView;
    private int cornerRadius = 0;
    /**
     * True for a read-only preview: no click, drag or divider handling, and no GL views.
     */
    private boolean showOffOnly;
    private GestureDetector gestureDetector;
    PhotoMenuDialog photoMenu;
    /**
     * Added to a millisecond-based id so that GL views created within the same millisecond still
     * get distinct ids.
     */
    int nextViewId = 1;

    /**
     * Returns a mutable copy of the cell's stored bitmap, so edits to it leave the list entry
     * alone. selView must be one of the three image views, or bitmap stays null.
     */
    Bitmap copyBitmapFor(View selView) {
        Bitmap bitmap = null;
        if (selView == image1) bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        if (selView == image2) bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        if (selView == image3) bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        // The copy is mutable because the second argument to Bitmap.copy is true.
        return bitmap.copy(bitmap.getConfig(), true);
    }

    private void initGestureDetector() {
        // This must run before any applyBitmap call, because applyBitmap gives the detector to
        // each drag listener. onViewCreated keeps that order.
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Sizes the view to a square of cellSize. A preview crops to fill the cell. An editable cell
     * fits the whole image and gets a fresh drag listener in place of any earlier one.
     */
    private void applyBitmap(Bitmap selectedImage, ImageView selectedView) {
        selectedView.setImageBitmap(selectedImage);
        selectedView.getLayoutParams().width = CollageDimens.cellSize;
        selectedView.getLayoutParams().height = CollageDimens.cellSize;

        if (showOffOnly) selectedView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        else {
            selectedView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener dragEventHandler = new DragTouchListener();
            dragEventHandler.setDragEnabled(true);
            // Through this callback, a touch on the image makes it touchedView, so menu actions
            // and results target it.
            dragEventHandler.setCallback(this);
            // The shared detector turns a double tap on any cell into the photo menu.
            dragEventHandler.setGestureDetector(gestureDetector);
            selectedView.setOnTouchListener(dragEventHandler);
        }
    }

    /**
     * Uses List.set, so the slot must already exist. This is why the 533 path pads the list first.
     * A view that is none of the three images changes nothing.
     */
    private void storeBitmap(View selView, Bitmap bitmap) {
        if (selView == image1) ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        if (selView == image2) ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        if (selView == image3) ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
    }

    /**
     * Each call adds one more surface to the container and removes none. CollageNineImageFitter
     * runs once the GL surface exists and receives the target image and bitmap.
     */
    private void addGlView(View rootView, GLFilterImageView touched, Bitmap selectedImage) {
        if (!showOffOnly) {
            ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());
            // The millisecond count is truncated to int before nextViewId is added.
            glView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;
            glView.setSurfaceCreatedCallback(new CollageNineImageFitter(this, touched, glView, selectedImage));
            ((RelativeLayout) rootView.findViewById(R.id.glview_container)).addView(glView);
        }
    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        // The listener gets this fragment, so menu choices can reach copyBitmapFor, pickImage and
        // touchedView.
        photoMenu.setListener(new CollageNineEditListener(this));
    }

    /**
     * Makes the collage a square as wide as the screen and stacks the three rows at offsets 0,
     * rowHeight and twice rowHeight. With a rowHeight of 360 those are 0, 360 and 720.
     */
    void resizeLayouts(View rootView) {
        RelativeLayout root = (RelativeLayout) rootView.findViewById(R.id.main_rel);
        root.getLayoutParams().width = MainApplication.getScreenWidth();
        root.getLayoutParams().height = MainApplication.getScreenWidth();
        root.invalidate();

        CollageUtils.setBounds(layout1, 0, 0, CollageDimens.cellSize, CollageDimens.rowHeight);
        CollageUtils.setBounds(layout2, 0, CollageDimens.rowHeight, CollageDimens.cellSize, CollageDimens.rowHeight);
        CollageUtils.setBounds(layout3, 0, CollageDimens.rowHeight * 2, CollageDimens.cellSize, CollageDimens.rowHeight);

        // Posted so that setBorder runs after the rows have been measured, since it reads their
        // heights and positions.
        rootView.post(new PaddingRestoreTask());
    }

    final void pickImage(int code) {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(photoPickerIntent,
                CollageNine.this.getResources().getString(R.string.select_picture)), code);
    }

    public static CollageNine newInstance(boolean forShowOffOnly) {
        CollageNine fragment = new CollageNine();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setFilterIntensity(float scale) {
        image1.setFilterIntensity(scale);
        image2.setFilterIntensity(scale);
        image3.setFilterIntensity(scale);
    }

    @Override
    public void setBorder(int color) {
        // The argument is read as a dp amount despite its name. Outer edges get the full padding
        // and inner edges half, so neighbouring frames are always a full padding apart. With
        // dpToPx returning 20, frame1 gets a bottom margin of 10 and frame2 a top margin of 10.
        padding = CollageUtils.dpToPx(getActivity(), color);
        RelativeLayout.LayoutParams frame1Params = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        frame1Params.setMargins(padding, padding, padding, padding / 2);
        RelativeLayout.LayoutParams frame2Params = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        frame2Params.setMargins(padding, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams frame3Params = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        frame3Params.setMargins(padding, padding / 2, padding, padding);
        frame1.setLayoutParams(frame1Params);
        frame2.setLayoutParams(frame2Params);
        frame3.setLayoutParams(frame3Params);
        // Below 20 dp the dividers are still 20 dp tall, so they stay easy to grab. This also
        // overwrites the padding field, which PaddingRestoreTask later passes back in.
        if (color < 20) padding = CollageUtils.dpToPx(getActivity(), 20);
        divider1.getLayoutParams().height = padding;
        divider2.getLayoutParams().height = padding;
        // Each divider is centred on the boundary below its row. For a padding of 40 and a layout1
        // height of 300, divider1 spans 280 to 320.
        divider1.setY(layout1.getHeight() - padding / 2);
        divider2.setY(layout2.getY() + layout2.getHeight() - padding / 2);
    }

    @Override
    public void setFilter(String text) {
        image1.setFilterConfig(text);
        image2.setFilterConfig(text);
        image3.setFilterConfig(text);
    }

    @Override
    public void setCornerRadius(int alpha) {
        // Stored in cornerRadius. The casts that follow need the layout to declare fl1 to fl3 as
        // RoundCornerFrameLayout.
        cornerRadius = alpha;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(alpha);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (resultCode == Activity.RESULT_OK) {
            // 533 comes from onClick and fills its cell. 633 replaces the bitmap of the touched
            // cell. 733 stores a copy of the editor's last bitmap, so later changes to
            // PhotoEditor.resultBitmap do not reach the collage.
            if (requestCode == 533) {
                try {
                    Bitmap selectedImage = CollageUtils.loadBitmap(imageReturnedIntent.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Any touched view that is not image1 or image2 maps to slot 2.
                    int index = touchedView == image1 ? 0 : touchedView == image2 ? 1 : 2;
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) ImageGalleryActivity.selectedBitmaps.add(selectedImage);
                    storeBitmap(touchedView, selectedImage);
                    applyBitmap(selectedImage, (ImageView) touchedView);
                    addGlView(rootView, (GLFilterImageView) touchedView, selectedImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 633) {
                try {
                    // Unlike 533, this path stores the bitmap and adds a GL view but does not call
                    // applyBitmap on the ImageView.
                    Bitmap selected = CollageUtils.loadBitmap(imageReturnedIntent.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeBitmap(touchedView, selected);
                    addGlView(rootView, (GLFilterImageView) touchedView, selected);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                Bitmap bitmap = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                storeBitmap(touchedView, bitmap);
                addGlView(rootView, (GLFilterImageView) touchedView, bitmap);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the three image views start a pick. Any other id returns before touchedView or the
        // picker is touched.
        switch (view.getId()) {
            case R.id.img1:
                touchedView = image1;
                break;
            case R.id.img2:
                touchedView = image2;
                break;
            case R.id.img3:
                touchedView = image3;
                break;
            default:
                return;
        }
        // touchedView is set first because onActivityResult reads it when the pick returns.
        pickImage(533);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_9, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Dragging a divider resizes the two rows on either side of it.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // y is positive when the finger has moved up since ACTION_DOWN.
        int y = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Brought to the front so the divider draws above the rows it overlaps.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Zero is a fully transparent colour, which clears the highlight.
                v.setBackgroundColor(0);
                break;
            case MotionEvent.ACTION_MOVE:
                y = (int) (lastTouchY - event.getY());
                Log.i("movetest", "tY : " + lastTouchY + "  y : " + event.getY() + "  dy : " + y);
                v.bringToFront();
                // Divider 1 may not rise above the top, and its bottom may not pass the bottom of
                // divider 2.
                if (v.getId() == R.id.div1 && (v.getY() - y + v.getHeight() > divider2.getY() + divider2.getHeight() || v.getY() - y < 0)) {
                    // divider 1 would leave its allowed range
                } else if (v.getId() == R.id.div2 && (v.getY() - y + v.getHeight() > layout3.getY() + layout3.getHeight() || v.getY() - y < divider1.getY())) {
                    // divider 2 would leave its allowed range
                } else {
                    // The two heights change by equal and opposite amounts, so the total stays
                    // fixed. For y = 15, layout2 goes from 300 to 285, layout3 from 300 to 315,
                    // and layout3 and the divider both move up 15.
                    if (v.getId() == R.id.div2) {
                        layout2.getLayoutParams().height -= y;
                        // A row driven to a negative height is hidden rather than laid out.
                        if (layout2.getLayoutParams().height >= 0) layout2.setVisibility(View.VISIBLE);
                        else layout2.setVisibility(View.GONE);
                        layout3.getLayoutParams().height += y;
                        if (layout3.getLayoutParams().height >= 0) layout3.setVisibility(View.VISIBLE);
                        else layout3.setVisibility(View.GONE);
                        Log.i("movetest", "rl1 : " + layout1.getLayoutParams().height + "  rl2 : " + layout2.getLayoutParams().height);
                        layout3.setY(layout3.getY() - y);
                        v.setY(v.getY() - y);
                    } else {
                        // The same shift is applied between rows 1 and 2. Row 1 keeps its top, and
                        // row 2 and the divider move by y.
                        layout1.getLayoutParams().height -= y;
                        if (layout1.getLayoutParams().height >= 0) layout1.setVisibility(View.VISIBLE);
                        else layout1.setVisibility(View.GONE);
                        layout2.getLayoutParams().height += y;
                        if (layout2.getLayoutParams().height >= 0) layout2.setVisibility(View.VISIBLE);
                        else layout2.setVisibility(View.GONE);
                        Log.i("movetest", "rl1 : " + layout1.getLayoutParams().height + "  rl2 : " + layout2.getLayoutParams().height);
                        layout2.setY(layout2.getY() - y);
                        v.setY(v.getY() - y);
                    }
                    // Height changes made through getLayoutParams take effect only on the next
                    // layout pass, which this requests.
                    v.requestLayout();
                    v.postInvalidate();
                }
                break;
        }
        // Always returns true, even at a range limit, so the divider keeps receiving move and up
        // events for the whole gesture.
        return true;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        this.rootView = rootView;
        // Starts from the resource value until setBorder turns it into pixels.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        layout1 = (RelativeLayout) rootView.findViewById(R.id.rl1);
        layout2 = (RelativeLayout) rootView.findViewById(R.id.rl2);
        layout3 = (RelativeLayout) rootView.findViewById(R.id.rl3);
        frame1 = (FrameLayout) rootView.findViewById(R.id.fl1);
        frame2 = (FrameLayout) rootView.findViewById(R.id.fl2);
        frame3 = (FrameLayout) rootView.findViewById(R.id.fl3);
        image1 = (GLFilterImageView) rootView.findViewById(R.id.img1);
        image2 = (GLFilterImageView) rootView.findViewById(R.id.img2);
        image3 = (GLFilterImageView) rootView.findViewById(R.id.img3);
        divider1 = rootView.findViewById(R.id.div1);
        divider2 = rootView.findViewById(R.id.div2);

        // In a preview the dividers and images get no listeners, so they cannot be dragged or
        // clicked.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            // Only divider1 gets this call.
            CollageUtils.highlightDivider(getActivity(), divider1);
        }

        super.onViewCreated(rootView, savedInstanceState);
        rootView.post(new CollageNineRefreshRunnable(this, rootView));
        initGestureDetector();

        // Each cell is filled only if its slot exists, so a list of two bitmaps leaves the third
        // cell empty.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGlView(rootView, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlView(rootView, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlView(rootView, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }

        // Created last. Until then photoMenu is null, which the double-tap handler checks for.
        initPhotoMenu();
    }

    @Override
    public void onTouchCallback(View v) {
        // DragTouchListener calls this on each touch of a cell, which makes that cell the target
        // for later menu and result actions.
        touchedView = v;
    }

    @Override
    public void onTouchUpCallback(View v) {
    }

    /**
     * Reapplies setBorder with the current padding field. It is posted from resizeLayouts so that
     * the row heights it reads are already measured.
     */
    class PaddingRestoreTask implements Runnable {
        @Override
        public void run() {
            setBorder(padding);
        }
    }

    /**
     * Shared by every cell's DragTouchListener.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Returns true so the double-tap events are reported as consumed.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap shows photoMenu only when it exists and is not showing.
            if (photoMenu != null && !photoMenu.isShowing()) photoMenu.show();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returns true so the down event is reported as consumed.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Adds no behaviour of its own and simply defers to the base listener.
            super.onLongPress(e);
        }
    }

}
