/*
 * Shows six photos in a square collage split by two movable horizontal dividers and three movable
 * vertical dividers, and applies border, corner radius and GL filter settings to all six photos at
 * once. onViewCreated finds the views and fills each slot whose index exists in the shared static
 * list ImageGalleryActivity.selectedBitmaps. It then posts a CollageThirtyFourViewTask, which
 * reaches layoutPanels through callLayoutPanels, and layoutPanels in turn posts PaddingTask to run
 * setBorder. The field pendingView links the steps of an edit: onClick or onTouchCallback sets it,
 * and onActivityResult later writes the new bitmap to that slot in both the list and the view.
 * Divider drags in onTouch resize the two panels on either side of the divider.
 */
package com.torlaren.camera.CollageMaker.fragments;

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

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Fragment with six image frames in three rows of two. Two horizontal dividers sit between the
 * rows, and three vertical dividers sit inside the rows. Slot n shows ImageGalleryActivity.selectedBitmaps
 * entry n-1. When showOffOnly is set, the collage is a static preview: centre-cropped images, no
 * touch or click listeners, and no GL filter views.
 */
public class CollageThirtyFour extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * Kept from onViewCreated so that onActivityResult can find glview_container when it adds a GL
     * surface view for a newly picked bitmap.
     */
    private View rootView;
    /**
     * image1 to image6 map to list indexes 0 to 5 in copyGalleryBitmap, storeGalleryBitmap and the
     * slot lookup in onActivityResult.
     */
    GLFilterImageView image1;
    private GLFilterImageView image2, image3, image4, image5, image6;
    /**
     * These frames receive the border margins and corner radius. setCornerRadius casts each one to
     * RoundCornerFrameLayout, so the inflated layout must supply that type.
     */
    private FrameLayout frame1, frame2, frame3, frame4, frame5, frame6;
    /**
     * Dividers move panel edges in pairs: divider1 moves the edge between rowPanel1 and rowPanel2,
     * and divider2 the edge between rowPanel2 and rowPanel3. divider3, divider4 and divider5 move
     * the edges between columnPanel1/2, 3/4 and 5/6.
     */
    private RelativeLayout rowPanel1, rowPanel2, rowPanel3, columnPanel1, columnPanel2, columnPanel3, columnPanel4, columnPanel5, columnPanel6;
    /**
     * setBorder sets the height of divider1 and divider2 and the width of divider3 to divider5, so
     * the first two run horizontally and the other three vertically.
     */
    private View divider1, divider2, divider3, divider4, divider5;
    private boolean showOffOnly;
    /**
     * One detector is shared by every image's DragTouchListener. It must exist before
     * setupImageView runs, and onViewCreated creates it before filling the slots.
     */
    private GestureDetector gestureDetector;
    PhotoMenuDialog photoMenu;
    /**
     * This counter is added to the truncated clock value, so two GL views created in the same
     * millisecond still get different ids.
     */
    int nextFilterId = 1;
    /**
     * The image that the next activity result applies to. onClick sets it before opening the
     * picker, and onTouchCallback sets it when an image is touched.
     */
    View pendingView;
    /**
     * Holds the default_padding resource value until the first setBorder. After that, setBorder
     * leaves the divider thickness here in pixels.
     */
    private int padding = 0;
    private int radius = 0;

    /**
     * Touch coordinates are relative to the divider. Each move shifts the divider by the measured
     * difference, so comparing against this fixed down point gives the step since the previous
     * move.
     */
    private float touchDownX = 0;
    private float touchDownY = 0;

    /**
     * Returns a copy of the list entry for an image, for example index 2 for image3. The view must
     * be one of the six images and the list must hold that index; otherwise get throws, or bitmap
     * stays null and the copy call fails.
     */
    private Bitmap copyGalleryBitmap(View view) {
        Bitmap bitmap=null;
        if(view==image1)
            bitmap= ImageGalleryActivity.selectedBitmaps.get(0);
        if(view==image2)
            bitmap= ImageGalleryActivity.selectedBitmaps.get(1);
        if(view==image3)
            bitmap= ImageGalleryActivity.selectedBitmaps.get(2);
        if(view==image4)
            bitmap= ImageGalleryActivity.selectedBitmaps.get(3);
        if(view==image5)
            bitmap= ImageGalleryActivity.selectedBitmaps.get(4);
        if(view==image6)
            bitmap= ImageGalleryActivity.selectedBitmaps.get(5);
        // The copy is mutable, so edits made by the caller do not change the bitmap held in the
        // shared list.
        return bitmap.copy(bitmap.getConfig(),true);
    }


    /**
     * The detector is built against the host activity and handles the double taps that open the
     * photo menu.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new ZoomGestureListener());
    }


    /**
     * Shows a bitmap in a slot at the fixed square size. In preview mode the image is cropped to
     * fill its frame. Otherwise the whole image is fitted in and a new DragTouchListener is
     * attached, which reports touches through onTouchCallback and passes gestures to the shared
     * detector.
     */
    private void setupImageView(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        // Width and height are both set to CollageDimens.size, so the image view is square and its
        // frame clips whatever lies outside the panel.
        imageView.getLayoutParams().width = CollageDimens.size;
        imageView.getLayoutParams().height = CollageDimens.size;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener dragTouchListener = new DragTouchListener();
            dragTouchListener.setDragEnabled(true);
            dragTouchListener.setCallback(this);
            dragTouchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(dragTouchListener);
        }
    }

    /**
     * Replaces the list entry for an image view. set does not grow the list, so the index must
     * already exist. A view that is not one of the six leaves the list unchanged.
     */
    private void storeGalleryBitmap(View view,Bitmap bitmap) {
        if(view==image1)
             ImageGalleryActivity.selectedBitmaps.set(0,bitmap);
        if(view==image2)
            ImageGalleryActivity.selectedBitmaps.set(1,bitmap);
        if(view==image3)
            ImageGalleryActivity.selectedBitmaps.set(2,bitmap );
        if(view==image4)
            ImageGalleryActivity.selectedBitmaps.set(3,bitmap);
        if(view==image5)
            ImageGalleryActivity.selectedBitmaps.set(4,bitmap);
        if(view==image6)
            ImageGalleryActivity.selectedBitmaps.set(5,bitmap);

    }

    /**
     * Does nothing in preview mode. Otherwise each call adds one more ImageGLSurfaceView to the
     * glview_container found under the given view. The filter loader receives the target image and
     * the bitmap, and it runs once the GL surface has been created.
     */
    private void attachFilterView(View view, GLFilterImageView filterImageView, Bitmap loadedImageBitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // The id is the current time in milliseconds, cut down to an int, plus the counter.
            imageGLSurfaceView.setId((int) System.currentTimeMillis() + nextFilterId);
            nextFilterId++;
            imageGLSurfaceView.setSurfaceCreatedCallback(new CollageThirtyFourFilterLoader(this, filterImageView, imageGLSurfaceView, loadedImageBitmap));
            RelativeLayout glViewLayout = view.findViewById(R.id.glview_container);
            glViewLayout.addView(imageGLSurfaceView);
        }
    }

    // Lets the helper tasks in this package reach the private layout and bitmap methods.
    static void callLayoutPanels(CollageThirtyFour fragment, View view) {
        fragment.layoutPanels(view);
    }

    /**
     * Returns an editable copy of the bitmap for a slot, so the helper classes do not change the
     * shared list entry directly.
     */
    static Bitmap callCopyGalleryBitmap(CollageThirtyFour fragment, View view) {
        return fragment.copyGalleryBitmap(view);
    }


    /**
     * Creates the dialog shown on double tap and wires its edit actions to this fragment.
     * onViewCreated calls this last, and onDoubleTap skips the dialog while photoMenu is still
     * null.
     */
    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new CollageThirtyFourEditClickListener(this));
    }

    /**
     * Makes the collage a square as wide as the screen. The three row panels are stacked at y 0,
     * rowHeight and twice rowHeight; for a rowHeight of 300 that gives 0, 300 and 600. Each column
     * pair is split at columnWidth.
     */
    private void layoutPanels(View rootView) {
        RelativeLayout mainRelativeLayout = rootView.findViewById(R.id.main_rel);
        mainRelativeLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        mainRelativeLayout.getLayoutParams().height = MainApplication.getScreenWidth();
        mainRelativeLayout.invalidate();
        CollageUtils.setBounds(rowPanel1, 0, 0, CollageDimens.size, CollageDimens.rowHeight);
        CollageUtils.setBounds(rowPanel2, 0, CollageDimens.rowHeight, CollageDimens.size, CollageDimens.rowHeight);
        CollageUtils.setBounds(rowPanel3, 0, CollageDimens.rowHeight + CollageDimens.rowHeight, CollageDimens.size, CollageDimens.rowHeight);
        // The left panel of each pair starts at x 0. setBorder relies on this when it places
        // vertical dividers at the left panel's width.
        CollageUtils.setBounds(columnPanel1, 0, 0, CollageDimens.columnWidth, CollageDimens.size);
        CollageUtils.setBounds(columnPanel2, CollageDimens.columnWidth, 0, CollageDimens.columnWidth, CollageDimens.size);
        CollageUtils.setBounds(columnPanel3, 0, 0, CollageDimens.columnWidth, CollageDimens.size);
        CollageUtils.setBounds(columnPanel4, CollageDimens.columnWidth, 0, CollageDimens.columnWidth, CollageDimens.size);
        CollageUtils.setBounds(columnPanel5, 0, 0, CollageDimens.columnWidth, CollageDimens.size);
        CollageUtils.setBounds(columnPanel6, CollageDimens.columnWidth, 0, CollageDimens.columnWidth, CollageDimens.size);
        // setBorder reads panel heights, widths and Y positions to place the dividers. Posting it
        // runs it after this layout is applied, rather than with sizes from before it.
        rootView.post(new PaddingTask());
    }

    final void pickImage(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * The flag is stored in the arguments bundle under "forShowOffOnly", and onViewCreated reads
     * it back from there. The fragment must therefore be created through this method, or
     * getArguments returns null.
     */
    public static CollageThirtyFour newInstance(boolean showOffOnly) {
        CollageThirtyFour collageThirtyFour = new CollageThirtyFour();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", showOffOnly);
        collageThirtyFour.setArguments(bundle);
        return collageThirtyFour;
    }

    @Override
    public void setFilterIntensity(float f) {
        // Applies one intensity to all six images. This needs onViewCreated to have run so that
        // the image fields are set.
        image1.setFilterIntensity(f);
        image2.setFilterIntensity(f);
        image3.setFilterIntensity(f);
        image4.setFilterIntensity(f);
        image5.setFilterIntensity(f);
        image6.setFilterIntensity(f);
    }

    @Override
    public void setBorder(int i) {
        // i is in dp. Outer edges get the full padding and inner edges get half, so the two halves
        // on neighbouring frames add up to the outer gap. If dpToPx gave 20 px, frame1 would get
        // margins 20, 20, 10, 10 and frame2 10, 20, 20, 10, leaving a 20 px gap between them.
        padding = CollageUtils.dpToPx(getActivity(), i);

        RelativeLayout.LayoutParams frame1Params = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        frame1Params.setMargins(padding, padding, padding / 2, padding / 2);
        RelativeLayout.LayoutParams frame2Params = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        frame2Params.setMargins(padding / 2, padding, padding, padding / 2);
        RelativeLayout.LayoutParams frame3Params = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        frame3Params.setMargins(padding, padding / 2, padding / 2, padding / 2);
        RelativeLayout.LayoutParams frame4Params = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        frame4Params.setMargins(padding / 2, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams frame5Params = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        frame5Params.setMargins(padding, padding / 2, padding / 2, padding);
        RelativeLayout.LayoutParams frame6Params = (RelativeLayout.LayoutParams) frame6.getLayoutParams();
        frame6Params.setMargins(padding / 2, padding / 2, padding, padding);

        // Setting the layout params again makes the parent lay out the frames with the new
        // margins.
        frame1.setLayoutParams(frame1Params);
        frame2.setLayoutParams(frame2Params);
        frame3.setLayoutParams(frame3Params);
        frame4.setLayoutParams(frame4Params);
        frame5.setLayoutParams(frame5Params);
        frame6.setLayoutParams(frame6Params);

        // Divider thickness never drops below the 20 dp pixel value, even for a zero border. The
        // frame margins above have already used the real value, and the padding field keeps this
        // raised value.
        if (i < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }

        divider1.getLayoutParams().height = padding;
        divider2.getLayoutParams().height = padding;
        divider3.getLayoutParams().width = padding;
        divider4.getLayoutParams().width = padding;
        divider5.getLayoutParams().width = padding;
        // Each divider is centred on the edge it controls. With rowPanel1 360 px tall and a 40 px
        // divider, divider1 gets Y 340 and spans 340 to 380. These reads need measured sizes,
        // which is why layoutPanels posts this call.
        divider1.setY(rowPanel1.getHeight() - padding / 2);
        divider2.setY(rowPanel2.getY() + rowPanel2.getHeight() - padding / 2);
        divider3.setX(columnPanel1.getWidth() - padding / 2);
        divider4.setX(columnPanel3.getWidth() - padding / 2);
        divider5.setX(columnPanel5.getWidth() - padding / 2);
    }


    @Override
    public void setFilter(String str) {
        image1.setFilterConfig(str);
        image2.setFilterConfig(str);
        image3.setFilterConfig(str);
        image4.setFilterConfig(str);
        image5.setFilterConfig(str);
        image6.setFilterConfig(str);
    }

    @Override
    public void setCornerRadius(int i) {
        // Each frame is cast to RoundCornerFrameLayout, so a frame of any other type throws
        // ClassCastException here.
        radius = i;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(i);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(i);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(i);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(i);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(i);
        ((RoundCornerFrameLayout) frame6).setCornerRadius(i);
    }

    /**
     * i is the request code and i2 the result code; -1 is Activity.RESULT_OK, and other results
     * are ignored. Every branch writes to pendingView, so it must point at the slot chosen before
     * the request. Each branch adds a new GL surface view for the bitmap it receives.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == -1) {

            if (i == 533) {
                try {
                    // The bitmap is loaded and sized against the screen width. An IOException is
                    // only printed, and the slot keeps its old bitmap.
                    Bitmap loadedImageBitmap = CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    // A fresh pick is stored at the list index of the slot pendingView is. Any
                    // empty earlier slots get the same bitmap as a placeholder.
                    int slot = pendingView == image1 ? 0 : pendingView == image2 ? 1 : pendingView == image3 ? 2
                            : pendingView == image4 ? 3 : pendingView == image5 ? 4 : 5;
                    // For pendingView image4 with two entries in the list, the loop adds the
                    // bitmap twice (size becomes 4), so the set below has index 3 to replace.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= slot) {
                        ImageGalleryActivity.selectedBitmaps.add(loadedImageBitmap);
                    }
                    storeGalleryBitmap(pendingView, loadedImageBitmap);
                    // A fresh pick also configures the view: size, scale type and drag listener,
                    // since an empty slot had none.
                    setupImageView(loadedImageBitmap, (ImageView) pendingView);
                    attachFilterView(rootView, (GLFilterImageView) pendingView, loadedImageBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (i == 633) {
                try {
                    // 633 replaces the stored bitmap and adds a filter view, but it does not call
                    // setupImageView. The image view keeps its size, scale type and listener.
                    Bitmap loadedImageBitmap = CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeGalleryBitmap(pendingView,loadedImageBitmap);
                    attachFilterView(rootView, (GLFilterImageView) pendingView, loadedImageBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (i == 733) {
                // 733 takes the bitmap from PhotoEditor.resultBitmap instead of the intent, so
                // that field must be set before this result arrives.
                Bitmap output = PhotoEditor.resultBitmap;
                // The list gets its own mutable copy, separate from the bitmap object held in
                // PhotoEditor.resultBitmap.
                Bitmap bitmap=output.copy(output.getConfig(),true);
                storeGalleryBitmap(pendingView,bitmap);
                attachFilterView(rootView, (GLFilterImageView) pendingView, bitmap);
            }
        }
    }

    /**
     * Maps an image id to its slot, records that slot, and opens the picker with 533. Clicks from
     * other views are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img1:
                pendingView = image1;
                pickImage(533);
                return;
            case R.id.img2:
                pendingView = image2;
                pickImage(533);
                return;
            case R.id.img3:
                pendingView = image3;
                pickImage(533);
                return;
            case R.id.img4:
                pendingView = image4;
                pickImage(533);
                return;
            case R.id.img5:
                pendingView = image5;
                pickImage(533);
                return;
            case R.id.img6:
                pendingView = image6;
                pickImage(533);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to container here; the fragment manager adds it.
        return inflater.inflate(R.layout.fragment_collage_34, container, false);
    }

    /**
     * Drags a divider. On down, the divider is raised above the panels, highlighted, and the touch
     * point is stored. Each move applies one step to whichever divider branch passes its bounds
     * check. Always returning true consumes the whole gesture, so move and up events keep
     * arriving.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchDownX = motionEvent.getX();
                touchDownY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = motionEvent.getX();
                // yDiff is positive when the finger moves up and xDiff is positive when it moves
                // left, in pixels since the previous move.
                int yDiff = (int) (touchDownY - motionEvent.getY());
                int xDiff = (int) (touchDownX - x);

                view.bringToFront();
                // The move is allowed only while the divider stays between the top of its parent
                // and the bottom of divider2.
                if (view.getId() == R.id.div1
                        && !(view.getY() - yDiff + view.getHeight() > divider2.getY() + divider2.getHeight())
                        && !(view.getY() - yDiff < 0)) {
                    // With touchDownY 20 and a move to 5, yDiff is 15: rowPanel1 shrinks by 15,
                    // rowPanel2 grows by 15 and moves up 15, and the divider moves up 15. The sum
                    // of the two heights stays the same.
                    rowPanel1.getLayoutParams().height -= yDiff;
                    // A panel whose height goes negative is hidden with GONE, and it reappears
                    // once the height is back at zero or above.
                    if (rowPanel1.getLayoutParams().height >= 0) {
                        rowPanel1.setVisibility(View.VISIBLE);
                    } else {
                        rowPanel1.setVisibility(View.GONE);
                    }
                    rowPanel2.getLayoutParams().height += yDiff;
                    if (rowPanel2.getLayoutParams().height >= 0) {
                        rowPanel2.setVisibility(View.VISIBLE);
                    } else {
                        rowPanel2.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + rowPanel1.getLayoutParams().height + "  rl2 : " + rowPanel2.getLayoutParams().height);
                    rowPanel2.setY(rowPanel2.getY() - yDiff);
                    view.setY(view.getY() - yDiff);
                } else if (view.getId() == R.id.div2
                        && !(view.getY() - yDiff + view.getHeight() > rowPanel3.getY() + rowPanel3.getHeight())
                        && !(view.getY() - yDiff < divider1.getY())) {
                    rowPanel2.getLayoutParams().height -= yDiff;
                    if (rowPanel2.getLayoutParams().height >= 0) {
                        rowPanel2.setVisibility(View.VISIBLE);
                    } else {
                        rowPanel2.setVisibility(View.GONE);
                    }
                    rowPanel3.getLayoutParams().height += yDiff;
                    if (rowPanel3.getLayoutParams().height >= 0) {
                        rowPanel3.setVisibility(View.VISIBLE);
                    } else {
                        rowPanel3.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + rowPanel1.getLayoutParams().height + "  rl2 : " + rowPanel2.getLayoutParams().height);
                    rowPanel3.setY(rowPanel3.getY() - yDiff);
                    view.setY(view.getY() - yDiff);
                } else if (view.getId() == R.id.div3
                        && !(view.getX() - xDiff + view.getWidth() > columnPanel2.getX() + columnPanel2.getWidth())
                        && !(view.getX() - xDiff < 0)) {
                    columnPanel1.getLayoutParams().width -= xDiff;
                    if (columnPanel1.getLayoutParams().width >= 0) {
                        columnPanel1.setVisibility(View.VISIBLE);
                    } else {
                        columnPanel1.setVisibility(View.GONE);
                    }
                    columnPanel2.getLayoutParams().width += xDiff;
                    if (columnPanel2.getLayoutParams().width >= 0) {
                        columnPanel2.setVisibility(View.VISIBLE);
                    } else {
                        columnPanel2.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + rowPanel1.getLayoutParams().width + "  rl2 : " + rowPanel2.getLayoutParams().width);
                    columnPanel2.setX(columnPanel2.getX() - xDiff);
                    // The right panel's width changes through its layout params, so it is asked to
                    // lay out again as well as being moved.
                    columnPanel2.requestLayout();
                    columnPanel2.postInvalidate();
                    view.setX(view.getX() - xDiff);
                } else if (view.getId() == R.id.div5
                        && view.getX() - xDiff + view.getWidth() <= columnPanel6.getX() + columnPanel6.getWidth()
                        && view.getX() - xDiff >= 0) {
                    columnPanel5.getLayoutParams().width -= xDiff;
                    if (columnPanel5.getLayoutParams().width >= 0) {
                        columnPanel5.setVisibility(View.VISIBLE);
                    } else {
                        columnPanel5.setVisibility(View.GONE);
                    }
                    columnPanel6.getLayoutParams().width += xDiff;
                    if (columnPanel6.getLayoutParams().width >= 0) {
                        columnPanel6.setVisibility(View.VISIBLE);
                    } else {
                        columnPanel6.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + rowPanel1.getLayoutParams().width + "  rl2 : " + rowPanel2.getLayoutParams().width);
                    columnPanel6.setX(columnPanel6.getX() - xDiff);
                    columnPanel6.requestLayout();
                    columnPanel6.postInvalidate();
                    view.setX(view.getX() - xDiff);
                } else if (view.getId() == R.id.div4
                        && !(view.getX() - xDiff + view.getWidth() > columnPanel4.getX() + columnPanel4.getWidth())
                        && !(view.getX() - xDiff < 0)) {
                    // div4 moves the divider between the third and fourth column panels
                    columnPanel3.getLayoutParams().width -= xDiff;
                    if (columnPanel3.getLayoutParams().width >= 0) {
                        columnPanel3.setVisibility(View.VISIBLE);
                    } else {
                        columnPanel3.setVisibility(View.GONE);
                    }
                    columnPanel4.getLayoutParams().width += xDiff;
                    if (columnPanel4.getLayoutParams().width >= 0) {
                        columnPanel4.setVisibility(View.VISIBLE);
                    } else {
                        columnPanel4.setVisibility(View.GONE);
                    }

                    Log.i("movetest", "rl1 : " + rowPanel1.getLayoutParams().width + "  rl2 : " + rowPanel2.getLayoutParams().width);
                    columnPanel4.setX(columnPanel4.getX() - xDiff);
                    columnPanel4.requestLayout();
                    columnPanel4.postInvalidate();
                    view.setX(view.getX() - xDiff);
                }
                // Runs after every move, including moves whose bounds check failed and changed
                // nothing.
                view.requestLayout();
                view.postInvalidate();
                break;
            // On up, the highlight set on down is cleared.
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        return true;
    }

    /**
     * DragTouchListener reports the touched image here. Results for 633 and 733 then go to the
     * image touched last.
     */
    @Override
    public void onTouchCallback(View view) {
        pendingView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    /**
     * Calls setBorder with the current padding field. It is posted from layoutPanels so that the
     * panel sizes setBorder reads are already measured.
     */
    class PaddingTask implements Runnable {
        PaddingTask() {
        }

        @Override
        public void run() {
            setBorder(padding);
        }
    }

    /**
     * The order matters: views are found first, listeners are added only outside preview, the
     * detector is created before any setupImageView, and the photo menu is created last.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // The raw integer resource is later passed to setBorder as a dp value through PaddingTask.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Preview mode leaves the dividers fixed and the images not clickable, since the listener
        // block below is skipped.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        rowPanel1 = view.findViewById(R.id.rl1);
        rowPanel2 = view.findViewById(R.id.rl2);
        rowPanel3 = view.findViewById(R.id.rl3);
        columnPanel1 = view.findViewById(R.id.rl4);
        columnPanel2 = view.findViewById(R.id.rl5);
        columnPanel3 = view.findViewById(R.id.rl6);
        columnPanel4 = view.findViewById(R.id.rl7);
        columnPanel5 = view.findViewById(R.id.rl8);
        columnPanel6 = view.findViewById(R.id.rl9);
        frame1 = view.findViewById(R.id.fl1);
        frame2 = view.findViewById(R.id.fl2);
        frame3 = view.findViewById(R.id.fl3);
        frame4 = view.findViewById(R.id.fl4);
        frame5 = view.findViewById(R.id.fl5);
        frame6 = view.findViewById(R.id.fl6);
        image1 = view.findViewById(R.id.img1);
        image2 = view.findViewById(R.id.img2);
        image3 = view.findViewById(R.id.img3);
        image4 = view.findViewById(R.id.img4);
        image5 = view.findViewById(R.id.img5);
        image6 = view.findViewById(R.id.img6);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        divider5 = view.findViewById(R.id.div5);

        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            divider5.setOnTouchListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            image5.setOnClickListener(this);
            image6.setOnClickListener(this);
            // Only divider1 gets the highlight styling at start.
            CollageUtils.highlightDivider(getActivity(), divider1);
        }


        super.onViewCreated(view, savedInstanceState);
        // The posted task gets this fragment and the root view, and it runs after the view's first
        // layout pass.
        view.post(new CollageThirtyFourViewTask(this, view));
        initGestureDetector();

        // A slot is filled only if the list holds its index. With four entries, image1 to image4
        // are filled and image5 and image6 stay empty until clicked.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            attachFilterView(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            attachFilterView(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            attachFilterView(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            attachFilterView(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), image5);
            attachFilterView(view, image5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 5) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(5), image6);
            attachFilterView(view, image6, ImageGalleryActivity.selectedBitmaps.get(5));
        }
        initPhotoMenu();
    }

    /**
     * Handles gestures for the shared detector that every image's DragTouchListener uses; only the
     * double tap has an action of its own.
     */
    class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning true marks the gesture as handled from its first down event.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // photoMenu is null until initPhotoMenu runs. A double tap while it is showing is
            // ignored rather than showing it again.
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            // Every event inside a double tap is reported as handled; only the tap itself opens
            // the menu.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
        }
    }


}
