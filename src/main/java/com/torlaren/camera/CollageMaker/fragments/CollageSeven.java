/*
 * Shows a three-photo collage whose cells are GLFilterImageViews, backed by the shared
 * ImageGalleryActivity.selectedBitmaps list. onViewCreated binds the views and fills one cell for
 * each of the first three stored bitmaps. In normal mode it also adds an ImageGLSurfaceView per
 * filled cell and wires the cells and the two dividers for touch; in show-off mode the collage
 * stays static. A click or drag touch sets selectedView, and onActivityResult writes the picked or
 * edited bitmap into that cell and the shared list. The ParamChangeListener methods apply filter,
 * intensity, border and corner changes to all three cells at once.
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
 * Acts as its own listener for parameter changes, divider touches, cell clicks and
 * DragTouchListener callbacks, so all of these paths read and write the same fields below.
 */
public class CollageSeven extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {
    /**
     * padding starts as the default_padding resource value, which setBorder treats as dp. After a
     * setBorder call it holds the divider thickness in pixels, not the value that was passed in.
     */
    private int cornerRadius, padding = 0;
    private RelativeLayout topLayout, bottomLayout, leftLayout, rightLayout;
    private FrameLayout frame1, frame2, frame3;
    private View divider1, divider2, rootView;
    /**
     * True for a static preview: cells are center-cropped, and no listeners or GL views are added.
     */
    private boolean showOffOnly;
    private GestureDetector gestureDetector;
    PhotoMenuDialog photoMenu;
    /**
     * Added to the time-based ID of each new ImageGLSurfaceView and then incremented, so two views
     * made in the same millisecond still get different IDs.
     */
    int idCounter = 1;
    GLFilterImageView image1;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    /**
     * The cell that the next picker or editor result goes to. It is set by onClick and by
     * onTouchCallback.
     */
    View selectedView;
    /**
     * Grab point inside the divider, recorded on ACTION_DOWN; every MOVE event measures from it.
     */
    private float tX = 0;
    private float tY = 0;

