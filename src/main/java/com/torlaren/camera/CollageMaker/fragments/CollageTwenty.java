/*
 * Shows four photos in a collage whose panels the user resizes by dragging three dividers, and
 * applies filter, intensity, border and corner settings to all four photos at once. onViewCreated
 * binds the views, fills the photo slots from the shared ImageGalleryActivity.selectedBitmaps list
 * and posts a CollageTwentyViewRunnable. relayoutPanels sizes the panels and posts PaddingUpdater,
 * which calls setBorder once sizes are measured. selectedView is the shared state: a photo tap or
 * a drag touch sets it, and onActivityResult writes the returned bitmap into that view's slot of
 * the list and adds a GL view for it. Request codes 533, 633 and 733 tell a first pick, a
 * replacement pick from the menu and an editor result apart.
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
import com.torlaren.camera.core.view.dialog.DialogListener;

import java.io.IOException;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * As OnClickListener it gets photo taps, as OnTouchListener the divider drags, and as
 * TouchCallback the touches reported by each photo's DragTouchListener.
 */
public class CollageTwenty extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {
    /**
     * Border size. onViewCreated reads it from a resource, and setBorder overwrites it with the
     * pixel thickness it gives the dividers.
     */
    private int padding = 0;

    
    // for setting border corners to the frames
    
    private int cornerRadius = 0;
    
    /**
     * With the bounds relayoutPanels sets, rowOne and rowTwo are the top and bottom halves, and
     * rowThree to rowFive are three side-by-side columns.
     */
    private RelativeLayout rowOne;
    private RelativeLayout rowTwo;
    private RelativeLayout rowThree;
    private RelativeLayout rowFour;
    private RelativeLayout rowFive;
    private FrameLayout frameOne;
    private FrameLayout frameTwo;
    private FrameLayout frameThree;
    private FrameLayout frameFour;
    GLFilterImageView photoViewOne;
    private GLFilterImageView photoViewTwo;
    private GLFilterImageView photoViewThree;
    private GLFilterImageView photoViewFour;
    /**
     * The photo view that a pick, a menu action or an editor result applies to; set by onClick and
     * onTouchCallback.
     */
    View selectedView;
    PhotoMenuDialog photoMenu;
    /**
     * True for a read-only display: no divider drags, no photo taps, no drag listeners and no GL
     * views.
     */
    private boolean showOffOnly;

    /**
     * dividerOne runs horizontally between rowOne and rowTwo; dividerTwo and dividerThree run
     * vertically between the columns.
     */
    private View dividerOne, dividerTwo, dividerThree;

    /**
     * Touch point at ACTION_DOWN, in the divider's own coordinates; each ACTION_MOVE measures from
     * it.
     */
    private float touchStartX = 0;
    private float touchStartY = 0;

    private GestureDetector gestureDetector;

    private View rootView;

    /**
     * Grows by one per addGlView call so generated view ids differ.
     */
    int nextViewId = 1;

    @Override
    public void setFilterIntensity(float scale) {
        // Must run after onViewCreated, since the four views are null before it.
        photoViewOne.setFilterIntensity(scale);
        photoViewTwo.setFilterIntensity(scale);
        photoViewThree.setFilterIntensity(scale);
        photoViewFour.setFilterIntensity(scale);
    }

    public static CollageTwenty newInstance(boolean showOffOnly) {
        CollageTwenty fragment = new CollageTwenty();
        Bundle args = new Bundle();
        // onViewCreated reads this flag through getArguments, which is null for an instance not
        // made here, so the fragment must be created through this method.
        args.putBoolean("forShowOffOnly", showOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setBorder(int color) {
        // The argument is a size fed to dpToPx, despite its name.
        padding = CollageUtils.dpToPx(getActivity(), color);
        RelativeLayout.LayoutParams param0 = (RelativeLayout.LayoutParams) frameOne.getLayoutParams();
        // With padding 20 px, frameOne gets margins 20, 20, 10, 10 and frameFour gets 20, 10, 20,
        // 20.
        param0.setMargins(padding, padding, padding / 2, padding / 2);
        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) frameTwo.getLayoutParams();
        param1.setMargins(padding / 2, padding, padding / 2, padding / 2);
        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) frameThree.getLayoutParams();
        param2.setMargins(padding / 2, padding, padding, padding / 2);
        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) frameFour.getLayoutParams();
        param3.setMargins(padding, padding / 2, padding, padding);

