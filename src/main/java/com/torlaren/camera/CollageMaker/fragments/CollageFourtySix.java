/*
 * Shows up to ten photos in a square collage whose panels are resized by dragging nine dividers,
 * with the photos held by slot in the shared static list ImageGalleryActivity.selectedBitmaps
 * (image n uses index n-1). onViewCreated finds the views, fills each slot the list can supply and
 * posts FortySixViewRunnable. It builds the gesture detector before any bitmap is applied and
 * builds the photo menu last. In edit mode (showOffOnly false) dividers resize panels through
 * onTouch, photos take taps, drags and double taps, and each photo gets an ImageGLSurfaceView.
 * pendingView carries the touched slot from onClick or onTouchCallback to onActivityResult. The
 * ParamChangeListener methods apply one border, filter, intensity or corner setting to all ten
 * photos at once.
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

import com.torlaren.camera.R;
import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.DragTouchListener;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;
import com.torlaren.camera.CollageMaker.ParamChangeListener;
import com.torlaren.camera.CollageMaker.RoundCornerFrameLayout;
import com.torlaren.camera.CollageMaker.PhotoMenuDialog;
import com.torlaren.camera.core.base.MainApplication;
import com.torlaren.camera.editormodule.PhotoEditor;

import java.io.IOException;
import java.util.Arrays;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * One instance is the divider touch listener, the photo click listener and the DragTouchListener
 * callback, so every one of these events is routed through this fragment's fields.
 */
