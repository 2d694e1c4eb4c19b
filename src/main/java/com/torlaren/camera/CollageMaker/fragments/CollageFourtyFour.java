/*
 * Lays out up to eight photos from the shared gallery list as a square, two-column collage of four
 * stacked cells per column, and lets the user drag dividers to resize cells, replace or edit
 * photos, and apply one filter, border and corner radius to every cell. onViewCreated finds the
 * views, binds each available bitmap to its cell and posts a layout pass; setBorder then reads the
 * resulting sizes to place frame margins and dividers. ImageGalleryActivity.selectedBitmaps is the
 * shared state: image N reads and writes index N-1. selectedImageView records which cell a pending
 * pick or edit belongs to, and onActivityResult applies it for request codes 533, 633 and 733. In
 * show-off mode no listeners or GL views are attached and images are center-cropped.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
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
 * Collage layout fragment_collage_44 (CollageFourtyFour): 8 cells in a square as wide as the screen.
 */
public class CollageFourtyFour extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * Kept so onActivityResult can find the GL container and add views after onViewCreated has
     * returned.
     */
    private View rootView;
    /**
     * Starts as the resource default. setBorder then overwrites it with a pixel value, and with
     * the divider thickness when the requested border is under 20.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    private boolean showOffOnly;
    /**
     * Down position inside the dragged divider, in the divider's own coordinates. It is set on
     * ACTION_DOWN only, not on each MOVE.
     */
    private float touchStartX = 0.0f;
    private float touchStartY = 0.0f;
    /**
     * One detector shared by every image's drag listener, so a double tap on any cell opens the
     * same photo menu.
     */
    private GestureDetector gestureDetector;
    /**
     * image1 to image8 map to list indexes 0 to 7 in copyGalleryBitmap, storeBitmap and
     * onActivityResult.
     */
    GLFilterImageView image1;
    private GLFilterImageView image2, image3, image4, image5, image6, image7, image8;
    /**
     * layout1 and layout2 are the two halves split by divider1. layout3 to layout6 and layout7 to
     * layout10 are two stacks of four rows, split by divider2 to divider4 and divider5 to
     * divider7.
     */
    private RelativeLayout layout1, layout2, layout3, layout4, layout5, layout6, layout7, layout8, layout9, layout10;
    /**
     * setBorder gives frame1 to frame4 a full left margin and frame5 to frame8 a full right
     * margin, so each group's outer edge is on that side.
     */
    private FrameLayout frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8;
    private View divider1, divider2, divider3, divider4, divider5, divider6, divider7;
    /**
     * Set by onClick and onTouchCallback. onActivityResult writes its bitmap to this view's list
     * slot.
     */
    View selectedImageView;
    PhotoMenuDialog photoMenu;
    /**
     * Added to the time-based id of each new GL surface and raised after each use.
     */
    int idCounter = 1;

    /**
     * The flag goes into the arguments rather than a field so it survives fragment recreation;
     * onViewCreated reads it back from there.
     */
    public static CollageFourtyFour newInstance(boolean forShowOffOnly) {
        CollageFourtyFour fragment = new CollageFourtyFour();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    static Bitmap access$2400(CollageFourtyFour fragment, View view) {
        return fragment.copyGalleryBitmap(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_collage_44, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // Default border read from resources. PaddingRunnable later passes it to setBorder, which
        // treats it as dp.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        layout1 = view.findViewById(R.id.rl1);
        layout2 = view.findViewById(R.id.rl2);
        layout3 = view.findViewById(R.id.rl3);
        layout4 = view.findViewById(R.id.rl4);
        layout5 = view.findViewById(R.id.rl5);
        layout6 = view.findViewById(R.id.rl6);
        layout7 = view.findViewById(R.id.rl7);
        layout8 = view.findViewById(R.id.rl8);
        layout9 = view.findViewById(R.id.rl9);
        layout10 = view.findViewById(R.id.rl10);
        frame1 = view.findViewById(R.id.fl1);
        frame2 = view.findViewById(R.id.fl2);
        frame3 = view.findViewById(R.id.fl3);
        frame4 = view.findViewById(R.id.fl4);
        frame5 = view.findViewById(R.id.fl5);
        frame6 = view.findViewById(R.id.fl6);
        frame7 = view.findViewById(R.id.fl7);
        frame8 = view.findViewById(R.id.fl8);
        image1 = view.findViewById(R.id.img1);
        image2 = view.findViewById(R.id.img2);
        image3 = view.findViewById(R.id.img3);
        image4 = view.findViewById(R.id.img4);
        image5 = view.findViewById(R.id.img5);
        image6 = view.findViewById(R.id.img6);
        image7 = view.findViewById(R.id.img7);
        image8 = view.findViewById(R.id.img8);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        divider5 = view.findViewById(R.id.div5);
        divider6 = view.findViewById(R.id.div6);
        divider7 = view.findViewById(R.id.div7);
        // In show-off mode nothing can be touched, so the layout is only a preview.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            divider5.setOnTouchListener(this);
            divider6.setOnTouchListener(this);
            divider7.setOnTouchListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            image5.setOnClickListener(this);
            image6.setOnClickListener(this);
            image7.setOnClickListener(this);
            image8.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        // Posted so the layout runs once the view is attached.
        view.post(new ViewUpdateTaskF(this, view));
        // The detector must exist before setupImageView hands it to the drag listeners.
        initGestureDetector();
        // Cells fill in list order. With three bitmaps, image1 to image3 get indexes 0 to 2, and
        // image4 to image8 stay empty until a pick through onClick fills them.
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
        if (ImageGalleryActivity.selectedBitmaps.size() > 5) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(5), image6);
            addGlView(view, image6, ImageGalleryActivity.selectedBitmaps.get(5));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 6) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(6), image7);
            addGlView(view, image7, ImageGalleryActivity.selectedBitmaps.get(6));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 7) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(7), image8);
            addGlView(view, image8, ImageGalleryActivity.selectedBitmaps.get(7));
        }
        // The menu is created here, and onDoubleTap shows it only if it is not null.
        initPhotoMenu();
    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new CollageFourtyFourEditClickListener(this));
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Sizes main_rel to a square as wide as the screen and places all ten layouts. In each stack,
     * rows start at 0, one, two and three quarterSize steps and are each one quarterSize tall.
     */
    void switchView(View view) {
        RelativeLayout relativeLayout = view.findViewById(R.id.main_rel);
        // The collage area is a square as wide as the screen.
        relativeLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        relativeLayout.getLayoutParams().height = MainApplication.getScreenWidth();
        relativeLayout.invalidate();
        // Nested layouts are placed inside their parent, which clips them.
        CollageUtils.setBounds(layout1, 0, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout2, CollageDimens.halfSize, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout3, 0, 0, CollageDimens.fullSize, CollageDimens.quarterSize);
        CollageUtils.setBounds(layout4, 0, CollageDimens.quarterSize, CollageDimens.fullSize, CollageDimens.quarterSize);
        CollageUtils.setBounds(layout5, 0, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.quarterSize);
        CollageUtils.setBounds(layout6, 0, CollageDimens.quarterSize * 3, CollageDimens.fullSize, CollageDimens.quarterSize);
        CollageUtils.setBounds(layout7, 0, 0, CollageDimens.fullSize, CollageDimens.quarterSize);
        CollageUtils.setBounds(layout8, 0, CollageDimens.quarterSize, CollageDimens.fullSize, CollageDimens.quarterSize);
        CollageUtils.setBounds(layout9, 0, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.quarterSize);
        CollageUtils.setBounds(layout10, 0, CollageDimens.quarterSize * 3, CollageDimens.fullSize, CollageDimens.quarterSize);
        // Posted so setBorder reads the sizes set above.
        view.post(new PaddingRunnable());
    }

    /**
     * Runs after the bounds set in switchView, so the getX and getWidth reads in setBorder see the
     * new sizes. It passes the current padding value.
     */
    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            CollageFourtyFour.this.setBorder(CollageFourtyFour.this.padding);
        }
    }

    /**
     * Returns a mutable copy of the cell's list bitmap, so changes to the copy leave the stored
     * bitmap as it was. The caller must pass one of image1 to image8, and the list must already
     * hold that image's index.
     */
    Bitmap copyGalleryBitmap(View view) {
        Bitmap bitmap = null;
        if (view == image1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == image2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == image3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == image4) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (view == image5) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        if (view == image6) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(5);
        }
        if (view == image7) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(6);
        }
        if (view == image8) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(7);
        }
        // The copy keeps the source's config; passing true makes it mutable.
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * List.set needs the index to exist already, which is why the 533 branch in onActivityResult
     * grows the list first. A view that is not one of the eight images stores nothing.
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
    }

    /**
     * Shows the bitmap and makes the view fullSize in both directions, whatever the cell's current
     * size. In edit mode the image is fitted whole and made draggable. Its touch callback reaches
     * onTouchCallback here, and the shared gestureDetector handles double taps.
     */
    private void setupImageView(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = CollageDimens.fullSize;
        imageView.getLayoutParams().height = CollageDimens.fullSize;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener listener = new DragTouchListener();
            listener.setDragEnabled(true);
            listener.setTouchCallback(this);
            listener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(listener);
        }
    }

    /**
     * Only in edit mode. Each call creates a new ImageGLSurfaceView in glview_container. Its
     * surface-created callback gets the image view, the surface and the bitmap, so filtering
     * starts once the GL surface exists.
     */
    private void addGlView(View view, GLFilterImageView imageView, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            // The int cast truncates the current millis. Adding idCounter, which rises on every
            // call, gives two surfaces made in the same millisecond different ids.
            glSurfaceView.setId((int) System.currentTimeMillis() + idCounter);
            idCounter++;
            glSurfaceView.setSurfaceCreatedCallback(new CollageFourtyFourFilterLoader(this, imageView, glSurfaceView, bitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(glSurfaceView);
        }
    }

    /**
     * Opens a system chooser over apps that can pick an image. The pick returns to this fragment's
     * onActivityResult with the same requestCode: onClick passes 533, and 633 and 733 are also
     * handled there.
     */
    final void changePhoto(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * Applies the same intensity to all eight images, including cells with no bitmap.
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
    }

    /**
     * Example: if dpToPx(color) gives 30, frame1 gets margins 30, 30, 15, 15. frame2 and frame3
     * get 30, 15, 15, 15, and frame4 gets 30, 15, 15, 30, so frames 1 to 4 have a full outer left
     * edge and full top and bottom at the ends of the column. frame5 to frame8 mirror this with a
     * full right margin.
     */
    @Override
    public void setBorder(int color) {
        // Outer edges get the full padding and shared edges half, so two neighbouring frames
        // leave one full padding between them.
        padding = CollageUtils.dpToPx(getActivity(), color);
        RelativeLayout.LayoutParams params;
        params = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        params.setMargins(padding, padding, padding / 2, padding / 2);
        frame1.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params.setMargins(padding, padding / 2, padding / 2, padding / 2);
        frame2.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params.setMargins(padding, padding / 2, padding / 2, padding / 2);
        frame3.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        params.setMargins(padding, padding / 2, padding / 2, padding);
        frame4.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        params.setMargins(padding / 2, padding, padding, padding / 2);
        frame5.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame6.getLayoutParams();
        params.setMargins(padding / 2, padding / 2, padding, padding / 2);
        frame6.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame7.getLayoutParams();
        params.setMargins(padding / 2, padding / 2, padding, padding / 2);
        frame7.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame8.getLayoutParams();
        params.setMargins(padding / 2, padding / 2, padding, padding);
        frame8.setLayoutParams(params);
        // Dividers stay at least 20 dp thick so they can still be grabbed.
        if (color < 20) {
            // From here padding holds the divider thickness, not the frame margin, and it stays
            // that way in the field after this method returns.
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        // Each divider is centred on the edge between its two layouts.
        divider1.getLayoutParams().width = padding;
        // Example: layout1 at x 0 with width 540 and padding 60 puts divider1 at x 510, so it
        // spans 30 px on each side of the split.
        divider1.setX(layout1.getX() + layout1.getWidth() - padding / 2);
        divider2.getLayoutParams().height = padding;
        divider2.setY(layout3.getY() + layout3.getHeight() - padding / 2);
        divider3.getLayoutParams().height = padding;
        divider3.setY(layout4.getY() + layout4.getHeight() - padding / 2);
        divider4.getLayoutParams().height = padding;
        divider4.setY(layout5.getY() + layout5.getHeight() - padding / 2);
        divider5.getLayoutParams().height = padding;
        divider5.setY(layout7.getY() + layout7.getHeight() - padding / 2);
        divider6.getLayoutParams().height = padding;
        divider6.setY(layout8.getY() + layout8.getHeight() - padding / 2);
        divider7.getLayoutParams().height = padding;
        divider7.setY(layout9.getY() + layout9.getHeight() - padding / 2);
    }

    /**
     * Every image gets the same filter config string, whether or not it has a bitmap.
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
    }

    /**
     * Each frame must be a RoundCornerFrameLayout in the inflated layout, or the cast throws
     * ClassCastException.
     */
    @Override
    public void setCornerRadius(int alpha) {
        cornerRadius = alpha;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame6).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame7).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame8).setCornerRadius(alpha);
    }

    /**
     * DOWN brings the divider to the front, tints it and records where it was touched. MOVE
     * resizes the pair of layouts it separates, and UP clears the tint.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag to the left or up gives a positive dX or dY: the first layout shrinks by
                // it, the second grows and shifts by the same amount, and the divider follows.
                int dX = (int) (touchStartX - event.getX());
                int dY = (int) (touchStartY - event.getY());
                view.bringToFront();
                // event.getX() is measured from the divider, which moves by the same delta, so the
                // finger stays at touchStartX and the start point needs no reset. Example:
                // divider1 at x 500 and width 40, layout1 at x 0, layout2 ending at 1080. A 30 px
                // drag left gives dX 30 and a new x of 470; 510 is not past 1080 and 470 is not
                // below 0, so the move is applied.
                if (view.getId() == R.id.div1 && !(view.getX() - dX + view.getWidth() > layout2.getX() + layout2.getWidth() || view.getX() - dX < layout1.getX())) {
                    layout1.getLayoutParams().width -= dX;
                    // A layout whose width has gone negative is hidden; at zero or more it is
                    // shown.
                    layout1.setVisibility(layout1.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout2.getLayoutParams().width += dX;
                    layout2.setVisibility(layout2.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout2.setX(layout2.getX() - dX);
                    view.setX(view.getX() - dX);
                } else if (view.getId() == R.id.div2 && !(view.getY() - dY + view.getHeight() > layout4.getY() + layout4.getHeight() || view.getY() - dY < layout3.getY())) {
                    layout3.getLayoutParams().height -= dY;
                    layout3.setVisibility(layout3.getLayoutParams().height >= 0 ? View.VISIBLE : View.GONE);
                    layout4.getLayoutParams().height += dY;
                    layout4.setVisibility(layout4.getLayoutParams().height >= 0 ? View.VISIBLE : View.GONE);
                    layout4.setY(layout4.getY() - dY);
                    view.setY(view.getY() - dY);
                } else if (view.getId() == R.id.div3 && !(view.getY() - dY + view.getHeight() > layout5.getY() + layout5.getHeight() || view.getY() - dY < layout4.getY())) {
                    layout4.getLayoutParams().height -= dY;
                    layout4.setVisibility(layout4.getLayoutParams().height >= 0 ? View.VISIBLE : View.GONE);
                    layout5.getLayoutParams().height += dY;
                    layout5.setVisibility(layout5.getLayoutParams().height >= 0 ? View.VISIBLE : View.GONE);
                    layout5.setY(layout5.getY() - dY);
                    view.setY(view.getY() - dY);
                } else if (view.getId() == R.id.div4 && !(view.getY() - dY + view.getHeight() > layout6.getY() + layout6.getHeight() || view.getY() - dY < layout5.getY())) {
                    layout5.getLayoutParams().height -= dY;
                    layout5.setVisibility(layout5.getLayoutParams().height >= 0 ? View.VISIBLE : View.GONE);
                    layout6.getLayoutParams().height += dY;
                    layout6.setVisibility(layout6.getLayoutParams().height >= 0 ? View.VISIBLE : View.GONE);
                    layout6.setY(layout6.getY() - dY);
                    view.setY(view.getY() - dY);
                } else if (view.getId() == R.id.div5 && !(view.getY() - dY + view.getHeight() > layout8.getY() + layout8.getHeight() || view.getY() - dY < layout7.getY())) {
                    layout7.getLayoutParams().height -= dY;
                    layout7.setVisibility(layout7.getLayoutParams().height >= 0 ? View.VISIBLE : View.GONE);
                    layout8.getLayoutParams().height += dY;
                    layout8.setVisibility(layout8.getLayoutParams().height >= 0 ? View.VISIBLE : View.GONE);
                    layout8.setY(layout8.getY() - dY);
                    view.setY(view.getY() - dY);
                } else if (view.getId() == R.id.div6 && !(view.getY() - dY + view.getHeight() > layout9.getY() + layout9.getHeight() || view.getY() - dY < layout8.getY())) {
                    layout8.getLayoutParams().height -= dY;
                    layout8.setVisibility(layout8.getLayoutParams().height >= 0 ? View.VISIBLE : View.GONE);
                    layout9.getLayoutParams().height += dY;
                    layout9.setVisibility(layout9.getLayoutParams().height >= 0 ? View.VISIBLE : View.GONE);
                    layout9.setY(layout9.getY() - dY);
                    view.setY(view.getY() - dY);
                } else if (view.getId() == R.id.div7 && !(view.getY() - dY + view.getHeight() > layout10.getY() + layout10.getHeight() || view.getY() - dY < layout9.getY())) {
                    layout9.getLayoutParams().height -= dY;
                    layout9.setVisibility(layout9.getLayoutParams().height >= 0 ? View.VISIBLE : View.GONE);
                    layout10.getLayoutParams().height += dY;
                    layout10.setVisibility(layout10.getLayoutParams().height >= 0 ? View.VISIBLE : View.GONE);
                    layout10.setY(layout10.getY() - dY);
                    view.setY(view.getY() - dY);
                }
                // LayoutParams were changed in place, so a layout pass is needed for the new sizes
                // to take effect.
                view.requestLayout();
                view.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Every event is consumed, so the divider keeps receiving MOVE and UP.
        return true;
    }

    /**
     * Only RESULT_OK is handled. A cancelled pick or edit leaves the list and the views unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 533 comes from tapping an empty image: the pick is stored at that image's place in the shared list.
            if (requestCode == 533) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Example: list size 2 and selectedImageView is image5, so index is 4. The
                    // loop adds the new bitmap at 2, 3 and 4, and storeBitmap then sets index 4.
                    // Slots 2 and 3 also hold this bitmap. If the view is not one of the eight,
                    // the index is -1 and the loop does not run.
                    int index = Arrays.asList(image1, image2, image3, image4, image5, image6, image7, image8).indexOf(selectedImageView);
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    }
                    storeBitmap(selectedImageView, bitmap);
                    setupImageView(bitmap, (ImageView) selectedImageView);
                    addGlView(rootView, (GLFilterImageView) selectedImageView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 633 replaces the bitmap of the selected image.
            if (requestCode == 633) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Unlike 533, the cell's scale type and drag listener are not set up again;
                    // only the list slot changes and a new GL view is added.
                    storeBitmap(selectedImageView, bitmap);
                    addGlView(rootView, (GLFilterImageView) selectedImageView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 733 stores a copy of the editor's result.
            if (requestCode == 733) {
                // PhotoEditor.resultBitmap must be set before this result arrives. A mutable copy
                // is stored so later changes to the editor's bitmap do not reach the list.
                Bitmap bitmap = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                storeBitmap(selectedImageView, bitmap);
                addGlView(rootView, (GLFilterImageView) selectedImageView, bitmap);
            }
        }
    }

    /**
     * Clicks on any view other than the eight images return at default and leave selectedImageView
     * unchanged.
     */
    @Override
    public void onClick(View view) {
        GLFilterImageView image;
        switch (view.getId()) {
            case R.id.img1:
                image = image1;
                break;
            case R.id.img2:
                image = image2;
                break;
            case R.id.img3:
                image = image3;
                break;
            case R.id.img4:
                image = image4;
                break;
            case R.id.img5:
                image = image5;
                break;
            case R.id.img6:
                image = image6;
                break;
            case R.id.img7:
                image = image7;
                break;
            case R.id.img8:
                image = image8;
                break;
            default:
                return;
        }
        selectedImageView = image;
        changePhoto(533);
    }

    /**
     * Called from each image's DragTouchListener when that image is touched.
     */
    @Override
    public void onTouchCallback(View view) {
        // Touching an image makes it the target of later change (633) and edit (733) results.
        selectedImageView = view;
    }

    /**
     * Nothing is needed when a touch on an image ends.
     */
    @Override
    public void onTouchUpCallback(View view) {
    }

    /**
     * Returning true from onDown makes the detector report the down as handled, so it can go on to
     * recognise the double tap. onDoubleTap opens the menu only when it exists and is not already
     * showing, so repeated double taps do not show it twice.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }

        /**
         * The events that follow inside a double tap are also reported as handled.
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return true;
        }
    }
}