    /**
     * Reapplies the current padding field through setBorder when it runs.
     */
    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            setBorder(padding);
        }
    }

    public CollageSeven() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_7, container, false);
    }

    /**
     * Returns a mutable copy of the list entry for the given cell, so edits to the copy leave the
     * stored bitmap untouched. view must be one of the three images and its list entry must exist;
     * any other view leaves bitmap null, and the copy call then throws.
     */
    Bitmap copyGalleryBitmap(View view) {
        Bitmap bitmap = null;
        if (view == image1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        } else if (view == image2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        } else if (view == image3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * Must run before setupImageView, which hands this detector to each cell's DragTouchListener.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }

    /**
     * Sizes the cell as a CollageDimens.cellSize square. In show-off mode the image is
     * center-cropped and gets no touch handling. Otherwise it is fit-centered, and a
     * DragTouchListener reports touches to onTouchCallback and is given the double-tap detector.
     */
    private void setupImageView(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = CollageDimens.cellSize;
        imageView.getLayoutParams().height = CollageDimens.cellSize;
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        DragTouchListener dragTouchListener = new DragTouchListener();
        dragTouchListener.setDragEnabled(true);
        dragTouchListener.setCallback(this);
        dragTouchListener.setGestureDetector(gestureDetector);
        imageView.setOnTouchListener(dragTouchListener);
    }

    /**
     * Writes the bitmap into the list slot for the given cell (0, 1 or 2); a view that is none of
     * the three changes nothing. The slot must already exist, because set throws otherwise.
     */
    private void storeGalleryBitmap(View view, Bitmap bitmap) {
        if (view == image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view == image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
    }

    /**
     * Adds a new ImageGLSurfaceView to view's glview_container. Once the surface is created,
     * CollageSevenFitCallback receives the cell, the surface and the bitmap. Show-off mode skips
     * all of this.
     */
    private void addGlView(View view, GLFilterImageView gLFilterImageView, Bitmap bitmap) {
        if (!showOffOnly) {
            RelativeLayout relativeLayout = view.findViewById(R.id.glview_container);
            ImageGLSurfaceView gLSurfaceView = new ImageGLSurfaceView(getActivity());
            // currentTimeMillis is truncated to int before idCounter is added.
            gLSurfaceView.setId((int) System.currentTimeMillis() + idCounter);
            idCounter++;
            gLSurfaceView.setSurfaceCreatedCallback(new CollageSevenFitCallback(this, gLFilterImageView, gLSurfaceView, bitmap));
            relativeLayout.addView(gLSurfaceView);
        }
    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        // Menu actions go to CollageSevenEditListener, which is given this fragment.
        photoMenu.setListener(new CollageSevenEditListener(this));
    }

    /**
     * Makes the collage container a square as wide as the screen, then places the four row and
     * column layouts from CollageDimens values. Top and left start at 0,0; bottom gets altSize as
     * its second argument and right gets it as its first.
     */
    void arrangeLayouts(View view) {
        RelativeLayout relativeLayout = view.findViewById(R.id.main_rel);
        relativeLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        relativeLayout.getLayoutParams().height = MainApplication.getScreenWidth();
        relativeLayout.invalidate();
        CollageUtils.setBounds(this.topLayout, 0.0f, 0.0f, (float) CollageDimens.cellSize, (float) CollageDimens.altSize);
        CollageUtils.setBounds(this.bottomLayout, 0.0f, (float) CollageDimens.altSize, (float) CollageDimens.cellSize, (float) CollageDimens.altSize);
        CollageUtils.setBounds(this.leftLayout, 0.0f, 0.0f, (float) CollageDimens.altSize, (float) CollageDimens.cellSize);
        CollageUtils.setBounds(this.rightLayout, (float) CollageDimens.altSize, 0.0f, (float) CollageDimens.altSize, (float) CollageDimens.cellSize);
        // Posted so setBorder runs after the first layout pass. Before that, topLayout and
        // leftLayout report a size of 0 and the dividers would be placed at the edge.
        view.post(new PaddingRunnable());
    }

    /**
     * Opens a chooser for an image PICK intent. The result arrives in onActivityResult with i as
     * the request code (onClick passes 533).
     */
    final void launchImagePicker(int i) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.PICK");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), i);
    }

    /**
     * onViewCreated reads forShowOffOnly from these arguments, so a fragment built without them
     * fails there on the null bundle.
     */
    public static CollageSeven newInstance(boolean z) {
        CollageSeven collageSeven = new CollageSeven();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", z);
        collageSeven.setArguments(bundle);
        return collageSeven;
    }

    @Override
    public void setFilterIntensity(float f) {
        // All three cells always get the same intensity.
        image1.setFilterIntensity(f);
        image2.setFilterIntensity(f);
        image3.setFilterIntensity(f);
    }

    @Override
    public void setBorder(int i) {
        padding = CollageUtils.dpToPx(getActivity(), i);
        // Outer edges get the full padding and inner edges get half, so two adjacent cells sit one
        // padding apart. By these margins, frame1 borders the top while frame2 and frame3 border
        // the bottom left and bottom right. Integer halving drops a pixel when padding is odd: 15
        // px gives 7 + 7.
        RelativeLayout.LayoutParams outerParams1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        outerParams1.setMargins(padding, padding, padding, padding / 2);
        frame1.setLayoutParams(outerParams1);
        RelativeLayout.LayoutParams outerParams2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        outerParams2.setMargins(padding, padding / 2, padding / 2, padding);
        frame2.setLayoutParams(outerParams2);
        RelativeLayout.LayoutParams outerParams3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        outerParams3.setMargins(padding / 2, padding / 2, padding, padding);
        frame3.setLayoutParams(outerParams3);
        // Divider thickness is at least 20 dp: i = 8 gives 20 dp, and i = 30 keeps 30 dp. The
        // frame margins above already used the unclamped value.
        if (i < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().height = padding;
        // Centers each divider on its boundary. With topLayout 500 px high and padding 40,
        // divider1 is placed at y = 480.
        divider1.setY((float) (topLayout.getHeight() - (padding / 2)));
        divider2.getLayoutParams().width = padding;
        divider2.setX((float) (leftLayout.getWidth() - (padding / 2)));
    }

    @Override
    public void setFilter(String str) {
        image1.setFilterConfig(str);
        image2.setFilterConfig(str);
        image3.setFilterConfig(str);
    }

    @Override
    public void setCornerRadius(int i) {
        // Each frame must be a RoundCornerFrameLayout in the layout, or the casts below throw.
        cornerRadius = i;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(i);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(i);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(i);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Any other result code, such as a cancelled pick, changes nothing.
        if (i2 == Activity.RESULT_OK) {
            // 533 stores a new bitmap for a cell picked by click, 633 replaces the selected
            // cell's bitmap with a picked image, and 733 replaces it with a copy of the photo
            // editor's result.
            if (i == 533) {
                try {
                    // On an IOException, both the cell and the list are left unchanged.
                    Bitmap loadBitmap = CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Stored at the selected cell's index; a shorter list is first extended with
                    // this bitmap as a placeholder.
                    int index = selectedView == image1 ? 0 : (selectedView == image2 ? 1 : 2);
                    // Example: with one stored bitmap and image3 selected, index is 2 and the loop
                    // adds loadBitmap twice. Slot 1 therefore holds the same bitmap as slot 2
                    // after storeGalleryBitmap.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(loadBitmap);
                    }
                    storeGalleryBitmap(selectedView, loadBitmap);
                    // setupImageView runs only for this code; 633 and 733 keep the cell's existing
                    // view setup and only store the bitmap and add a GL view.
                    setupImageView(loadBitmap, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, loadBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (i == 633) {
                try {
                    Bitmap loadBitmap = CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeGalleryBitmap(selectedView, loadBitmap);
                    addGlView(rootView, (GLFilterImageView) selectedView, loadBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (i == 733) {
                // Copied so the stored bitmap is a separate object from the editor's static
                // result.
                Bitmap bitmap = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                storeGalleryBitmap(selectedView, bitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the three image ids select a cell and open the picker; any other id returns early.
        // selectedView is set first so that onActivityResult knows which cell to fill.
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
            default:
                return;
        }
        launchImagePicker(533);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    float x = event.getX();
                    float y = event.getY();
                    // Event coordinates are relative to the divider, which moves with the finger,
                    // so dx is how far the finger has drifted from the grab point. Example:
                    // grabbed at x = 10 and moved 6 px right gives x = 16 and dx = -6. leftLayout
                    // then grows by 6, rightLayout shrinks by 6 and shifts right by 6, and the
                    // divider moves right by 6.
                    int dx = (int) (tX - x);
                    int dy = (int) (tY - y);
                    Log.i("movetest", "tX : " + tX + "  x : " + x + "  dx : " + dx);
                    v.bringToFront();
                    // An in-bounds drag of div2 resizes the columns; of any other divider, the rows.
                    if (v.getId() == R.id.div2 && (v.getX() - ((float) dx)) + v.getWidth() <= rightLayout.getX() + rightLayout.getWidth() && v.getX() - ((float) dx) >= 0.0f) {
                        // This branch runs only if the divider's new left edge is at or after 0
                        // and its right edge is at or before rightLayout's right edge. A div2 drag
                        // that fails this check matches neither branch, so nothing moves.
                        leftLayout.getLayoutParams().width -= dx;
                        // A negative width hides the layout with GONE. It shows again once the
                        // width is back at zero or more.
                        if (leftLayout.getLayoutParams().width >= 0) {
                            leftLayout.setVisibility(View.VISIBLE);
                        } else {
                            leftLayout.setVisibility(View.GONE);
                        }
                        rightLayout.getLayoutParams().width += dx;
                        if (rightLayout.getLayoutParams().width >= 0) {
                            rightLayout.setVisibility(View.VISIBLE);
                        } else {
                            rightLayout.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + topLayout.getLayoutParams().width + "  rl2 : " + bottomLayout.getLayoutParams().width);
                        // rightLayout moves by the same amount it grows, so its right edge stays
                        // fixed: (X - dx) + (W + dx) = X + W.
                        rightLayout.setX(rightLayout.getX() - ((float) dx));
                        v.setX(v.getX() - ((float) dx));
                    } else if (v.getId() != R.id.div2 && (v.getY() - ((float) dy)) + v.getHeight() <= bottomLayout.getY() + bottomLayout.getHeight() && v.getY() - ((float) dy) >= 0.0f) {
                        // Same scheme on the vertical axis: topLayout's height and bottomLayout's
                        // height and Y change by dy, which keeps bottomLayout's bottom edge fixed.
                        topLayout.getLayoutParams().height -= dy;
                        if (topLayout.getLayoutParams().height >= 0) {
                            topLayout.setVisibility(View.VISIBLE);
                        } else {
                            topLayout.setVisibility(View.GONE);
                        }
                        bottomLayout.getLayoutParams().height += dy;
                        if (bottomLayout.getLayoutParams().height >= 0) {
                            bottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            bottomLayout.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + topLayout.getLayoutParams().height + "  rl2 : " + bottomLayout.getLayoutParams().height);
                        bottomLayout.setY(bottomLayout.getY() - ((float) dy));
                        v.setY(v.getY() - ((float) dy));
                    }
                    // requestLayout makes the changed layout params take effect.
                    v.requestLayout();
                    v.postInvalidate();
                }
            } else {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            // Raised above its sibling views while it is being dragged.
            v.bringToFront();
            v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
            tX = event.getX();
            tY = event.getY();
        }
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        // DragTouchListener reports the touched cell here, making it the target of later picker or
        // editor results.
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Kept for onActivityResult, which adds GL views to this root.
        rootView = view;
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        topLayout = view.findViewById(R.id.rl1);
        bottomLayout = view.findViewById(R.id.rl2);
        leftLayout = view.findViewById(R.id.rl3);
        rightLayout = view.findViewById(R.id.rl4);
        frame1 = view.findViewById(R.id.fl1);
        frame2 = view.findViewById(R.id.fl2);
        frame3 = view.findViewById(R.id.fl3);
        image1 = view.findViewById(R.id.img1);
        image2 = view.findViewById(R.id.img2);
        image3 = view.findViewById(R.id.img3);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        view.post(new CollageSevenViewRunnable(this, view));
        // Runs before the setupImageView calls below, because they pass this detector to each
        // cell.
        initGestureDetector();
        // Cells are filled only for bitmaps that exist: with two stored, image3 stays empty, and
        // with none stored, all three do.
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
        initPhotoMenu();
    }

    /**
     * Handed to each cell's DragTouchListener through setupImageView. Only a double tap does
     * anything: it opens the photo menu.
     */
    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        DoubleTapListener() {
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning true claims the down event that starts every tap sequence.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // photoMenu is created last in onViewCreated, so a double tap before then does
            // nothing.
            if (!(photoMenu == null || photoMenu.isShowing())) {
                photoMenu.show();
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
        }
    }
}
