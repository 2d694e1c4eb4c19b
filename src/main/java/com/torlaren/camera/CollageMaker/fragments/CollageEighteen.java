/*
 * Shows a square four-photo collage whose panels are resized by dragging three divider views, and
 * forwards filter, border and corner settings to every photo. Photos come from the static
 * ImageGalleryActivity.selectedBitmaps list, where slots 0 to 3 belong to image1 to image4. Picks,
 * re-picks and edits are written back into that list through selectedView. onViewCreated binds the
 * views, wires listeners unless the forShowOffOnly argument is set, and fills each slot the list
 * already holds, attaching an ImageGLSurfaceView for each photo. onTouch trades width or height
 * between neighbouring panels, and setBorder sets margins and re-centres the dividers on the
 * seams.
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

/**
 * Acts as its own divider touch listener, photo click listener and DragTouchListener callback, so
 * selectedView is set from two paths: a tap that opens the picker, and a touch reported by a
 * photo's DragTouchListener.
 */
public class CollageEighteen extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * Kept from onViewCreated because addGlSurface, called later from onActivityResult, looks up
     * the GL container under it.
     */
    private View rootView;

    /**
     * layout1 and layout2 share the width at divider1; layout3, layout4 and layout5 are stacked
     * rows split by divider2 and divider3.
     */
    private RelativeLayout layout1,layout2,layout3,layout4,layout5;

    /**
     * setCornerRadius casts these to RoundCornerFrameLayout, so the inflated layout must use that
     * class for all four.
     */
    private FrameLayout frameLayout1,frameLayout2,frameLayout3,frameLayout4;

    private View divider1,divider2,divider3;

    GLFilterImageView image1;

    private GLFilterImageView image2;

    private GLFilterImageView image3;

    private GLFilterImageView image4;

    /**
     * When true, no touch, click or drag listeners and no GL surfaces are attached, and photos are
     * center-cropped.
     */
    private boolean showOffOnly;

    /**
     * Shared by every photo's DragTouchListener, so it must exist before setupImageView is first
     * called.
     */
    private GestureDetector gestureDetector;

    PhotoMenuDialog photoMenu;

    /**
     * Holds the default_padding integer until setBorder replaces it with a pixel divider thickness
     * of at least 20 dp.
     */
    private int padding = 0;

    /**
     * idCounter is added to the millisecond clock in addGlSurface, so surfaces created within the
     * same millisecond still get distinct ids.
     */
    private int cornerRadius = 0;    int idCounter = 1;

    /**
     * Touch point in the divider's own coordinates at ACTION_DOWN; each move measures its offset
     * from here.
     */
    private float downX = 0, downY = 0;
    /**
     * Slot that the next picked, re-picked or edited bitmap is stored into; set by onClick and
     * onTouchCallback.
     */
    View selectedView;

    /**
     * Maps image1..image4 to slots 0..3 of ImageGalleryActivity.selectedBitmaps. The view must be one of
     * the four and its slot must exist; otherwise bitmapToEdit stays null and the copy call
     * throws.
     */
    Bitmap getBitmapForView(View view){

        Bitmap bitmapToEdit = null;

        if (view == image1){
            bitmapToEdit = ImageGalleryActivity.selectedBitmaps.get(0);
        }

        if (view == image2){
            bitmapToEdit = ImageGalleryActivity.selectedBitmaps.get(1);
        }

        if (view == image3){
            bitmapToEdit = ImageGalleryActivity.selectedBitmaps.get(2);
        }

        if (view == image4){
            bitmapToEdit = ImageGalleryActivity.selectedBitmaps.get(3);
        }

        // Returns a mutable copy, so changes to it do not reach the list until storeBitmap writes
        // a result back.
        return bitmapToEdit.copy(bitmapToEdit.getConfig(),true);
    }

    private void initGestureDetector(){
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    private void setupImageView(Bitmap bitmap, ImageView imageView) {

        imageView.setImageBitmap(bitmap);
        // Both sides use CollageDimens.fullSize regardless of which panel holds the view.
        imageView.getLayoutParams().width = CollageDimens.fullSize;
        imageView.getLayoutParams().height = CollageDimens.fullSize;

        // In interactive mode the photo is fitted whole and can be dragged; each touch is reported
        // back through onTouchCallback.
        if (!showOffOnly) {

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener dragTouchListener = new DragTouchListener();
            dragTouchListener.setDragEnabled(true);
            dragTouchListener.setTouchCallback(this);
            dragTouchListener.setGestureDetector(gestureDetector);

            imageView.setOnTouchListener(dragTouchListener);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Writes with List.set, so the slot must already exist or set throws; views other than the
     * four are ignored.
     */
    private void storeBitmap(View view, Bitmap bitmap) {

        if (view == image1)
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);

        if (view == image2)
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);

        if (view == image3)
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);

        if (view == image4)
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
    }

    private void addGlSurface(View root,GLFilterImageView imageView,Bitmap bitmap){
        // Show-off mode adds no GL surface.
        if (!showOffOnly) {


            ImageGLSurfaceView imageGlSurfaceView = new ImageGLSurfaceView(getActivity());

            // The long clock value is truncated to int before idCounter is added; two calls in the
            // same millisecond get ids that differ by 1.
            imageGlSurfaceView.setId((int)System.currentTimeMillis() + idCounter);
            idCounter++;

            imageGlSurfaceView.setSurfaceCreatedCallback(new ImageFitListenerEighteen(this,imageView,imageGlSurfaceView,bitmap));

            ((RelativeLayout)root.findViewById(R.id.glview_container)).addView(imageGlSurfaceView);
        }
    }

    private void initPhotoMenu(){
        photoMenu = new PhotoMenuDialog(getActivity());
        // Edits chosen from this menu are handled by PhotoEditListenerEighteen, which is given
        // this fragment.
        photoMenu.setListener(new PhotoEditListenerEighteen(this));

    }

    /**
     * Sizes the root and places the five panels, then defers setBorder until the sizes are known.
     */
    void layoutPanels(View root){

        RelativeLayout lut = root.findViewById(R.id.main_rel);
        // Makes the collage square, with both sides equal to the screen width.
        lut.getLayoutParams().width = MainApplication.getScreenWidth();
        lut.getLayoutParams().height = MainApplication.getScreenWidth();
        lut.invalidate();

        // halfSize places layout2 where layout1 ends; each row starts at a multiple of thirdSize.
        CollageUtils.setBounds(layout1, 0.0f,0.0f, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout2, CollageDimens.halfSize,0.0f, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout3, 0.0f,0.0f, CollageDimens.fullSize,CollageDimens.thirdSize);
        CollageUtils.setBounds(layout4, 0.0f,CollageDimens.thirdSize, CollageDimens.fullSize,CollageDimens.thirdSize);
        CollageUtils.setBounds(layout5, 0.0f,CollageDimens.thirdSize * 2, CollageDimens.fullSize,CollageDimens.thirdSize);

        // Posted rather than called directly so that setBorder reads panel sizes after layout.
        // Before layout, getWidth() and getHeight() return 0.
        root.post(new PaddingRunnable());

    }

    final void pickImage(int requesCode) {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // The pick result returns to onActivityResult with requesCode; onClick passes 533.
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requesCode);

    }

    public static CollageEighteen newInstance(boolean show) {

        CollageEighteen fragment = new CollageEighteen();
        Bundle args = new Bundle();
        // Read back in onViewCreated; a fragment not made here has no arguments, and
        // getArguments() then returns null.
        args.putBoolean("forShowOffOnly", show);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setFilterIntensity(float value) {
        image1.setFilterIntensity(value);
        image2.setFilterIntensity(value);
        image3.setFilterIntensity(value);
        image4.setFilterIntensity(value);    }

    @Override
    public void setBorder(int value) {

        int colorSeekPadding = value;
        // The slider value is in dp and converted to pixels before use.
        padding = CollageUtils.dpToPx(getActivity(), colorSeekPadding);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frameLayout1.getLayoutParams();
        // Outer edges get the full padding and inner edges half, so two neighbours leave one full
        // padding between them; e.g. 10 dp at density 2 gives 20 px, and frameLayout1 gets 20 on
        // the left and top and 10 on the right and bottom.
        params1.setMargins(padding, padding, padding / 2, padding / 2);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frameLayout2.getLayoutParams();
        params2.setMargins(padding, padding / 2, padding / 2, padding / 2);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frameLayout3.getLayoutParams();
        params3.setMargins(padding, padding / 2, padding / 2, padding);

        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) frameLayout4.getLayoutParams();
        params4.setMargins(padding / 2, padding, padding, padding);

        frameLayout1.setLayoutParams(params1);
        frameLayout2.setLayoutParams(params2);
        frameLayout3.setLayoutParams(params3);
        frameLayout4.setLayoutParams(params4);

        // From here padding is the divider thickness, at least the pixel size of 20 dp; e.g. value
        // 5 gives 20 dp, while value 30 keeps 30 dp.
        if (value < 20) padding = CollageUtils.dpToPx(getActivity(), 20);

        divider1.getLayoutParams().width = padding;
        divider2.getLayoutParams().height = padding;
        divider3.getLayoutParams().height = padding;

        // Centres each divider on its seam; e.g. a layout1 width of 540 with padding 40 puts
        // divider1 at x 520, covering 520 to 560. Panel sizes read before layout are 0.
        divider1.setX(layout1.getWidth() - (padding / 2));
        divider2.setY(layout3.getHeight() - (padding / 2));
        divider3.setY(layout4.getY() + layout4.getHeight() - (padding / 2));

    }

    @Override
    public void setFilter(String value) {

        image1.setFilterConfig(value);
        image2.setFilterConfig(value);
        image3.setFilterConfig(value);
        image4.setFilterConfig(value);

    }

    @Override
    public void setCornerRadius(int value) {

        // Stored in cornerRadius and applied to each of the four frames.
        cornerRadius = value ;
        ((RoundCornerFrameLayout)frameLayout1).setCornerRadius(value);
        ((RoundCornerFrameLayout)frameLayout2).setCornerRadius(value);
        ((RoundCornerFrameLayout)frameLayout3).setCornerRadius(value);
        ((RoundCornerFrameLayout)frameLayout4).setCornerRadius(value);

    }

    @Override
    public void onActivityResult(int i, int resultCode, Intent intent) {
        super.onActivityResult(i, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {
            // 533 comes from onClick. The picked photo is written to the selected slot.
            if (i == 533) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Any view other than image1 to image3, null included, maps to slot 3.
                    int index = selectedView == image1 ? 0 : selectedView == image2 ? 1 : selectedView == image3 ? 2 : 3;
                    // Pads the list with the new bitmap so set() has a slot; e.g. size 1 and index
                    // 3 add it three times, leaving slots 1 and 2 holding the same bitmap.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    }
                    storeBitmap(selectedView, bitmap);
                    // Only this request code rebinds the image view and its drag listener; 633 and
                    // 733 just store the bitmap and add a GL surface.
                    setupImageView(bitmap, (ImageView) selectedView);
                    addGlSurface(rootView,(GLFilterImageView)selectedView,bitmap);

                } catch (IOException e){
                    // A failed load is only logged; the slot and views are left unchanged.
                    e.printStackTrace();
                }
            }

            // No padding loop runs here, so the selected slot must already exist in the list.
            if (i == 633) {
                try {
                    Bitmap bitmap =  CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeBitmap(selectedView, bitmap);
                    addGlSurface(rootView,(GLFilterImageView)selectedView,bitmap);

                } catch (IOException e){
                    e.printStackTrace();
                }

            }

            if (i == 733){

                // PhotoEditor.resultBitmap is a static field; a mutable copy is stored.
                Bitmap result = PhotoEditor.resultBitmap;

                Bitmap resultBitmap = result.copy(result.getConfig(),true);

                storeBitmap(selectedView,resultBitmap);
                addGlSurface(rootView,(GLFilterImageView)selectedView,resultBitmap);

            }

        }    }

    @Override
    public void onClick(View view) {

        GLFilterImageView imageView = null;

        // Views other than img1 to img4 return early, leaving selectedView unchanged.
        switch (view.getId()){
            case R.id.img1:
                imageView = image1;
                break;
            case R.id.img2:
                imageView = image2;
                break;
            case R.id.img3:
                imageView = image3;
                break;
            case R.id.img4:
                imageView = image4;
                break;
            default:
                return;
        }

        selectedView = imageView;

        pickImage(533);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_collage_18, container, false);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Set only on the three dividers in onViewCreated, so view is always div1, div2 or div3.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raises the divider above the panels and tints it while held; ACTION_UP clears
                // the tint.
                view.bringToFront();
                ((View)view).setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.divColor));
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                ((View)view).setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_MOVE:

                float x = event.getX();
                float y = event.getY();
                // Positive diffs mean the finger moved left or up; e.g. downX 10 and x 14 give
                // diffx -4, which moves the seam 4 px right.
                int diffy = (int)(downY-y);
                int diffx = (int)(downX-x);

                Log.i("movetest", "tX : " + downX + "  x : " + x +"  dx : "+diffx);

                view.bringToFront();

                // A move that would push div1 past the right edge of layout2, or left of 0, is
                // dropped; the empty branch stops the later branches from running.
                if(((View)view).getId() == R.id.div1 && ((((View)view).getX()- diffx)+((View)view).getWidth()>layout2.getX() + layout2.getWidth()
                        ||(((View)view).getX()- diffx<0))) {
                }
                else if(((View)view).getId() == R.id.div1  ){
                    // Width moves between layout1 and layout2, and layout2 shifts by the same
                    // amount, so their total stays constant; e.g. widths 540 and 540 with diffx -4
                    // become 544 and 536. A negative width hides the panel with GONE.
                    layout1.getLayoutParams().width -= diffx;

                    if(layout1.getLayoutParams().width>=0)layout1.setVisibility(View.VISIBLE);
                    else layout1.setVisibility(View.GONE);

                    layout2.getLayoutParams().width += diffx;

                    if(layout2.getLayoutParams().width>=0)layout2.setVisibility(View.VISIBLE);
                    else layout2.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().width +"  rl2 : "+layout2.getLayoutParams().width);
                    layout2.setX(layout2.getX() - diffx);
                    layout2.requestLayout();
                    layout2.postInvalidate();
                    ((View)view).setX(((View)view).getX() - diffx);
                }
                else if(((View)view).getId() == R.id.div2 && ((((View)view).getY()- diffy)+((View)view).getHeight()>divider3.getY() + divider3.getHeight()
                        ||(((View)view).getY()- diffy<0))) {
                }
                else if(((View)view).getId() == R.id.div3 && ((((View)view).getY()- diffy)+((View)view).getHeight()>layout5.getY() + layout5.getHeight()
                        ||(((View)view).getY()- diffy<divider2.getY()))) {
                }
                else if(((View)view).getId() == R.id.div3  ){
                    // Reached only by div3 inside its bounds, between divider2 and the bottom of
                    // layout5; height moves between layout4 and layout5 the same way div1 moves
                    // width.
                    layout4.getLayoutParams().height -= diffy;

                    if (layout4.getLayoutParams().height >= 0)
                        layout4.setVisibility(View.VISIBLE);
                    else layout4.setVisibility(View.GONE);

                    layout5.getLayoutParams().height += diffy;

                    if(layout5.getLayoutParams().height>=0)layout5.setVisibility(View.VISIBLE);
                    else layout5.setVisibility(View.GONE);

                    Log.i("movetest",
                            "rl1 : " + layout1.getLayoutParams().height +
                                    "  rl2 : " + this.layout2.getLayoutParams().height);
                    layout5.setY(layout5.getY() - diffy);
                    ((View)view).setY(((View)view).getY() - diffy);
                }
                else {
                    // Reached only by div2 inside its bounds, from the top down to the bottom of
                    // divider3; height moves between layout3 and layout4, and layout4 shifts to
                    // follow.
                    layout3.getLayoutParams().height -= diffy;

                    if(layout3.getLayoutParams().height>=0)layout3.setVisibility(View.VISIBLE);
                    else layout3.setVisibility(View.GONE);

                    layout4.getLayoutParams().height += diffy;

                    if(layout4.getLayoutParams().height>=0)layout4.setVisibility(View.VISIBLE);
                    else layout4.setVisibility(View.GONE);

                    Log.i("movetest",
                            "rl1 : " + layout1.getLayoutParams().height +
                                    "  rl2 : " + this.layout2.getLayoutParams().height);
                    layout4.setY(layout4.getY() - diffy);
                    ((View)view).setY(((View)view).getY() - diffy);
                }
                // Needed so the changed LayoutParams take effect.
                view.requestLayout();
                view.postInvalidate();
                break;
        }
        // Consuming every event keeps the gesture's MOVE and UP events coming to this listener.
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        // Lets the next stored bitmap go to the photo that was touched last.
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        rootView = view;
        // setBorder reads this integer as dp when PaddingRunnable replays it.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Throws if the fragment was not created through newInstance, since there are then no
        // arguments.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        layout1 = view.findViewById(R.id.rl1);
        layout2 = view.findViewById(R.id.rl2);
        layout3 = view.findViewById(R.id.rl3);
        layout4 = view.findViewById(R.id.rl4);
        layout5 = view.findViewById(R.id.rl5);
        frameLayout1 = view.findViewById(R.id.fl1);
        frameLayout2 = view.findViewById(R.id.fl2);
        frameLayout3 = view.findViewById(R.id.fl3);
        frameLayout4 = view.findViewById(R.id.fl4);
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

            // Only divider1 is highlighted.
            CollageUtils.highlightDivider(getActivity(), divider1);
        }

        super.onViewCreated(view, savedInstanceState);

        // ViewTaskEighteen runs later on the UI thread with this fragment and the root view.
        view.post(new ViewTaskEighteen(this,view));

        // Built before the setupImageView calls below, which hand it to each DragTouchListener.
        initGestureDetector();

        // A slot is filled only if the list has it; e.g. with two bitmaps, image3 and image4 stay
        // empty until picked.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGlSurface(rootView,image1,ImageGalleryActivity.selectedBitmaps.get(0));

        }

        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlSurface(rootView,image2,ImageGalleryActivity.selectedBitmaps.get(1));

        }

        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlSurface(rootView,image3,ImageGalleryActivity.selectedBitmaps.get(2));

        }

        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            addGlSurface(rootView,image4,ImageGalleryActivity.selectedBitmaps.get(3));

        }

        initPhotoMenu();

    }

    /**
     * Receives gestures on the photos through their DragTouchListeners; only a double tap does any
     * work.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        // Always return true on a touch down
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
            // Returning true consumes the events that follow within the double tap.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // photoMenu is created at the end of onViewCreated, so it can be null if a tap
            // arrives earlier.
            if (photoMenu != null) {
                if (!photoMenu.isShowing()) {
                    // Shown only when not already showing, so repeated double taps do not reopen
                    // it.
                    photoMenu.show();
                }
            }

            return true;
        }
    }

    /**
     * Replays the current padding through setBorder once layout has run.
     */
    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            // Before any setBorder call this passes the default_padding integer; after one, it
            // passes the stored pixel thickness.
            setBorder(padding);
        }
    }

}
