/*
 * Displays a five-photo collage in a square area made of three stacked row panels and three
 * side-by-side column panels, where four draggable dividers move the boundary between two
 * neighbouring rows or columns. Each image view is tied to one index of the shared
 * ImageGalleryActivity.selectedBitmaps list, image1 to index 0 through image5 to index 4, and
 * every load, edit or replacement is written back there through storeGalleryBitmap. In full mode
 * images can be dragged and rotated, tapped to pick a new photo and double-tapped to open a photo
 * menu, and each loaded bitmap gets an ImageGLSurfaceView whose creation callback feeds the GL
 * filter image. In show-off mode no listeners or GL views are attached and images are only
 * center-cropped. Border, corner radius and filter changes arrive through ParamChangeListener and
 * are applied to all five frames or images.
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

/**
 * Handles divider drags in onTouch, image taps in onClick and image drags through onTouchCallback;
 * selectedView is the shared state that links a tap or drag to the later onActivityResult.
 */
public class CollageThirtyTwo extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {


    /**
     * Receive the border margins in setBorder and the corner radius in setCornerRadius; the layout
     * must declare fl1 to fl5 as RoundCornerFrameLayout or the casts in setCornerRadius throw
     * ClassCastException.
     */
    private FrameLayout frame1, frame2, frame3, frame4, frame5;
    /**
     * divider1 and divider2 are horizontal strips moved along Y between rows, divider3 and
     * divider4 vertical strips moved along X between columns; their thickness is set in setBorder.
     */
    private View divider1, divider2, divider3, divider4;
    /**
     * panel1 to panel3 are the rows and panel4 to panel6 the columns; onTouch edits their height
     * or width params in pairs, so one panel grows by exactly what its neighbour loses.
     */
    private RelativeLayout panel1, panel2, panel3, panel4, panel5,panel6;
    /**
     * Read from the fragment arguments in onViewCreated; when true, images are center-cropped with
     * no drag, tap, divider or GL handling.
     */
    private boolean showOffOnly;
    /**
     * Pixels. After setBorder returns it holds the pixel size of the larger of the given value and
     * 20dp, so it is the divider thickness, not necessarily the border.
     */
    private int padding = 0;
    private int cornerRadius = 0; //corner radius for rounded frame
    /**
     * Added to the truncated time in addGlView and incremented after each use, so two surfaces
     * created in the same millisecond still get different ids.
     */
    int idCounter = 1; //used for unique ids of the gl views
    GLFilterImageView image1;
    private GLFilterImageView image2 ,image3,image4,image5;
    private GestureDetector gestureDetector;

    /**
     * The image the next result applies to: set by onClick before picking and by onTouchCallback
     * while dragging; onActivityResult maps it to a bitmap slot, and it is null until either runs.
     */
    View selectedView;
    /**
     * Grip point inside the touched divider, in that divider's own coordinates, recorded on
     * ACTION_DOWN and kept fixed for the whole drag.
     */
    private float touchStartX = 0;
    private float touchStartY = 0;

    /**
     * Created in initPhotoMenu at the end of onViewCreated; onDoubleTap does nothing while it is
     * still null.
     */
    PhotoMenuDialog photoMenu;

    /**
     * Returns a mutable copy of the bitmap at the slot of the given image (image1 gives 0 up to
     * image5 gives 4), so callers can change it without altering the list entry. The view must be
     * one of the five images and its slot must already exist in selectedBitmaps, otherwise get or
     * copy throws.
     */
    Bitmap copyGalleryBitmap(View view) {
        Bitmap imageSource = null;
        if (view == image1) {
            imageSource = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == image2) {
            imageSource = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == image3) {
            imageSource = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == image4) {
            imageSource = ImageGalleryActivity.selectedBitmaps.get(3);
        }
         if (view == image5) {
            imageSource = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        return imageSource.copy(
                imageSource.getConfig(), true);
    }

    /**
     * One detector shared by all image drag listeners; its GestureListener opens photoMenu on a
     * double tap.
     */
    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Shows resImg at CollageDimens.fullSize in both directions. In full mode it attaches a new
     * rotating DragTouchListener that is given the shared gestureDetector and reports touches back
     * to onTouchCallback.
     */
    private void setupImageView(Bitmap resImg, ImageView imageView) {
        imageView.setImageBitmap(resImg);
        imageView.getLayoutParams().width = CollageDimens.fullSize;
        imageView.getLayoutParams().height = CollageDimens.fullSize;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener dragAndRotateListener = new DragTouchListener();
            dragAndRotateListener.setRotateEnabled(true);
            dragAndRotateListener.setTouchCallback(CollageThirtyTwo.this);
            dragAndRotateListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(dragAndRotateListener);
        }
    }

