/*
 * Shows up to four pictures as side-by-side columns of a square collage, with three draggable
 * dividers between them. onViewCreated fills slots in order from the static
 * ImageGalleryActivity.selectedBitmaps list, sizes each image and, unless the show-off flag is
 * set, adds a drag listener and a GL surface view per picture. layoutCollage sizes the columns and
 * then posts PaddingUpdater, so setBorder reads real column positions. Clicking a slot records it
 * in selectedView and opens an image picker; onActivityResult writes the result to that slot's
 * list index and view. The ParamChangeListener methods push filter, intensity, border and corner
 * radius to all four slots at once.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
 * Acts as the collage's parameter sink, divider touch handler, slot click handler and the callback
 * target of each image's DragTouchListener.
 */
public class CollageTen extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {


    /**
     * Slots image1 to image4 map to indices 0 to 3 of the shared selectedBitmaps list, matched by
     * reference in copyGalleryBitmap and storeGalleryBitmap.
     */
    GLFilterImageView image1;
    PhotoMenuDialog photoMenu;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private GLFilterImageView image4;
    private GestureDetector gestureDetector;
    /**
     * When true, images are center-cropped, and no drag listeners, GL views, divider touch or slot
     * click handlers are attached.
     */
    private boolean showOffOnly;
    private RelativeLayout rowLayout1;
    private RelativeLayout rowLayout2;
    private RelativeLayout rowLayout3;
    private RelativeLayout rowLayout4;
    /**
     * Starts as the default_padding resource value; setBorder replaces it with a pixel value, and
     * PaddingUpdater passes whatever it holds back into setBorder.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    private View rootView;
    private View divider1;
    private View divider2;
    private View divider3;
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private FrameLayout frame4;
    /**
     * Target slot for picker and editor results; set by onClick and by onTouchCallback.
     */
    View selectedView;
    /**
     * Added to the current time so two GL views created in the same millisecond still get
     * different ids.
     */
    int idCounter = 1;
    /**
     * X of the press inside the divider, kept for the whole drag to compute each move's offset.
     */
    private float touchStartX = 0;


    // 用于复制原图
    Bitmap copyGalleryBitmap(View targetView) {
        // The checks compare by reference, so the matching slot picks its list index; the result
        // is a new mutable copy, so changes to it leave the shared list's bitmap untouched.
        Bitmap copyBitmap = null;
        if (targetView == image1) {
            copyBitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (targetView == image2) {
            copyBitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (targetView == image3) {
            copyBitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (targetView == image4) {
            copyBitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        return copyBitmap.copy(copyBitmap.getConfig(), true);
    }

    // 初始化手势检测器
    private void initGestureDetector() {
        // Must exist before setupImageView runs, because each DragTouchListener is handed this
        // detector; onViewCreated keeps that order.
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    // 用于设置 ImageView，包括设置图片和设置触摸监听器
    private void setupImageView(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        // The image is a square of collageSize on each side, while layoutCollage gives its column
        // only quarterSize, so the scale type decides how the picture fits the larger box.
        imageView.getLayoutParams().width = CollageDimens.collageSize;
        imageView.getLayoutParams().height = CollageDimens.collageSize;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The fragment is registered as callback so a touched image can become selectedView
            // through onTouchCallback.
            DragTouchListener d = new DragTouchListener();
            d.setDragEnabled(true);
            d.setTouchCallback(this);
            d.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(d);
        }
    }

    private void storeGalleryBitmap(View targetView, Bitmap swipedBitmap) {
        // List.set needs the index to exist, which is why the 533 result path grows the list
        // before calling this.
        if (targetView == image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, swipedBitmap);
        }
        if (targetView == image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, swipedBitmap);
        }
        if (targetView == image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, swipedBitmap);
        }
        if (targetView == image4) {
            ImageGalleryActivity.selectedBitmaps.set(3, swipedBitmap);
        }
    }

    // 用于添加 GLView
    private void addGLView(View rootView, GLFilterImageView targetImageView, Bitmap bitmap) {
        // Views are only ever added here, so each new picture for a slot adds another surface to
        // glview_container; GalleryReadyCallbackTen receives the fragment, target image and bitmap
        // for when the surface is created.
        if (!showOffOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // The millisecond time is cut to an int before the counter is added.
            imageGLSurfaceView.setId((int) System.currentTimeMillis() + idCounter);
            idCounter++;
            imageGLSurfaceView.setSurfaceCreatedCallback(new GalleryReadyCallbackTen(this,targetImageView,imageGLSurfaceView,bitmap));
            RelativeLayout glviewContainer = rootView.findViewById(R.id.glview_container);
            glviewContainer.addView(imageGLSurfaceView);
        }
    }

    // 初始化 PhotoMenuDialog 并设置监听
    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        // The listener gets this fragment so menu actions can reach its slots.
        photoMenu.setListener(new PhotoEditListenerTen(this));
    }

