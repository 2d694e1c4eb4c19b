/*
 * Builds a square five-photo collage whose six panels are two full-height halves and four stacked
 * full-width rows, and lets the user drag four dividers to resize neighbouring panels. Photos come
 * from the shared ImageGalleryActivity.selectedBitmaps list, where index 0 to 4 belong to image1
 * to image5. onViewCreated binds the views, wires touch and click handlers unless the fragment is
 * in show-off mode, loads any bitmaps already in the list and adds a GL surface for each. Tapping
 * a photo records it in targetView and opens the picker; onActivityResult then writes the chosen
 * bitmap back into the shared list and the view. ParamChangeListener calls apply border, corner
 * radius and filter settings to all five photos at once.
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
 * Acts as its own click listener, divider touch listener, drag callback and parameter listener;
 * targetView is the photo that picker and editor results are written to.
 */
public class CollageTwentyNine extends Fragment
        implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * Holds the border value: the default_padding integer at start, then the converted value set
     * by setBorder, which PaddingUpdater passes back into setBorder.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * panel1 and panel2 split the square into left and right halves; panel3 to panel6 are four
     * full-width rows stacked top to bottom, as placed by layoutPanels.
     */
    private RelativeLayout panel1;
    private RelativeLayout panel2;
    private RelativeLayout panel3;
    private RelativeLayout panel4;
    private RelativeLayout panel5;
    private RelativeLayout panel6;
    GLFilterImageView image1;
    private GestureDetector gestureDetector;
    /**
     * Frames holding the photos; setBorder sets their margins and setCornerRadius casts them to
     * RoundCornerFrameLayout, so fl1 to fl5 in the layout must be of that class.
     */
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private FrameLayout frame4;
    private FrameLayout frame5;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private GLFilterImageView image4;
    private GLFilterImageView image5;
    /**
     * divider1 is the vertical bar between panel1 and panel2; divider2 to divider4 are horizontal
     * bars at the bottoms of panel3, panel4 and panel5.
     */
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    /**
     * Photo that the next picker or editor result is stored into; set by onClick and by
     * DragTouchListener through onTouchCallback.
     */
    View targetView;
    /**
     * Kept from onViewCreated so onActivityResult can find glview_container when adding GL
     * surfaces.
     */
    private View rootView;
    PhotoMenuDialog photoMenu;
    /**
     * True when created for display only: photos are center-cropped and no click, drag or divider
     * listeners or GL surfaces are added.
     */
    private boolean showOffOnly;
    /**
     * Added to the current time to give each GL surface its own view id.
     */
    int nextViewId = 1;
    /**
     * Touch position inside the divider at ACTION_DOWN; each move event is measured against it.
     */
    private float touchStartX = 0.0F;
    private float touchStartY = 0.0F;


    /**
     * Returns a mutable copy of the shared bitmap for the given photo, so changes to the copy
     * leave the list entry as it was.
     */
    Bitmap copyGalleryBitmap(View view){
        Bitmap result=null;

        if(view==image1){
            result = ImageGalleryActivity.selectedBitmaps.get(0);
        }

        if(view==image2){
            result = ImageGalleryActivity.selectedBitmaps.get(1);
        }

        if(view==image3){
            result = ImageGalleryActivity.selectedBitmaps.get(2);
        }

        if(view==image4){
            result = ImageGalleryActivity.selectedBitmaps.get(3);
        }

        if(view==image5){
            result = ImageGalleryActivity.selectedBitmaps.get(4);
        }

        return result.copy(result.getConfig(),true);
    }


    /**
     * Must run before applyBitmapToView so each DragTouchListener receives a non-null detector;
     * onViewCreated keeps that order.
     */
    private void setupGestureDetector() {
        gestureDetector =
                new GestureDetector(
                        getActivity(),
                        new GestureListener());
    }

    /**
     * Sizes the view to CollageDimens.fullSize on both sides whatever its frame size; in
     * interactive mode a fresh DragTouchListener shares the fragment's gesture detector, so double
     * taps reach GestureListener, and reports touches back through onTouchCallback.
     */
    private void applyBitmapToView(Bitmap bitmap, ImageView v){

        v.setImageBitmap(bitmap);
        v.getLayoutParams().width = CollageDimens.fullSize;
        v.getLayoutParams().height = CollageDimens.fullSize;
        if(showOffOnly){
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else{
            v.setScaleType(ImageView.ScaleType.FIT_CENTER);

            DragTouchListener dragTouchListener = new DragTouchListener();
            dragTouchListener.setEnabled(true);
            dragTouchListener.setTouchCallback(this);
            dragTouchListener.setGestureDetector(gestureDetector);
            v.setOnTouchListener(dragTouchListener);

        }

    }

    /**
     * Writes bitmap into the list slot matching view; List.set needs that slot to exist already,
     * so callers must grow the list first, as the 533 result does. Views other than image1 to
     * image5 are ignored.
     */
    private void storeGalleryBitmap(View view, Bitmap bitmap){
        if(view==image1){
            ImageGalleryActivity.selectedBitmaps.set(0,bitmap);
        }

        if(view==image2){
            ImageGalleryActivity.selectedBitmaps.set(1,bitmap);
        }

        if(view==image3){
            ImageGalleryActivity.selectedBitmaps.set(2,bitmap);
        }

        if(view==image4){
            ImageGalleryActivity.selectedBitmaps.set(3,bitmap);
        }

        if(view==image5){
            ImageGalleryActivity.selectedBitmaps.set(4,bitmap);
        }
    }
    /**
     * Does nothing in show-off mode; otherwise adds a new ImageGLSurfaceView to glview_container
     * and registers GalleryReadyCallbackTwentyNine, holding viewToReplace, the surface and the
     * bitmap, as its surface-created callback.
     */
    private void addGlSurface(View root, GLFilterImageView viewToReplace, Bitmap bitmap){
        if(!showOffOnly){
            ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            // The millisecond clock is truncated to int and offset by the counter, so two surfaces
            // made in the same millisecond still get different ids; e.g. a clock value of 5000
            // with nextViewId 1 and then 2 gives 5001 and 5002.
            glSurfaceView.setId(((int) System.currentTimeMillis())+nextViewId);
            nextViewId++;
            glSurfaceView.setSurfaceCreatedCallback(new GalleryReadyCallbackTwentyNine(this, viewToReplace, glSurfaceView, bitmap));
            ((RelativeLayout)root.findViewById(R.id.glview_container)).addView(glSurfaceView);
        }
    }

    /**
     * Creates the double-tap menu; GestureListener checks for null, so a double tap before this
     * runs shows nothing.
     */
    private void initPhotoMenu(){
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new PhotoEditListenerTwentyNine(this));
    }

    /**
     * Makes the container a square as wide as the screen, then places panel1 and panel2 side by
     * side at half width and full height, and panel3 to panel6 as four full-width rows whose tops
     * are 0, one, two and three quarterSize steps down.
     */
    void layoutPanels(View view){
        RelativeLayout rel = view.findViewById(R.id.main_rel);
        rel.getLayoutParams().width = MainApplication.getScreenWidth();
        rel.getLayoutParams().height = MainApplication.getScreenWidth();
        rel.invalidate();

        CollageUtils.setBounds(panel1,0,0, CollageDimens.halfSize,CollageDimens.fullSize);
        CollageUtils.setBounds(panel2,CollageDimens.halfSize,0,CollageDimens.halfSize,CollageDimens.fullSize);
        CollageUtils.setBounds(panel3,0,0,CollageDimens.fullSize,CollageDimens.quarterSize);
        CollageUtils.setBounds(panel4,0,CollageDimens.quarterSize,CollageDimens.fullSize,CollageDimens.quarterSize);
        CollageUtils.setBounds(panel5,0,CollageDimens.quarterSize*2,CollageDimens.fullSize,CollageDimens.quarterSize);
        CollageUtils.setBounds(panel6,0,CollageDimens.quarterSize*3,CollageDimens.fullSize,CollageDimens.quarterSize);


        // Posted so setBorder reads panel sizes after the layout pass.
        view.post(new PaddingUpdater());
    }

    /**
     * Passes the show-off flag in the arguments bundle; onViewCreated reads it through
     * getArguments(), so the fragment should be created through this method.
     */
    public static CollageTwentyNine newInstance(boolean showOffOnly){
        CollageTwentyNine collageTwentyNine = new CollageTwentyNine();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly",showOffOnly);
        collageTwentyNine.setArguments(args);
        return collageTwentyNine;
    }

    /**
     * Sends one filter intensity to all five photos.
     */
    @Override
    public void setFilterIntensity(float val) {
        image1.setFilterIntensity(val);
        image2.setFilterIntensity(val);
        image3.setFilterIntensity(val);
        image4.setFilterIntensity(val);
        image5.setFilterIntensity(val);
    }

    /**
     * Converts val with dpToPx and sets frame margins: outer edges get the full padding and shared
     * edges get half, so two neighbours leave a gap equal to the outer border; e.g. a padding of
     * 20 px gives frame1 margins 20, 20, 10, 10.
     */
    @Override
    public void setBorder(int val) {
        padding  = CollageUtils.dpToPx(getActivity(),val);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)(frame1.getLayoutParams());
        params1.setMargins(padding,padding,padding/2,padding/2);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)(frame2.getLayoutParams());
        params2.setMargins(padding,padding/2,padding/2,padding/2);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)(frame3.getLayoutParams());
        params3.setMargins(padding,padding/2,padding/2,padding/2);

        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams)(frame4.getLayoutParams());
        params4.setMargins(padding,padding/2,padding/2,padding);

        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams)(frame5.getLayoutParams());
        params5.setMargins(padding/2,padding,padding,padding);



        // Reassigning the params makes each frame lay out again with its new margins.
        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);

        // Below 20 the divider thickness is raised to dpToPx(20), which also leaves the padding
        // field holding that value rather than the margin value.
        if(val<20){
            padding = CollageUtils.dpToPx(getActivity(),20);
        }
        // divider1 is vertical, so its width is the thickness; the other three are horizontal and
        // use height.
        divider1.getLayoutParams().width=padding;
        divider2.getLayoutParams().height=padding;
        divider3.getLayoutParams().height=padding;
        divider4.getLayoutParams().height=padding;


        // Centers each divider on a panel edge by moving it back half its thickness; e.g. panel1
        // width 540 and padding 40 put divider1 at x 520, spanning 520 to 560. It reads current
        // panel sizes, so it needs a finished layout pass.
        divider1.setX(panel1.getWidth() - padding/2);
        divider2.setY(panel3.getY() + panel3.getHeight() - padding/2);
        divider3.setY(panel4.getY() + panel4.getHeight() - padding/2);
        divider4.setY(panel5.getY() + panel5.getHeight() - padding/2);

    }

    /**
     * Applies the same filter config string to all five photos.
     */
    @Override
    public void setFilter(String val) {
        image1.setFilterConfig(val);
        image2.setFilterConfig(val);
        image3.setFilterConfig(val);
        image4.setFilterConfig(val);
        image5.setFilterConfig(val);
    }

    /**
     * Stores the radius and pushes it to every frame; each frame must be a RoundCornerFrameLayout
     * or the cast throws.
     */
    @Override
    public void setCornerRadius(int val) {
        cornerRadius =val;
        ((RoundCornerFrameLayout)frame1).setCornerRadius(val);
        ((RoundCornerFrameLayout)frame2).setCornerRadius(val);
        ((RoundCornerFrameLayout)frame3).setCornerRadius(val);
        ((RoundCornerFrameLayout)frame4).setCornerRadius(val);
        ((RoundCornerFrameLayout)frame5).setCornerRadius(val);

    }

    /**
     * Posted by layoutPanels, so it runs on the UI thread once the current layout is done.
     */
    class PaddingUpdater implements Runnable{

        @Override
        public void run() {
            // Reapplies the current padding field through setBorder.
            setBorder(padding);
        }
    }

    // Method to start a new Intent for picking images
    final void pickImage(int reqCode) {
        // Wraps an ACTION_PICK request for any image type in a chooser; the picked Uri comes back
        // to onActivityResult together with reqCode.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), reqCode);
    }


    // Callback for result from picking images
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, leaving targetView and the shared list as
        // they were.
        if(resultCode==Activity.RESULT_OK) {
            // Refers to intent used to pick gallery images
            if(requestCode==533) {
                try {
                    // Decodes the picked Uri, passing the screen width to loadBitmap as its size
                    // argument; an IOException is only printed, and the slot keeps its old photo.
                    Bitmap bitmap = CollageUtils.loadBitmap( data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Stores at the tapped image's slot; earlier missing slots get the same picture.
                    int slot = Arrays.asList(image1, image2, image3, image4, image5).indexOf(targetView);
                    // E.g. with one stored bitmap and image3 tapped, slot is 2: the bitmap is
                    // appended twice so the size becomes 3, then storeGalleryBitmap sets index 2.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= slot) {
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    }
                    storeGalleryBitmap(targetView, bitmap);
                    // The photo is shown with a drag listener first, then its GL surface is added.
                    applyBitmapToView(bitmap,(ImageView)targetView);
                    addGlSurface(rootView,(GLFilterImageView)targetView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Refers to intent used to pick gallery images
            if(requestCode==633) {
                try {
                    // Request 633 replaces the stored bitmap and adds a GL surface but skips
                    // applyBitmapToView, so the ImageView's size, scale type and listener stay as
                    // they were; the slot must already exist in the list.
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeGalleryBitmap(targetView,bitmap);
                    addGlSurface(rootView,(GLFilterImageView)targetView,bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            if(requestCode==733){
                // Request 733 reads the editor's static result and stores a mutable copy of it for
                // targetView.
                Bitmap edited = PhotoEditor.resultBitmap;
                Bitmap result = edited.copy(edited.getConfig(),true);
                storeGalleryBitmap(targetView,result);
                addGlSurface(rootView,(GLFilterImageView)targetView,result);
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Only the five photo ids select a target; any other view returns before the picker opens.
        // Request code 533 marks the result for onActivityResult.
        switch (view.getId()){
            case R.id.img1: targetView = image1; break;
            case R.id.img2: targetView = image2; break;
            case R.id.img3: targetView = image3; break;
            case R.id.img4: targetView = image4; break;
            case R.id.img5: targetView = image5; break;
            default: return;
        }

        pickImage(533);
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
        return inflater.inflate(R.layout.fragment_collage_29,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The root view, default padding and show-off flag are set first because later steps here
        // and in onActivityResult read them.
        rootView = view;
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        panel1 = (RelativeLayout) view.findViewById(R.id.rl1);
        panel2 = (RelativeLayout)view.findViewById(R.id.rl2);
        panel3 = (RelativeLayout)view.findViewById(R.id.rl3);
        panel4 = (RelativeLayout)view.findViewById(R.id.rl4);
        panel5 = (RelativeLayout)view.findViewById(R.id.rl5);
        panel6 = (RelativeLayout)view.findViewById(R.id.rl6);

        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout)view.findViewById(R.id.fl2);
        frame3 = (FrameLayout)view.findViewById(R.id.fl3);
        frame4 = (FrameLayout)view.findViewById(R.id.fl4);
        frame5 = (FrameLayout)view.findViewById(R.id.fl5);


        image1 = (GLFilterImageView) view.findViewById(R.id.img1);
        image2 = (GLFilterImageView)view.findViewById(R.id.img2);
        image3 = (GLFilterImageView)view.findViewById(R.id.img3);
        image4 = (GLFilterImageView)view.findViewById(R.id.img4);
        image5 = (GLFilterImageView)view.findViewById(R.id.img5);


        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);


        // Interactive mode only: dividers get drag handling through onTouch, photos open the
        // picker on tap, and divider1 is highlighted.
        if(!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);



            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            image5.setOnClickListener(this);

            CollageUtils.highlightDivider(getActivity(),divider1);

        }
        super.onViewCreated(view, savedInstanceState);


        // Runs ViewUpdateRunnableTwentyNine after the view has been laid out.
        view.post(new ViewUpdateRunnableTwentyNine(this, view));

        // Created before the bitmaps are applied below, because applyBitmapToView hands this
        // detector to each drag listener.
        setupGestureDetector();

        // Fills as many photos as the shared list holds, up to five; slots beyond the list size
        // stay empty.
        if(ImageGalleryActivity.selectedBitmaps.size()>0){
            applyBitmapToView(ImageGalleryActivity.selectedBitmaps.get(0),(GLFilterImageView) image1);
            addGlSurface(view,image1,ImageGalleryActivity.selectedBitmaps.get(0));

        }
        if(ImageGalleryActivity.selectedBitmaps.size()>1){
            applyBitmapToView(ImageGalleryActivity.selectedBitmaps.get(1),(GLFilterImageView)image2);
            addGlSurface(view, image2,ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if(ImageGalleryActivity.selectedBitmaps.size()>2){
            applyBitmapToView(ImageGalleryActivity.selectedBitmaps.get(2),(GLFilterImageView)image3);
            addGlSurface(view, image3,ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if(ImageGalleryActivity.selectedBitmaps.size()>3){
            applyBitmapToView(ImageGalleryActivity.selectedBitmaps.get(3),(GLFilterImageView)image4);
            addGlSurface(view, image4,ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if(ImageGalleryActivity.selectedBitmaps.size()>4){
            applyBitmapToView(ImageGalleryActivity.selectedBitmaps.get(4),(GLFilterImageView)image5);
            addGlSurface(view, image5,ImageGalleryActivity.selectedBitmaps.get(4));
        }

        initPhotoMenu();

    }


    /**
     * Gesture handling shared by every photo's DragTouchListener; a double tap on any photo opens
     * the photo menu.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onDown(MotionEvent e) {
            // Reports every down event as handled; GestureDetector.onTouchEvent returns this value
            // for the down event.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Shows photoMenu only if it is not already on screen.
            if(photoMenu!=null && !photoMenu.isShowing() ){
                photoMenu.show();
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    }

    /**
     * Called by a photo's DragTouchListener; makes that photo the target for later picker and
     * editor results.
     */
    @Override
    public void onTouchCallback(View v) {
        targetView=v;
    }

    @Override
    public void onTouchUpCallback(View v) {

    }

    /**
     * Drags the four dividers; returning true for every action keeps the move and up events of
     * each gesture coming to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {


        switch (event.getAction() & MotionEvent.ACTION_MASK) {


            case MotionEvent.ACTION_DOWN:

                // Brings the divider above the panels and tints it while held; the start point is
                // in the divider's own coordinates.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.divColor));
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;

            case MotionEvent.ACTION_POINTER_UP:


                break;

            case MotionEvent.ACTION_UP:


                // Releasing the divider clears the tint.
                v.setBackgroundColor(Color.TRANSPARENT);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:


                break;

            case MotionEvent.ACTION_MOVE:

                float touchMoveEventX = event.getX();
                float touchMoveEventY = event.getY();
                // Deltas are start minus current, so a drag right or down gives negative values;
                // since the divider itself moves by each delta, event coordinates stay relative to
                // its new position and each event yields only the newest step.
                int dy = (int) (touchStartY-touchMoveEventY);
                int dx = (int) (touchStartX-touchMoveEventX);

                Log.i("movetest","tX : "+touchStartX+"  x : "+touchMoveEventX+"  dx : "+dx);

                v.bringToFront();

                // Dragging a divider resizes the panels on either side; a drag past the
                // divider's bounds is dropped
                if(v.getId()==R.id.div1){

                    // Drops a move that would push divider1 past panel2's right edge or left of x
                    // 0. E.g. a finger 15 px right of the start gives dx -15: panel1 grows by 15,
                    // panel2 shrinks by 15 and shifts right by 15, and the divider follows.
                    if(v.getX()-dx +v.getWidth()> panel2.getX() + panel2.getWidth() || v.getX()-dx < 0){
                        break;
                    }else{
                        panel1.getLayoutParams().width-=dx;

                        // A negative layout width hides the panel; a width of zero still counts as
                        // visible.
                        if (panel1.getLayoutParams().width >= 0) {
                            panel1.setVisibility(View.VISIBLE);
                        }else{
                            panel1.setVisibility(View.GONE);
                        }

                        panel2.getLayoutParams().width+=dx;


                        if (panel2.getLayoutParams().width >= 0) {
                            panel2.setVisibility(View.VISIBLE);
                        }else{
                            panel2.setVisibility(View.GONE);
                        }

                        Log.i("movetest","rl1 : "+panel1.getLayoutParams().width +"  rl2 : "+panel2.getLayoutParams().width);



                        // panel1 keeps its left edge at 0, so only panel2 and the divider are
                        // shifted.
                        panel2.setX(panel2.getX() - dx );
                        panel2.requestLayout();
                        panel2.postInvalidate();

                        v.setX(v.getX() - dx);
                    }

                }else if(v.getId()==R.id.div2){



                    // Only moves while the divider stays between y=0 and the bottom of divider3.
                    if(v.getY() - dy + v.getHeight() <= divider3.getY() + divider3.getHeight()  && v.getY()-dy >= 0 ){
                        // Moving 12 px down gives dy -12: panel3 grows by 12, panel4 shrinks by
                        // 12, and panel4's top and the divider both move down 12.
                        panel3.getLayoutParams().height-=dy;

                        if (panel3.getLayoutParams().height >= 0) {
                            panel3.setVisibility(View.VISIBLE);
                        }else{
                            panel3.setVisibility(View.GONE);
                        }

                        panel4.getLayoutParams().height+=dy;


                        if (panel4.getLayoutParams().height >= 0) {
                            panel4.setVisibility(View.VISIBLE);
                        }else{
                            panel4.setVisibility(View.GONE);
                        }


                        Log.i("movetest","rl1 : "+panel1.getLayoutParams().height +"  rl2 : "+panel2.getLayoutParams().height);



                        panel4.setY(panel4.getY() - dy );

                        v.setY(v.getY() - dy);
                    }else {
                        break;
                    }
                }else if(v.getId()==R.id.div3){

                    // In range means the divider stays between divider2 and the bottom edge of divider4.
                    if(v.getY() - dy + v.getHeight() > divider4.getY() + divider4.getHeight()  || v.getY()-dy < divider2.getY() ){
                        break;
                    }else{
                        // The same trade one row lower, between panel4 and panel5; panel5's top
                        // follows the divider while panel4's top stays put.
                        panel4.getLayoutParams().height-=dy;

                        if (panel4.getLayoutParams().height >= 0) {
                            panel4.setVisibility(View.VISIBLE);
                        }else{
                            panel4.setVisibility(View.GONE);
                        }

                        panel5.getLayoutParams().height+=dy;


                        if (panel5.getLayoutParams().height >= 0) {
                            panel5.setVisibility(View.VISIBLE);
                        }else{
                            panel5.setVisibility(View.GONE);
                        }


                        Log.i("movetest","rl1 : "+panel1.getLayoutParams().height +"  rl2 : "+panel2.getLayoutParams().height);



                        panel5.setY(panel5.getY() - dy );

                        v.setY(v.getY() - dy);
                    }
                }else if(v.getId()==R.id.div4){

                    // divider4 may move between divider3's top and panel6's bottom; inside that
                    // range it trades height between panel5 and panel6.
                    if(v.getY() - dy + v.getHeight() > panel6.getY() + panel6.getHeight()  || v.getY()-dy < divider3.getY() ){
                        break;
                    }else{
                        panel5.getLayoutParams().height-=dy;

                        if (panel5.getLayoutParams().height >= 0) {
                            panel5.setVisibility(View.VISIBLE);
                        }else{
                            panel5.setVisibility(View.GONE);
                        }

                        panel6.getLayoutParams().height+=dy;


                        if (panel6.getLayoutParams().height >= 0) {
                            panel6.setVisibility(View.VISIBLE);
                        }else{
                            panel6.setVisibility(View.GONE);
                        }


                        Log.i("movetest","rl1 : "+panel1.getLayoutParams().height +"  rl2 : "+panel2.getLayoutParams().height);



                        panel6.setY(panel6.getY() - dy );

                        v.setY(v.getY() - dy);
                    }
                }else{
                    // Any other view id reaches this branch, which resizes panel4 and panel5 as
                    // div3 does but with no range check.
                    panel4.getLayoutParams().height-=dy;

                    if (panel4.getLayoutParams().height >= 0) {
                        panel4.setVisibility(View.VISIBLE);
                    }else{
                        panel4.setVisibility(View.GONE);
                    }

                    panel5.getLayoutParams().height+=dy;


                    if (panel5.getLayoutParams().height >= 0) {
                        panel5.setVisibility(View.VISIBLE);
                    }else{
                        panel5.setVisibility(View.GONE);
                    }


                    Log.i("movetest","rl1 : "+panel1.getLayoutParams().height +"  rl2 : "+panel2.getLayoutParams().height);



                    panel5.setY(panel5.getY() - dy );

                    v.setY(v.getY() - dy);
                }



                // Asks for a layout pass from the divider, which reaches its parent, so the
                // changed panel sizes are measured and applied.
                v.requestLayout();
                v.postInvalidate();

                break;

            default:
                break;
        }

        return true;
    }

}
