/*
 * Shows a square collage of five photo slots whose panels can be resized by dragging four
 * dividers, and passes filter, border and corner changes to every slot. Slot bitmaps live in the
 * shared ImageGalleryActivity.selectedBitmaps list, where image1 to image5 match indices 0 to 4 by
 * identity, and copyBitmapFor and storeBitmapFor read and write the entry for whatever view is in
 * touchedView. touchedView is set by a tap, which also opens the picker, or by a drag touch
 * through onTouchCallback, and onActivityResult later writes the picked or edited bitmap into that
 * slot and adds a GL surface for it. In show-off mode no listeners are attached, images are
 * center-cropped and no GL surfaces are added.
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
 * Receives parameter changes as a ParamChangeListener, divider drags as an OnTouchListener, slot
 * taps as an OnClickListener and image touches through DragTouchListener.TouchCallback.
 */
public class CollageTwentyOne extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * The image slot that the next activity result or photo menu action applies to; set by onClick
     * and onTouchCallback.
     */
    View touchedView;
    /**
     * Added to the clock time in addGlView so that two GL surfaces created in the same millisecond
     * still get different ids.
     */
    int viewIdCounter = 1;
    private View rootView;
    private RelativeLayout panel1, panel2, panel3, panel4, panel5, panel6, panel7;
    private FrameLayout frame1, frame2, frame3, frame4, frame5;
    private View divider1, divider2, divider3, divider4;
    /**
     * padding starts as the default_padding resource value and is passed to setBorder as dp;
     * setBorder then overwrites it with pixels.
     */
    private int padding = 0, cornerRadius = 0;
    /**
     * Read from the "forShowOffOnly" argument; when true the collage is display-only, with no
     * drag, tap, divider or GL surface handling.
     */
    private boolean showOffOnly;
    private GestureDetector gestureDetector;
    PhotoMenuDialog photoMenu;
    /**
     * Touch position inside the divider at ACTION_DOWN; each move is measured against it.
     */
    private float touchStartX = 0, touchStartY = 0;
    GLFilterImageView image1;
    private GLFilterImageView image2,image3,image4,image5;


    /**
     * Returns a mutable copy of the stored bitmap for the given slot view. The view must be one of
     * image1 to image5, and its index must already exist in selectedBitmaps; otherwise
     * originalBitmap stays null or get throws.
     */
    Bitmap copyBitmapFor(View touchedView) {
        Bitmap originalBitmap = null;
        if (touchedView == image1) originalBitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        if (touchedView == image2) originalBitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        if (touchedView == image3) originalBitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        if (touchedView == image4) originalBitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        if (touchedView == image5) originalBitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        // The copy is mutable (second argument true), so edits to it leave the shared list entry
        // unchanged.
        return originalBitmap.copy(originalBitmap.getConfig(), true);
    }

    private void initGestureDetector() {
        // Must run before setupImageView, because each drag listener created there is given this
        // detector.
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Sizes the view to the full collage size so that the image fills it. In show-off mode the
     * image is center-cropped; otherwise it is fit-centered and gets a DragTouchListener that
     * reports touches back through onTouchCallback.
     */
    private void setupImageView(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = CollageDimens.fullSize;
        imageView.getLayoutParams().height = CollageDimens.fullSize;
        if (showOffOnly)
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener dragTouchListener = new DragTouchListener();
            dragTouchListener.setEnabled(true);
            dragTouchListener.setTouchCallback(this);
            dragTouchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(dragTouchListener);
        }
    }

    /**
     * Writes the bitmap into the selectedBitmaps index matched to the view, 0 for image1 up to 4
     * for image5. set needs the index to exist already, which is why onActivityResult pads the
     * list for request 533.
     */
    private void storeBitmapFor(View touchedView, Bitmap bitmap) {
        if (touchedView == image1) ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        if (touchedView == image2) ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        if (touchedView == image3) ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        if (touchedView == image4) ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        if (touchedView == image5) ImageGalleryActivity.selectedBitmaps.set(4, bitmap);

    }

    /**
     * In edit mode, creates a GL surface and adds it to the layout's glview_container. Once the
     * surface is created, the GalleryReadyCallbackTwentyOne receives this fragment, the target
     * image view, the surface and the bitmap. In show-off mode nothing is added.
     */
    private void addGlView(View parentLayout, GLFilterImageView imageView, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // The long sum is cast to int, and the counter offsets ids created within the same
            // millisecond.
            imageGLSurfaceView.setId((int) (System.currentTimeMillis() + viewIdCounter));
            viewIdCounter++;
            imageGLSurfaceView.setSurfaceCreatedCallback(new GalleryReadyCallbackTwentyOne(this, imageView, imageGLSurfaceView, bitmap));
            ((RelativeLayout) parentLayout.findViewById(R.id.glview_container)).addView(imageGLSurfaceView);
        }
    }

    private void initPhotoMenu() {
        // The menu's listener is given this fragment, and GestureListener.onDoubleTap shows the
        // menu.
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new PhotoEditListenerA(this));
    }

    /**
     * Makes the main layout a square of screen width, then places panel1/panel2 as left and right
     * halves, panel3/panel4 as top and bottom halves, and panel5 to panel7 as three stacked
     * thirds. For example, with thirdSize 360, panel7 starts at y = 720.
     */
    void layoutPanels(View rootView) {
        RelativeLayout relativeLayout = rootView.findViewById(R.id.main_rel);
        relativeLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        relativeLayout.getLayoutParams().height = MainApplication.getScreenWidth();
        relativeLayout.invalidate();
        CollageUtils.setBounds(panel1, 0, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel2, CollageDimens.halfSize, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel3, 0, 0, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(panel4, 0, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(panel5, 0, 0, CollageDimens.fullSize, CollageDimens.thirdSize);
        CollageUtils.setBounds(panel6, 0, CollageDimens.thirdSize, CollageDimens.fullSize, CollageDimens.thirdSize);
        CollageUtils.setBounds(panel7, 0, 2 * CollageDimens.thirdSize, CollageDimens.fullSize, CollageDimens.thirdSize);
        // Posted so setBorder runs after layout. The divider positions read panel sizes, which are
        // 0 before the first layout pass.
        rootView.post(new PaddingRefresher());
    }

    /**
     * Opens a chooser for any image type. The result comes back to onActivityResult with the same
     * requestCode.
     */
    final void pickImage(int requestCode) {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(galleryIntent, getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * Use this to create the fragment, since onViewCreated reads the "forShowOffOnly" argument
     * through getArguments() and needs the arguments to be set.
     */
    public static CollageTwentyOne newInstance(boolean b) {
        CollageTwentyOne f = new CollageTwentyOne();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", b);
        f.setArguments(args);
        return f;
    }

    /**
     * Applies the same filter intensity to all five image slots.
     */
    @Override
    public void setFilterIntensity(float scale) {
        image1.setFilterIntensity(scale);
        image2.setFilterIntensity(scale);
        image3.setFilterIntensity(scale);
        image4.setFilterIntensity(scale);
        image5.setFilterIntensity(scale);
    }

    /**
     * The argument is a border width in dp, despite its name. Outer edges get the full width and
     * inner edges get half, so two neighbouring frames add up to one full gap. For example, 10 px
     * makes frame1's margins 10, 10, 5, 5.
     */
    @Override
    public void setBorder(int color) {
        padding = CollageUtils.dpToPx(getActivity(), color);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();


        params1.setMargins(padding, padding, padding / 2, padding / 2);
        params2.setMargins(padding, (padding / 2), padding / 2, padding);
        params3.setMargins(padding / 2, padding, padding, padding / 2);
        params4.setMargins(padding / 2, padding / 2, padding, padding / 2);
        params5.setMargins(padding / 2, padding / 2, padding, padding);


        // Setting the params again makes the new margins take effect.
        frame1.setLayoutParams(params1);frame2.setLayoutParams(params2);frame3.setLayoutParams(params3);frame4.setLayoutParams(params4);frame5.setLayoutParams(params5);


        // Divider thickness is never less than 20 dp, so a thin or zero border still leaves
        // dividers wide enough to drag. From here on padding holds that divider thickness.
        if (color < 20) padding = CollageUtils.dpToPx(getActivity(), 20);
        divider1.getLayoutParams().width = padding;
        divider2.getLayoutParams().height = padding;
        divider3.getLayoutParams().height = padding;
        divider4.getLayoutParams().height = padding;
        // Each divider is centred on the edge it controls. For example, with panel1 width 540 and
        // padding 40, divider1 is placed at x 520 and covers 520 to 560.
        divider1.setX(panel1.getWidth() - padding / 2);
        divider2.setY(panel3.getHeight() - padding / 2);
        divider3.setY(panel5.getHeight() - padding / 2);
        // panel6 does not start at y 0, so its top offset is added to reach its bottom edge.
        divider4.setY(panel6.getY()+panel6.getHeight() - padding / 2);
    }

    /**
     * Sends the same filter config string to every slot.
     */
    @Override
    public void setFilter(String text) {
        image1.setFilterConfig(text);
        image2.setFilterConfig(text);
        image3.setFilterConfig(text);
        image4.setFilterConfig(text);
        image5.setFilterConfig(text);
    }

    /**
     * Needs each frame in the layout to be a RoundCornerFrameLayout, or the cast throws. The value
     * is also kept in cornerRadius.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled pick leaves the slot unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 533 is an empty slot picked from onClick. The bitmap is set into the slot of the tapped view.
            if (requestCode == 533) {
                try {
                    // The picked image is loaded at screen width. If loading throws IOException,
                    // the slot is left as it was.
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Maps the tapped view to its list index, with anything other than image1 to
                    // image4 treated as 4.
                    int index = touchedView == image1 ? 0 : touchedView == image2 ? 1 : touchedView == image3 ? 2
                            : touchedView == image4 ? 3 : 4;
                    // Pads the list up to index + 1 so that set() in storeBitmapFor is in range.
                    // For example, with size 2 and image5 tapped, index is 4, so three entries are
                    // added and the size becomes 5.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index)
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    storeBitmapFor(touchedView, bitmap);
                    // A newly filled slot needs its size, scale type and drag listener set up
                    // before the GL surface is added.
                    setupImageView(bitmap, (ImageView) touchedView);
                    addGlView(rootView, (GLFilterImageView) touchedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 633 replaces the bitmap of a slot that is already set up, so only the stored bitmap
            // and the GL surface are renewed, without calling setupImageView.
            if (requestCode == 633) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeBitmapFor(touchedView, bitmap);
                    addGlView(rootView, (GLFilterImageView) touchedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == 733) {
                // 733 takes the editor's shared result bitmap. A mutable copy is stored, so the
                // slot does not share the editor's object.
                Bitmap filterBitmap = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                storeBitmapFor(touchedView, filterBitmap);
                addGlView(rootView, (GLFilterImageView) touchedView, filterBitmap);
            }
        }
    }

    /**
     * Maps the tapped image id to its slot, remembers it as touchedView and opens the picker with
     * code 533. Ids that are not one of the five images are ignored.
     */
    @Override
    public void onClick(View v) {
        GLFilterImageView localView = null;
        switch (v.getId()) {
            case R.id.img1:
                localView = image1;
                break;
            case R.id.img2:
                localView = image2;
                break;
            case R.id.img3:
                localView = image3;
                break;
            case R.id.img4:
                localView = image4;
                break;
            case R.id.img5:
                localView = image5;
                break;
            default:
                return;
        }
        touchedView = ((GLFilterImageView) localView);
        pickImage(533);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the collage layout; views are looked up in onViewCreated.
        return inflater.inflate(R.layout.fragment_collage_21, container, false);
    }


    /**
     * Divider drag handler, attached only in edit mode. It always returns true, so the divider
     * keeps the whole gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raised above the panels and highlighted while held; ACTION_UP sets the
                // background back to transparent.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));

                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dragging a divider resizes the panels on both sides of it

                float x = event.getX();
                // The offset is start minus current, so a positive value means movement left or
                // up. For example, dragging right by 10 px gives moveX = -10, which widens panel1
                // by 10 and narrows panel2 by 10.
                int moveY = (int) (touchStartY - event.getY());
                int moveX = (int) (touchStartX - x);
                // Event coordinates are relative to the divider. Because the divider is moved by
                // the same offset, the finger comes back near the start point, and each move
                // applies only the newest step.
                Log.i("movetest","tX : "+touchStartX+"  x : "+x+"  dx : "+moveX);

                v.bringToFront();
                if(v.getId() == R.id.div1) {

                    // Rejects a step that would push divider1 past the right edge of panel2 or
                    // past the left edge at 0; an empty branch means the move is ignored.
                    if ((v.getX() - moveX +v.getWidth()  > panel2.getX()+panel2.getWidth())||(v.getX() - moveX < 0) ) {

                    } else {
                        // panel1 grows by the same amount that panel2 shrinks, so their total
                        // width stays the same.
                        panel1.getLayoutParams().width = panel1.getLayoutParams().width - moveX;


                        // A panel whose width goes negative is hidden instead of being laid out.
                        if(panel1.getLayoutParams().width >= 0){
                            panel1.setVisibility(View.VISIBLE);
                        }else{
                            panel1.setVisibility(View.GONE);}
                        panel2.getLayoutParams().width = panel2.getLayoutParams().width + moveX;
                        // Visibility for panel2
                        if(panel2.getLayoutParams().width >= 0){
                            panel2.setVisibility(View.VISIBLE);
                        }else{
                            panel2.setVisibility(View.GONE);}
                        Log.i("movetest","rl1 : "+panel1.getLayoutParams().width +"  rl2 : "+panel2.getLayoutParams().width);
                        // panel2's left edge follows the divider, so it keeps touching panel1.
                        panel2.setX(panel2.getX() - moveX);

                        panel2.requestLayout();
                        panel2.postInvalidate();
                        v.setX(v.getX() - moveX);
                    }

                  

                }else if(v.getId() == R.id.div2) {

                    // divider2 must stay between the top at 0 and the bottom of panel4.
                    if ((v.getY() - moveY +v.getHeight()  > panel4.getY()+panel4.getHeight())|| (v.getY() - moveY < 0) ) {

                    } else {

                        panel3.getLayoutParams().height = panel3.getLayoutParams().height - moveY;
                        // Visibility for panel3
                        if(panel3.getLayoutParams().height >= 0){
                            panel3.setVisibility(View.VISIBLE);
                        }else{
                            panel3.setVisibility(View.GONE);}

                        panel4.getLayoutParams().height = panel4.getLayoutParams().height + moveY;
                        // Visibility for panel4
                        if(panel4.getLayoutParams().height >= 0){
                            panel4.setVisibility(View.VISIBLE);
                        }else{
                            panel4.setVisibility(View.GONE);}
                        Log.i("movetest","rl1 : "+panel1.getLayoutParams().height +"  rl2 : "+panel2.getLayoutParams().height);
                        // panel4 is shifted so that its top edge follows divider2.
                        panel4.setY(panel4.getY() - moveY);
                        v.setY(v.getY() - moveY);
                    }

                }else if(v.getId() == R.id.div4) {

                    // divider4 can move no higher than divider3 and no lower than the bottom of
                    // panel7, so the two lower dividers cannot cross.
                    if ((v.getY() - moveY +v.getHeight()  > panel7.getY()+panel7.getHeight())|| (v.getY() - moveY < divider3.getY()) ){

                    }else{

                        // divider4 moves the border between panel6 and panel7, with panel6 above
                        // and panel7 below.
                        panel6.getLayoutParams().height = panel6.getLayoutParams().height - moveY;
                        // Visibility for panel6
                        if(panel6.getLayoutParams().height >= 0){
                            panel6.setVisibility(View.VISIBLE);
                        }else{
                            panel6.setVisibility(View.GONE);}

                        panel7.getLayoutParams().height = panel7.getLayoutParams().height + moveY;
                        // Visibility for panel7
                        if(panel7.getLayoutParams().height >= 0){
                            panel7.setVisibility(View.VISIBLE);
                        }else{
                            panel7.setVisibility(View.GONE);}
                        Log.i("movetest","rl1 : "+panel1.getLayoutParams().height +"  rl2 : "+panel2.getLayoutParams().height);
                        panel7.setY(panel7.getY() - moveY);
                        v.setY(v.getY() - moveY);
                    }

                }else if(v.getId() == R.id.div3 && ((v.getY() - moveY +v.getHeight()  > divider4.getY()+divider4.getHeight())|| (v.getY() - moveY < 0))) {

                }else{
                    // divider3 moves the border between panel5 and panel6; panel6's top moves with
                    // it and its height changes by the opposite amount.
                    panel5.getLayoutParams().height = panel5.getLayoutParams().height - moveY;
                    // Visibility for panel5
                    if(panel5.getLayoutParams().height >= 0){
                        panel5.setVisibility(View.VISIBLE);
                    }else{
                        panel5.setVisibility(View.GONE);}

                    panel6.getLayoutParams().height = panel6.getLayoutParams().height + moveY;
                    // Visibility for panel6
                    if(panel6.getLayoutParams().height >= 0){
                        panel6.setVisibility(View.VISIBLE);
                    }else{
                        panel6.setVisibility(View.GONE);}

                    Log.i("movetest","rl1 : "+panel1.getLayoutParams().height +"  rl2 : "+panel2.getLayoutParams().height);
                    panel6.setY(panel6.getY() - moveY);
                    v.setY(v.getY() - moveY);
                }



                // Asks for a new layout pass so the changed panel params are applied.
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
        // A drag touch on an image makes it the target for later results and photo menu actions.
        touchedView = v;
    }

    @Override
    public void onTouchUpCallback(View v) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Kept for onActivityResult, which adds GL surfaces to this root.
        rootView = view;
        // This integer is treated as dp when PaddingRefresher passes it to setBorder.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        panel1 = (RelativeLayout) view.findViewById(R.id.rl1);
        panel2 = (RelativeLayout) view.findViewById(R.id.rl2);
        panel3 = (RelativeLayout) view.findViewById(R.id.rl3);
        panel4 = (RelativeLayout) view.findViewById(R.id.rl4);
        panel5 = (RelativeLayout) view.findViewById(R.id.rl5);
        panel6 = (RelativeLayout) view.findViewById(R.id.rl6);
        panel7 = (RelativeLayout) view.findViewById(R.id.rl7);

        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        frame5 = (FrameLayout) view.findViewById(R.id.fl5);


        image1 = (GLFilterImageView) view.findViewById(R.id.img1);
        image2 = (GLFilterImageView) view.findViewById(R.id.img2);
        image3 = view.findViewById(R.id.img3);
        image4 = view.findViewById(R.id.img4);
        image5 = view.findViewById(R.id.img5);


        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);

        // In show-off mode the dividers and images get no listeners, so the collage cannot be
        // resized or changed.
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
            // divider1 gets the highlight treatment from CollageUtils; the other dividers do not
            // get it here.
            CollageUtils.highlightDivider(getActivity(), divider1);

        }
        super.onViewCreated(view, savedInstanceState);
        // Layout work that runs after the view is attached; it receives this fragment and the root
        // view.
        view.post(new ViewUpdateRunnableTwentyOne(this, view));
        // Created before the slot setup below, because each drag listener needs a detector that is
        // not null.
        initGestureDetector();
        // Only as many slots are filled as there are selected bitmaps; the rest stay empty until
        // tapped.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGlView(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlView(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlView(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            addGlView(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), image5);
            addGlView(view, image5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        // Created last. onDoubleTap checks for null, so a double tap before this point does
        // nothing.
        initPhotoMenu();
    }

    /**
     * Posted from layoutPanels so that setBorder runs with the current padding field after the
     * panels have real sizes.
     */
    class PaddingRefresher implements Runnable {
        @Override
        public void run() {
            setBorder(padding);
        }
    }

    /**
     * Detects double taps on images that have a DragTouchListener, which uses this detector.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true from onDown lets the detector keep following the gesture, which
            // double-tap detection needs.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);

        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap opens photoMenu only when it is not already showing.
            if (photoMenu != null) if (!photoMenu.isShowing())
                photoMenu.show();
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            // Also takes the later events of the double tap, so they go no further.
            return true;
        }
    }
}
