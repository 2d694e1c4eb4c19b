/*
 * Shows ten photos in a square area as wide as the screen, split into sixteen resizable panels by
 * nine draggable dividers, and lets the user replace, filter and round the photos. onViewCreated
 * looks up all views and wires touch and click listeners unless the fragment is display-only. It
 * then posts the initial layout and fills the image views in order from the shared
 * ImageGalleryActivity.selectedBitmaps list, giving each loaded photo its own GL surface.
 * selectedView is the shared state: a click or a touch reported by DragTouchListener sets it, and
 * onActivityResult stores the returned bitmap at that slot's index in the shared list and attaches
 * a new GL surface for it. setBorder, setFilter, setFilterIntensity and setCornerRadius implement
 * ParamChangeListener and apply one value to every slot at once.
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

public class CollageFourtySeven extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * The image slot that the next result in onActivityResult is stored into; onClick and
     * onTouchCallback set it, and it is null until one of them runs.
     */
    View selectedView;

    /**
     * Starts as the resource integer in dp. setBorder overwrites it with pixels, and with the
     * pixel size of 20 dp when the value passed in is under 20, so after the first call it holds
     * the divider thickness rather than the dp value.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    PhotoMenuDialog photoMenu;
    /**
     * Added to the current time to build each GL surface's view id, and incremented after every
     * surface is created.
     */
    int nextViewId = 1;
    private View divider6;
    private View divider7;
    private View divider8;
    private View divider9;

    private View divider4;
    private View divider5;
    private View divider1;
    private View divider2;
    private View divider3;
    private RelativeLayout panel12;
    private RelativeLayout panel16;
    private RelativeLayout panel13;
    private RelativeLayout panel8;
    private RelativeLayout panel6;
    private RelativeLayout panel14;
    private RelativeLayout panel10;
    private RelativeLayout panel7;
    private RelativeLayout panel15;
    private RelativeLayout panel4;
    private RelativeLayout panel11;
    private RelativeLayout panel9;
    private RelativeLayout panel2;
    private RelativeLayout panel5;
    private RelativeLayout panel3;
    private GLFilterImageView imageView6;
    private GLFilterImageView imageView7;
    private GLFilterImageView imageView8;
    private GLFilterImageView imageView9;
    private GLFilterImageView imageView10;
    GLFilterImageView imageView1;
    private GLFilterImageView imageView2;
    private GLFilterImageView imageView3;
    private GLFilterImageView imageView4;
    private GLFilterImageView imageView5;
    private FrameLayout frame9;
    private FrameLayout frame10;
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private FrameLayout frame5;
    private FrameLayout frame4;
    private FrameLayout frame7;
    private FrameLayout frame6;
    private FrameLayout frame8;
    private RelativeLayout panel1;
    private View root;

    /**
     * True when the fragment was built by newInstance(true). In that mode no listeners or GL
     * surfaces are attached and photos are center-cropped for display only.
     */
    private boolean showOffOnly;
    private GestureDetector gestureDetector;
    /**
     * Grab point of the current divider drag in the divider's own coordinates, recorded on
     * ACTION_DOWN and compared against on every ACTION_MOVE.
     */
    private float touchStartY = 0;
    private float touchStartX = 0;

    public CollageFourtySeven() {
        // Required empty public constructor
    }


    /**
     * Stores the flag in the arguments under "forShowOffOnly", where onViewCreated reads it back.
     * The fragment therefore needs to be created here, so that getArguments() returns these
     * arguments.
     */
    public static CollageFourtySeven newInstance(boolean forShowOffOnly) {
        CollageFourtySeven fragment = new CollageFourtySeven();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_collage_47, container, false);
    }

    /**
     * Order matters here. The gesture detector is built before the bitmap loop because
     * applyBitmapToView hands it to each drag listener. The photo menu is built last, so a double
     * tap before that point does nothing.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        root = view;
        // The raw integer is treated as dp. PaddingRunnable later passes it to setBorder, which
        // converts it to pixels.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        panel1 = (RelativeLayout) view.findViewById(R.id.rl1);
        panel2 = (RelativeLayout) view.findViewById(R.id.rl2);
        panel3 = (RelativeLayout) view.findViewById(R.id.rl3);
        panel4 = (RelativeLayout) view.findViewById(R.id.rl4);
        panel5 = (RelativeLayout) view.findViewById(R.id.rl5);
        panel6 = (RelativeLayout) view.findViewById(R.id.rl6);
        panel7 = (RelativeLayout) view.findViewById(R.id.rl7);
        panel8 = (RelativeLayout) view.findViewById(R.id.rl8);
        panel9 = (RelativeLayout) view.findViewById(R.id.rl9);
        panel10 = (RelativeLayout) view.findViewById(R.id.rl10);
        panel11 = (RelativeLayout) view.findViewById(R.id.rl11);
        panel12 = (RelativeLayout) view.findViewById(R.id.rl12);
        panel13 = (RelativeLayout) view.findViewById(R.id.rl13);
        panel14 = (RelativeLayout) view.findViewById(R.id.rl14);
        panel15 = (RelativeLayout) view.findViewById(R.id.rl15);
        panel16 = (RelativeLayout) view.findViewById(R.id.rl16);

        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        frame5 = (FrameLayout) view.findViewById(R.id.fl5);
        frame6 = (FrameLayout) view.findViewById(R.id.fl6);
        frame7 = (FrameLayout) view.findViewById(R.id.fl7);
        frame8 = (FrameLayout) view.findViewById(R.id.fl8);
        frame9 = (FrameLayout) view.findViewById(R.id.fl9);
        frame10 = (FrameLayout) view.findViewById(R.id.fl10);

        imageView1 = (GLFilterImageView) view.findViewById(R.id.img1);
        imageView2 = (GLFilterImageView) view.findViewById(R.id.img2);
        imageView3 = (GLFilterImageView) view.findViewById(R.id.img3);
        imageView4 = (GLFilterImageView) view.findViewById(R.id.img4);
        imageView5 = (GLFilterImageView) view.findViewById(R.id.img5);
        imageView6 = (GLFilterImageView) view.findViewById(R.id.img6);
        imageView7 = (GLFilterImageView) view.findViewById(R.id.img7);
        imageView8 = (GLFilterImageView) view.findViewById(R.id.img8);
        imageView9 = (GLFilterImageView) view.findViewById(R.id.img9);
        imageView10 = (GLFilterImageView) view.findViewById(R.id.img10);

        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);

        divider4 = view.findViewById(R.id.div4);
        divider5 = view.findViewById(R.id.div5);

        divider6 = view.findViewById(R.id.div6);
        divider7 = view.findViewById(R.id.div7);
        divider8 = view.findViewById(R.id.div8);
        divider9 = view.findViewById(R.id.div9);

        // In display-only mode the dividers and images get no listeners, so nothing can be
        // dragged, resized or replaced.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            divider5.setOnTouchListener(this);
            divider6.setOnTouchListener(this);
            divider7.setOnTouchListener(this);
            divider8.setOnTouchListener(this);
            divider9.setOnTouchListener(this);

            imageView1.setOnClickListener(this);
            imageView2.setOnClickListener(this);
            imageView3.setOnClickListener(this);
            imageView4.setOnClickListener(this);
            imageView5.setOnClickListener(this);
            imageView6.setOnClickListener(this);
            imageView7.setOnClickListener(this);
            imageView8.setOnClickListener(this);
            imageView9.setOnClickListener(this);
            imageView10.setOnClickListener(this);

            CollageUtils.highlightDivider(getActivity(), divider1);

        }
        super.onViewCreated(view, savedInstanceState);
        // Posted to the view's message queue, so it runs after onViewCreated returns and the view
        // is attached. The runnable receives both this fragment and its root view.
        view.post(new FortySevenViewRunnable(this, view));

        initGestureDetector();

        // Slots are filled in order: bitmap i goes to imageView i+1, and slots past the list's
        // size stay empty. For example, three selected bitmaps fill imageView1 to imageView3 only.
        // Each filled slot also gets its own GL surface.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            applyBitmapToView(ImageGalleryActivity.selectedBitmaps.get(0), imageView1);
            addGlSurface(view, imageView1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            applyBitmapToView(ImageGalleryActivity.selectedBitmaps.get(1), imageView2);
            addGlSurface(view, imageView2, ImageGalleryActivity.selectedBitmaps.get(1));

        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            applyBitmapToView(ImageGalleryActivity.selectedBitmaps.get(2), imageView3);
            addGlSurface(view, imageView3, ImageGalleryActivity.selectedBitmaps.get(2));

        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            applyBitmapToView(ImageGalleryActivity.selectedBitmaps.get(3), imageView4);
            addGlSurface(view, imageView4, ImageGalleryActivity.selectedBitmaps.get(3));

        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            applyBitmapToView(ImageGalleryActivity.selectedBitmaps.get(4), imageView5);
            addGlSurface(view, imageView5, ImageGalleryActivity.selectedBitmaps.get(4));

        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 5) {
            applyBitmapToView(ImageGalleryActivity.selectedBitmaps.get(5), imageView6);
            addGlSurface(view, imageView6, ImageGalleryActivity.selectedBitmaps.get(5));

        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 6) {
            applyBitmapToView(ImageGalleryActivity.selectedBitmaps.get(6), imageView7);
            addGlSurface(view, imageView7, ImageGalleryActivity.selectedBitmaps.get(6));

        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 7) {
            applyBitmapToView(ImageGalleryActivity.selectedBitmaps.get(7), imageView8);
            addGlSurface(view, imageView8, ImageGalleryActivity.selectedBitmaps.get(7));

        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 8) {
            applyBitmapToView(ImageGalleryActivity.selectedBitmaps.get(8), imageView9);
            addGlSurface(view, imageView9, ImageGalleryActivity.selectedBitmaps.get(8));

        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 9) {
            applyBitmapToView(ImageGalleryActivity.selectedBitmaps.get(9), imageView10);
            addGlSurface(view, imageView10, ImageGalleryActivity.selectedBitmaps.get(9));

        }

        initPhotoMenu();
    }

    private void initGestureDetector() {

        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Does nothing in display-only mode. Otherwise it adds a new ImageGLSurfaceView to
     * glview_container and gives its surface-created callback the slot, the surface and the
     * bitmap.
     */
    private void addGlSurface(View view, GLFilterImageView img, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            // The id combines the current time, truncated to int, with the counter, so two
            // surfaces made in the same millisecond still get different ids.
            glSurfaceView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;
            glSurfaceView.setSurfaceCreatedCallback(new FitFortySevenCallback(this, img, glSurfaceView, bitmap));
            RelativeLayout surfaceContainer = (RelativeLayout) view.findViewById(R.id.glview_container);
            surfaceContainer.addView(glSurfaceView);
        }
    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());

        photoMenu.setListener(new FortySevenPhotoEditListener(this));
    }

    // Sizes the collage to the screen width and places every panel at its initial position.
    void layoutPanels(View view) {
        // The collage area is made square, with both sides set to the screen width reported by
        // MainApplication.
        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.main_rel);
        mainLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        mainLayout.getLayoutParams().height = MainApplication.getScreenWidth();
        mainLayout.invalidate();

        // Within each group the later panels are offset by the earlier ones' size. Panel2 is
        // offset by topSize in the first position argument and panel4 by topSize in the second.
        // Panels 6 to 8 are offset by one, two and three smallSize steps. The right member of each
        // of the pairs 9/10, 11/12, 13/14 and 15/16 is offset by smallSize.
        CollageUtils.setBounds(panel1, 0, 0, CollageDimens.topSize, CollageDimens.cellSize);
        CollageUtils.setBounds(panel2, CollageDimens.topSize, 0, CollageDimens.topSize, CollageDimens.cellSize);

        CollageUtils.setBounds(panel3, 0, 0, CollageDimens.cellSize, CollageDimens.topSize);
        CollageUtils.setBounds(panel4, 0, CollageDimens.topSize, CollageDimens.cellSize, CollageDimens.topSize);

        CollageUtils.setBounds(panel5, 0, 0, CollageDimens.cellSize, CollageDimens.smallSize);
        CollageUtils.setBounds(panel6, 0, CollageDimens.smallSize, CollageDimens.cellSize, CollageDimens.smallSize);
        CollageUtils.setBounds(panel7, 0, CollageDimens.smallSize * 2, CollageDimens.cellSize, CollageDimens.smallSize);
        CollageUtils.setBounds(panel8, 0, CollageDimens.smallSize * 3, CollageDimens.cellSize, CollageDimens.smallSize);


        CollageUtils.setBounds(panel9, 0, 0, CollageDimens.smallSize, CollageDimens.cellSize);
        CollageUtils.setBounds(panel10, CollageDimens.smallSize, 0, CollageDimens.smallSize, CollageDimens.cellSize);

        CollageUtils.setBounds(panel11, 0, 0, CollageDimens.smallSize, CollageDimens.cellSize);
        CollageUtils.setBounds(panel12, CollageDimens.smallSize, 0, CollageDimens.smallSize, CollageDimens.cellSize);

        CollageUtils.setBounds(panel13, 0, 0, CollageDimens.smallSize, CollageDimens.cellSize);
        CollageUtils.setBounds(panel14, CollageDimens.smallSize, 0, CollageDimens.smallSize, CollageDimens.cellSize);

        CollageUtils.setBounds(panel15, 0, 0, CollageDimens.smallSize, CollageDimens.cellSize);
        CollageUtils.setBounds(panel16, CollageDimens.smallSize, 0, CollageDimens.smallSize, CollageDimens.cellSize);

        // This is posted so it runs after the panels have been laid out. setBorder reads getWidth,
        // getHeight and getY, which are still 0 before the first layout pass.
        view.post(new PaddingRunnable());
    }

    /**
     * Every slot is sized to a cellSize square. Display-only slots use CENTER_CROP to fill the
     * square. Editable slots use FIT_CENTER to show the whole image and get a draggable
     * DragTouchListener. That listener reports touches to onTouchCallback and uses the single
     * shared gesture detector, so gestureDetector must already be built.
     */
    private void applyBitmapToView(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = CollageDimens.cellSize;
        imageView.getLayoutParams().height = CollageDimens.cellSize;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            DragTouchListener dragTouchListener = new DragTouchListener();
            dragTouchListener.setDraggable(true);
            dragTouchListener.setTouchCallback(this);
            dragTouchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(dragTouchListener);
        }
    }

    /**
     * Calls setBorder with the field's current value. On the first run this is still the dp figure
     * read from resources.
     */
    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            setBorder(padding);
        }
    }

    /**
     * Converts the dp value to pixels and gives each frame a full-padding margin on the sides that
     * face the collage edge and a half-padding margin on inner sides. Two neighbouring frames
     * therefore leave a gap of about one full padding. With 8 px, frame1 gets 8 on left and top
     * and 4 on right and bottom, and a neighbour's half margin adds another 4. Integer division
     * rounds odd values down: 9 px gives 4 + 4 = 8 between frames.
     */
    @Override
    public void setBorder(int padding) {
        this.padding = CollageUtils.dpToPx(getActivity(), padding);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        params1.setMargins(this.padding, this.padding, this.padding / 2, this.padding / 2);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params2.setMargins(this.padding / 2, this.padding, this.padding / 2, this.padding / 2);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params3.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding / 2);

        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        params4.setMargins(this.padding / 2, this.padding / 2, this.padding / 2, this.padding / 2);

        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        params5.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding / 2);

        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) frame6.getLayoutParams();
        params6.setMargins(this.padding / 2, this.padding / 2, this.padding / 2, this.padding / 2);

        RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) frame7.getLayoutParams();
        params7.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding);

        RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) frame8.getLayoutParams();
        params8.setMargins(this.padding / 2, this.padding / 2, this.padding / 2, this.padding);

        RelativeLayout.LayoutParams params9 = (RelativeLayout.LayoutParams) frame9.getLayoutParams();
        params9.setMargins(this.padding / 2, this.padding, this.padding, this.padding / 2);

        RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) frame10.getLayoutParams();
        params10.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding);

        // The new margins take effect once each frame gets setLayoutParams, which requests a fresh
        // layout. Editing the params object alone does not.
        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);
        frame6.setLayoutParams(params6);
        frame7.setLayoutParams(params7);
        frame8.setLayoutParams(params8);
        frame9.setLayoutParams(params9);
        frame10.setLayoutParams(params10);

        // Compares the argument in dp, not the converted field. This keeps a divider at least 20
        // dp thick even when the visible gap is smaller. For example, setBorder(5) gives 5 dp
        // frame margins but 20 dp dividers, while setBorder(30) uses 30 dp for both.
        if (padding < 20) {
            this.padding = CollageUtils.dpToPx(getActivity(), 20);

        }


        // Dividers 1 and 6 to 9 are vertical bars sized by width; dividers 2 to 5 are horizontal
        // bars sized by height. Each bar is centered on a panel edge by subtracting half its
        // thickness. With panel1 540 px wide and a 40 px bar, divider1 sits at x = 520 and spans
        // 520 to 560. Dividers 4 and 5 add getY because panels 6 and 7 do not start at the top.
        divider1.getLayoutParams().width = this.padding;
        divider2.getLayoutParams().height = this.padding;
        divider3.getLayoutParams().height = this.padding;
        divider4.getLayoutParams().height = this.padding;
        divider5.getLayoutParams().height = this.padding;
        divider6.getLayoutParams().width = this.padding;
        divider7.getLayoutParams().width = this.padding;
        divider8.getLayoutParams().width = this.padding;
        divider9.getLayoutParams().width = this.padding;
        divider1.setX(panel1.getWidth() - this.padding / 2);
        divider2.setY(panel3.getHeight() - this.padding / 2);
        divider3.setY(panel5.getHeight() - this.padding / 2);
        divider4.setY(panel6.getY() + panel6.getHeight() - this.padding / 2);
        divider5.setY(panel7.getY() + panel7.getHeight() - this.padding / 2);
        divider6.setX(panel9.getWidth() - this.padding / 2);
        divider7.setX(panel11.getWidth() - this.padding / 2);
        divider8.setX(panel13.getWidth() - this.padding / 2);
        divider9.setX(panel15.getWidth() - this.padding / 2);

    }


    /**
     * Applies the same intensity to all ten views, including slots that have no bitmap.
     */
    @Override
    public void setFilterIntensity(float scale) {
        imageView1.setFilterIntensity(scale);
        imageView2.setFilterIntensity(scale);
        imageView3.setFilterIntensity(scale);
        imageView4.setFilterIntensity(scale);
        imageView5.setFilterIntensity(scale);
        imageView6.setFilterIntensity(scale);
        imageView7.setFilterIntensity(scale);
        imageView8.setFilterIntensity(scale);
        imageView9.setFilterIntensity(scale);
        imageView10.setFilterIntensity(scale);
    }

    /**
     * Applies one filter config string to all ten views; no per-slot filter is kept here.
     */
    @Override
    public void setFilter(String imagetext) {
        imageView1.setFilterConfig(imagetext);
        imageView2.setFilterConfig(imagetext);
        imageView3.setFilterConfig(imagetext);
        imageView4.setFilterConfig(imagetext);
        imageView5.setFilterConfig(imagetext);
        imageView6.setFilterConfig(imagetext);
        imageView7.setFilterConfig(imagetext);
        imageView8.setFilterConfig(imagetext);
        imageView9.setFilterConfig(imagetext);
        imageView10.setFilterConfig(imagetext);
    }

    /**
     * Every frame must be a RoundCornerFrameLayout in the inflated layout, or these casts throw
     * ClassCastException. The radius is passed through unchanged.
     */
    @Override
    public void setCornerRadius(int progress) {
        cornerRadius = progress;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(progress);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(progress);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(progress);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(progress);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(progress);
        ((RoundCornerFrameLayout) frame6).setCornerRadius(progress);
        ((RoundCornerFrameLayout) frame7).setCornerRadius(progress);
        ((RoundCornerFrameLayout) frame8).setCornerRadius(progress);
        ((RoundCornerFrameLayout) frame9).setCornerRadius(progress);
        ((RoundCornerFrameLayout) frame10).setCornerRadius(progress);
    }


    /**
     * Opens a chooser for an ACTION_PICK of any image type. The request code ru comes back as
     * requestCode in onActivityResult, which handles 533, 633 and 733; onClick uses 533.
     */
    final void pickImage(int ru) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), ru);
    }

    /**
     * Results other than RESULT_OK are ignored. The three request codes are checked in separate
     * ifs. Each one stores its bitmap at selectedView's index in the shared list and attaches a
     * new GL surface for it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 533) {
                try {
                    Bitmap bitmap2 = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // A bitmap picked for a slot is stored at the slot's index, like the 633 and
                    // 733 branches.
                    int index = Arrays.asList(imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, imageView10).indexOf(selectedView);
                    // Pads the list with the new bitmap until it has an entry at index, so that
                    // the set call in saveGalleryBitmap has a slot to replace. For example, with
                    // size 3 and index 5 the bitmap is added three times (size 6), and index 5 is
                    // then set again, so indices 3 and 4 hold the same bitmap too. If selectedView
                    // is none of the ten views, index is -1 and nothing is added.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(bitmap2);
                    }
                    saveGalleryBitmap(selectedView, bitmap2);
                    // Only this branch also puts the bitmap on the image view and attaches a fresh
                    // drag listener. The 633 and 733 branches update only the list and add a GL
                    // surface.
                    applyBitmapToView(bitmap2, (ImageView) selectedView);

                    addGlSurface(root, (GLFilterImageView) selectedView, bitmap2);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 633) {
                try {
                    Bitmap bitmap2 = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Here the list must already hold an entry at the slot's index, because
                    // nothing pads it first.
                    saveGalleryBitmap(selectedView, bitmap2);
                    addGlSurface(root, (GLFilterImageView) selectedView, bitmap2);


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == 733) {

                // Takes the bitmap left in PhotoEditor's static resultBitmap and stores a mutable
                // copy in the same config. Later changes to resultBitmap therefore do not reach
                // the stored entry.
                Bitmap bitmap = PhotoEditor.resultBitmap;
                final Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                saveGalleryBitmap(selectedView, copy);

                addGlSurface(root, (GLFilterImageView) selectedView, copy);
            }
        }
    }

    /**
     * Drives divider drags. ACTION_DOWN raises and tints the divider and records the grab point.
     * ACTION_MOVE moves the divider by the finger's offset from that point and resizes the panels
     * on both sides. ACTION_UP clears the tint.
     */
    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                // MotionEvent coordinates are relative to the divider itself. Because the divider
                // follows the finger, this point stays fixed, and each move event yields only the
                // step since the last one.
                touchStartY = event.getY();
                touchStartX = event.getX();

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float eventX = event.getX();
                // Positive values mean the finger moved up or left. For example, a grab at x = 10
                // followed by an event at x = 25 gives movementX = -15. Divider1 then moves 15
                // right, panel1 widens by 15, and panel2 narrows by 15 and shifts 15 right.
                int movementY = (int) (touchStartY - event.getY());
                int movementX = (int) (touchStartX - eventX);

                v.bringToFront();
                // Dragging a divider resizes the panels on both sides of it, within their bounds.
                if (v.getId() == (R.id.div1)) {
                    // The step is applied only if the divider stays between 0 and panel2's right
                    // edge; otherwise this event changes nothing.
                    if (!(v.getX() - movementX + v.getWidth() > panel2.getX() + panel2.getWidth()) && !(v.getX() - movementX < 0)) {
                        panel1.getLayoutParams().width -= movementX;
                        // A panel whose width has gone negative is hidden with GONE, and it is
                        // shown again once the width is back at zero or more.
                        if (panel1.getLayoutParams().width >= 0) {
                            panel1.setVisibility(View.VISIBLE);
                        } else {
                            panel1.setVisibility(View.GONE);
                        }
                        panel2.getLayoutParams().width += movementX;
                        if (panel2.getLayoutParams().width >= 0) {
                            panel2.setVisibility(View.VISIBLE);
                        } else {
                            panel2.setVisibility(View.GONE);

                        }
                        // Sets the right member of each pair 9/10 to 15/16 to panel1's width minus
                        // the left member, so each pair sums to panel1's width. For example,
                        // panel1 at 500 and panel9 at 200 give panel10 a width of 300. When the
                        // left member is as wide as panel1 or wider, the right member keeps its
                        // old width.
                        if (panel1.getLayoutParams().width > panel9.getLayoutParams().width)
                            panel10.getLayoutParams().width = panel1.getLayoutParams().width - panel9.getLayoutParams().width;
                        if (panel1.getLayoutParams().width > panel11.getLayoutParams().width)
                            panel12.getLayoutParams().width = panel1.getLayoutParams().width - panel11.getLayoutParams().width;
                        if (panel1.getLayoutParams().width > panel13.getLayoutParams().width)
                            panel14.getLayoutParams().width = panel1.getLayoutParams().width - panel13.getLayoutParams().width;
                        if (panel1.getLayoutParams().width > panel15.getLayoutParams().width)
                            panel16.getLayoutParams().width = panel1.getLayoutParams().width - panel15.getLayoutParams().width;
                        // Panel2 moves by the same amount its width changed, so its right edge
                        // stays where it was.
                        panel2.setX(panel2.getX() - movementX);
                        panel2.requestLayout();
                        panel2.postInvalidate();
                        v.setX(v.getX() - movementX);
                    }
                } else if (v.getId() == (R.id.div2)) {
                    // Divider2 is held between 0 and the bottom of panel4.
                    if (!(v.getY() - movementY + v.getHeight() > panel4.getY() + panel4.getHeight()) && !(v.getY() - movementY < 0)) {
                        panel3.getLayoutParams().height -= movementY;
                        if (panel3.getLayoutParams().height >= 0) {
                            panel3.setVisibility(View.VISIBLE);
                        } else {
                            panel3.setVisibility(View.GONE);
                        }
                        panel4.getLayoutParams().height += movementY;

                        if (panel4.getLayoutParams().height >= 0) {
                            panel4.setVisibility(View.VISIBLE);
                        } else {
                            panel4.setVisibility(View.GONE);

                        }
                        // Panel4 moves by the amount it shrank or grew, so its bottom edge stays
                        // fixed.
                        panel4.setY(panel4.getY() - movementY);
                        v.setY(v.getY() - movementY);

                    }
                } else if (v.getId() == (R.id.div3)) {
                    // Divider3 may not pass below divider4's bottom edge, so panels 5 and 6 cannot
                    // cross into the row below.
                    if (!(v.getY() - movementY + v.getHeight() > divider4.getY() + divider4.getHeight()) && !(v.getY() - movementY < 0)) {
                        panel5.getLayoutParams().height -= movementY;
                        if (panel5.getLayoutParams().height >= 0) {
                            panel5.setVisibility(View.VISIBLE);
                        } else {
                            panel5.setVisibility(View.GONE);
                        }
                        panel6.getLayoutParams().height += movementY;
                        if (panel6.getLayoutParams().height >= 0) {
                            panel6.setVisibility(View.VISIBLE);
                        } else {
                            panel6.setVisibility(View.GONE);

                        }

                        panel6.setY(panel6.getY() - movementY);
                        v.setY(v.getY() - movementY);
                        // Dividers 3, 4 and 5 return here after an accepted move. The
                        // requestLayout and postInvalidate at the end of this case therefore run
                        // only for the other dividers or for rejected moves.
                        return true;
                    }
                } else if (v.getId() == (R.id.div4)) {
                    // Divider4 is held between divider3's top and divider5's bottom.
                    if (!(v.getY() - movementY + v.getHeight() > divider5.getY() + divider5.getHeight()) && !(v.getY() - movementY < divider3.getY())) {
                        panel6.getLayoutParams().height -= movementY;
                        if (panel6.getLayoutParams().height >= 0) {
                            panel6.setVisibility(View.VISIBLE);
                        } else {
                            panel6.setVisibility(View.GONE);
                        }
                        panel7.getLayoutParams().height += movementY;

                        if (panel7.getLayoutParams().height >= 0) {
                            panel7.setVisibility(View.VISIBLE);
                        } else {
                            panel7.setVisibility(View.GONE);

                        }
                        // Logs the heights of panels 1 and 2 under the tag "movetest" on each
                        // accepted divider4 move.
                        Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);

                        panel7.setY(panel7.getY() - movementY);
                        v.setY(v.getY() - movementY);
                        return true;
                    }
                } else if (v.getId() == (R.id.div5)) {
                    // Divider5 is held between divider4's top and panel8's bottom.
                    if (!(v.getY() - movementY + v.getHeight() > panel8.getY() + panel8.getHeight()) && !(v.getY() - movementY < divider4.getY())) {
                        panel7.getLayoutParams().height -= movementY;
                        if (panel7.getLayoutParams().height >= 0) {
                            panel7.setVisibility(View.VISIBLE);
                        } else {
                            panel7.setVisibility(View.GONE);
                        }
                        panel8.getLayoutParams().height += movementY;
                        if (panel8.getLayoutParams().height >= 0) {
                            panel8.setVisibility(View.VISIBLE);
                        } else {
                            panel8.setVisibility(View.GONE);

                        }

                        panel8.setY(panel8.getY() - movementY);
                        v.setY(v.getY() - movementY);
                        return true;
                    }
                } else if (v.getId() == (R.id.div6)) {
                    // Dividers 6 to 9 each split a single pair and change only that pair. The
                    // bounds are 0 and the right member's right edge, and the right member shifts
                    // with its width change so its right edge stays fixed.
                    if (!(v.getX() - movementX + v.getWidth() > panel10.getX() + panel10.getWidth()) && !(v.getX() - movementX < 0)) {
                        panel9.getLayoutParams().width -= movementX;

                        if (panel9.getLayoutParams().width >= 0) {
                            panel9.setVisibility(View.VISIBLE);
                        } else {
                            panel9.setVisibility(View.GONE);
                        }
                        panel10.getLayoutParams().width += movementX;
                        if (panel10.getLayoutParams().width >= 0) {
                            panel10.setVisibility(View.VISIBLE);
                        } else {
                            panel10.setVisibility(View.GONE);

                        }

                        panel10.setX(panel10.getX() - movementX);
                        panel10.requestLayout();
                        panel10.postInvalidate();
                        v.setX(v.getX() - movementX);
                    }
                } else if (v.getId() == (R.id.div7)) {
                    if (!(v.getX() - movementX + v.getWidth() > panel12.getX() + panel12.getWidth()) && !(v.getX() - movementX < 0)) {
                        panel11.getLayoutParams().width -= movementX;
                        if (panel11.getLayoutParams().width >= 0) {
                            panel11.setVisibility(View.VISIBLE);
                        } else {
                            panel11.setVisibility(View.GONE);
                        }
                        panel12.getLayoutParams().width += movementX;
                        if (panel12.getLayoutParams().width >= 0) {
                            panel12.setVisibility(View.VISIBLE);
                        } else {
                            panel12.setVisibility(View.GONE);

                        }

                        panel12.setX(panel12.getX() - movementX);
                        panel12.requestLayout();
                        panel12.postInvalidate();
                        v.setX(v.getX() - movementX);
                    }
                } else if (v.getId() == (R.id.div8)) {
                    if (!(v.getX() - movementX + v.getWidth() > panel14.getX() + panel14.getWidth()) && !(v.getX() - movementX < 0)) {
                        panel13.getLayoutParams().width -= movementX;
                        if (panel13.getLayoutParams().width >= 0) {
                            panel13.setVisibility(View.VISIBLE);
                        } else {
                            panel13.setVisibility(View.GONE);
                        }
                        panel14.getLayoutParams().width += movementX;
                        if (panel14.getLayoutParams().width >= 0) {
                            panel14.setVisibility(View.VISIBLE);
                        } else {
                            panel14.setVisibility(View.GONE);

                        }

                        panel14.setX(panel14.getX() - movementX);
                        panel14.requestLayout();
                        panel14.postInvalidate();
                        v.setX(v.getX() - movementX);
                    }
                } else if (v.getId() == (R.id.div9)) {
                    if (!(v.getX() - movementX + v.getWidth() > panel16.getX() + panel16.getWidth()) && !(v.getX() - movementX < 0)) {
                        panel15.getLayoutParams().width -= movementX;
                        if (panel15.getLayoutParams().width >= 0) {
                            panel15.setVisibility(View.VISIBLE);
                        } else {
                            panel15.setVisibility(View.GONE);
                        }
                        panel16.getLayoutParams().width += movementX;
                        if (panel16.getLayoutParams().width >= 0) {
                            panel16.setVisibility(View.VISIBLE);
                        } else {
                            panel16.setVisibility(View.GONE);

                        }

                        panel16.setX(panel16.getX() - movementX);
                        panel16.requestLayout();
                        panel16.postInvalidate();
                        v.setX(v.getX() - movementX);
                    }
                }
                v.requestLayout();
                v.postInvalidate();
                break;
            }
            // Clears the highlight color set on ACTION_DOWN.
            case MotionEvent.ACTION_UP: {
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
            }
        }
        // Returns true for every action, so this listener keeps receiving the rest of the gesture.
        return true;

    }

    /**
     * Maps the clicked id to its image view and launches the picker with request code 533. Any
     * other id returns before pickImage, leaving selectedView unchanged and opening no picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img1:
                selectedView = imageView1;
                break;
            case R.id.img2:
                selectedView = imageView2;
                break;
            case R.id.img3:
                selectedView = imageView3;
                break;
            case R.id.img4:
                selectedView = imageView4;
                break;
            case R.id.img5:
                selectedView = imageView5;
                break;
            case R.id.img6:
                selectedView = imageView6;
                break;
            case R.id.img7:
                selectedView = imageView7;
                break;
            case R.id.img8:
                selectedView = imageView8;
                break;
            case R.id.img9:
                selectedView = imageView9;
                break;
            case R.id.img10:
                selectedView = imageView10;
                break;

            default:
                return;
        }
        pickImage(533);
    }

    /**
     * DragTouchListener calls this when an image is touched, so touching a photo also makes it the
     * target of the next result in onActivityResult.
     */
    @Override
    public void onTouchCallback(View view) {
        selectedView = view;
    }

    /**
     * Nothing happens on release; selectedView keeps the view that was touched.
     */
    @Override
    public void onTouchUpCallback(View view) {

    }

    /**
     * Maps imageView1 to imageView10 to list indices 0 to 9 and returns a mutable copy of that
     * entry in its own config. The view must be one of the ten and the list must hold an entry at
     * its index; otherwise b is null or get throws.
     */
    Bitmap copyGalleryBitmap(View selectedView) {
        Bitmap b = null;
        if (selectedView == imageView1) {
            b = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (selectedView == imageView2) {
            b = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (selectedView == imageView3) {
            b = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (selectedView == imageView4) {
            b = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (selectedView == imageView5) {
            b = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        if (selectedView == imageView6) {
            b = ImageGalleryActivity.selectedBitmaps.get(5);
        }
        if (selectedView == imageView7) {
            b = ImageGalleryActivity.selectedBitmaps.get(6);
        }
        if (selectedView == imageView8) {
            b = ImageGalleryActivity.selectedBitmaps.get(7);
        }
        if (selectedView == imageView9) {
            b = ImageGalleryActivity.selectedBitmaps.get(8);
        }
        if (selectedView == imageView10) {
            b = ImageGalleryActivity.selectedBitmaps.get(9);
        }
        return b.copy(b.getConfig(), true);
    }

    /**
     * Uses the same slot-to-index mapping as copyGalleryBitmap and replaces the entry in place.
     * Any other view leaves the list untouched, and the index must already exist, which the 533
     * branch ensures by padding first.
     */
    private void saveGalleryBitmap(View selectedView, Bitmap cc) {
        if (selectedView == imageView1) {
            ImageGalleryActivity.selectedBitmaps.set(0, cc);
        }
        if (selectedView == imageView2) {
            ImageGalleryActivity.selectedBitmaps.set(1, cc);
        }
        if (selectedView == imageView3) {
            ImageGalleryActivity.selectedBitmaps.set(2, cc);
        }
        if (selectedView == imageView4) {
            ImageGalleryActivity.selectedBitmaps.set(3, cc);
        }
        if (selectedView == imageView5) {
            ImageGalleryActivity.selectedBitmaps.set(4, cc);
        }
        if (selectedView == imageView6) {
            ImageGalleryActivity.selectedBitmaps.set(5, cc);
        }
        if (selectedView == imageView7) {
            ImageGalleryActivity.selectedBitmaps.set(6, cc);
        }
        if (selectedView == imageView8) {
            ImageGalleryActivity.selectedBitmaps.set(7, cc);
        }
        if (selectedView == imageView9) {
            ImageGalleryActivity.selectedBitmaps.set(8, cc);
        }
        if (selectedView == imageView10) {
            ImageGalleryActivity.selectedBitmaps.set(9, cc);
        }
    }

    /**
     * One instance backs the single gestureDetector, which is shared by the drag listener of every
     * editable image.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true reports the down event as handled in the value that
         * GestureDetector.onTouchEvent returns to its caller.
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
            // A double tap is ignored until initPhotoMenu has run, and while photoMenu is
            // showing.
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }

        /**
         * Every event inside a double tap is reported as consumed.
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }
    }
}