        frameOne.setLayoutParams(param0);
        frameTwo.setLayoutParams(param1);
        frameThree.setLayoutParams(param2);
        frameFour.setLayoutParams(param3);

        // dividers keep a minimum thickness so they stay draggable
        if (color < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        // padding now holds the divider thickness in pixels, at least the value for 20 dp, and a
        // later PaddingUpdater run passes this value back in as the argument.
        dividerOne.getLayoutParams().height = padding;
        dividerTwo.getLayoutParams().width = padding;
        dividerThree.getLayoutParams().width = padding;

        // The divider is centred on the boundary between the rows. With rowOne 540 px high and
        // padding 40, it spans y 520 to 560. This needs measured sizes, which is why setBorder is
        // posted to run after layout.
        dividerOne.setY(rowOne.getHeight() - padding / 2);

        // dividerTwo is centred on rowThree's right edge, which works because rowThree starts at x
        // 0; with rowThree 360 px wide and padding 40, x is 340.
        dividerTwo.setX(rowThree.getWidth() - padding / 2);

        // rowFour does not start at 0, so its x is added to reach its right edge.
        dividerThree.setX(rowFour.getX() + rowFour.getWidth() - padding / 2);

    }

    @Override
    public void setFilter(String text) {

        photoViewOne.setFilterConfig(text);
        photoViewTwo.setFilterConfig(text);
        photoViewThree.setFilterConfig(text);
        photoViewFour.setFilterConfig(text);

    }

