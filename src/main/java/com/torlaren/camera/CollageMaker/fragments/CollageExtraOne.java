/*
 * Lays out seven photo cells over ten nested relative layouts inside a square as wide as the
 * screen. Cell i is filled from index i of the shared ImageGalleryActivity.selectedBitmaps list.
 * Six dividers can be dragged to resize the layouts on either side of them. onViewCreated posts
 * layoutCollage, which sizes the layouts and then posts setBorder, so margins and divider
 * positions are set only once measured sizes exist. Picker and editor results come back through
 * onActivityResult under codes 533, 633 or 733 and are written into the shared list at
 * selectedView's index. The ParamChangeListener methods apply one filter, intensity, padding or
 * corner radius to all seven cells together.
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
 * Collage layout fragment_collage_e1 (CollageExtraOne): 7 cells in a square as wide as the screen.
 */
public class CollageExtraOne extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * Kept so that onActivityResult can add GL views to this fragment's own layout.
     */
    private View rootView;
    /**
     * Holds the raw default_padding integer until setBorder first runs. After that it holds
     * pixels: either the last padding or the 20 dp minimum.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    private boolean showOffOnly;
    /**
     * The down point in the touched divider's own coordinates. It is not updated during a drag
     * because the divider moves along with the finger.
     */
    private float touchStartX = 0.0f;
    private float touchStartY = 0.0f;
    private GestureDetector gestureDetector;
    GLFilterImageView imageOne;
    private GLFilterImageView imageTwo, imageThree, imageFour, imageFive, imageSix, imageSeven;
    private RelativeLayout layout1, layout2, layout3, layout4, layout5, layout6, layout7, layout8, layout9, layout10;
    private FrameLayout frame1, frame2, frame3, frame4, frame5, frame6, frame7;
    private View divider1, divider2, divider3, divider4, divider5, divider6;
    /**
     * The cell that the next picker or editor result is written to. It is set by onClick and by
     * onTouchCallback.
     */
    View selectedView;
    PhotoMenuDialog photoMenu;
    /**
     * Added to the clock value when each new GL surface gets its id, and bumped after each one, so
     * two surfaces made in the same millisecond still get different ids.
     */
    int idCounter = 1;

    /**
     * The flag travels in the arguments bundle, which the framework restores when it recreates the
     * fragment, and onViewCreated reads it back from there.
     */
    public static CollageExtraOne newInstance(boolean forShowOffOnly) {
        CollageExtraOne fragment = new CollageExtraOne();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forwards to layoutCollage for the given fragment.
     */
    static void access$2300(CollageExtraOne fragment, View view) {
        fragment.layoutCollage(view);
    }

    /**
     * Forwards to copyGalleryBitmap for the given fragment.
     */
    static Bitmap access$2400(CollageExtraOne fragment, View view) {
        return fragment.copyGalleryBitmap(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation only; the views are looked up and wired in onViewCreated.
        return inflater.inflate(R.layout.fragment_collage_e1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // The resource value is kept raw here, and setBorder later converts it from dp to pixels.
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
        imageOne = view.findViewById(R.id.img1);
        imageTwo = view.findViewById(R.id.img2);
        imageThree = view.findViewById(R.id.img3);
        imageFour = view.findViewById(R.id.img4);
        imageFive = view.findViewById(R.id.img5);
        imageSix = view.findViewById(R.id.img6);
        imageSeven = view.findViewById(R.id.img7);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        divider5 = view.findViewById(R.id.div5);
        divider6 = view.findViewById(R.id.div6);
        // In show-off mode nothing can be touched, so the layout is only a preview.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            divider5.setOnTouchListener(this);
            divider6.setOnTouchListener(this);
            imageOne.setOnClickListener(this);
            imageTwo.setOnClickListener(this);
            imageThree.setOnClickListener(this);
            imageFour.setOnClickListener(this);
            imageFive.setOnClickListener(this);
            imageSix.setOnClickListener(this);
            imageSeven.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        // Posted so the layout runs once the view is attached.
        view.post(new CollageExtraOneRefreshRunnable(this, view));
        // The detector must exist before setupImageView hands it to the drag listeners.
        initGestureDetector();
        // Cell i is filled only when at least i+1 bitmaps were picked. With three picked, images 1
        // to 3 get photos and images 4 to 7 stay empty until they are tapped.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            // The same bitmap is shown in the image view and also handed to a new GL surface.
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), imageOne);
            addGlView(view, imageOne, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), imageTwo);
            addGlView(view, imageTwo, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), imageThree);
            addGlView(view, imageThree, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), imageFour);
            addGlView(view, imageFour, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), imageFive);
            addGlView(view, imageFive, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 5) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(5), imageSix);
            addGlView(view, imageSix, ImageGalleryActivity.selectedBitmaps.get(5));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 6) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(6), imageSeven);
            addGlView(view, imageSeven, ImageGalleryActivity.selectedBitmaps.get(6));
        }
        initPhotoMenu();
    }

    private void initPhotoMenu() {
        // Created once per view and reused by every onDoubleTap.
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new CollageExtraOneEditListener(this));
    }

    private void initGestureDetector() {
        // One detector is built from GestureListener, and it only acts on double taps.
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    void layoutCollage(View view) {
        RelativeLayout relativeLayout = view.findViewById(R.id.main_rel);
        // The collage area is a square as wide as the screen.
        relativeLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        relativeLayout.getLayoutParams().height = MainApplication.getScreenWidth();
        relativeLayout.invalidate();
        // Nested layouts are placed inside their parent, which clips them.
        CollageUtils.setBounds(layout1, 0, 0, CollageDimens.thirdSize, CollageDimens.fullSize);
        // With a width of 1080, the three columns start at 0, 360 and 720, each 360 wide and 1080
        // tall.
        CollageUtils.setBounds(layout2, CollageDimens.thirdSize, 0, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout3, CollageDimens.thirdSize * 2, 0, CollageDimens.thirdSize, CollageDimens.fullSize);
        // Rows use the same thirds vertically, and layouts 7 to 10 split their parent into two
        // halves of 540.
        CollageUtils.setBounds(layout4, 0, 0, CollageDimens.fullSize, CollageDimens.thirdSize);
        CollageUtils.setBounds(layout5, 0, CollageDimens.thirdSize, CollageDimens.fullSize, CollageDimens.thirdSize);
        CollageUtils.setBounds(layout6, 0, CollageDimens.thirdSize * 2, CollageDimens.fullSize, CollageDimens.thirdSize);
        CollageUtils.setBounds(layout7, 0, 0, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(layout8, 0, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(layout9, 0, 0, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(layout10, 0, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);
        // Posted so setBorder reads the sizes set above.
        view.post(new PaddingRunnable());
    }

    /**
     * Reads the field when it runs, so it passes whatever padding holds at that moment.
     */
    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            CollageExtraOne.this.setBorder(CollageExtraOne.this.padding);
        }
    }

    /**
     * Returns a new mutable copy of the bitmap at the cell's index, so changes to the copy leave
     * the shared list untouched.
     */
    Bitmap copyGalleryBitmap(View view) {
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
        if (view == imageFive) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        if (view == imageSix) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(5);
        }
        if (view == imageSeven) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(6);
        }
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * Replaces the entry at the cell's index. The list must already be longer than that index,
     * which the 533 path ensures by padding it first.
     */
    private void storeBitmap(View view, Bitmap bitmap) {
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
        if (view == imageFive) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
        if (view == imageSix) {
            ImageGalleryActivity.selectedBitmaps.set(5, bitmap);
        }
        if (view == imageSeven) {
            ImageGalleryActivity.selectedBitmaps.set(6, bitmap);
        }
    }

    /**
     * Each image is sized to the full collage side, which is larger than its cell. In edit mode it
     * fits the whole bitmap and gets a drag listener that reports touches through onTouchCallback;
     * in show-off mode it is cropped to fill.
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
            // All seven drag listeners share one detector, so a double tap on any image opens the
            // same menu.
            listener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(listener);
        }
    }

    private void addGlView(View view, GLFilterImageView imageView, Bitmap bitmap) {
        if (!showOffOnly) {
            // A new surface view is added to glview_container on each call outside show-off mode,
            // including on every change or edit result.
            ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            glSurfaceView.setId((int) System.currentTimeMillis() + idCounter);
            idCounter++;
            // The callback runs once the GL surface exists, and it receives the target image, the
            // surface and the bitmap.
            glSurfaceView.setSurfaceCreatedCallback(new CollageExtraOneImageFitter(this, imageView, glSurfaceView, bitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(glSurfaceView);
        }
    }

    final void launchImagePicker(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // The chooser wraps an ACTION_PICK for any image type, and the result returns to
        // onActivityResult with the same request code.
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }

    @Override
    public void setFilterIntensity(float scale) {
        // The same intensity goes to all seven images, empty ones included.
        imageOne.setFilterIntensity(scale);
        imageTwo.setFilterIntensity(scale);
        imageThree.setFilterIntensity(scale);
        imageFour.setFilterIntensity(scale);
        imageFive.setFilterIntensity(scale);
        imageSix.setFilterIntensity(scale);
        imageSeven.setFilterIntensity(scale);
    }

    @Override
    public void setBorder(int color) {
        // Outer edges get the full padding and shared edges half, so two neighbouring frames
        // leave one full padding between them.
        padding = CollageUtils.dpToPx(getActivity(), color);
        RelativeLayout.LayoutParams params;
        params = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        // With a padding of 20 px, frame1 gets 20 on its left and top outer edges and 10 on its
        // inner right and bottom edges.
        params.setMargins(padding, padding, padding / 2, padding / 2);
        frame1.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params.setMargins(padding, padding / 2, padding / 2, padding);
        frame2.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params.setMargins(padding / 2, padding, padding / 2, padding / 2);
        frame3.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        params.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
        frame4.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        params.setMargins(padding / 2, padding / 2, padding / 2, padding);
        frame5.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame6.getLayoutParams();
        params.setMargins(padding / 2, padding, padding, padding / 2);
        frame6.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame7.getLayoutParams();
        params.setMargins(padding / 2, padding / 2, padding, padding);
        frame7.setLayoutParams(params);
        // Dividers stay at least 20 dp thick so they can still be grabbed.
        if (color < 20) {
            // If 10 dp is asked for, the frames get 10 dp margins but the dividers stay 20 dp
            // wide, and padding is left holding that 20 dp in pixels.
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        // Each divider is centred on the edge between its two layouts.
        divider1.getLayoutParams().width = padding;
        // With layout1 at x 0 and 360 wide and a 40 px divider, the divider spans 340 to 380,
        // centred on the edge at 360.
        divider1.setX(layout1.getX() + layout1.getWidth() - padding / 2);
        divider2.getLayoutParams().width = padding;
        divider2.setX(layout2.getX() + layout2.getWidth() - padding / 2);
        divider3.getLayoutParams().height = padding;
        // The horizontal dividers are centred the same way on Y, against layouts 4, 5, 7 and 9.
        divider3.setY(layout4.getY() + layout4.getHeight() - padding / 2);
        divider4.getLayoutParams().height = padding;
        divider4.setY(layout5.getY() + layout5.getHeight() - padding / 2);
        divider5.getLayoutParams().height = padding;
        divider5.setY(layout7.getY() + layout7.getHeight() - padding / 2);
        divider6.getLayoutParams().height = padding;
        divider6.setY(layout9.getY() + layout9.getHeight() - padding / 2);
    }

    @Override
    public void setFilter(String text) {
        // The same filter config string goes to every image.
        imageOne.setFilterConfig(text);
        imageTwo.setFilterConfig(text);
        imageThree.setFilterConfig(text);
        imageFour.setFilterConfig(text);
        imageFive.setFilterConfig(text);
        imageSix.setFilterConfig(text);
        imageSeven.setFilterConfig(text);
    }

    @Override
    public void setCornerRadius(int alpha) {
        // Each frame field is cast to RoundCornerFrameLayout, so every frame in the layout must be
        // of that type.
        cornerRadius = alpha;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame6).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame7).setCornerRadius(alpha);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raised above its siblings so that it draws on top while highlighted.
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                // These coordinates are relative to the divider, not to the screen.
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag to the left or up gives a positive dX or dY: the first layout shrinks by
                // it, the second grows and shifts by the same amount, and the divider follows.
                int dX = (int) (touchStartX - event.getX());
                // As with dX, the cast truncates toward zero, so a -15.7 px difference counts as
                // -15.
                int dY = (int) (touchStartY - event.getY());
                view.bringToFront();
                // The move is applied only if the divider would stay between the left edge of the
                // first layout and the right edge of the second. Because getX is measured from the
                // moving divider, each move nets out. For example, a down at 20 followed by a
                // finger move of 15 px to the right gives getX 35 and dX -15. layout1 grows by 15,
                // layout2 shrinks and shifts by 15, and the next event at that spot reads 20
                // again.
                if (view.getId() == R.id.div1 && !(view.getX() - dX + view.getWidth() > layout2.getX() + layout2.getWidth() || view.getX() - dX < layout1.getX())) {
                    layout1.getLayoutParams().width -= dX;
                    // A width below zero hides the layout; a width of exactly zero still counts as
                    // visible.
                    layout1.setVisibility(layout1.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout2.getLayoutParams().width += dX;
                    layout2.setVisibility(layout2.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout2.setX(layout2.getX() - dX);
                    view.setX(view.getX() - dX);
                } else if (view.getId() == R.id.div2 && !(view.getX() - dX + view.getWidth() > layout3.getX() + layout3.getWidth() || view.getX() - dX < layout2.getX())) {
                    layout2.getLayoutParams().width -= dX;
                    layout2.setVisibility(layout2.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout3.getLayoutParams().width += dX;
                    layout3.setVisibility(layout3.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout3.setX(layout3.getX() - dX);
                    view.setX(view.getX() - dX);
                } else if (view.getId() == R.id.div3 && !(view.getY() - dY + view.getHeight() > layout5.getY() + layout5.getHeight() || view.getY() - dY < layout4.getY())) {
                    // Horizontal dividers follow the same rule with heights and Y. div3 and div4
                    // share rows 4 to 6, div5 splits layouts 7 and 8, and div6 splits 9 and 10.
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
                } else if (view.getId() == R.id.div6 && !(view.getY() - dY + view.getHeight() > layout10.getY() + layout10.getHeight() || view.getY() - dY < layout9.getY())) {
                    layout9.getLayoutParams().height -= dY;
                    layout9.setVisibility(layout9.getLayoutParams().height >= 0 ? View.VISIBLE : View.GONE);
                    layout10.getLayoutParams().height += dY;
                    layout10.setVisibility(layout10.getLayoutParams().height >= 0 ? View.VISIBLE : View.GONE);
                    layout10.setY(layout10.getY() - dY);
                    view.setY(view.getY() - dY);
                }
                // The layout params were changed in place, so a new layout pass is requested for
                // them to apply.
                view.requestLayout();
                view.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Releasing the divider drops the highlight colour set on down.
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Every event is consumed, so the divider keeps receiving MOVE and UP.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or edit leaves the cell as it was.
        if (resultCode == Activity.RESULT_OK) {
            // 533 comes from tapping an empty image: the pick is stored at that cell's index in the shared list.
            if (requestCode == 533) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // The pick goes to this cell's own index, so cells keep their positions.
                    int index = Arrays.asList(imageOne, imageTwo, imageThree, imageFour, imageFive, imageSix, imageSeven).indexOf(selectedView);
                    // If the list is shorter than the index, it is padded with this same bitmap.
                    // For example, tapping image 5 with two picked adds three entries at indexes 2
                    // to 4, all this bitmap, and storeBitmap then sets index 4 again.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    }
                    storeBitmap(selectedView, bitmap);
                    setupImageView(bitmap, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    // A failed load is logged, and both the list and the cell stay unchanged.
                    e.printStackTrace();
                }
            }
            // 633 replaces the bitmap of the selected image.
            if (requestCode == 633) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeBitmap(selectedView, bitmap);
                    // Unlike the 533 path, the image view's bitmap and listeners are not reset
                    // here; only the shared list changes and a new GL view is added.
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 733 stores a copy of the editor's result.
            if (requestCode == 733) {
                // PhotoEditor.resultBitmap must already be set when this code arrives. The stored
                // copy is mutable and separate from it.
                Bitmap bitmap = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                storeBitmap(selectedView, bitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    @Override
    public void onClick(View view) {
        GLFilterImageView image;
        switch (view.getId()) {
            case R.id.img1:
                image = imageOne;
                break;
            case R.id.img2:
                image = imageTwo;
                break;
            case R.id.img3:
                image = imageThree;
                break;
            case R.id.img4:
                image = imageFour;
                break;
            case R.id.img5:
                image = imageFive;
                break;
            case R.id.img6:
                image = imageSix;
                break;
            case R.id.img7:
                image = imageSeven;
                break;
            // Clicks from views other than the seven images are ignored.
            default:
                return;
        }
        // A tap on any image, empty or already filled, picks a new photo for that cell under code
        // 533.
        selectedView = image;
        launchImagePicker(533);
    }

    @Override
    public void onTouchCallback(View view) {
        // Touching an image makes it the target of later change (633) and edit (733) results.
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // Reports each down as handled, which becomes the detector's return value for that
            // event.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Skipped while the menu is already open, so repeated double taps do not show it
            // twice.
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            // Returning true marks the double tap as handled.
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            // Events that make up the double tap are consumed as well.
            return true;
        }
    }
}
