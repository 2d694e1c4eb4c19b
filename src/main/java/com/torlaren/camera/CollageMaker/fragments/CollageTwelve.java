/*
 * Builds a square collage of four images: six panels are placed as one stacked pair and two
 * side-by-side pairs, and three draggable dividers trade size between the panels of each pair.
 * Images come from the shared ImageGalleryActivity.selectedBitmaps list, where index 0 to 3
 * belongs to imageOne through imageFour. In edit mode each shown image also gets a GL surface in
 * glview_container. pendingTarget is set by a click or a touch on an image, and onActivityResult
 * uses it to choose the slot and view that a picked or edited bitmap goes into. Filter, border and
 * corner-radius changes arrive through ParamChangeListener and are applied to all four images or
 * frames.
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
 * A simple {@link Fragment} subclass.
 */
public class CollageTwelve extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {
    /**
     * The image view the next result is written into. onClick sets it before picking,
     * onTouchCallback sets it when an image is touched, and onActivityResult reads it to choose
     * the list slot.
     */
    View pendingTarget;
    private View rootView;
    private RelativeLayout panelOne;
    private RelativeLayout panelTwo;
    private RelativeLayout panelThree;
    private RelativeLayout panelFour;
    private RelativeLayout panelFive;
    private RelativeLayout panelSix;
    /**
     * Read from the "forShowOffOnly" argument in onViewCreated. When true, images are
     * center-cropped and no divider, click, drag or GL-surface setup happens.
     */
    private boolean showOffOnly;
    /**
     * Starts as the default_padding resource value in dp, but setBorder overwrites it with pixels
     * of at least 20dp. After the first border pass it holds the divider thickness in px.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    GLFilterImageView imageOne;
    private GLFilterImageView imageTwo, imageThree, imageFour;

    private FrameLayout frameOne, frameTwo, frameThree, frameFour;

    private View divider1, divider2, divider3;

    PhotoMenuDialog photoMenu;

    private GestureDetector gestureDetector;

    /**
     * Added to the current time when surface ids are assigned and increased after each use, so two
     * surfaces made in the same millisecond still get different ids.
     */
    int nextViewId = 1;

    public CollageTwelve() {
        // Required empty public constructor
    }


