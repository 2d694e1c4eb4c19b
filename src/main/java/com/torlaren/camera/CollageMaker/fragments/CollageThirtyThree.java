/*
 * Shows six pictures in a square collage whose frames sit in three columns of two, with draggable
 * dividers between them. Bitmaps come from the static ImageGalleryActivity.selectedBitmaps list,
 * index i going to the i-th image view, and outside show-off mode each bound image gets a GL
 * surface view and a drag listener whose double tap opens a photo menu. Tapping an image records
 * it in selectedView and opens the system picker, and onActivityResult writes the chosen or edited
 * bitmap back to that slot's list index. Filter, intensity, border and corner changes arrive
 * through ParamChangeListener and are applied to all six frames or images. The fragment must be
 * built with newInstance so onViewCreated can read the show-off flag, and setBorder is reapplied
 * from a runnable posted after layout.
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

import com.torlaren.camera.CollageMaker.DragTouchListener;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;
import com.torlaren.camera.CollageMaker.ParamChangeListener;
import com.torlaren.camera.CollageMaker.RoundCornerFrameLayout;
import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.PhotoMenuDialog;
import com.torlaren.camera.R;
import com.torlaren.camera.core.base.MainApplication;
import com.torlaren.camera.editormodule.PhotoEditor;

import java.io.IOException;

import org.wysaid.view.ImageGLSurfaceView;

public class CollageThirtyThree extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * Bundle key under which newInstance stores the show-off flag and onViewCreated reads it back.
     */
    private static final String ARS_FORSHOWOFF = "forShowOffOnly";
    GLFilterImageView imageOne;
    private GLFilterImageView imageTwo,imageThree,imageFour,imageFive,imageSix;
    /**
     * Slot that the next picker or editor result is written to; set by onClick and by
     * onTouchCallback whenever a drag listener reports a touch.
     */
    View selectedView;
    PhotoMenuDialog photoMenu;
    /**
     * When true, the collage is display-only: no divider or click listeners, no drag listeners, no
     * GL surface views, and images use CENTER_CROP.
     */
    private boolean showOffOnly;
    private RelativeLayout mainLayout,panelColumn1,panelColumn2,panelColumn3,panelRow1,panelRow2,panelRow3,panelRow4,panelRow5,panelRow6;
    private View dividerOne,dividerTwo,dividerThree,dividerFour,dividerFive,rootView;
    private FrameLayout frameOne,frameTwo,frameThree,frameFour,frameFive,frameSix;
    /**
     * Holds the default_padding integer from onViewCreated until setBorder runs, then a pixel
     * value from dpToPx.
     */
    private int padding=0,cornerRadius=0;
    private GestureDetector gestureDetector;
    /**
     * Receives events from each image's DragTouchListener through the shared gestureDetector.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true marks the down event as handled, so the detector keeps following the
            // gesture and can report a double tap.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);

        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap opens photoMenu once. It does nothing while photoMenu is already
            // showing or before initPhotoMenu has run.
            if (photoMenu != null) {
                if (!photoMenu.isShowing()) {
                    photoMenu.show();
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }
    }
    /**
     * The view must be one of the six image views, and its index (0 to 5) must already be in
     * selectedBitmaps. Otherwise the bitmap stays null or get throws. The result is a mutable copy,
     * so editing it leaves the stored list entry untouched.
     */
    private Bitmap copyGalleryBitmap(View viewById) {
        Bitmap bitmap = null;
        if (viewById == imageOne) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (viewById == imageTwo) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (viewById == imageThree) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (viewById == imageFour) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (viewById == imageFive) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        if (viewById == imageSix) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(5);
        }
        return bitmap.copy(bitmap.getConfig(), true);
    }
    private void initGestureDetector() {
        // Must run before any bindImageView call, because each drag listener gets the
        // gestureDetector field as it stands at bind time.
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }
    /**
     * Gives the image a square size, then either makes it display-only or wires it for dragging
     * and double taps.
     */
    private void bindImageView(Bitmap photo, ImageView imageView) {
        imageView.setImageBitmap(photo);
        // Width and height both take CollageDimens.side, so every image view is square.
        imageView.getLayoutParams().width = CollageDimens.side;
        imageView.getLayoutParams().height = CollageDimens.side;
        if (!showOffOnly){
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The callback is this fragment, so a touch on the image reaches onTouchCallback and
            // selects it before a double tap opens the menu.
            DragTouchListener dragTouchListener = new DragTouchListener();
            dragTouchListener.setTouchEnabled(true);
            dragTouchListener.setTouchCallback(this);
            dragTouchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(dragTouchListener);
        }else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
    /**
     * Writes the bitmap at the slot's list index (0 to 5). A view that is none of the six images
     * writes nothing, and an index not yet in the list makes set throw.
     */
    private void storeGalleryBitmap(View view, Bitmap mutableBitmap) {
        if (view == imageOne){
            ImageGalleryActivity.selectedBitmaps.set(0,mutableBitmap);
        }
        if (view == imageTwo){
            ImageGalleryActivity.selectedBitmaps.set(1,mutableBitmap);
        }
        if (view == imageThree){
            ImageGalleryActivity.selectedBitmaps.set(2,mutableBitmap);
        }
        if (view == imageFour){
            ImageGalleryActivity.selectedBitmaps.set(3,mutableBitmap);
        }
        if (view == imageFive){
            ImageGalleryActivity.selectedBitmaps.set(4,mutableBitmap);
        }
        if (view == imageSix){
            ImageGalleryActivity.selectedBitmaps.set(5,mutableBitmap);
        }
    }
    /**
     * Added to the time-based id so views created in the same millisecond still get different ids.
     */
    int viewIdCounter = 1;
    /**
     * In show-off mode no GL surface view is added. Each call adds a new one to the container, and
     * the image's earlier one leaves when the image takes the new one.
     */
    private void addGlSurfaceView(View container,GLFilterImageView glFilterImageView, Bitmap bitmapOne) {
        if (!showOffOnly){
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // The long milliseconds value is cast to int and the counter is added. Two calls in
            // the same millisecond, with the counter at 1 and then 2, get ids one apart.
            imageGLSurfaceView.setId((int)System.currentTimeMillis() + viewIdCounter);

            viewIdCounter++;
            // The callback gets this fragment, the image, the new surface view and the bitmap, and
            // the surface view invokes it when its surface is created.
            imageGLSurfaceView.setSurfaceCreatedCallback(new ImageFitListenerThirtyThree(this, glFilterImageView, imageGLSurfaceView, bitmapOne));
            ((RelativeLayout) container.findViewById(R.id.glview_container)).addView(imageGLSurfaceView);
        }
    }

    // Entry points for the helper classes of this fragment.
    static void applyPanelLayout(CollageThirtyThree fragment, View root) {
        fragment.layoutPanels(root);
    }

    static Bitmap copyBitmapFor(CollageThirtyThree fragment, View view) {
        return fragment.copyGalleryBitmap(view);
    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new CollageThirtyThreeEditListener(this));
    }
    /**
     * Makes the main layout a square of screen width, places the column and row panels, then
     * schedules the border.
     */
    private void layoutPanels(View root) {
        RelativeLayout rl5 = root.findViewById(R.id.main_rel);
        // Both sides take the screen width, so the collage is always a square as wide as the
        // screen.
        rl5.getLayoutParams().width = MainApplication.getScreenWidth();
        rl5.getLayoutParams().height = MainApplication.getScreenWidth();
        rl5.invalidate();
        // The column calls differ only in their offset argument: 0, thirdSide and twice thirdSide.
        // The row calls come in three identical pairs whose second offset is 0 for the first panel
        // of each pair and halfSide for the second.
        CollageUtils.setBounds(panelColumn1, 0.0f, 0.0f, CollageDimens.thirdSide, CollageDimens.side);
        CollageUtils.setBounds(panelColumn2, CollageDimens.thirdSide, 0.0f, CollageDimens.thirdSide, CollageDimens.side);
        CollageUtils.setBounds(panelColumn3, CollageDimens.thirdSide * 2, 0.0f, CollageDimens.thirdSide, CollageDimens.side);
        CollageUtils.setBounds(panelRow1, 0.0f, 0.0f, CollageDimens.side, CollageDimens.halfSide);
        CollageUtils.setBounds(panelRow2, 0.0f, CollageDimens.halfSide, CollageDimens.side, CollageDimens.halfSide);
        CollageUtils.setBounds(panelRow3, 0.0f, 0.0f, CollageDimens.side, CollageDimens.halfSide);
        CollageUtils.setBounds(panelRow4, 0.0f, CollageDimens.halfSide, CollageDimens.side, CollageDimens.halfSide);
        CollageUtils.setBounds(panelRow5, 0.0f, 0.0f, CollageDimens.side, CollageDimens.halfSide);
        CollageUtils.setBounds(panelRow6, 0.0f, CollageDimens.halfSide, CollageDimens.side, CollageDimens.halfSide);
        // The padding is applied after the next layout pass, so setBorder can read the measured
        // panel sizes it needs to place the dividers.
        root.post(new PaddingUpdater());
    }

    final void launchImagePicker(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.PICK");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }
    /**
     * onViewCreated reads this flag through getArguments, so a fragment built any other way has no
     * arguments to read.
     */
    public static CollageThirtyThree newInstance(boolean param1) {
        CollageThirtyThree collageThirtyThree = new CollageThirtyThree();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARS_FORSHOWOFF, param1);
        collageThirtyThree.setArguments(bundle);
        return collageThirtyThree;
    }
    /**
     * Forwards the same scale to all six images; the image fields are only set in onViewCreated,
     * so this needs the view to exist.
     */
    @Override
    public void setFilterIntensity(float scale) {
        imageOne.setFilterIntensity(scale);
        imageTwo.setFilterIntensity(scale);
        imageThree.setFilterIntensity(scale);
        imageFour.setFilterIntensity(scale);
        imageFive.setFilterIntensity(scale);
        imageSix.setFilterIntensity(scale);
    }
    @Override
    public void setBorder(int color) {
        padding = CollageUtils.dpToPx(getActivity(), color);
        // Outer edges get the full padding and edges facing a neighbour get half, so two half
        // margins that meet add up to one full gap. With padding 20 px, each outer border is 20 px
        // and each gap between two frames is 10 + 10 = 20 px.
        RelativeLayout.LayoutParams frameOneParams = (RelativeLayout.LayoutParams) frameOne.getLayoutParams();
        frameOneParams.setMargins(padding, padding, padding / 2, padding / 2);
        RelativeLayout.LayoutParams frameTwoParams = (RelativeLayout.LayoutParams) frameTwo.getLayoutParams();
        frameTwoParams.setMargins(padding, padding / 2, padding / 2, padding);
        RelativeLayout.LayoutParams frameThreeParams = (RelativeLayout.LayoutParams) frameThree.getLayoutParams();
        frameThreeParams.setMargins(padding / 2, padding, padding / 2, padding / 2);
        RelativeLayout.LayoutParams frameFourParams = (RelativeLayout.LayoutParams) frameFour.getLayoutParams();
        frameFourParams.setMargins(padding / 2, padding / 2, padding / 2, padding);
        RelativeLayout.LayoutParams frameFiveParams = (RelativeLayout.LayoutParams) frameFive.getLayoutParams();
        frameFiveParams.setMargins(padding / 2, padding, padding, padding / 2);
        RelativeLayout.LayoutParams frameSixParams = (RelativeLayout.LayoutParams) frameSix.getLayoutParams();
        frameSixParams.setMargins(padding / 2, padding / 2, padding, padding);
        frameOne.setLayoutParams(frameOneParams);
        frameTwo.setLayoutParams(frameTwoParams);
        frameThree.setLayoutParams(frameThreeParams);
        frameFour.setLayoutParams(frameFourParams);
        frameFive.setLayoutParams(frameFiveParams);
        frameSix.setLayoutParams(frameSixParams);
        // Dividers keep a minimum touch size.
        if (color < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        // Vertical dividers one and two take the value as width, horizontal dividers three to five
        // as height. If the minimum applied, the frames keep their smaller margins and only the
        // dividers use the larger value.
        dividerOne.getLayoutParams().width = padding;
        dividerTwo.getLayoutParams().width = padding;
        dividerThree.getLayoutParams().height = padding;
        dividerFour.getLayoutParams().height = padding;
        dividerFive.getLayoutParams().height = padding;
        // Each vertical divider is centred on the right edge of the column to its left. With a
        // column 360 px wide and padding 40 px, dividerOne goes to x 340 and spans 340 to 380
        // around 360.
        dividerOne.setX(panelColumn1.getWidth() - ( padding / 2));
        dividerTwo.setX((panelColumn2.getX() + panelColumn2.getWidth()) - ( padding / 2));
        // Each horizontal divider is centred on the bottom of the first row panel of its pair,
        // using only that panel's height, because layoutPanels places that panel at offset 0.
        dividerThree.setY(panelRow1.getHeight() - ( padding / 2));
        dividerFour.setY(panelRow3.getHeight() - ( padding / 2));
        dividerFive.setY(panelRow5.getHeight() - ( padding / 2));
    }
    @Override
    public void setFilter(String text) {
        // Forwards the same filter text to each image's setFilterConfig.
        imageOne.setFilterConfig(text);
        imageTwo.setFilterConfig(text);
        imageThree.setFilterConfig(text);
        imageFour.setFilterConfig(text);
        imageFive.setFilterConfig(text);
        imageSix.setFilterConfig(text);
    }
    @Override
    public void setCornerRadius(int alpha) {
        // The value is also stored in cornerRadius. Each frame is cast, so a frame in the layout
        // that is not a RoundCornerFrameLayout throws ClassCastException here.
        cornerRadius = alpha;
        ((RoundCornerFrameLayout)frameOne).setCornerRadius(alpha);
        ((RoundCornerFrameLayout)frameTwo).setCornerRadius(alpha);
        ((RoundCornerFrameLayout)frameThree).setCornerRadius(alpha);
        ((RoundCornerFrameLayout)frameFour).setCornerRadius(alpha);
        ((RoundCornerFrameLayout)frameFive).setCornerRadius(alpha);
        ((RoundCornerFrameLayout)frameSix).setCornerRadius(alpha);
    }


    // 533: new picture added, 633: picture replaced, 733: picture returned from the editor.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing, and selectedView keeps its slot.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 533) {
                try {
                    // The picked image is loaded through CollageUtils.loadBitmap with the screen
                    // width as its size argument.
                    Bitmap photo = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // A new picture is stored at the slot's index in the shared list.
                    int index = selectedView == imageOne ? 0 : selectedView == imageTwo ? 1 : selectedView == imageThree ? 2
                            : selectedView == imageFour ? 3 : selectedView == imageFive ? 4 : 5;
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) ImageGalleryActivity.selectedBitmaps.add(photo);
                    storeGalleryBitmap(selectedView, photo);
                    // Binding here gives a slot that had no bitmap in onViewCreated its size,
                    // scale type and, outside show-off mode, its drag listener.
                    bindImageView(photo, (ImageView) selectedView);
                    addGlSurfaceView(rootView, (GLFilterImageView) selectedView, photo);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 633) {
                try {
                    // Unlike 533, this path neither grows the list nor calls bindImageView, so the
                    // slot's index must already exist and the view keeps its earlier size, scale
                    // type and listeners.
                    Bitmap photo = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeGalleryBitmap(selectedView, photo);
                    addGlSurfaceView(rootView, (GLFilterImageView) selectedView, photo);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                // A mutable copy is stored, so later changes to PhotoEditor.resultBitmap do not
                // reach the list entry, and the other way round.
                Bitmap mutableBitmap = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                storeGalleryBitmap(selectedView, mutableBitmap);
                addGlSurfaceView(rootView, (GLFilterImageView) selectedView, mutableBitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img1:
                selectedView = imageOne;
                break;
            case R.id.img2:
                selectedView = imageTwo;
                break;
            case R.id.img3:
                selectedView = imageThree;
                break;
            case R.id.img4:
                selectedView = imageFour;
                break;
            case R.id.img5:
                selectedView = imageFive;
                break;
            case R.id.img6:
                selectedView = imageSix;
                break;
            // Any other view returns here without launching the picker.
            default:
                return;
        }
        // selectedView is set before the picker opens, so onActivityResult knows which slot the
        // result belongs to.
        launchImagePicker(533);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_collage_33, container, false);
    }

    /**
     * Touch position at ACTION_DOWN, in the divider's own coordinates.
     */
    private float touchDownX = 0,touchDownY = 0;
    // Drags a divider and resizes the two panels on either side of it.
    // dx is the vertical and dy the horizontal distance from the touch-down point.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x;
        int dx;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Bringing the divider to the front keeps it drawn above the panels while it is
                // highlighted and dragged.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                dx = (int)(touchDownY - event.getY());
                int dy = (int)(touchDownX - x);
                v.bringToFront();
                // dy is positive when the finger moves left. With touchDownX 30 and a new x of 40,
                // dy is -10: column one grows by 10 px, column two shrinks by 10 px, and both
                // column two and the divider move 10 px right. Event coordinates are relative to
                // the divider, and the divider moves by the same amount, so the finger stays near
                // touchDownX inside it.
                if (v.getId() == R.id.div1){
                    // A move is dropped if the divider's right edge would pass dividerTwo's right
                    // edge, or its left edge would go below 0.
                    if ((v.getX() - dy + v.getWidth() > dividerTwo.getX() + dividerTwo.getWidth())
                    || (v.getX() - dy < 0)){
                        break;
                    }
                    panelColumn1.getLayoutParams().width = (panelColumn1.getLayoutParams().width - dy);
                    // A width of exactly 0 keeps the column visible; only a negative width hides
                    // it with GONE.
                    if (panelColumn1.getLayoutParams().width >= 0){
                        panelColumn1.setVisibility(View.VISIBLE);
                    }else {
                        panelColumn1.setVisibility(View.GONE);
                    }
                    panelColumn2.getLayoutParams().width = (panelColumn2.getLayoutParams().width + dy);
                    if (panelColumn2.getLayoutParams().width >= 0){
                        panelColumn2.setVisibility(View.VISIBLE);
                    }else {
                        panelColumn2.setVisibility(View.GONE);
                    }
                    Log.i("movetest","rl1 : " +panelColumn1.getLayoutParams().width + "  rl2 : "+ panelColumn2.getLayoutParams().width);
                    // Shifting column two by -dy while its width grows by dy keeps its right edge
                    // fixed. At x 360 and width 360, dy -10 gives x 370 and width 350, so the
                    // right edge stays at 720.
                    panelColumn2.setX(panelColumn2.getX() - dy);
                    v.setX(v.getX() - dy);
                    // This branch returns here, so the requestLayout and postInvalidate calls
                    // below run only for the other dividers.
                    return true;
                }else if (v.getId() == R.id.div2){
                    // dividerTwo stays between dividerOne's x and the right edge of column three.
                    if ((v.getX() - dy + v.getWidth() > panelColumn3.getX() + panelColumn3.getWidth())
                    || (v.getX() - dy < dividerOne.getX())){
                        break;
                    }
                    panelColumn2.getLayoutParams().width = (panelColumn2.getLayoutParams().width - dy);
                    if (panelColumn2.getLayoutParams().width >= 0){
                        panelColumn2.setVisibility(View.VISIBLE);
                    }else {
                        panelColumn2.setVisibility(View.GONE);
                    }
                    panelColumn3.getLayoutParams().width = (panelColumn3.getLayoutParams().width + dy);
                    if (panelColumn3.getLayoutParams().width >= 0){
                        panelColumn3.setVisibility(View.VISIBLE);
                    }else {
                        panelColumn3.setVisibility(View.GONE);
                    }
                    panelColumn3.setX(panelColumn3.getX() - dy);
                    v.setX(v.getX() - dy);
                }else if (v.getId() == R.id.div3){
                    // Each horizontal divider is kept between the top of the collage and the
                    // bottom of the second row panel of its pair. dx is positive when the finger
                    // moves up, which shrinks the upper panel and grows and raises the lower one.
                    if ((v.getY() - dx + v.getHeight() > panelRow2.getY() + panelRow2.getHeight())
                    || (v.getY() - dx < 0)){
                        break;
                    }
                    panelRow1.getLayoutParams().height = (panelRow1.getLayoutParams().height - dx);
                    if (panelRow1.getLayoutParams().height >= 0){
                        panelRow1.setVisibility(View.VISIBLE);
                    }else {
                        panelRow1.setVisibility(View.GONE);
                    }
                    panelRow2.getLayoutParams().height = (panelRow2.getLayoutParams().height + dx);
                    if (panelRow2.getLayoutParams().height >= 0){
                        panelRow2.setVisibility(View.VISIBLE);
                    }else {
                        panelRow2.setVisibility(View.GONE);
                    }
                    Log.i("movetest","rl1 : " +panelColumn1.getLayoutParams().height + "  rl2 : "+ panelColumn2.getLayoutParams().height);
                    panelRow2.setY(panelRow2.getY() - dx);
                    v.setY(v.getY() - dx);
                }else if (v.getId() == R.id.div4){
                    if ((v.getY() - dx + v.getHeight() > panelRow4.getY() + panelRow4.getHeight())
                    || (v.getY() - dx < 0)){
                        break;
                    }
                    panelRow3.getLayoutParams().height = panelRow3.getLayoutParams().height - dx;
                    if (panelRow3.getLayoutParams().height >= 0){
                        panelRow3.setVisibility(View.VISIBLE);
                    }else {
                        panelRow3.setVisibility(View.GONE);
                    }
                    panelRow4.getLayoutParams().height = (panelRow4.getLayoutParams().height + dx);
                    if (panelRow4.getLayoutParams().height >= 0){
                        panelRow4.setVisibility(View.VISIBLE);
                    }else {
                        panelRow4.setVisibility(View.GONE);
                    }
                    Log.i("movetest","rl1 : " +panelColumn1.getLayoutParams().height + "  rl2 : "+ panelColumn2.getLayoutParams().height);
                    panelRow4.setY(panelRow4.getY() - dx);
                    v.setY(v.getY() - dx);
                }else if (v.getId() == R.id.div5){
                    if ((v.getY() - dx + v.getHeight() > panelRow6.getY() + panelRow6.getHeight())
                    || (v.getY() - dx < 0)){
                        break;
                    }
                    panelRow5.getLayoutParams().height = panelRow5.getLayoutParams().height - dx;
                    if (panelRow5.getLayoutParams().height >= 0){
                        panelRow5.setVisibility(View.VISIBLE);
                    }else {
                        panelRow5.setVisibility(View.GONE);
                    }
                    panelRow6.getLayoutParams().height = (panelRow6.getLayoutParams().height + dx);
                    if (panelRow6.getLayoutParams().height >= 0){
                        panelRow6.setVisibility(View.VISIBLE);
                    }else {
                        panelRow6.setVisibility(View.GONE);
                    }
                    Log.i("movetest","rl1 : " +panelColumn1.getLayoutParams().height + "  rl2 : "+ panelColumn2.getLayoutParams().height);
                    panelRow6.setY(panelRow6.getY() - dx);
                    v.setY(v.getY() - dx);
                }
                // Requests a new layout so the changed LayoutParams sizes take effect.
                v.requestLayout();
                v.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP clears the highlight set on ACTION_DOWN.
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Every event is consumed, so the divider keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void onTouchCallback(View v) {
        this.selectedView = v;
    }

    @Override
    public void onTouchUpCallback(View v) {

    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // Kept for onActivityResult, which adds GL surface views to this root.
        this.rootView = view;
        this.padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Read before any binding, because bindImageView and addGlSurfaceView both depend on the
        // flag.
        showOffOnly = getArguments().getBoolean(ARS_FORSHOWOFF);
        mainLayout = view.findViewById(R.id.main_rel);
        panelColumn1 = view.findViewById(R.id.rl1);
        panelColumn2 = view.findViewById(R.id.rl2);
        panelColumn3 = view.findViewById(R.id.rl3);
        panelRow1 = view.findViewById(R.id.rl4);
        panelRow2 = view.findViewById(R.id.rl5);
        panelRow3 = view.findViewById(R.id.rl6);
        panelRow4 = view.findViewById(R.id.rl7);
        panelRow5 = view.findViewById(R.id.rl8);
        panelRow6 = view.findViewById(R.id.rl9);
        frameOne = view.findViewById(R.id.fl1);
        frameTwo = view.findViewById(R.id.fl2);
        frameThree = view.findViewById(R.id.fl3);
        frameFour = view.findViewById(R.id.fl4);
        frameFive = view.findViewById(R.id.fl5);
        frameSix = view.findViewById(R.id.fl6);
        imageOne = view.findViewById(R.id.img1);
        imageTwo = view.findViewById(R.id.img2);
        imageThree = view.findViewById(R.id.img3);
        imageFour = view.findViewById(R.id.img4);
        imageFive = view.findViewById(R.id.img5);
        imageSix = view.findViewById(R.id.img6);
        dividerOne = view.findViewById(R.id.div1);
        dividerTwo = view.findViewById(R.id.div2);
        dividerThree = view.findViewById(R.id.div3);
        dividerFour = view.findViewById(R.id.div4);
        dividerFive = view.findViewById(R.id.div5);
        // Listeners are attached only in edit mode, so show-off collages cannot be resized or
        // retargeted.
        if (!showOffOnly){
            dividerOne.setOnTouchListener(this);
            dividerTwo.setOnTouchListener(this);
            dividerThree.setOnTouchListener(this);
            dividerFour.setOnTouchListener(this);
            dividerFive.setOnTouchListener(this);
            imageOne.setOnClickListener(this);
            imageTwo.setOnClickListener(this);
            imageThree.setOnClickListener(this);
            imageFour.setOnClickListener(this);
            imageFive.setOnClickListener(this);
            imageSix.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), dividerOne);
        }
        super.onViewCreated(view, savedInstanceState);
        // Posts ViewTaskThirtyThree with this fragment and the root view, so it runs on the view's
        // message queue after this method returns.
        view.post(new ViewTaskThirtyThree(this, view));
        // Must come before the bindImageView calls below, which hand the detector to each drag
        // listener.
        initGestureDetector();
        if (!ImageGalleryActivity.selectedBitmaps.isEmpty()) {
            // Binds one image for each stored bitmap, up to six. With three bitmaps, images one to
            // three are bound and given GL views, and images four to six keep their inflated
            // content until a picker result fills them.
            if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
                Bitmap photo = ImageGalleryActivity.selectedBitmaps.get(0);
                bindImageView(photo, imageOne);
                addGlSurfaceView(view, imageOne, photo);
            }
            if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
                Bitmap photo = ImageGalleryActivity.selectedBitmaps.get(1);
                bindImageView(photo, imageTwo);
                addGlSurfaceView(view, imageTwo, photo);
            }
            if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
                Bitmap photo = ImageGalleryActivity.selectedBitmaps.get(2);
                bindImageView(photo, imageThree);
                addGlSurfaceView(view, imageThree, photo);
            }
            if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
                Bitmap photo = ImageGalleryActivity.selectedBitmaps.get(3);
                bindImageView(photo, imageFour);
                addGlSurfaceView(view, imageFour, photo);
            }
            if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
                Bitmap photo = ImageGalleryActivity.selectedBitmaps.get(4);
                bindImageView(photo, imageFive);
                addGlSurfaceView(view, imageFive, photo);
            }
            if (ImageGalleryActivity.selectedBitmaps.size() > 5) {
                Bitmap photo = ImageGalleryActivity.selectedBitmaps.get(5);
                bindImageView(photo, imageSix);
                addGlSurfaceView(view, imageSix, photo);
            }
        }
        // photoMenu is created last, and until then double taps find it null and are
        // ignored.
        initPhotoMenu();
    }

    /**
     * Posted by layoutPanels onto the root view's queue, so it runs after the panels have new
     * bounds.
     */
    class PaddingUpdater implements Runnable {
        PaddingUpdater() {
        }
        @Override
        public void run() {
            // The current padding is reapplied through setBorder once layout has finished.
            setBorder(padding);
        }
    }
}