    @Override
    public void setCornerRadius(int alpha) {

        // All four frames must be RoundCornerFrameLayout in the layout, or these casts throw
        // ClassCastException.
        cornerRadius = alpha;
        ((RoundCornerFrameLayout) frameOne).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameTwo).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameThree).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameFour).setCornerRadius(alpha);
    }

    final void pickImage(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with the same request code.
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * Maps the view to its slot index and returns a mutable copy of that bitmap. The view must be
     * one of the four photo views, or photoBitmap stays null and the copy call throws
     * NullPointerException.
     */
    private Bitmap copyBitmapFor(View selectedView) {
        Bitmap photoBitmap = null;
        if (selectedView == photoViewOne) {
            photoBitmap = ((ImageGalleryActivity.selectedBitmaps.get(0)));
        }
        if (selectedView == photoViewTwo) {
            photoBitmap = (ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (selectedView == photoViewThree) {
            photoBitmap = (ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (selectedView == photoViewFour) {
            photoBitmap = (ImageGalleryActivity.selectedBitmaps.get(3));
        }
        return photoBitmap.copy(photoBitmap.getConfig(), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or edit leaves the slots and views as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 533) {
                try {

                    final Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // The bitmap goes to the slot's index, as with 633 and 733.
                    int index = selectedView == photoViewOne ? 0 : selectedView == photoViewTwo ? 1 : selectedView == photoViewThree ? 2 : 3;
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    storeBitmap(selectedView, bitmap);
                    // Only a first pick calls setupImageView; 633 and 733 come from the photo menu
                    // and reuse the view's existing size, scale type and listener.
                    setupImageView(bitmap, (ImageView)selectedView);

                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);



                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // selectedView is unchanged since the menu opened, so the new photo replaces the same
            // slot; set needs that slot to exist already.
            if (requestCode == 633) {
                try {
                    final Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeBitmap(selectedView, bitmap);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                // PhotoEditor.resultBitmap is copied as a mutable bitmap before it is stored.
                Bitmap bs = PhotoEditor.resultBitmap;
                Bitmap bitmap = bs.copy(bs.getConfig(), true);
                storeBitmap(selectedView, bitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, bitmap);


            }
        }
    }

    /**
     * Replaces the bitmap in the slot of the given view; a view that is none of the four leaves
     * the list unchanged, and a list shorter than the slot makes set throw
     * IndexOutOfBoundsException.
     */
    private void storeBitmap(View selectedView, Bitmap bitmap) {
        if (selectedView == photoViewOne) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (selectedView == photoViewTwo) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (selectedView == photoViewThree) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (selectedView == photoViewFour) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap records which slot to fill, then asks for a first pick with 533; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.img1:
                selectedView = photoViewOne;
                pickImage(533);
                break;
            case R.id.img2:
                selectedView = photoViewTwo;
                pickImage(533);
                break;
            case R.id.img3:
                selectedView = photoViewThree;
                pickImage(533);
                break;
            case R.id.img4:
                selectedView = photoViewFour;
                pickImage(533);
                break;
            default:
        }
    }

    private void setupImageView(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        // Width and height both become CollageDimens.size, the full collage side, not the panel
        // size.
        imageView.getLayoutParams().width = CollageDimens.size;
        imageView.getLayoutParams().height = CollageDimens.size;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);


            // The listener needs gestureDetector, so initGestureDetector must run before this; its
            // double taps open the photo menu, and its touch callback sets selectedView.
            DragTouchListener dragTouchListener = new DragTouchListener();
            dragTouchListener.setDragEnabled(true);
            dragTouchListener.setTouchCallback(this);
            dragTouchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(dragTouchListener);
        }
    }

    private void addGlView(View view, GLFilterImageView filterImageView, Bitmap copyBitmapFor) {

        // Each call adds another surface view to glview_container; none is removed here.
        if (!showOffOnly) {

            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // The cast keeps only the low 32 bits of the millisecond clock; adding nextViewId,
            // which rises on every call, keeps two views made in the same millisecond from sharing
            // an id.
            imageGLSurfaceView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;
            // The callback gets the fragment, the photo view, the surface and the bitmap, and runs
            // once the GL surface exists.
            imageGLSurfaceView.setSurfaceCreatedCallback(new CollageTwentyFitCallback(this, filterImageView, imageGLSurfaceView, copyBitmapFor));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(imageGLSurfaceView);

        }
    }

    private void initGestureDetector() {
        // DoubleTapListener is an inner class, so it reads this fragment's photoMenu when a double
        // tap comes.
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        // ZoomCallback2 keeps the fragment to reach photoMenu, selectedView and pickImage.
        photoMenu.setListener(new ZoomCallback2(this));

    }

    void relayoutPanels(View view) {
        RelativeLayout mRl = ((RelativeLayout) view.findViewById(R.id.main_rel));
        // The collage is a square with the screen width as its side.
        mRl.getLayoutParams().width = MainApplication.getScreenWidth();
        mRl.getLayoutParams().height = MainApplication.getScreenWidth();
        mRl.invalidate();

        // If size is 1080 and halfSize 540, rowOne covers y 0 to 540 and rowTwo y 540 to 1080,
        // both 1080 wide.
        CollageUtils.setBounds(rowOne, 0, 0, CollageDimens.size, CollageDimens.halfSize);

        CollageUtils.setBounds(rowTwo, 0, CollageDimens.halfSize, CollageDimens.size, CollageDimens.halfSize);

        CollageUtils.setBounds(rowThree, 0, 0, CollageDimens.thirdSize, CollageDimens.size);

        CollageUtils.setBounds(rowFour, CollageDimens.thirdSize, 0, CollageDimens.thirdSize, CollageDimens.size);

        CollageUtils.setBounds(rowFive, CollageDimens.thirdSize * 2, 0, CollageDimens.thirdSize, CollageDimens.size);
        
        // Posted so setBorder runs after this layout pass, when getWidth and getHeight return real
        // sizes instead of 0.
        view.post(new PaddingUpdater());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_20, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // A default border size, later passed to setBorder by PaddingUpdater.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        rowOne = (RelativeLayout) view.findViewById(R.id.rl1);
        rowTwo = (RelativeLayout) view.findViewById(R.id.rl2);
        rowThree = (RelativeLayout) view.findViewById(R.id.rl3);
        rowFour = (RelativeLayout) view.findViewById(R.id.rl4);
        rowFive = (RelativeLayout) view.findViewById(R.id.rl5);
        frameOne = (FrameLayout) view.findViewById(R.id.fl1);
        frameTwo = (FrameLayout) view.findViewById(R.id.fl2);
        frameThree = (FrameLayout) view.findViewById(R.id.fl3);
        frameFour = (FrameLayout) view.findViewById(R.id.fl4);
        photoViewOne = (GLFilterImageView) view.findViewById(R.id.img1);
        photoViewTwo = (GLFilterImageView) view.findViewById(R.id.img2);
        photoViewThree = (GLFilterImageView) view.findViewById(R.id.img3);
        photoViewFour = (GLFilterImageView) view.findViewById(R.id.img4);

        dividerOne = view.findViewById(R.id.div1);
        dividerTwo = view.findViewById(R.id.div2);
        dividerThree = view.findViewById(R.id.div3);

        // In read-only mode no listeners are attached, so dividers and photos ignore touches.
        if (!showOffOnly) {

            dividerOne.setOnTouchListener(this);
            dividerTwo.setOnTouchListener(this);
            dividerThree.setOnTouchListener(this);

            photoViewOne.setOnClickListener(this);
            photoViewTwo.setOnClickListener(this);
            photoViewThree.setOnClickListener(this);
            photoViewFour.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), dividerOne);
        }

        super.onViewCreated(view, savedInstanceState);
        view.post(new CollageTwentyViewRunnable(this, view));



        // Must come before the setupImageView calls below, which hand gestureDetector to each drag
        // listener.
        initGestureDetector();
        // Fills as many slots as the shared list has bitmaps, in order; with two bitmaps only
        // photoViewOne and photoViewTwo get an image and a GL view.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), photoViewOne);
            addGlView(view, photoViewOne, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), photoViewTwo);
            addGlView(view, photoViewTwo, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), photoViewThree);
            addGlView(view, photoViewThree, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), photoViewFour);
            addGlView(view, photoViewFour, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        // Created last; a double tap that arrives sooner finds photoMenu null and does nothing.
        initPhotoMenu();

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raises the divider above the panels so it stays visible and keeps getting
                // touches.
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartX = motionEvent.getX();
                touchStartY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // dx and dy are start minus current; a finger moving 15 px down from y 10 to 25
                // gives dy -15, so rowOne grows by 15 and rowTwo shrinks by 15. The divider moves
                // with the finger, so the next event's y is measured near 10 again.
                int dy = (int) (touchStartY - y);
                int dx = (int) (touchStartX - x);
                Log.i("movetest", "tX : " + touchStartX + "  x : " + x + "  dx : " + dx);
                view.bringToFront();
                // dividerOne may move only while its top stays at or below 0 and its bottom stays
                // above rowTwo's bottom.
                if (view.getId() == R.id.div1 && (!(view.getY() - dy + view.getHeight() > rowTwo.getY() + rowTwo.getHeight()) && !(view.getY() - dy < 0))) {
                    rowOne.getLayoutParams().height = rowOne.getLayoutParams().height - dy;
                    // A negative height hides the row with GONE instead of passing a negative size
                    // to layout.
                    if (rowOne.getLayoutParams().height >= 0)
                        rowOne.setVisibility(View.VISIBLE);
                    else rowOne.setVisibility(View.GONE);
                    rowTwo.getLayoutParams().height = rowTwo.getLayoutParams().height + dy;
                    if (rowTwo.getLayoutParams().height >= 0)
                        rowTwo.setVisibility(View.VISIBLE);
                    else rowTwo.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + rowOne.getLayoutParams().height + "  rl2 : " + rowTwo.getLayoutParams().height);

                    // rowTwo and the divider move by the same amount, so rowTwo's bottom edge
                    // stays fixed while its height changes.
                    rowTwo.setY(rowTwo.getY() - dy);
                    view.setY(view.getY() - dy);
                } else if (view.getId() == R.id.div2 && (!(view.getX() - dx + view.getWidth() > dividerThree.getX() + dividerThree.getWidth()) && !(view.getX() - dx < 0))) {
                    // dividerTwo stays between x 0 and dividerThree's right edge, and trades width
                    // between rowThree and rowFour; shifting rowFour's x by the opposite amount
                    // keeps its right edge fixed.
                    rowThree.getLayoutParams().width = rowThree.getLayoutParams().width - dx;
                    if (rowThree.getLayoutParams().width >= 0)
                        rowThree.setVisibility(View.VISIBLE);
                    else rowThree.setVisibility(View.GONE);
                    rowFour.getLayoutParams().width = rowFour.getLayoutParams().width + dx;
                    if (rowFour.getLayoutParams().width >= 0)
                        rowFour.setVisibility(View.VISIBLE);
                    else rowFour.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + rowOne.getLayoutParams().width + "  rl2 : " + rowTwo.getLayoutParams().width);

                    rowFour.setX(rowFour.getX() - dx);
                    view.setX(view.getX() - dx);
                    return true;
                } else if (view.getId() == R.id.div3 && (!(view.getX() - dx + view.getWidth() > rowFive.getX() + rowFive.getWidth()) &&
                        !(view.getX() - dx < dividerTwo.getX()))) {
                    // dividerThree stays between dividerTwo's x and rowFive's right edge, trading
                    // width between rowFour and rowFive; rowFive's right edge stays fixed.
                    rowFour.getLayoutParams().width = rowFour.getLayoutParams().width - dx;
                    if (rowFour.getLayoutParams().width >= 0)
                        rowFour.setVisibility(View.VISIBLE);
                    else rowFour.setVisibility(View.GONE);
                    rowFive.getLayoutParams().width = rowFive.getLayoutParams().width + dx;
                    if (rowFive.getLayoutParams().width >= 0)
                        rowFive.setVisibility(View.VISIBLE);
                    else rowFive.setVisibility(View.GONE);
                    rowFive.setX(rowFive.getX() - dx);
                    view.setX(view.getX() - dx);
                } else if (view.getId() != R.id.div1 && view.getId() != R.id.div2 && view.getId() != R.id.div3) {
                    // any other view resizes the first two columns
                    rowThree.getLayoutParams().width = rowThree.getLayoutParams().width - dx;
                    if (rowThree.getLayoutParams().width >= 0)
                        rowThree.setVisibility(View.VISIBLE);
                    else rowThree.setVisibility(View.GONE);
                    rowFour.getLayoutParams().width = rowFour.getLayoutParams().width + dx;
                    if (rowFour.getLayoutParams().width >= 0)
                        rowFour.setVisibility(View.VISIBLE);
                    else rowFour.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + rowOne.getLayoutParams().width + "  rl2 : " + rowTwo.getLayoutParams().width);

                    rowFour.setX(rowFour.getX() - dx);
                    view.setX(view.getX() - dx);
                    return true;
                }
                // Only the div1 and div3 branches and out-of-range moves reach this line. The
                // other branches return before it.
                view.requestLayout();
                view.postInvalidate();
                break;

        }
        // Returning true consumes the down event, so the view keeps getting the move and up events
        // of the gesture.
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        // Makes the last touched photo the target of later photo menu actions.
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }

    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap before photoMenu is created, or while it is already showing, does
            // nothing.
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }

            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) { super.onLongPress(e); }
    }

    class PaddingUpdater implements Runnable {
        @Override
        public void run(){
            // Uses whatever padding holds when it runs, such as the resource value read in
            // onViewCreated.
            setBorder(padding);
        }
    }

    /**
     * Handles the photo edit dialog: cancel closes it, change picks a new photo (633), edit opens
     * a copy of the selected photo in PhotoEditor (733).
     */
    static class ZoomCallback2 implements DialogListener {
        /**
         * Gives the static class access to the fragment's menu, selected view and activity.
         */
        final CollageTwenty fragment;

        ZoomCallback2(CollageTwenty fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.photo_edit_cancel:
                    fragment.photoMenu.dismiss();
                    return;
                case R.id.photo_edit_change:
                    fragment.photoMenu.dismiss();
                    // selectedView is kept, so the 633 result replaces the photo the menu was
                    // opened for.
                    fragment.pickImage(633);
                    return;
                case R.id.photo_edit_edit:
                    fragment.photoMenu.dismiss();
                    // copyBitmapFor already returns a copy, and PhotoEditor.sourceBitmap gets a
                    // further one; the edited bitmap comes back through onActivityResult with code
                    // 733.
                    Bitmap bitmap = fragment.copyBitmapFor(fragment.selectedView);
                    PhotoEditor.sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
                    Intent intent = new Intent(fragment.getActivity(), PhotoEditor.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    fragment.startActivityForResult(intent, 733);
                    return;
                default:
                    return;
            }
        }
    }
}