    /**
     * Uses the same view-to-index mapping as copyGalleryBitmap; set only replaces an existing
     * entry, so the slot must already exist, and a view that is none of the five images changes
     * nothing.
     */
    private void storeGalleryBitmap(View view, Bitmap resultBitmap) {
        if (view == image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, resultBitmap);
        }
        if (view == image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, resultBitmap);
        }
        if (view == image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, resultBitmap);
        }
        if (view == image4) {
            ImageGalleryActivity.selectedBitmaps.set(3, resultBitmap);
        }
         if (view == image5) {
            ImageGalleryActivity.selectedBitmaps.set(4, resultBitmap);
        }
    }

    /**
     * In full mode creates an ImageGLSurfaceView for one image and adds it to the first
     * glview_container found under view, registering CollageThirtyTwoImageFitter with the
     * fragment, target image and bitmap as the surface-created callback; in show-off mode nothing
     * is added.
     */
    private void addGlView(View view, GLFilterImageView glFilterImageView, Bitmap gallerybitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            // The long time is cast to int, keeping only its low 32 bits, and idCounter is added
            // so ids differ within one millisecond.
            glSurfaceView.setId((int) System.currentTimeMillis() + idCounter);
            idCounter++;
            glSurfaceView.setSurfaceCreatedCallback(new CollageThirtyTwoImageFitter(CollageThirtyTwo.this, glFilterImageView, glSurfaceView, gallerybitmap));
            RelativeLayout glContainer = view.findViewById(R.id.glview_container);
            glContainer.addView(glSurfaceView);
        }
    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new CollageThirtyTwoEditListener(this));
    }

    /**
     * Makes main_rel a square of screen width, then places panel1 to panel3 as rows at vertical
     * offsets 0, thirdSize and 2*thirdSize, each full width and thirdSize tall, and panel4 to
     * panel6 as columns at the same horizontal offsets, each thirdSize wide and full height.
     */
    void layoutPanels(View view) {
        RelativeLayout mainLayout = view.findViewById(R.id.main_rel);
        mainLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        mainLayout.getLayoutParams().height = MainApplication.getScreenWidth();
        mainLayout.invalidate();
        CollageUtils.setBounds(panel1, 0, 0, CollageDimens.fullSize, CollageDimens.thirdSize);
        CollageUtils.setBounds(panel2, 0, CollageDimens.thirdSize, CollageDimens.fullSize, CollageDimens.thirdSize);
        CollageUtils.setBounds(panel3, 0, CollageDimens.thirdSize * 2, CollageDimens.fullSize, CollageDimens.thirdSize);

        CollageUtils.setBounds(panel4, 0, 0, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel5, CollageDimens.thirdSize, 0, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel6, CollageDimens.thirdSize*2, 0, CollageDimens.thirdSize, CollageDimens.fullSize);


        // Posted so that setBorder runs after layout, when the panel sizes it reads are measured.
        view.post(new PaddingApplier());
    }

    /**
     * onViewCreated calls getArguments().getBoolean with no null check, so a fragment created
     * without this bundle fails there.
     */
    public static CollageThirtyTwo newInstance(boolean forShowOffOnly) {
        CollageThirtyTwo fragment = new CollageThirtyTwo();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forwards one intensity to all five images; the image fields are bound in onViewCreated, so
     * this must not be called before that.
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
     * Converts value from dp to pixels and gives each frame full padding on some sides and half on
     * others, so where two half margins meet the gap equals a full outer margin; value 10 at
     * density 2 gives 20px and frame1 margins 20, 20, 20, 10. It then sizes the dividers and
     * centres them on the panel boundaries.
     */
    @Override
    public void setBorder(int value) {
        padding = CollageUtils.dpToPx(getActivity(), value);
        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        param1.setMargins(padding, padding, padding, padding / 2);
        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        param2.setMargins(padding, padding / 2, padding / 2, padding / 2);
        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        param3.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
        RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        param4.setMargins(padding / 2, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        param5.setMargins(padding, padding / 2, padding, padding);

        frame1.setLayoutParams(param1);
        frame2.setLayoutParams(param2);
        frame3.setLayoutParams(param3);
        frame4.setLayoutParams(param4);
        frame5.setLayoutParams(param5);

        // From here on padding is the divider thickness: value 10 becomes dpToPx(20) while value
        // 30 stays dpToPx(30); the frame margins above already used the original value.
        if (value < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);//asigning minimum padding to avoid touch anomalies
        }
        divider1.getLayoutParams().height = padding;
        divider2.getLayoutParams().height = padding;
        divider3.getLayoutParams().width = padding;
        divider4.getLayoutParams().width = padding;
        // With panel1 height 300 and padding 40, divider1's Y is 280, so it spans 280 to 320
        // around the row edge at 300; divider2 and divider4 add the panel's position because
        // panel2 and panel5 do not start at 0.
        divider1.setY((panel1.getHeight() - padding / 2));
        divider2.setY((panel2.getY()+panel2.getHeight() - padding/2));
        divider3.setX((panel4.getWidth() - padding/2));
        divider4.setX((panel5.getX()+panel5.getWidth() - padding/2));
    }

    @Override
    public void setFilter(String text) {
        image1.setFilterConfig(text);
        image2.setFilterConfig(text);
        image3.setFilterConfig(text);
        image4.setFilterConfig(text);
        image5.setFilterConfig(text);
    }

    @Override
    public void setCornerRadius(int value) { //sets rounded corner
        cornerRadius = value;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(cornerRadius);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(cornerRadius);
    }


    /**
     * Acts only on RESULT_OK and always on selectedView: 533 loads a picked image into its slot
     * and sets up the view, 633 replaces the slot's bitmap and adds a GL view without resetting
     * the image view, and 733 stores a copy of PhotoEditor.resultBitmap. rootView is used because
     * the GL container must be found in the fragment's view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Stores the new bitmap at the tapped slot's index.
            if (requestCode == 533) { //gallery bitmap add with gpu editting options
                Bitmap galleryResultBitmap = null;
                try {
                    Uri selectedImage = data.getData();
                    galleryResultBitmap = CollageUtils.loadBitmap(selectedImage, getActivity(),
                            MainApplication.getScreenWidth());
                    // Any selectedView other than image1 to image4, including null, maps to slot
                    // 4.
                    int slot = selectedView == image1 ? 0 : selectedView == image2 ? 1
                            : selectedView == image3 ? 2 : selectedView == image4 ? 3 : 4;
                    while (ImageGalleryActivity.selectedBitmaps.size() <= slot) ImageGalleryActivity.selectedBitmaps.add(galleryResultBitmap);
                    // The loop above appends the new bitmap until the slot exists so set cannot go
                    // past the end: with two stored bitmaps and image4 tapped (slot 3) it is
                    // appended twice, giving size 4, and index 3 is then set.
                    storeGalleryBitmap(selectedView, galleryResultBitmap);
                    setupImageView(galleryResultBitmap, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, galleryResultBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 633) { // gallery bitmap change
                Bitmap galleryResultBitmap = null;
                try {
                    Uri selectedImage = data.getData();
                    galleryResultBitmap = CollageUtils.loadBitmap(selectedImage, getActivity(),
                            MainApplication.getScreenWidth());
                    // Unlike 533 the list is not extended, so the slot must already hold a bitmap
                    // or set throws.
                    storeGalleryBitmap(selectedView, galleryResultBitmap);
                    addGlView(rootView, (GLFilterImageView) selectedView, galleryResultBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {//edit result bitmap returned from photo editor
                Bitmap galleryResultBitmap = PhotoEditor.resultBitmap;
                // Copied as mutable so later changes to the stored bitmap do not reach
                // PhotoEditor.resultBitmap.
                galleryResultBitmap = galleryResultBitmap.copy(
                        galleryResultBitmap.getConfig(), true);
                storeGalleryBitmap(selectedView, galleryResultBitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, galleryResultBitmap);
            }
        }
    }

    /**
     * An inner class so it can call the fragment's setBorder, reading padding when the posted run
     * executes rather than when it was posted.
     */
    class PaddingApplier implements Runnable {
        @Override
        public void run() {
            // Passes the stored padding back in as the value setBorder takes.
            setBorder(padding);
        }
    }

    /**
     * Set at the start of onViewCreated and used by onActivityResult, whose arguments carry no
     * view, to find the GL container.
     */
    View rootView;

    /**
     * Binds all views, attaches listeners only in full mode, posts a
     * CollageThirtyTwoRefreshRunnable, then fills each image whose slot exists, in index order.
     * initPhotoMenu runs last, so photoMenu is null during this setup.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // Starting padding comes from resources, before any setBorder call.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        Bundle args = getArguments();
        showOffOnly = args.getBoolean("forShowOffOnly");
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
        view.post(new CollageThirtyTwoRefreshRunnable(this, view));
        // Must stay before the setupImageView calls below, which hand this detector to each
        // DragTouchListener.
        setupGestureDetector();
        // With three stored bitmaps only image1 to image3 get a bitmap and GL view; image4 and
        // image5 stay empty until picked through onClick and request 533.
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

        initPhotoMenu();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_32, container, false);
    }

    /**
     * Drags a divider and resizes the panels on either side by the same amount. Because the
     * divider moves with the finger, event coordinates stay relative to the moved divider, so each
     * move is measured from the fixed grip point: touched at y=20, finger up 5px gives getY 15 and
     * vertMove 5, so panel1 shrinks 5, panel2 grows 5 and moves up 5, and the divider moves up 5,
     * bringing the grip back to 20.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) { //handles mainpanels resizings
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Raised so it draws above the panels it overlaps and gets later touches first,
                // and tinted while held.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.divColor));
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up or left; in every branch the first panel loses
                // this amount and the second gains it.
                int vertMove = (int) (touchStartY - event.getY());
                int horMove = (int) (touchStartX - event.getX());
                v.bringToFront();
                // Applied only if the divider stays between the top of the area and the bottom of
                // divider2; a rejected move changes nothing, and the next event is still measured
                // from the same grip point.
                if (v.getId() == R.id.div1
                        && !((v.getY() - vertMove +v.getHeight() > divider2.getY()+divider2.getHeight())||(v.getY() - vertMove < 0))) {
                    panel1.getLayoutParams().height -= vertMove;
                    // A panel whose height param drops below zero is hidden, and shown again once
                    // it is zero or more.
                    if(panel1.getLayoutParams().height >=0) {
                        panel1.setVisibility(View.VISIBLE);
                    }else {
                        panel1.setVisibility(View.GONE);
                    }
                    panel2.getLayoutParams().height += vertMove;
                    if(panel2.getLayoutParams().height >=0) {
                        panel2.setVisibility(View.VISIBLE);
                    }else {
                        panel2.setVisibility(View.GONE);
                    }

                    Log.i("movetest","rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);
                    // Only the lower panel moves, since the upper one keeps its top edge and only
                    // changes height.
                    panel2.setY(panel2.getY()-vertMove);
                    v.setY(v.getY()-vertMove);
                }
                else if(v.getId() == R.id.div2
                        && !((v.getY() - vertMove +v.getHeight() > panel3.getY()+panel3.getHeight())||(v.getY() - vertMove < divider1.getY()))){
                    // divider2 may move between divider1's top and panel3's bottom and trades
                    // height between panel2 and panel3.
                    panel2.getLayoutParams().height  -= vertMove;
                    if(panel2.getLayoutParams().height >=0) {
                        panel2.setVisibility(View.VISIBLE);
                    }else {
                        panel2.setVisibility(View.GONE);
                    }
                    panel3.getLayoutParams().height  += vertMove;
                    if(panel3.getLayoutParams().height >=0) {
                        panel3.setVisibility(View.VISIBLE);
                    }else {
                        panel3.setVisibility(View.GONE);
                    }
                    Log.i("movetest","rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);
                    panel3.setY(panel3.getY()-vertMove);
                    v.setY(v.getY()-vertMove);
                }
                else if(v.getId() == R.id.div4
                        && !((v.getX() - horMove +v.getWidth() > panel6.getX()+panel6.getWidth())||(v.getX() - horMove < divider3.getX()))){
                    // divider4 trades width between panel5 and panel6 and may move between
                    // divider3's left edge and panel6's right edge.
                    panel5.getLayoutParams().width  -= horMove;
                    if(panel5.getLayoutParams().width >=0) {
                        panel5.setVisibility(View.VISIBLE);
                    }else {
                        panel5.setVisibility(View.GONE);
                    }
                    panel6.getLayoutParams().width  += horMove;
                    if(panel6.getLayoutParams().width >=0) {
                        panel6.setVisibility(View.VISIBLE);
                    }else {
                        panel6.setVisibility(View.GONE);
                    }
                    panel6.setX(panel6.getX()-horMove);
                    v.setX(v.getX()-horMove);
                }
                else if (v.getId() == R.id.div3
                        && !((v.getX() - horMove +v.getWidth() > panel5.getX()+panel5.getWidth())||(v.getX() - horMove < 0))) {
                    //moves of divider3 resize the first two columns
                    panel4.getLayoutParams().width -= horMove;
                    if(panel4.getLayoutParams().width >=0) {
                        panel4.setVisibility(View.VISIBLE);
                    }else {
                        panel4.setVisibility(View.GONE);
                    }
                    panel5.getLayoutParams().width += horMove;
                    if(panel5.getLayoutParams().width >=0) {
                        panel5.setVisibility(View.VISIBLE);
                    }else {
                        panel5.setVisibility(View.GONE);
                    }
                    Log.i("movetest","rl1 : " + panel1.getLayoutParams().width + "  rl2 : " + panel2.getLayoutParams().width);
                    panel5.setX(panel5.getX()-horMove);
                    v.setX(v.getX()-horMove);
                    // Returns here, so the requestLayout and postInvalidate below run only for the
                    // other dividers.
                    return true;
                }
                // requestLayout on the divider also marks its parents, so the changed panel params
                // are applied in the next layout pass.
                v.requestLayout();
                v.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Removes the tint set on ACTION_DOWN.
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Always true, so the divider stays the target of the whole gesture, even while moves are
        // rejected.
        return true;
    }

    /**
     * Opens a chooser for ACTION_PICK of any image; the picked result returns to onActivityResult
     * with rsq as the request code, which selects how it is applied.
     */
    final void pickImage(final int rsq) {
        Intent pictureActionIntent = null;
        pictureActionIntent = new Intent();
        pictureActionIntent.setType("image/*");
        pictureActionIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(pictureActionIntent,
                getResources().getString(R.string.select_picture)),
                rsq);
    }
    /**
     * Records the tapped image and picks a photo with code 533, which extends the list as needed
     * and sets up the view; any other id returns before picking and leaves selectedView unchanged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
            case R.id.img5:
                selectedView = image5;
                break;
            default:
                return;
        }
        pickImage(533);
    }

    /**
     * Used by the shared gestureDetector; of its overrides only onDoubleTap acts.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap only shows photoMenu. It never dismisses it.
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

        /**
         * The base method does nothing, so a long press has no effect here.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    }
    /**
     * Called by the DragTouchListener attached in setupImageView with the touched image, so
     * selectedView names the image being dragged when a result later reaches onActivityResult.
     */
    @Override
    public void onTouchCallback(View view) {
        selectedView = view;
    }

    /**
     * Nothing happens on release; selectedView keeps the last touched image.
     */
    @Override
    public void onTouchUpCallback(View view) {

    }
}