    /**
     * Both dimensions are set to fullSize, so the image view is square whatever its panel size. In
     * edit mode each view gets its own DragTouchListener that shares gestureDetector, so
     * setupGestureDetector must run first; that listener reports touches back through
     * onTouchCallback.
     */
    private void setupImageView(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = CollageDimens.fullSize;
        imageView.getLayoutParams().height = CollageDimens.fullSize;

        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener dragTouchListener = new DragTouchListener();
            dragTouchListener.setDragEnabled(true);
            dragTouchListener.setTouchCallback(this);
            dragTouchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(dragTouchListener);
        }
    }

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Writes into the shared list by view identity, at 0 to 3 for imageOne to imageFour, and
     * ignores any other view. The index must already exist because set does not grow the list,
     * which is why the 533 result pads the list first.
     */
    private void storeImageBitmap(View view, Bitmap bitmap) {
        if (view == imageOne) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }

        if (view == imageTwo) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }

        if (view == imageThree) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }

        if (view == imageFour) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
    }

    /**
     * Each call adds one more ImageGLSurfaceView to glview_container, and the surface callback
     * receives the target image view and bitmap once the surface is created. Nothing is added in
     * show-off-only mode.
     */
    private void addGlView(View view, GLFilterImageView imageView, Bitmap bitmap) {
        if (!showOffOnly) {

            // add a new gl-surface

            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());

            // Example: the same millisecond cast to int gives different ids when nextViewId is 2
            // and then 3.
            imageGLSurfaceView.setId(nextViewId + (int) System.currentTimeMillis());
            nextViewId++;
            imageGLSurfaceView.setSurfaceCreatedCallback(new CollageTwelveFitCallback(CollageTwelve.this, imageView, imageGLSurfaceView, bitmap));

            RelativeLayout relativeLayout = view.findViewById(R.id.glview_container);

            relativeLayout.addView(imageGLSurfaceView);

        }
    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new CollageTwelveEditListener(this));
    }

    /**
     * Sizes main_rel to a screen-width square, then places the panels. panelTwo differs from
     * panelOne only by halfSize in the second coordinate, while panelFour and panelSix differ from
     * panelThree and panelFive only by halfSize in the first. This matches the Y moves of div1 and
     * the X moves of div2 and div3 in onTouch.
     */
    void layoutPanels(View rootView) {
        RelativeLayout rlMain = rootView.findViewById(R.id.main_rel);
        rlMain.getLayoutParams().width = MainApplication.getScreenWidth();
        rlMain.getLayoutParams().height = MainApplication.getScreenWidth();
        rlMain.invalidate();

        CollageUtils.setBounds(panelOne, 0.0F, 0.0F, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(panelTwo, 0.0F, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(panelThree, 0.0F, 0.0F, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panelFour, CollageDimens.halfSize, 0.0F, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panelFive, 0.0F, 0.0F, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panelSix, CollageDimens.halfSize, 0.0F, CollageDimens.halfSize, CollageDimens.fullSize);

        // This is posted so setBorder runs after the positions above are laid out and the panel
        // sizes it reads are measured.
        rootView.post(new PaddingRunnable());
    }

    /**
     * The chooser wraps an ACTION_PICK for any image type, and the result comes back to
     * onActivityResult with the same requestCode.
     */
    final void pickImage(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * The flag is stored under "forShowOffOnly" and read back in onViewCreated, so getArguments
     * holds it for every fragment made here.
     */
    public static CollageTwelve newInstance(boolean showOffOnly) {
        CollageTwelve fragment = new CollageTwelve();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", showOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setFilterIntensity(float scale) {
        // The same intensity is applied to all four images, and the same config is applied in
        // setFilter.
        imageOne.setFilterIntensity(scale);
        imageTwo.setFilterIntensity(scale);
        imageThree.setFilterIntensity(scale);
        imageFour.setFilterIntensity(scale);
    }

    @Override
    public void setBorder(int padding) {
        // The argument is in dp and is converted to px before any margin is set.
        this.padding = CollageUtils.dpToPx(getActivity(), padding);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameOne.getLayoutParams();
        // Outer edges get the full padding and inner edges get half, so two neighbouring frames
        // leave one full padding between them. With 8px, frameOne gets 8,8,4,4 and frameTwo gets
        // 4,8,8,4, a gap of 4 plus 4.
        params.setMargins(this.padding, this.padding, this.padding / 2, this.padding / 2);
        frameOne.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) frameTwo.getLayoutParams();
        params.setMargins(this.padding / 2, this.padding, this.padding, this.padding / 2);
        frameTwo.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) frameThree.getLayoutParams();
        params.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding);
        frameThree.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) frameFour.getLayoutParams();
        params.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding);
        frameFour.setLayoutParams(params);

        // The check uses the dp argument, not the converted field. It makes the divider thickness
        // set below at least 20dp, while the margins above keep the requested value.
        if (padding < 20) {
            this.padding = CollageUtils.dpToPx(getActivity(), 20);
        }

        divider1.getLayoutParams().height = this.padding;
        // Each divider is centered on its panel edge. With panelOne 540px tall and a 60px divider,
        // it spans 510 to 570, and an odd thickness truncates the half.
        divider1.setY(panelOne.getHeight() - this.padding / 2);

        divider2.getLayoutParams().width = this.padding;
        divider2.setX(panelThree.getWidth() - this.padding / 2);

        divider3.getLayoutParams().width = this.padding;
        divider3.setX(panelFive.getWidth() - this.padding / 2);
    }

    @Override
    public void setFilter(String text) {
        imageOne.setFilterConfig(text);
        imageTwo.setFilterConfig(text);
        imageThree.setFilterConfig(text);
        imageFour.setFilterConfig(text);
    }

    @Override
    public void setCornerRadius(int alpha) {
        // Each frame is cast to RoundCornerFrameLayout, so fl1 to fl4 in the layout must be of
        // that type.
        cornerRadius = alpha;

        ((RoundCornerFrameLayout)frameOne ).setCornerRadius(alpha);
        ((RoundCornerFrameLayout)frameTwo ).setCornerRadius(alpha);
        ((RoundCornerFrameLayout)frameThree ).setCornerRadius(alpha);
        ((RoundCornerFrameLayout)frameFour ).setCornerRadius(alpha);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped before any request code is checked, and pendingTarget
        // keeps its value.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == 533) {
            try {
                // Under 533 the decoded image, scaled to the screen width, is stored in the
                // target's slot of the shared list and shown in the target view.
                Bitmap bitmapInAspect = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                // Any pendingTarget that is not one of the first three, including imageFour, maps
                // to slot 3. The loop that follows pads the list with the new bitmap until the
                // slot exists: with one stored bitmap and slot 3, three copies are added, then
                // storeImageBitmap overwrites index 3.
                int slot = pendingTarget == imageOne ? 0 : pendingTarget == imageTwo ? 1 : pendingTarget == imageThree ? 2 : 3;
                while (ImageGalleryActivity.selectedBitmaps.size() <= slot) ImageGalleryActivity.selectedBitmaps.add(bitmapInAspect);
                storeImageBitmap(pendingTarget, bitmapInAspect);

                //Set imageView bitmap to ImageView in Fragment
                setupImageView(bitmapInAspect, (ImageView) pendingTarget);

                //Add gl-surface
                addGlView(rootView, (GLFilterImageView) pendingTarget, bitmapInAspect);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 633) {
            try {
                // Unlike 533, the list is not padded and setupImageView is not called. The slot
                // must already exist, and the view keeps its touch listener while only the stored
                // bitmap and a new GL surface change.
                Bitmap bitmapInAspect = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());

                storeImageBitmap(pendingTarget, bitmapInAspect);
                addGlView(rootView, (GLFilterImageView) pendingTarget, bitmapInAspect);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 733) {
            Bitmap bitmapEffect = PhotoEditor.resultBitmap;
            // The editor result is copied into a new mutable bitmap, so the stored slot does not
            // share a Bitmap object with PhotoEditor.resultBitmap. data is not read under this
            // code.
            Bitmap bitmapInAspect = bitmapEffect.copy(bitmapEffect.getConfig(), true);

            storeImageBitmap(pendingTarget, bitmapInAspect);
            addGlView(rootView, (GLFilterImageView) pendingTarget, bitmapInAspect);
        }
    }

    /**
     * Returns a new mutable copy of the view's slot. The view must be one of the four images and
     * its slot must hold a bitmap, because the copy is taken whatever bitmap ends up as.
     */
    Bitmap copyImageBitmap(View view) {
        Bitmap bitmap = null;
        if (view == imageOne) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }

        if (view == imageTwo) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }

        if (view == imageThree) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }

        if (view == imageFour) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }

        return bitmap.copy(bitmap.getConfig(), true);
    }

    @Override
    public void onClick(View v) {
        View view;
        // Only the four image ids start a pick. The chosen view becomes pendingTarget before the
        // picker opens, so the 533 result lands in its slot.
        switch (v.getId()) {
            case R.id.img1:
                view = imageOne;
                break;
            case R.id.img2:
                view = imageTwo;
                break;
            case R.id.img3:
                view = imageThree;
                break;
            case R.id.img4:
                view = imageFour;
                break;
            default:
                return;
        }
        pendingTarget = view;
        pickImage(533);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_collage_12, container, false);
    }

    /**
     * Touch position at ACTION_DOWN in the divider's own coordinates. It is not updated on move
     * because the divider moves with the finger, so the finger stays at that local offset.
     */
    private float downX = 0;
    private float downY = 0;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float x = 0, y = 0;
        int dx = 0, dy = 0;

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                // The divider is tinted while held and set transparent again on ACTION_UP.
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                x = motionEvent.getX();
                // dx and dy are the opposite of the finger's motion. A press at local x 10 and a
                // move to 16 gives dx of -6, so the divider's X grows by 6.
                dx = (int) (downX - x);

                y = motionEvent.getY();
                dy = (int) (downY - y);

                Log.i("movetest", "tX : " + downX + "  x : " + x + "  dx : " + dx);
                view.bringToFront();

                //For horizontal divider
                if (view.getId() == R.id.div1) {

                    // div1 moves only if its new top is not negative and its new bottom stays
                    // within panelTwo's bottom edge. Otherwise the event changes nothing.
                    if (!((view.getY() - dy + view.getHeight()) > (panelTwo.getY() + panelTwo.getHeight())) && !((view.getY() - dy) < 0)) {

                        // The upper panel shrinks by dy while the lower one grows by the same
                        // amount and moves with the divider, so their total height stays the same.
                        // A panel whose height goes negative is hidden.
                        panelOne.getLayoutParams().height -= dy;

                        if (panelOne.getLayoutParams().height >= 0) {
                            panelOne.setVisibility(View.VISIBLE);
                        } else {
                            panelOne.setVisibility(View.GONE);
                        }

                        panelTwo.getLayoutParams().height += dy;

                        if (panelTwo.getLayoutParams().height >= 0) {
                            panelTwo.setVisibility(View.VISIBLE);
                        } else {
                            panelTwo.setVisibility(View.GONE);
                        }

                        Log.i(
                                "movetest",
                                "rl1 : " + panelOne.getLayoutParams().height + "  rl2 : " + panelTwo.getLayoutParams().height
                        );

                        panelTwo.setY(panelTwo.getY() - dy);

                        view.setY(view.getY() - dy);
                        break;
                    }
                }
                //Vertical divider
                else if (
                        (view.getId() == R.id.div2 && !((view.getX() - dx + view.getWidth()) > (panelFour.getX() + panelFour.getWidth())) && !((view.getX() - dx) < 0))
                                ||
                                (view.getId() == R.id.div3 && !((view.getX() - dx + view.getWidth()) > (panelSix.getX() + panelSix.getWidth())) && !((view.getX() - dx) < 0))
                ) {
                    // div2 and div3 follow the same bound rule against the right edges of
                    // panelFour and panelSix. div3 resizes panelFive and panelSix and breaks out,
                    // while div2 falls through to resize panelThree and panelFour.
                    if (view.getId() == R.id.div3) {
                        panelFive.getLayoutParams().width -= dx;

                        if (panelFive.getLayoutParams().width >= 0) {
                            panelFive.setVisibility(View.VISIBLE);
                        } else {
                            panelFive.setVisibility(View.GONE);
                        }

                        panelSix.getLayoutParams().width += dx;

                        if (panelSix.getLayoutParams().width >= 0) {
                            panelSix.setVisibility(View.VISIBLE);
                        } else {
                            panelSix.setVisibility(View.GONE);
                        }

                        Log.i(
                                "movetest",
                                "rl1 : " + panelOne.getLayoutParams().width + "  rl2 : " + panelTwo.getLayoutParams().width
                        );

                        panelSix.setX(panelSix.getX() - dx);

                        view.setX(view.getX() - dx);
                        break;
                    }

                    // This is the same trade as for div1, by width. With dx of -6, panelThree
                    // widens by 6 and panelFour narrows by 6 and shifts right by 6, so panelFour's
                    // right edge stays in place.
                    panelThree.getLayoutParams().width -= dx;

                    if (panelThree.getLayoutParams().width >= 0) {
                        panelThree.setVisibility(View.VISIBLE);
                    } else {
                        panelThree.setVisibility(View.GONE);
                    }

                    panelFour.getLayoutParams().width += dx;

                    if (panelFour.getLayoutParams().width >= 0) {
                        panelFour.setVisibility(View.VISIBLE);
                    } else {
                        panelFour.setVisibility(View.GONE);
                    }

                    Log.i(
                            "movetest",
                            "rl1 : " + panelOne.getLayoutParams().width + "  rl2 : " + panelTwo.getLayoutParams().width
                    );

                    panelFour.setX(panelFour.getX() - dx);

                    view.setX(view.getX() - dx);
                }
                break;

            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Every event is consumed, so the divider keeps receiving MOVE and UP after DOWN.
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        // Touches on an image arrive here through its DragTouchListener, so the last touched image
        // becomes the target for results under 633 and 733.
        pendingTarget = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rootView = view;

        // This value is in dp. It is converted when setBorder later receives it through
        // PaddingRunnable.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        panelOne = view.findViewById(R.id.rl1);
        panelTwo = view.findViewById(R.id.rl2);
        panelThree = view.findViewById(R.id.rl3);
        panelFour = view.findViewById(R.id.rl4);
        panelFive = view.findViewById(R.id.rl5);
        panelSix = view.findViewById(R.id.rl6);

        frameOne = view.findViewById(R.id.fl1);
        frameTwo = view.findViewById(R.id.fl2);
        frameThree = view.findViewById(R.id.fl3);
        frameFour = view.findViewById(R.id.fl4);

        imageOne = view.findViewById(R.id.img1);
        imageTwo = view.findViewById(R.id.img2);
        imageThree = view.findViewById(R.id.img3);
        imageFour = view.findViewById(R.id.img4);

        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);

        // Divider drags and image clicks are wired only in edit mode.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);

            imageOne.setOnClickListener(this);
            imageTwo.setOnClickListener(this);
            imageThree.setOnClickListener(this);
            imageFour.setOnClickListener(this);

            CollageUtils.highlightDivider(getActivity(), divider1);
        }

        super.onViewCreated(view, savedInstanceState);

        view.post(new CollageTwelveViewRunnable(this, view));

        // The detector is created before any setupImageView call below, because each drag listener
        // takes the current gestureDetector reference.
        setupGestureDetector();

        // Only slots present in the shared list are shown. With two selected bitmaps, imageOne and
        // imageTwo are filled and the other two stay empty.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), imageOne);

            //Add gl-surface
            addGlView(view, imageOne, ImageGalleryActivity.selectedBitmaps.get(0));
        }

        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), imageTwo);

            //Add gl-surface
            addGlView(view, imageTwo, ImageGalleryActivity.selectedBitmaps.get(1));
        }

        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), imageThree);

            //Add gl-surface
            addGlView(view, imageThree, ImageGalleryActivity.selectedBitmaps.get(2));
        }

        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), imageFour);

            //Add gl-surface
            addGlView(view, imageFour, ImageGalleryActivity.selectedBitmaps.get(3));
        }

        // GestureListener shows this menu on a double tap, and until it exists onDoubleTap does
        // nothing.
        initPhotoMenu();
    }

    /**
     * Posted from layoutPanels so that setBorder reads measured panel sizes. It passes the current
     * padding field as the dp argument.
     */
    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            setBorder(padding);
        }
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the detector keep tracking the gesture, so
            // onDoubleTap can fire.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // photoMenu stays null until initPhotoMenu runs at the end of onViewCreated.
            if (photoMenu != null) {

                // A second double tap does nothing while photoMenu is already showing.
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


        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);

        }

    }

}
