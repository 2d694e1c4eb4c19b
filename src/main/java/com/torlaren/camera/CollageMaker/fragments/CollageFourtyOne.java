/*
 * Builds a collage of five side-by-side columns, each showing one bitmap from the shared
 * ImageGalleryActivity.selectedBitmaps list in a GLFilterImageView, with list slot i mapped to
 * image view i+1. onViewCreated finds the views, wires listeners unless the fragment is in
 * show-off mode, fills the image views from the list and adds a GL surface for each image.
 * layoutViews sizes the columns and posts setBorder, which sets frame margins and places the four
 * draggable dividers on the column edges. Dragging a divider moves width between the two columns
 * beside it. A click or a DragTouchListener touch sets selectedView, and onActivityResult writes
 * each returned bitmap into the list slot of that view.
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
 * Acts as the ParamChangeListener for filter, intensity, border and corner changes, as the touch
 * listener for the dividers, as the click listener for the images and as the DragTouchListener
 * callback that reports the touched image.
 */
public class CollageFourtyOne extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    private View rootView;
    private RelativeLayout relLayout1, relLayout2, relLayout3, relLayout4, relLayout5;
    private FrameLayout frame1, frame2, frame3, frame4, frame5;
    GLFilterImageView imageView1;
    private GLFilterImageView imageView2;
    private GLFilterImageView imageView3;
    private GLFilterImageView imageView4;
    private GLFilterImageView imageView5;
    private View divider1, divider2, divider3, divider4;
    /**
     * Starts as a dp value from resources; once setBorder runs it holds pixels, and it ends as the
     * divider width, which is at least 20 dp in pixels.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * When true the collage is display only: no divider or click listeners, no drag, no GL
     * surfaces, and images are centre-cropped.
     */
    private boolean isShowOffOnly;
    private GestureDetector gestureDetector;
    /**
     * The image view that picker and editor results are written to; set by onClick and by
     * onTouchCallback.
     */
    View selectedView;
    PhotoMenuDialog photoMenu;
    /**
     * The finger x inside the divider at ACTION_DOWN; it is not updated on move because the
     * divider itself follows the finger.
     */
    private float touchStartX = 0;
    /**
     * Added to the time-based id of each GL surface so that two surfaces created in the same
     * millisecond get different ids.
     */
    int nextViewId = 1;

    //returns a copy of the gallery bitmap shown in the given view
    Bitmap copyBitmapForView(View imgView) {
        // The view must be one of the five image views and its list slot must already exist; any
        // other view leaves btm null.
        Bitmap btm = null;
        if (imgView == imageView1)
            btm = ImageGalleryActivity.selectedBitmaps.get(0);
        if (imgView == imageView2)
            btm = ImageGalleryActivity.selectedBitmaps.get(1);
        if (imgView == imageView3)
            btm = ImageGalleryActivity.selectedBitmaps.get(2);
        if (imgView == imageView4)
            btm = ImageGalleryActivity.selectedBitmaps.get(3);
        if (imgView == imageView5)
            btm = ImageGalleryActivity.selectedBitmaps.get(4);

        // Passing true gives a mutable copy, so edits to the result do not change the bitmap
        // stored in the list.
        return btm.copy(btm.getConfig(), true);
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new CollageGestureListener());
    }

    /**
     * The image is sized collageSize in both dimensions whatever its column's width is, so a
     * column shows only part of a wider image view.
     */
    private void setupImageView(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = CollageDimens.collageSize;
        imageView.getLayoutParams().height = CollageDimens.collageSize;
        // Show-off mode fills the view and attaches no touch handling; edit mode fits the whole
        // bitmap and makes the image draggable.
        if (isShowOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Uses the shared gestureDetector, so initGestureDetector must have run before any
            // setupImageView call.
            DragTouchListener dragTouchListener = new DragTouchListener();
            dragTouchListener.setDragEnabled(true);
            dragTouchListener.setTouchCallback(this);
            dragTouchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(dragTouchListener);
        }
    }

    /**
     * Gives each image view a double tap that opens the photo menu; the other overrides only
     * report events as consumed.
     */
    class CollageGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning true on down keeps the detector tracking the touch, so the double tap can
            // be recognised.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // photoMenu stays null until onViewCreated finishes, so early double taps do
            // nothing. A photoMenu that is already showing is not shown again.
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }
    }

    //stores the bitmap in the gallery slot of the given view
    private void saveBitmapForView(View view, Bitmap bm) {
        // Only replaces an existing slot; the 533 result grows the list first so the slot of
        // selectedView exists.
        if (view == imageView1)
            ImageGalleryActivity.selectedBitmaps.set(0, bm);
        if (view == imageView2)
            ImageGalleryActivity.selectedBitmaps.set(1, bm);
        if (view == imageView3)
            ImageGalleryActivity.selectedBitmaps.set(2, bm);
        if (view == imageView4)
            ImageGalleryActivity.selectedBitmaps.set(3, bm);
        if (view == imageView5)
            ImageGalleryActivity.selectedBitmaps.set(4, bm);
    }

    private void addGlView(View parentView, GLFilterImageView targetImageView, Bitmap bm) {
        // Show-off collages never get GL surfaces.
        if (isShowOffOnly) return;
        ImageGLSurfaceView imageGlSurfaceView = new ImageGLSurfaceView(getActivity());
        // The long time value is cast to int and offset by the counter to form a view id.
        imageGlSurfaceView.setId((int) System.currentTimeMillis() + nextViewId);
        nextViewId++;
        // FitFortyOneCallback gets this fragment, the target image view, the new surface and the
        // bitmap, and is run when the surface is created.
        imageGlSurfaceView.setSurfaceCreatedCallback(new FitFortyOneCallback(this, targetImageView, imageGlSurfaceView, bm));
        ((RelativeLayout) parentView.findViewById(R.id.glview_container)).addView(imageGlSurfaceView);

    }

    private void initPhotoMenu() {
        // Built last in onViewCreated; its listener is given this fragment so menu actions can act
        // on selectedView.
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new FortyOnePhotoEditListener(this));
    }

    void layoutViews(View rootView) {

        // The outer layout is made a square with the screen width as its side.
        RelativeLayout mainRlLayout = rootView.findViewById(R.id.main_rel);
        mainRlLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        mainRlLayout.getLayoutParams().height = MainApplication.getScreenWidth();
        mainRlLayout.invalidate();

        // Column i starts at x = i * fifthSize and is fifthSize wide; for a fifthSize of 216,
        // column 3 spans 432 to 648.
        CollageUtils.setBounds(relLayout1, 0, 0, CollageDimens.fifthSize, CollageDimens.collageSize);
        CollageUtils.setBounds(relLayout2, CollageDimens.fifthSize, 0, CollageDimens.fifthSize, CollageDimens.collageSize);
        CollageUtils.setBounds(relLayout3, CollageDimens.fifthSize * 2, 0, CollageDimens.fifthSize, CollageDimens.collageSize);
        CollageUtils.setBounds(relLayout4, CollageDimens.fifthSize * 3, 0, CollageDimens.fifthSize, CollageDimens.collageSize);
        CollageUtils.setBounds(relLayout5, CollageDimens.fifthSize * 4, 0, CollageDimens.fifthSize, CollageDimens.collageSize);

        // Posted so setBorder runs after layout. Before layout, getWidth and getX of the columns
        // return 0, and the dividers could not be centred on the column edges.
        rootView.post(new ApplyPaddingRunnable());
    }

    /**
     * Posted by layoutViews so that the columns have real positions when setBorder runs.
     */
    class ApplyPaddingRunnable implements Runnable {

        @Override
        public void run() {
            // The current padding field is passed as the dp argument of setBorder.
            setBorder(padding);
        }
    }

    /**
     * The given value is the request code that onActivityResult receives with the picked image.
     */
    final void launchImagePicker(int value) {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction("android.intent.action.PICK");
        startActivityForResult(Intent.createChooser(i, getResources().getString(R.string.select_picture)), value);
    }

    /**
     * The flag is stored in the arguments bundle and read back in onViewCreated, so it survives
     * recreation of the fragment.
     */
    public static CollageFourtyOne newInstance(boolean isShowOffOnly) {
        CollageFourtyOne fragment = new CollageFourtyOne();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", isShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setFilterIntensity(float scale) {
        // Applies the same intensity to all five image views; each one must already be bound by
        // onViewCreated.
        imageView1.setFilterIntensity(scale);
        imageView2.setFilterIntensity(scale);
        imageView3.setFilterIntensity(scale);
        imageView4.setFilterIntensity(scale);
        imageView5.setFilterIntensity(scale);
    }

    @Override
    public void setBorder(int color) {
        // The argument is read as dp and converted to pixels before any margin is set.
        padding = CollageUtils.dpToPx(getActivity(), color);
        // The local copy keeps the margins at the converted value even though the field is raised
        // below when the argument is under 20.
        int padding = this.padding;
        RelativeLayout.LayoutParams frame1Params = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        // Outer edges get the full padding and inner edges half, so two neighbours leave one full
        // padding between them; with 8 px, frame1 has a right margin of 4 and frame2 a left margin
        // of 4, 8 px in all.
        frame1Params.setMargins(padding, padding, padding / 2, padding);
        RelativeLayout.LayoutParams frame2Params = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        frame2Params.setMargins(padding / 2, padding, padding / 2, padding);
        RelativeLayout.LayoutParams frame3Params = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        frame3Params.setMargins(padding / 2, padding, padding / 2, padding);
        RelativeLayout.LayoutParams frame4Params = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        frame4Params.setMargins(padding / 2, padding, padding / 2, padding);
        RelativeLayout.LayoutParams frame5Params = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        frame5Params.setMargins(padding / 2, padding, padding, padding);
        frame1.setLayoutParams(frame1Params);
        frame2.setLayoutParams(frame2Params);
        frame3.setLayoutParams(frame3Params);
        frame4.setLayoutParams(frame4Params);
        frame5.setLayoutParams(frame5Params);
        // For arguments under 20 dp the divider width is raised to 20 dp in pixels, while the
        // margins keep the smaller value.
        if (color < 20) {
            this.padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        // Dividers use the possibly raised value, so their width can exceed the gap between
        // frames.
        divider1.getLayoutParams().width = this.padding;
        divider2.getLayoutParams().width = this.padding;
        divider3.getLayoutParams().width = this.padding;
        divider4.getLayoutParams().width = this.padding;
        // Centres each divider on the right edge of a column: with a column ending at 216 and a
        // width of 40, the divider spans 196 to 236.
        divider1.setX(relLayout1.getWidth() - this.padding / 2);
        divider2.setX(relLayout2.getX() + relLayout2.getWidth() - this.padding / 2);
        divider3.setX(relLayout3.getX() + relLayout3.getWidth() - this.padding / 2);
        divider4.setX(relLayout4.getX() + relLayout4.getWidth() - this.padding / 2);
    }

    @Override
    public void setFilter(String text) {
        // The same filter config is applied to all five image views.
        imageView1.setFilterConfig(text);
        imageView2.setFilterConfig(text);
        imageView3.setFilterConfig(text);
        imageView4.setFilterConfig(text);
        imageView5.setFilterConfig(text);
    }

    @Override
    public void setCornerRadius(int alpha) {
        // Each frame must be a RoundCornerFrameLayout in the inflated layout, or these casts
        // throw.
        cornerRadius = alpha;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(alpha);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Request 533 comes from onClick: the picked image replaces the clicked view's bitmap
            // and the view is set up again.
            if (requestCode == 533) {
                try {
                    Bitmap b = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Stores the bitmap in the slot of selectedView.
                    int index = selectedView == imageView1 ? 0 : selectedView == imageView2 ? 1 : selectedView == imageView3 ? 2 : selectedView == imageView4 ? 3 : 4;
                    // Pads the list until index exists: with two bitmaps and imageView4 selected
                    // (index 3), b is added twice to give size 4, and then slot 3 is set to b.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(b);
                    }
                    saveBitmapForView(selectedView, b);
                    setupImageView(b, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, b);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Request 633 stores the picked bitmap and adds a GL surface, but leaves the image
            // view itself as it is.
            if (requestCode == 633) {
                try {
                    Bitmap b = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    saveBitmapForView(selectedView, b);
                    addGlView(rootView, (GLFilterImageView) selectedView, b);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Request 733 takes the editor's result bitmap and stores a mutable copy of it in the
            // selected slot.
            if (requestCode == 733) {
                Bitmap x = PhotoEditor.resultBitmap;
                Bitmap b = x.copy(x.getConfig(), true);
                saveBitmapForView(selectedView, b);
                addGlView(rootView, (GLFilterImageView) selectedView, b);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Maps the clicked image to selectedView before the picker opens, so the result knows its
        // target.
        switch (view.getId()) {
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
            default:
                return;
        }
        // Only the five image ids reach this line; other views returned in the default case.
        launchImagePicker(533);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the rl1–rl5, fl1–fl5, img1–img5 and div1–div4 ids and
        // glview_container that onViewCreated and addGlView look up.
        return inflater.inflate(R.layout.fragment_collage_41, container, false);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Handles drags on the four dividers; each divider moves the boundary between the columns
        // on its two sides.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                // Colours the divider while it is held and remembers where in the divider the
                // finger went down.
                touchStartX = motionEvent.getX();
                break;
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = motionEvent.getX();
                // dx is positive when the finger moves left; with touchStartX 10 and x 16, dx is
                // -6, so the left column grows by 6, the right one shrinks by 6 and both the right
                // column and the divider move 6 to the right.
                int dx = (int) (touchStartX - x);
                Log.i("movetest", "tX : " + touchStartX + "  x : " + x + "  dx : " + dx);
                view.bringToFront();
                // div1 may move only while its new left edge stays at or right of 0 and its right
                // edge stays left of divider2's right edge.
                if (view.getId() == R.id.div1 && !((view.getX() - dx) + view.getWidth() > (divider2.getX() + divider2.getWidth()) || (view.getX() - dx) < 0)) {
                    relLayout1.getLayoutParams().width -= dx;
                    // A column whose width drops below 0 is hidden, and is shown again once the
                    // width is back at 0 or more.
                    if (relLayout1.getLayoutParams().width >= 0) {
                        relLayout1.setVisibility(View.VISIBLE);
                    } else {
                        relLayout1.setVisibility(View.GONE);
                    }
                    relLayout2.getLayoutParams().width += dx;
                    if (relLayout2.getLayoutParams().width >= 0) {
                        relLayout2.setVisibility(View.VISIBLE);
                    } else {
                        relLayout2.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + relLayout1.getLayoutParams().width + "  rl2 : " + relLayout2.getLayoutParams().width);
                    // Moving the right column by the same amount keeps its right edge fixed, so
                    // only the shared boundary moves.
                    relLayout2.setX(relLayout2.getX() - dx);
                    view.setX(view.getX() - dx);
                    return true;
                }
                // div2 stays between divider1's left edge and divider3's right edge.
                if (view.getId() == R.id.div2 && !((view.getX() - dx) + view.getWidth() > (divider3.getX() + divider3.getWidth()) || (view.getX() - dx) < divider1.getX())) {
                    relLayout2.getLayoutParams().width -= dx;
                    if (relLayout2.getLayoutParams().width >= 0) {
                        relLayout2.setVisibility(View.VISIBLE);
                    } else {
                        relLayout2.setVisibility(View.GONE);
                    }
                    relLayout3.getLayoutParams().width += dx;
                    if (relLayout3.getLayoutParams().width >= 0) {
                        relLayout3.setVisibility(View.VISIBLE);
                    } else {
                        relLayout3.setVisibility(View.GONE);
                    }

                    relLayout3.setX(relLayout3.getX() - dx);
                } else if (view.getId() == R.id.div4 && !((view.getX() - dx) + view.getWidth() > (relLayout5.getX() + relLayout5.getWidth()) || (view.getX() - dx) < divider3.getX())) {
                    relLayout4.getLayoutParams().width -= dx;
                    if (relLayout4.getLayoutParams().width >= 0) {
                        relLayout4.setVisibility(View.VISIBLE);
                    } else {
                        relLayout4.setVisibility(View.GONE);
                    }
                    relLayout5.getLayoutParams().width += dx;
                    if (relLayout5.getLayoutParams().width >= 0) {
                        relLayout5.setVisibility(View.VISIBLE);
                    } else {
                        relLayout5.setVisibility(View.GONE);
                    }
                    // div4 is bounded by divider3 on the left and by the right edge of column 5.
                    relLayout5.setX(relLayout5.getX() - dx);
                } else if (view.getId() == R.id.div3 && !((view.getX() - dx) + view.getWidth() > (divider4.getX() + divider4.getWidth()) || (view.getX() - dx) < divider2.getX())) {
                    // div3 resizes the third and fourth columns
                    relLayout3.getLayoutParams().width -= dx;
                    if (relLayout3.getLayoutParams().width >= 0) {
                        relLayout3.setVisibility(View.VISIBLE);
                    } else {
                        relLayout3.setVisibility(View.GONE);
                    }
                    relLayout4.getLayoutParams().width += dx;
                    if (relLayout4.getLayoutParams().width >= 0) {
                        relLayout4.setVisibility(View.VISIBLE);
                    } else {
                        relLayout4.setVisibility(View.GONE);
                    }
                    // Column 4 moves with its left edge, as columns 3 and 5 do for div2 and div4.
                    relLayout4.setX(relLayout4.getX() - dx);
                } else {
                    // A move that would leave the allowed range changes nothing.
                    break;
                }
                // Applies to in-range drags of div2, div3 and div4; div1 has already returned.
                view.setX(view.getX() - dx);
                view.requestLayout();
                view.postInvalidate();
                break;
        }
        // Every event is reported as consumed, so the divider keeps receiving the rest of the
        // gesture.
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        // DragTouchListener reports the touched image here, so later 633 and 733 results go to the
        // image last touched.
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // Read as dp; setBorder converts it.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Must be read before any setupImageView or addGlView call, since both check it.
        isShowOffOnly = getArguments().getBoolean("forShowOffOnly");
        relLayout1 = view.findViewById(R.id.rl1);
        relLayout2 = view.findViewById(R.id.rl2);
        relLayout3 = view.findViewById(R.id.rl3);
        relLayout4 = view.findViewById(R.id.rl4);
        relLayout5 = view.findViewById(R.id.rl5);
        frame1 = view.findViewById(R.id.fl1);
        frame2 = view.findViewById(R.id.fl2);
        frame3 = view.findViewById(R.id.fl3);
        frame4 = view.findViewById(R.id.fl4);
        frame5 = view.findViewById(R.id.fl5);
        imageView1 = view.findViewById(R.id.img1);
        imageView2 = view.findViewById(R.id.img2);
        imageView3 = view.findViewById(R.id.img3);
        imageView4 = view.findViewById(R.id.img4);
        imageView5 = view.findViewById(R.id.img5);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        // Listeners are only attached in edit mode, so show-off collages cannot be resized or
        // edited.
        if (!isShowOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            imageView1.setOnClickListener(this);
            imageView2.setOnClickListener(this);
            imageView3.setOnClickListener(this);
            imageView4.setOnClickListener(this);
            imageView5.setOnClickListener(this);
            // Only divider1 is passed to highlightDivider.
            CollageUtils.highlightDivider(getActivity(), divider1);
        }

        super.onViewCreated(view, savedInstanceState);
        // CollageFourtyOneViewTask gets this fragment and the root view and runs on the view's
        // queue once the current pass has finished.
        view.post(new CollageFourtyOneViewTask(this, view));
        // Created before the loading below, because setupImageView hands this detector to each
        // drag listener.
        initGestureDetector();
        // Only as many image views as the list has bitmaps are filled, up to five; the rest stay
        // empty until picked.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), imageView1);
            addGlView(view, imageView1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), imageView2);
            addGlView(view, imageView2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), imageView3);
            addGlView(view, imageView3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), imageView4);
            addGlView(view, imageView4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), imageView5);
            addGlView(view, imageView5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        // Created last, so double taps before this point find photoMenu null and do nothing.
        initPhotoMenu();
    }
}