public class CollageFourtySix extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * rootView is kept so that onActivityResult can still reach the GL view container after
     * onViewCreated has returned. nextViewId is added to the clock value so that two GL views
     * created in the same millisecond still get different ids.
     */
    private View rootView; int nextViewId = 1;
    /**
     * Stays null until initPhotoMenu runs at the end of onViewCreated.
     */
    PhotoMenuDialog photoMenu;
    /**
     * The one detector shared by every photo's DragTouchListener, so a double tap on any slot
     * reaches DoubleTapListener.
     */
    private GestureDetector gestureDetector;

    /**
     * Panels come in pairs split by dividers: 1/2 by divider1, 3/4 by divider2, 5/6 by divider3,
     * 6/7 by divider4, 7/8 by divider5, 9/10 by divider6, 11/12 by divider7, 13/14 by divider8 and
     * 15/16 by divider9.
     */
    private RelativeLayout panel1,panel2,panel3,panel4,panel5,panel6,panel7,panel8,panel9,
            panel10,panel11,panel12,panel13,panel14,panel15,panel16;
    /**
     * Dividers 1 and 6 to 9 move along x and take padding as their width. Dividers 2 to 5 move
     * along y and take it as their height.
     */
    private View divider1,divider2,divider3,divider4,divider5,divider6,divider7,divider8,divider9;
    /**
     * Each frame holds one photo, and its margins form the gaps between photos. setCornerRadius
     * casts every frame to RoundCornerFrameLayout, so the layout must use that type for all ten.
     */
    private FrameLayout frame1,frame2,frame3,frame4,frame5,frame6,frame7,frame8,frame9,frame10;
    /**
     * The photo slot that the next picker result or editor result writes to. It is set by onClick
     * before a pick and by onTouchCallback when a photo is touched.
     */
    View pendingView;
    /**
     * image1 to image10 map to selectedBitmaps indices 0 to 9 in getImageBitmap, storeBitmap and
     * onActivityResult.
     */
    GLFilterImageView image1;
    private GLFilterImageView image2,image3,image4,image5,image6,image7,image8,image9,image10;
    /**
     * Starts as the default_padding resource value and is passed to setBorder as a dp size. After
     * setBorder has run it holds a pixel size, raised to at least dpToPx(20).
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * lastTouchX and lastTouchY are written only on ACTION_DOWN, in the dragged divider's own
     * coordinates.
     */
    private float lastTouchY = 0;
    /**
     * Read from the fragment arguments in onViewCreated. When true, the collage is display only:
     * it has no listeners, no GL views, and photos are center-cropped.
     */
    private boolean showOffOnly;
    private float lastTouchX = 0;


    /**
     * Returns a mutable copy of the bitmap stored for the given photo view, so edits to the result
     * leave the list entry untouched. v must be one of the ten photo views and its index must
     * already exist in the list. Otherwise bitmap stays null and the copy call throws, or get
     * throws IndexOutOfBoundsException.
     */
    Bitmap getImageBitmap(View v) {

        Bitmap bitmap = null;

        if (v == image1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (v == image2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (v == image3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (v == image4) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (v == image5) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        if (v == image6) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(5);
        }
        if (v == image7) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(6);
        }
        if (v == image8) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(7);
        }
        if (v == image9) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(8);
        }
        if (v == image10) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(9);
        }

        // copy(..., true) asks for a mutable bitmap with the same config as the stored one.
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * Gesture callbacks for the shared detector. Only a double tap triggers any action.
     */
    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes GestureDetector.onTouchEvent report the down event as consumed.
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Consumes every event inside a double-tap sequence (down, move, up), not only the one
            // that opens the menu.
            return true;
        }

        /**
         * Double tap only shows photoMenu. When it is already showing, it is ignored. photoMenu
         * is null until initPhotoMenu runs at the end of onViewCreated, hence the check.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if(photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    }


    /**
     * Fragments need a public no-argument constructor so the framework can re-create them. Callers
     * use newInstance so that the arguments bundle exists.
     */
    public CollageFourtySix() { }

    /**
     * Must run before applyBitmap, which hands gestureDetector to each photo's DragTouchListener.
     * If the order were swapped, the listeners would receive null.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }

    /**
     * Shows bitmap in img and sets its behaviour for the mode. In show-off mode the image is
     * center-cropped and static. In edit mode it is fit-centered and gets its own
     * DragTouchListener, which reports touches back through onTouchCallback and feeds the shared
     * gesture detector.
     */
    private void applyBitmap(Bitmap bitmap, ImageView img) {

        img.setImageBitmap(bitmap);

        // Each photo is given the full collage size on both axes, whatever the size of its panel,
        // so it is never smaller than any panel the dividers can produce.
        img.getLayoutParams().width = CollageDimens.fullSize;
        img.getLayoutParams().height = CollageDimens.fullSize;

        if(showOffOnly) {
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else {
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A new listener is made for each photo, so drag state is never shared between slots.
            DragTouchListener touchListener = new DragTouchListener();
            touchListener.setDragEnabled(true);
            touchListener.setTouchCallback(this);
            touchListener.setGestureDetector(gestureDetector);
            img.setOnTouchListener(touchListener);
        }

    }


    /**
     * Replaces the list entry at the photo's index (image n to n-1) and ignores views that are not
     * among the ten. List.set requires the index to exist already, which is why the pick branch in
     * onActivityResult first grows the list.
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
        if (view == image5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
        if (view == image6) {
            ImageGalleryActivity.selectedBitmaps.set(5, bitmap);
        }
        if (view == image7) {
            ImageGalleryActivity.selectedBitmaps.set(6, bitmap);
        }
        if (view == image8) {
            ImageGalleryActivity.selectedBitmaps.set(7, bitmap);
        }
        if (view == image9) {
            ImageGalleryActivity.selectedBitmaps.set(8, bitmap);
        }
        if (view == image10) {
            ImageGalleryActivity.selectedBitmaps.set(9, bitmap);
        }

    }

    /**
     * Edit mode only. Creates an ImageGLSurfaceView, gives it a surface-created callback that
     * carries this fragment, the target photo view, the GL view and the bitmap, and adds it to
     * glview_container inside mainView. In show-off mode nothing is added.
     */
    private void addGlView(View mainView, GLFilterImageView collageImageView, Bitmap bitmap) {
        if(!showOffOnly){
            ImageGLSurfaceView img = new ImageGLSurfaceView(getActivity());
            // The cast keeps only the low 32 bits of the millisecond clock, and nextViewId is
            // added and then incremented so that views created within the same millisecond still
            // get different ids.
            img.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;
            img.setSurfaceCreatedCallback(new ImageFitListenerFourtySix(CollageFourtySix.this, collageImageView, img, bitmap));
            RelativeLayout relativeLayout = mainView.findViewById(R.id.glview_container);
            relativeLayout.addView(img);
        }
    }


    /**
     * Wires the menu to a PhotoEditListenerFourtySix bound to this fragment. The menu is shown
     * only by DoubleTapListener.onDoubleTap.
     */
    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new PhotoEditListenerFourtySix(CollageFourtySix.this));
    }

    /**
     * Sets the starting geometry: it makes main_rel a square one screen wide, places every panel
     * with CollageDimens sizes, and then defers divider placement to setBorder.
     */
    void layoutDividers(View view) {
        RelativeLayout rl = view.findViewById(R.id.main_rel);
        // Width and height both use the screen width, so the collage is always square.
        rl.getLayoutParams().width = MainApplication.getScreenWidth();
        rl.getLayoutParams().height = MainApplication.getScreenWidth();
        rl.invalidate();

        // panel1/panel2 and panel3/panel4 each split the square into halves. panel5 to panel8 step
        // down in quarterSize strips, with offsets 0, 1, 2 and 3 times quarterSize. Each pair from
        // panel9 to panel16 starts with one panel at offset 0 and one at quarterSize.
        CollageUtils.setBounds(panel1, 0, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel2, CollageDimens.halfSize, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel3, 0, 0, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(panel4, 0, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(panel5, 0, 0, CollageDimens.fullSize, CollageDimens.quarterSize);
        CollageUtils.setBounds(panel6, 0, CollageDimens.quarterSize, CollageDimens.fullSize, CollageDimens.quarterSize);
        CollageUtils.setBounds(panel7, 0, CollageDimens.quarterSize * 2, CollageDimens.fullSize, CollageDimens.quarterSize);
        CollageUtils.setBounds(panel8, 0, CollageDimens.quarterSize * 3, CollageDimens.fullSize, CollageDimens.quarterSize);
        CollageUtils.setBounds(panel9, 0, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel10, CollageDimens.quarterSize, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel11, 0, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel12, CollageDimens.quarterSize, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel13, 0, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel14, CollageDimens.quarterSize, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel15, 0, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel16, CollageDimens.quarterSize, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        // Posted so setBorder runs after the bounds above are laid out and panel sizes are
        // readable.
        view.post(new PaddingRunnable());
    }

    /**
     * Takes a size, converts it with CollageUtils.dpToPx and uses it as the photo gap and divider
     * thickness. It reads panel getWidth/getHeight, which are zero until layout has run. That is
     * why layoutDividers posts it instead of calling it directly.
     */
    @Override
    public void setBorder(int color) {
        padding = CollageUtils.dpToPx(getActivity(), color);
        RelativeLayout.LayoutParams img1Params = (RelativeLayout.LayoutParams) frame1.getLayoutParams(),
                img2Params = (RelativeLayout.LayoutParams) frame2.getLayoutParams(),
                img3Params = (RelativeLayout.LayoutParams) frame3.getLayoutParams(),
                img4Params = (RelativeLayout.LayoutParams) frame4.getLayoutParams(),
                img5Params = (RelativeLayout.LayoutParams) frame5.getLayoutParams(),
                img6Params = (RelativeLayout.LayoutParams) frame6.getLayoutParams(),
                img7Params = (RelativeLayout.LayoutParams) frame7.getLayoutParams(),
                img8Params = (RelativeLayout.LayoutParams) frame8.getLayoutParams(),
                img9Params = (RelativeLayout.LayoutParams) frame9.getLayoutParams(),
                img10Params = (RelativeLayout.LayoutParams) frame10.getLayoutParams();

        // Outer edges get the full padding and shared edges get padding/2 from each neighbour, so
        // every gap comes to about one padding. For example, padding 10 px gives frame1 a right
        // margin of 5 and its neighbour a left margin of 5, a 10 px gap. With an odd padding of 9,
        // integer division gives 4 + 4, so the gap is 8.
        img1Params.setMargins(padding, padding, padding / 2, padding / 2);
        img2Params.setMargins(padding, padding / 2, padding / 2, padding);

        img3Params.setMargins(padding / 2, padding, padding / 2, padding / 2);
        img4Params.setMargins(padding / 2, padding, padding, padding / 2);

        img5Params.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
        img6Params.setMargins(padding / 2, padding / 2, padding, padding / 2);

        img7Params.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
        img8Params.setMargins(padding / 2, padding / 2, padding, padding / 2);

        img9Params.setMargins(padding / 2, padding / 2, padding / 2, padding);
        img10Params.setMargins(padding / 2, padding / 2, padding, padding);


        // The params are assigned back so each frame picks up its changed margins on the next
        // layout pass.
        frame1.setLayoutParams(img1Params);
        frame2.setLayoutParams(img2Params);
        frame3.setLayoutParams(img3Params);
        frame4.setLayoutParams(img4Params);
        frame5.setLayoutParams(img5Params);
        frame6.setLayoutParams(img6Params);
        frame7.setLayoutParams(img7Params);
        frame8.setLayoutParams(img8Params);
        frame9.setLayoutParams(img9Params);
        frame10.setLayoutParams(img10Params);

        // The divider thickness gets a floor of dpToPx(20) so it stays easy to grab, even with small
        // gaps. The frame margins above have already used the unclamped value, so moving this
        // check up would widen the photo gaps. The padding field keeps the clamped value
        // afterwards.
        if (color < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        // Uses the padding after the clamp, so a divider can be thicker than the gap it covers.
        divider1.getLayoutParams().width = padding;
        divider2.getLayoutParams().height = padding;
        divider3.getLayoutParams().height = padding;
        divider4.getLayoutParams().height = padding;
        divider5.getLayoutParams().height = padding;
        divider6.getLayoutParams().width = padding;
        divider7.getLayoutParams().width = padding;
        divider8.getLayoutParams().width = padding;
        divider9.getLayoutParams().width = padding;
        // Each divider is centred on its panel edge. For example, with panel1 540 px wide and
        // padding 20, divider1 goes to x = 530 and covers 530 to 550, centred on 540.
        divider1.setX(panel1.getWidth() - padding / 2);
        divider2.setY(panel3.getHeight() - padding / 2);
        divider3.setY(panel5.getHeight() - padding / 2);
        // panel6 and panel7 do not start at the top, so their bottom edge is getY() plus the
        // height. panel3 and panel5 start at 0, so their height alone gives the edge.
        divider4.setY(panel6.getY() + panel6.getHeight() - padding / 2);
        divider5.setY(panel7.getY() + panel7.getHeight() - padding / 2);
        divider6.setX(panel9.getWidth() - padding / 2);
        divider7.setX(panel11.getWidth() - padding / 2);
        divider8.setX(panel13.getWidth() - padding / 2);
        divider9.setX(panel15.getWidth() - padding / 2);

    }

    /**
     * Re-applies setBorder with whatever value the padding field holds when the posted runnable
     * runs.
     */
    class PaddingRunnable implements Runnable {

        @Override
        public void run() {
            setBorder(padding);
        }
    }

    /**
     * One filter config string is applied to all ten photo views, so the collage never mixes
     * filters.
     */
    @Override
    public void setFilter(String text) {
        image1.setFilterConfig(text);
        image2.setFilterConfig(text);
        image3.setFilterConfig(text);
        image4.setFilterConfig(text);
        image5.setFilterConfig(text);
        image6.setFilterConfig(text);
        image7.setFilterConfig(text);
        image8.setFilterConfig(text);
        image9.setFilterConfig(text);
        image10.setFilterConfig(text);
    }

    /**
     * One intensity is applied to all ten photo views, the same way setFilter applies its config.
     */
    @Override
    public void setFilterIntensity(float scale) {
        image1.setFilterIntensity(scale);
        image2.setFilterIntensity(scale);
        image3.setFilterIntensity(scale);
        image4.setFilterIntensity(scale);
        image5.setFilterIntensity(scale);
        image6.setFilterIntensity(scale);
        image7.setFilterIntensity(scale);
        image8.setFilterIntensity(scale);
        image9.setFilterIntensity(scale);
        image10.setFilterIntensity(scale);
    }

    /**
     * Stores the radius and passes it to every frame. Each frame must be a RoundCornerFrameLayout,
     * or the cast throws ClassCastException.
     */
    @Override
    public void setCornerRadius(int rd) {
        cornerRadius = rd;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(rd);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(rd);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(rd);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(rd);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(rd);
        ((RoundCornerFrameLayout) frame6).setCornerRadius(rd);
        ((RoundCornerFrameLayout) frame7).setCornerRadius(rd);
        ((RoundCornerFrameLayout) frame8).setCornerRadius(rd);
        ((RoundCornerFrameLayout) frame9).setCornerRadius(rd);
        ((RoundCornerFrameLayout) frame10).setCornerRadius(rd);
    }

    /**
     * Opens a chooser for the system image picker. Because the fragment's own
     * startActivityForResult is used, the result comes back to this fragment's onActivityResult
     * with the same requCode.
     */
    final void pickImage(int requCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requCode);
    }

    /**
     * Handles three request codes, and each one writes to the slot held in pendingView. 533 fills
     * a slot, 633 replaces one, and 733 takes the photo editor's output from
     * PhotoEditor.resultBitmap.
     */
    @Override
    public void onActivityResult(int requCode, int resCode, Intent data) {

        super.onActivityResult(requCode, resCode, data);

        // Cancelled or failed results are ignored, so the list, the views and pendingView all keep
        // their previous state.
        if (resCode == Activity.RESULT_OK) {

            // 533: a picked photo is added to the collage
            if (requCode == 533) {
                try {
                    // Decodes the picked Uri, passing the screen width as the size argument. An
                    // IOException skips every step below, so the slot is left unchanged.
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // The new bitmap is put at the tapped slot's index. Only this branch puts the
                    // bitmap into the ImageView itself.
                    int index = Arrays.asList(image1, image2, image3, image4, image5,
                            image6, image7, image8, image9, image10).indexOf(pendingView);
                    // Grows the list until the slot's index exists, so that set in storeBitmap
                    // cannot go out of range. For example, with 3 stored bitmaps and image6 tapped
                    // (index 5), the loop adds the new bitmap at indices 3, 4 and 5, and
                    // storeBitmap then sets index 5 again. If pendingView is not one of the ten,
                    // index is -1 and the loop does not run.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    }
                    storeBitmap(pendingView, bitmap);
                    applyBitmap(bitmap, (ImageView) pendingView);
                    addGlView(rootView, (GLFilterImageView) pendingView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 633: a picked photo replaces the one in the touched slot
            if (requCode == 633) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Updates the stored list and adds a fresh GL view for the slot. Unlike 533,
                    // it does not call applyBitmap.
                    storeBitmap(pendingView, bitmap);
                    addGlView(rootView, (GLFilterImageView) pendingView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 733: the photo editor's result replaces the one in the touched slot
            if (requCode == 733) {
                // Copies the editor's static result into a new mutable bitmap, so the slot does
                // not share the bitmap object that PhotoEditor.resultBitmap refers to.
                Bitmap getAnother = PhotoEditor.resultBitmap;
                Bitmap anotherBitmap = getAnother.copy(getAnother.getConfig(), true);
                storeBitmap(pendingView, anotherBitmap);
                addGlView(rootView, (GLFilterImageView) pendingView, anotherBitmap);
            }
        }
    }

    /**
     * Registered only in edit mode. A tap records which photo was tapped in pendingView before the
     * picker opens, so that the 533 result lands in that slot.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img1:
                pendingView = image1;
                pickImage(533);
                break;
            case R.id.img2:
                pendingView = image2;
                pickImage(533);
                break;
            case R.id.img3:
                pendingView = image3;
                pickImage(533);
                break;
            case R.id.img4:
                pendingView = image4;
                pickImage(533);
                break;
            case R.id.img5:
                pendingView = image5;
                pickImage(533);
                break;
            case R.id.img6:
                pendingView = image6;
                pickImage(533);
                break;
            case R.id.img7:
                pendingView = image7;
                pickImage(533);
                break;
            case R.id.img8:
                pendingView = image8;
                pickImage(533);
                break;
            case R.id.img9:
                pendingView = image9;
                pickImage(533);
                break;
            case R.id.img10:
                pendingView = image10;
                pickImage(533);
                break;
        }
    }

    /**
     * Puts the mode flag in the arguments under "forShowOffOnly", the key that onViewCreated
     * reads. Without these arguments, getArguments() returns null there, so the fragment needs to
     * be built through this factory.
     */
    public static CollageFourtySix newInstance(boolean forShowOffOnly) {
        CollageFourtySix mainFragment = new CollageFourtySix();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", forShowOffOnly);
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates without attaching to container, because the fragment manager adds the returned view
     * itself.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_46, container, false);
    }

    /**
     * Drag handler for the nine dividers. Each move shifts the touched divider by the finger delta
     * and resizes the two panels on either side of it by the same amount in opposite directions.
     * It stops a move that would carry the divider past a limit, and it always consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                // Raises the divider above the panels, tints it with divColor while it is held,
                // and records the touch start in the divider's coordinates.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE:
                float x1 = event.getX();
                float y = event.getY();

                // The delta is measured against the down position, and the divider is moved with
                // the finger, so event coordinates stay near that point. For example, a touch down
                // at x = 10 followed by a 6 px move right reads x = 16, giving deltaX = 10 - 16 =
                // -6: the divider moves 6 px right, panel1 grows 6 and panel2 shrinks 6.
                int deltaY = (int) (lastTouchY - y);
                int deltaX = (int) (lastTouchX - x1);

                v.bringToFront();
                // Limits divider1 so its right edge stays within panel2's right edge and its x
                // stays at 0 or more. A move that breaks a limit is dropped, and nothing is
                // resized.
                if (v.getId() == R.id.div1) {
                    if ((v.getX() - deltaX) + v.getWidth() > (panel2.getX() + panel2.getWidth())) {
                        break;
                    }
                    if ((v.getX() - deltaX) < 0) {
                        break;
                    }

                    // Adjusts the widths in opposite directions so the two halves still sum to the
                    // same total. A panel whose width drops below zero is set to GONE, and one at
                    // zero or more is made visible.
                    panel1.getLayoutParams().width -= deltaX;
                    if (panel1.getLayoutParams().width >= 0) {
                        panel1.setVisibility(View.VISIBLE);
                    } else {
                        panel1.setVisibility(View.GONE);
                    }
                    panel2.getLayoutParams().width += deltaX;
                    if (panel2.getLayoutParams().width >= 0) {
                        panel2.setVisibility(View.VISIBLE);
                    } else {
                        panel2.setVisibility(View.GONE);
                    }
                    // Each pair inside panel2 is refitted so that its second panel takes the rest
                    // of panel2's new width after its first panel.
                    panel10.getLayoutParams().width = panel2.getLayoutParams().width - panel9.getLayoutParams().width;
                    panel12.getLayoutParams().width = panel2.getLayoutParams().width - panel11.getLayoutParams().width;
                    panel14.getLayoutParams().width = panel2.getLayoutParams().width - panel13.getLayoutParams().width;
                    panel16.getLayoutParams().width = panel2.getLayoutParams().width - panel15.getLayoutParams().width;

                    // panel2's left edge follows the divider, while panel1 keeps its left edge at
                    // 0 and only changes width.
                    panel2.setX(panel2.getX() - deltaX);

                    panel2.requestLayout();
                    panel2.postInvalidate();
                    v.setX(v.getX() - deltaX);

                } else {
                    // Same scheme on the y axis for panel3/panel4. The divider stays between the
                    // top of the collage and panel4's bottom edge.
                    if (v.getId() == R.id.div2) {
                        if ((v.getY() - deltaY) + v.getHeight() > (panel4.getY() + panel4.getHeight())) {
                            break;
                        }
                        if ((v.getY() - deltaY) < 0) {
                            break;
                        }
                        panel3.getLayoutParams().height -= deltaY;

                        if (panel3.getLayoutParams().height >= 0) {
                            panel3.setVisibility(View.VISIBLE);
                        } else {
                            panel3.setVisibility(View.GONE);
                        }
                        panel4.getLayoutParams().height += deltaY;
                        if (panel4.getLayoutParams().height >= 0) {
                            panel4.setVisibility(View.VISIBLE);
                        } else {
                            panel4.setVisibility(View.GONE);
                        }
                        panel4.setY(panel4.getY() - deltaY);
                        v.setY(v.getY() - deltaY);
                    } else {
                        // Limits divider3 so it stays between the top and divider4's bottom edge.
                        // It moves the boundary between panel5 and panel6.
                        if (v.getId() == R.id.div3) {
                            if ((v.getY() - deltaY) + v.getHeight() > (divider4.getY() + divider4.getHeight())) {
                                break;
                            }
                            if ((v.getY() - deltaY) < 0) {
                                break;
                            }
                            panel5.getLayoutParams().height -= deltaY;

                            if (panel5.getLayoutParams().height >= 0) {
                                panel5.setVisibility(View.VISIBLE);
                            } else {
                                panel5.setVisibility(View.GONE);
                            }
                            panel6.getLayoutParams().height += deltaY;
                            if (panel6.getLayoutParams().height >= 0) {
                                panel6.setVisibility(View.VISIBLE);
                            } else {
                                panel6.setVisibility(View.GONE);
                            }
                            panel6.setY(panel6.getY() - deltaY);
                            v.setY(v.getY() - deltaY);
                            // Returns at once, so the shared requestLayout and postInvalidate
                            // after the branches do not run for this divider. The setY calls have
                            // already moved the views.
                            return true;
                        }  else {
                            // Limits divider4 so it stays between divider3's top and divider5's
                            // bottom. It moves the boundary between panel6 and panel7.
                            if (v.getId() == R.id.div4) {
                                if ((v.getY() - deltaY) + v.getHeight() > (divider5.getY() + divider5.getHeight())) {
                                    break;
                                }
                                if ((v.getY() - deltaY) < divider3.getY()) {
                                    break;
                                }
                                panel6.getLayoutParams().height -= deltaY;

                                if (panel6.getLayoutParams().height >= 0) {
                                    panel6.setVisibility(View.VISIBLE);
                                } else {
                                    panel6.setVisibility(View.GONE);
                                }
                                panel7.getLayoutParams().height += deltaY;
                                if (panel7.getLayoutParams().height >= 0) {
                                    panel7.setVisibility(View.VISIBLE);
                                } else {
                                    panel7.setVisibility(View.GONE);
                                }
                                Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  " + "rl2 : " + panel2.getLayoutParams().height);

                                panel7.setY(panel7.getY() - deltaY);
                                v.setY(v.getY() - deltaY);
                                return true;
                            }  else {
                                // Limits divider5 so it stays between divider4's top and panel8's
                                // bottom edge. It moves the boundary between panel7 and panel8.
                                if (v.getId() == R.id.div5) {
                                    if ((v.getY() - deltaY) + v.getHeight() > (panel8.getY() + panel8.getHeight())) {
                                        break;
                                    }
                                    if ((v.getY() - deltaY) < divider4.getY()) {
                                        break;
                                    }
                                    panel7.getLayoutParams().height -= deltaY;

                                    if (panel7.getLayoutParams().height >= 0) {
                                        panel7.setVisibility(View.VISIBLE);
                                    } else {
                                        panel7.setVisibility(View.GONE);
                                    }
                                    panel8.getLayoutParams().height += deltaY;
                                    if (panel8.getLayoutParams().height >= 0) {
                                        panel8.setVisibility(View.VISIBLE);
                                    } else {
                                        panel8.setVisibility(View.GONE);
                                    }
                                    panel8.setY(panel8.getY() - deltaY);
                                    v.setY(v.getY() - deltaY);
                                    return true;
                                }  else {
                                    // Horizontal drag between panel9 and panel10, limited by
                                    // panel10's right edge and x = 0.
                                    if (v.getId() == R.id.div6) {
                                        if ((v.getX() - deltaX) + v.getWidth() > (panel10.getX() + panel10.getWidth())) {
                                            break;
                                        }
                                        if ((v.getX() - deltaX) < 0) {
                                            break;
                                        }
                                        panel9.getLayoutParams().width -= deltaX;
                                        if (panel9.getLayoutParams().width >= 0) {
                                            panel9.setVisibility(View.VISIBLE);
                                        } else {
                                            panel9.setVisibility(View.GONE);
                                        }
                                        panel10.getLayoutParams().width += deltaX;
                                        if (panel10.getLayoutParams().width >= 0) {
                                            panel10.setVisibility(View.VISIBLE);
                                        } else {
                                            panel10.setVisibility(View.GONE);
                                        }

                                        panel10.setX(panel10.getX() - deltaX);

                                        panel10.requestLayout();
                                        panel10.postInvalidate();
                                        v.setX(v.getX() - deltaX);
                                    }  else {
                                        // Horizontal drag between panel11 and panel12, limited by
                                        // panel12's right edge and x = 0.
                                        if (v.getId() == R.id.div7) {
                                            if ((v.getX() - deltaX) + v.getWidth() > (panel12.getX() + panel12.getWidth())) {
                                                break;
                                            }
                                            if ((v.getX() - deltaX) < 0) {
                                                break;
                                            }
                                            panel11.getLayoutParams().width -= deltaX;
                                            if (panel11.getLayoutParams().width >= 0) {
                                                panel11.setVisibility(View.VISIBLE);
                                            } else {
                                                panel11.setVisibility(View.GONE);
                                            }
                                            panel12.getLayoutParams().width += deltaX;
                                            if (panel12.getLayoutParams().width >= 0) {
                                                panel12.setVisibility(View.VISIBLE);
                                            } else {
                                                panel12.setVisibility(View.GONE);
                                            }
                                            panel12.setX(panel12.getX() - deltaX);

                                            panel12.requestLayout();
                                            panel12.postInvalidate();
                                            v.setX(v.getX() - deltaX);
                                        } else {
                                            // This block only checks divider8's limits. Its resize
                                            // of panel13/panel14 happens in the final else below,
                                            // which a divider8 move reaches because the div9 test
                                            // fails.
                                            if (v.getId() == R.id.div8) {
                                                if ((v.getX() - deltaX) + v.getWidth() > (panel14.getX() + panel14.getWidth())) {
                                                    break;
                                                }
                                                if ((v.getX() - deltaX) < 0) {
                                                    break;
                                                }
                                            }
                                            // Horizontal drag between panel15 and panel16, limited
                                            // by panel16's right edge and x = 0.
                                            if (v.getId() == R.id.div9) {
                                                if ((v.getX() - deltaX) + v.getWidth() > (panel16.getX() + panel16.getWidth())) {
                                                    break;
                                                }
                                                if ((v.getX() - deltaX) < 0) {
                                                    break;
                                                }
                                                panel15.getLayoutParams().width -= deltaX;
                                                if (panel15.getLayoutParams().width >= 0) {
                                                    panel15.setVisibility(View.VISIBLE);
                                                } else {
                                                    panel15.setVisibility(View.GONE);
                                                }
                                                panel16.getLayoutParams().width += deltaX;
                                                if (panel16.getLayoutParams().width >= 0) {
                                                    panel16.setVisibility(View.VISIBLE);
                                                } else {
                                                    panel16.setVisibility(View.GONE);
                                                }
                                                panel16.setX(panel16.getX() - deltaX);

                                                panel16.requestLayout();
                                                panel16.postInvalidate();
                                                v.setX(v.getX() - deltaX);
                                            } else {
                                                // Reached by divider8, and by any view id not
                                                // matched above. Resizes panel13 and panel14 and
                                                // moves panel14 and the divider.
                                                panel13.getLayoutParams().width -= deltaX;
                                                if (panel13.getLayoutParams().width >= 0) {
                                                    panel13.setVisibility(View.VISIBLE);
                                                } else {
                                                    panel13.setVisibility(View.GONE);
                                                }
                                                panel14.getLayoutParams().width += deltaX;
                                                if (panel14.getLayoutParams().width >= 0) {
                                                    panel14.setVisibility(View.VISIBLE);
                                                } else {
                                                    panel14.setVisibility(View.GONE);
                                                }
                                                panel14.setX(panel14.getX() - deltaX);

                                                panel14.requestLayout();
                                                panel14.postInvalidate();
                                                v.setX(v.getX() - deltaX);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Runs after the horizontal dividers and divider2. The branches for divider3 to
                // divider5 have already returned.
                v.requestLayout();
                v.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:

                // Clears the highlight set on ACTION_DOWN.
                v.setBackgroundColor(Color.TRANSPARENT);

                break;
        }

        // Returning true for every action keeps the divider receiving the whole gesture, including
        // the moves and the up.
        return true;
    }


    @Override
    public void onTouchCallback(View view) {
        // DragTouchListener reports the touched photo here, so that a later menu action or editor
        // result targets that slot.
        pendingView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }

    /**
     * Order matters: views are found and listeners wired first, then the layout runnable is
     * posted. The gesture detector comes before any bitmap is applied, and the photo menu comes
     * last.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Stored so that onActivityResult can add GL views to this hierarchy later.
        this.rootView = view;

        // The default gap, in dp, that setBorder converts to pixels when it is first applied.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Throws NullPointerException if the fragment was created without newInstance, because
        // getArguments() is null then.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        panel1 = view.findViewById(R.id.rl1);
        panel2 = view.findViewById(R.id.rl2);
        panel3 = view.findViewById(R.id.rl3);
        panel4 = view.findViewById(R.id.rl4);
        panel5 = view.findViewById(R.id.rl5);
        panel6 = view.findViewById(R.id.rl6);
        panel7 = view.findViewById(R.id.rl7);
        panel8 = view.findViewById(R.id.rl8);
        panel9 = view.findViewById(R.id.rl9);
        panel10 = view.findViewById(R.id.rl10);
        panel11 = view.findViewById(R.id.rl11);
        panel12 = view.findViewById(R.id.rl12);
        panel13 = view.findViewById(R.id.rl13);
        panel14 = view.findViewById(R.id.rl14);
        panel15 = view.findViewById(R.id.rl15);
        panel16 = view.findViewById(R.id.rl16);

        frame1 = view.findViewById(R.id.fl1);
        frame2 = view.findViewById(R.id.fl2);
        frame3 = view.findViewById(R.id.fl3);
        frame4 = view.findViewById(R.id.fl4);
        frame5 = view.findViewById(R.id.fl5);
        frame6 = view.findViewById(R.id.fl6);
        frame7 = view.findViewById(R.id.fl7);
        frame8 = view.findViewById(R.id.fl8);
        frame9 = view.findViewById(R.id.fl9);
        frame10 = view.findViewById(R.id.fl10);


        image1 = view.findViewById(R.id.img1);
        image2 = view.findViewById(R.id.img2);
        image3 = view.findViewById(R.id.img3);
        image4 = view.findViewById(R.id.img4);
        image5 = view.findViewById(R.id.img5);
        image6 = view.findViewById(R.id.img6);
        image7 = view.findViewById(R.id.img7);
        image8 = view.findViewById(R.id.img8);
        image9 = view.findViewById(R.id.img9);
        image10 = view.findViewById(R.id.img10);

        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        divider5 = view.findViewById(R.id.div5);
        divider6 = view.findViewById(R.id.div6);
        divider7 = view.findViewById(R.id.div7);
        divider8 = view.findViewById(R.id.div8);
        divider9 = view.findViewById(R.id.div9);


        // Show-off mode skips all listeners, so neither the dividers nor the photos respond to
        // touch.
        if(!showOffOnly) {
            /*Divider Listener for image resizing*/
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            divider5.setOnTouchListener(this);
            divider6.setOnTouchListener(this);
            divider7.setOnTouchListener(this);
            divider8.setOnTouchListener(this);
            divider9.setOnTouchListener(this);

        /*Click Listener for image selection*/
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            image5.setOnClickListener(this);
            image6.setOnClickListener(this);
            image7.setOnClickListener(this);
            image8.setOnClickListener(this);
            image9.setOnClickListener(this);
            image10.setOnClickListener(this);


            // Only divider1 receives this highlight call.
            CollageUtils.highlightDivider(getActivity(),divider1);
        }

        super.onViewCreated(view, savedInstanceState);

        // Posted so that it runs after the first layout pass, when view sizes are known.
        view.post(new FortySixViewRunnable(CollageFourtySix.this, view));


        // Built before the loop below, because applyBitmap passes gestureDetector to each photo's
        // DragTouchListener.
        initGestureDetector();

        //Image display:

        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // Fills as many slots as the list holds, up to ten, in order. For example, with 4
            // selected bitmaps, image1 to image4 get photos and GL views and image5 to image10
            // stay empty. Entries beyond index 9 are never shown.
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
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(4), image5);
            addGlView(view, image5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 5) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(5), image6);
            addGlView(view, image6, ImageGalleryActivity.selectedBitmaps.get(5));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 6) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(6), image7);
            addGlView(view, image7, ImageGalleryActivity.selectedBitmaps.get(6));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 7) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(7), image8);
            addGlView(view, image8, ImageGalleryActivity.selectedBitmaps.get(7));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 8) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(8), image9);
            addGlView(view, image9, ImageGalleryActivity.selectedBitmaps.get(8));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 9) {
            applyBitmap(ImageGalleryActivity.selectedBitmaps.get(9), image10);
            addGlView(view, image10, ImageGalleryActivity.selectedBitmaps.get(9));
        }

        // Runs last. Until then double taps do nothing, because DoubleTapListener checks for a
        // null photoMenu.
        initPhotoMenu();
    }
}