    void layoutCollage(View rootView) {
        // The main layout becomes a square as wide as the screen; the columns are placed at steps
        // of quarterSize (0, q, 2q, 3q), each quarterSize wide with collageSize as the other side.
        RelativeLayout relativeLayout = rootView.findViewById(R.id.main_rel);

        relativeLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        relativeLayout.getLayoutParams().height = MainApplication.getScreenWidth();
        relativeLayout.invalidate();

        CollageUtils.setBounds(rowLayout1, 0, 0, CollageDimens.quarterSize, CollageDimens.collageSize);
        CollageUtils.setBounds(rowLayout2, CollageDimens.quarterSize, 0, CollageDimens.quarterSize, CollageDimens.collageSize);
        CollageUtils.setBounds(rowLayout3, CollageDimens.quarterSize * 2, 0, CollageDimens.quarterSize, CollageDimens.collageSize);
        CollageUtils.setBounds(rowLayout4, CollageDimens.quarterSize * 3, 0, CollageDimens.quarterSize, CollageDimens.collageSize);

        // Posted so that setBorder reads column widths and positions after layout has run.
        rootView.post(new PaddingUpdater());
    }

    final void pickImage(int i) {
        // The request code passed in comes back unchanged to onActivityResult, which decides from
        // it what to do with the picked image.
        Intent openGalleryIntent = new Intent();
        openGalleryIntent.setType("image/*");
        openGalleryIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(openGalleryIntent, getResources().getString(R.string.select_picture)), i);
    }

    /**
     * The flag is saved under "forShowOffOnly" and read back in onViewCreated, so the fragment
     * must be built here for getArguments to be non-null.
     */
    public static CollageTen newInstance(boolean showOffOnly) {
        CollageTen fragment = new CollageTen();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", showOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setFilterIntensity(float scale) {
        // All four slots share one intensity.
        image1.setFilterIntensity(scale);
        image2.setFilterIntensity(scale);
        image3.setFilterIntensity(scale);
        image4.setFilterIntensity(scale);
    }

    @Override
    public void setBorder(int color) {
        // The argument is converted from dp to px. Outer edges get full padding and inner edges
        // half, so two neighbouring frames together leave one full gap: with 10px, frame1 has
        // right 5 and frame2 left 5.
        padding = CollageUtils.dpToPx(getActivity(), color);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        params1.setMargins(padding, padding, padding / 2, padding);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params2.setMargins(padding / 2, padding, padding / 2, padding);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params3.setMargins(padding / 2, padding, padding / 2, padding);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        params4.setMargins(padding / 2, padding, padding, padding);

        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);

        // Below 20dp the divider is widened to 20dp so it stays easy to grab, while the frame
        // margins keep the smaller value.
        if (color < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().width = padding;
        divider2.getLayoutParams().width = padding;
        divider3.getLayoutParams().width = padding;
        // Each divider is centred on its column's right edge: a column 270 wide with padding 40
        // puts the divider at 250, spanning 250 to 290; column 1 starts at 0, so its width alone
        // is enough.
        divider1.setX(rowLayout1.getWidth() - padding / 2);
        divider2.setX(rowLayout2.getX() + rowLayout2.getWidth() - padding / 2);
        divider3.setX(rowLayout3.getX() + rowLayout3.getWidth() - padding / 2);
    }

    @Override
    public void setFilter(String text) {
        // The same filter config string goes to every slot.
        image1.setFilterConfig(text);
        image2.setFilterConfig(text);
        image3.setFilterConfig(text);
        image4.setFilterConfig(text);
    }

    @Override
    public void setCornerRadius(int radius) {
        // Each frame is cast to RoundCornerFrameLayout, so the layout must declare fl1 to fl4 as
        // that class or the cast throws.
        cornerRadius = radius;

        ((RoundCornerFrameLayout) frame1).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(radius);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(radius);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return   inflater.inflate(R.layout.fragment_collage_10, container, false);
    }

    /**
     * All views are looked up before any listener or post uses them, and initPhotoMenu runs last,
     * so photoMenu stays null during the rest of this setup.
     */
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        rowLayout1 = (RelativeLayout) view.findViewById(R.id.rl1);
        rowLayout2 = (RelativeLayout) view.findViewById(R.id.rl2);
        rowLayout3 = (RelativeLayout) view.findViewById(R.id.rl3);
        rowLayout4 = (RelativeLayout) view.findViewById(R.id.rl4);
        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        image1 = (GLFilterImageView) view.findViewById(R.id.img1);
        image2 = (GLFilterImageView) view.findViewById(R.id.img2);
        image3 = (GLFilterImageView) view.findViewById(R.id.img3);
        image4 = (GLFilterImageView) view.findViewById(R.id.img4);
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
            // Only the first divider is highlighted at start.
            CollageUtils.highlightDivider(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        // Posting delays ViewUpdateRunnableTen until the view is attached and can be laid out.
        view.post(new ViewUpdateRunnableTen(this,view));
        initGestureDetector();
        // Slots are filled only for indices the list holds: an empty list leaves all four empty,
        // and entries past the fourth are ignored.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGLView(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGLView(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGLView(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            addGLView(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        initPhotoMenu();
    }

    /**
     * Cancelled or failed results are ignored; each request code below chooses how the new bitmap
     * reaches selectedView.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap;
            // 533 comes from clicking a slot. The new bitmap is stored at the clicked slot's index,
            // and the clicked view gets the image and its GL view.
            if (requestCode == 533) {
                try {
                    bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Any selectedView other than image1 to image3 maps to slot 3.
                    int slot = selectedView == image1 ? 0 : selectedView == image2 ? 1 : selectedView == image3 ? 2 : 3;
                    // Pads the list with the new bitmap until the slot index exists: with size 1
                    // and slot 3, indices 1, 2 and 3 are added, and storeGalleryBitmap then
                    // rewrites index 3.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= slot) {
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    }
                    storeGalleryBitmap(selectedView, bitmap);
                    setupImageView(bitmap, (ImageView) selectedView);
                    addGLView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Unlike 533, the list isn't grown and setupImageView isn't called, so the slot's
            // index must already exist.
            if (requestCode == 633) {
                try {
                    bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeGalleryBitmap(selectedView, bitmap);
                    addGLView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                // Reads the editor's static result and stores a mutable copy, so the slot doesn't
                // share the editor's bitmap.
                Bitmap afterEdit = PhotoEditor.resultBitmap;
                bitmap = afterEdit.copy(afterEdit.getConfig(), true);
                storeGalleryBitmap(selectedView, bitmap);
                addGLView(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    /**
     * Only the four image ids open the picker; any other id returns without changing selectedView.
     */
    public void onClick(View view) {
        switch (view.getId()) {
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
            default:
                return;
        }
        pickImage(533);
    }

    // 拖动分隔条，调整相邻两列的宽度和位置
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // dx is the press X minus the current X inside the divider. Because the divider is moved
        // by the same amount, the finger returns to touchStartX in view coordinates after each
        // step. Pressing at 20 and moving to 15 gives dx 5: the left column shrinks by 5, the
        // right column grows by 5 and shifts left 5.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the divider drawn above the columns it overlaps.
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Clears the press highlight on release.
                v.setBackgroundColor(0);
                break;
            case MotionEvent.ACTION_MOVE:
                float tmpEvent = event.getX();
                int dx = (int) (touchStartX - tmpEvent);
                Log.i("movetest", "tX : " + touchStartX + "  x : " + tmpEvent + "  dx : " + dx);
                v.bringToFront();
                // div1 may move only while its right edge stays within divider2's right edge and
                // its X stays at or above 0.
                if (v.getId() == R.id.div1 && !((v.getX() - dx) + v.getWidth() > (divider2.getX() + divider2.getWidth())) && !(v.getX() - dx < 0)) {
                    rowLayout1.getLayoutParams().width -= dx;
                    // A width that goes negative hides the column; a width of exactly 0 stays
                    // visible.
                    if (rowLayout1.getLayoutParams().width >= 0) {
                        rowLayout1.setVisibility(View.VISIBLE);
                    } else {
                        rowLayout1.setVisibility(View.GONE);
                    }
                    rowLayout2.getLayoutParams().width += dx;
                    if (rowLayout2.getLayoutParams().width >= 0) {
                        rowLayout2.setVisibility(View.VISIBLE);
                    } else {
                        rowLayout2.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + rowLayout1.getLayoutParams().width + "  rl2 : " + rowLayout2.getLayoutParams().width);
                    // Moving the right column left by dx while its width grows by dx keeps its
                    // right edge fixed.
                    rowLayout2.setX(rowLayout2.getX() - dx);
                    v.setX((v.getX() - dx));
                    // Returns early, so the div1 path skips the requestLayout and postInvalidate
                    // below.
                    return true;
                }
                // div3 must stay inside rowLayout4's right edge and not go left of divider2. Only
                // divider2 takes the else branch, which resizes columns 2 and 3; any divider out
                // of bounds stops here.
                if (v.getId() == R.id.div3 && (v.getX() - dx) + v.getWidth() <= (rowLayout4.getX() + rowLayout4.getWidth()) && (v.getX() - dx) >= divider2.getX()) {
                    rowLayout3.getLayoutParams().width -= dx;
                    if (rowLayout3.getLayoutParams().width >= 0) {
                        rowLayout3.setVisibility(View.VISIBLE);
                    } else {
                        rowLayout3.setVisibility(View.GONE);
                    }
                    rowLayout4.getLayoutParams().width += dx;
                    if (rowLayout4.getLayoutParams().width >= 0) {
                        rowLayout4.setVisibility(View.VISIBLE);
                    } else {
                        rowLayout4.setVisibility(View.GONE);
                    }
                    rowLayout4.setX(rowLayout4.getX() - dx);
                } else if (v.getId() != R.id.div2 || (v.getX() - dx) + v.getWidth() > (rowLayout3.getX() + rowLayout3.getWidth()) || (v.getX() - dx) < divider1.getX()) {
                    break;
                } else {
                    rowLayout2.getLayoutParams().width -= dx;
                    if (rowLayout2.getLayoutParams().width >= 0) {
                        rowLayout2.setVisibility(View.VISIBLE);
                    } else {
                        rowLayout2.setVisibility(View.GONE);
                    }
                    rowLayout3.getLayoutParams().width += dx;
                    if (rowLayout3.getLayoutParams().width >= 0) {
                        rowLayout3.setVisibility(View.VISIBLE);
                    } else {
                        rowLayout3.setVisibility(View.GONE);
                    }
                    rowLayout3.setX(rowLayout3.getX() - dx);
                }
                // Shared by div2 and div3 after their columns are resized.
                v.setX((v.getX() - dx));
                v.requestLayout();
                v.postInvalidate();
                break;
        }
        // Every event is consumed, including those not matched by a case.
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        // An image touched through its drag listener becomes the target of later picker and editor
        // results.
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }

    class PaddingUpdater implements Runnable {
        public void run() {
            // Runs once layout has placed the columns; setBorder treats the value as dp.
            setBorder(padding);
        }
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        GestureListener() {

        }

        @Override
        public boolean onDown(MotionEvent arg0) {
            return true;
        }

        /**
         * A double tap on an image whose drag listener holds this detector opens the photo menu;
         * the isShowing check stops a repeated show while it is open.
         */
        public boolean onDoubleTap(MotionEvent arg0) {
            // photoMenu is null until initPhotoMenu has run at the end of
            // onViewCreated.
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }

        /**
         * Claims every event inside a double tap.
         */
        public boolean onDoubleTapEvent(MotionEvent arg0) {
            return true;
        }


        /**
         * Falls back to SimpleOnGestureListener, whose onLongPress does nothing.
         */
        public void onLongPress(MotionEvent arg0) {
            super.onLongPress(arg0);
        }
    }
}
