/*
 * Builds a five-photo collage inside a square the width of the screen, split into three rows and
 * three columns of panels whose shared edges are four draggable dividers. Pictures live in the
 * shared ImageGalleryActivity.selectedBitmaps list, with slots 0 to 4 belonging to imageView1 to
 * imageView5. Each picture shown also gets a GL surface, whose ready callback receives the image
 * view and the bitmap. Tapping an image opens a picker, and each picker or editor result is
 * written back to the slot of currentTarget. onViewCreated must run first, since it binds every
 * view field and the gesture detector that the other methods read.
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
 * Acts as its own ParamChangeListener, divider touch listener, image click listener and drag
 * callback. In show-only mode none of the listeners are attached and no GL surfaces are created,
 * so the collage is static.
 */
public class CollageTwentySeven extends Fragment
        implements ParamChangeListener, View.OnTouchListener, View.OnClickListener,
        DragTouchListener.TouchCallback {

    /**
     * Full-width rows stacked top to bottom; div1 sits between the first two and div2 between the
     * last two.
     */
    private RelativeLayout topPanel, middlePanel, bottomPanel;
    /**
     * Full-height columns from left to right; div3 sits between the first two and div4 between the
     * last two.
     */
    private RelativeLayout leftPanel, centerPanel, rightPanel;
    /**
     * padding starts as a dp value from resources, but setBorder overwrites it with the divider
     * thickness in pixels.
     */
    private int padding = 0, cornerRadius = 0;
    private FrameLayout frameLayout1, frameLayout2,
            frameLayout3, frameLayout4, frameLayout5;
    GLFilterImageView imageView1;
    private GLFilterImageView imageView2, imageView3, imageView4, imageView5;
    private View rootView;
    /**
     * Image view that the next picker or editor result is written to; onClick sets it on a tap and
     * onTouchCallback sets it on a drag touch.
     */
    View currentTarget;
    private View topDivider, middleDivider, leftDivider, rightDivider;
    /**
     * Added to the time-based id in addGlSurface, so two surfaces created in the same millisecond
     * still get different ids.
     */
    int nextViewId = 1;

    private boolean showOffOnly;

    /**
     * Finger position at ACTION_DOWN, relative to the touched divider; each move measures its
     * offset from this point.
     */
    private float touchDownX = 0, touchDownY = 0;

    private GestureDetector gestureDetector;

    PhotoMenuDialog photoMenu;

    /**
     * Check the bitmap available for this view to copy
     * @param v - View for which bitmap is to be copied
     * @return a mutable copy of that bitmap
     */
    private Bitmap getBitmapCopyForView(View v) {
        // The view is matched by identity against the five image fields, and each match reads its
        // fixed slot, e.g. imageView4 reads index 3.
        Bitmap source = null;

        if (v == imageView1) {
            source = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (v == imageView2) {
            source = ImageGalleryActivity.selectedBitmaps.get(1);
        }

        if (v == imageView3) {
            source = ImageGalleryActivity.selectedBitmaps.get(2);
        }

        if (v == imageView4) {
            source = ImageGalleryActivity.selectedBitmaps.get(3);
        }

        if (v == imageView5) {
            source = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        // Each call makes a new mutable bitmap, so edits to the copy leave the stored slot
        // unchanged.
        return source.copy(source.getConfig(), true);
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    private void applyBitmapToView(Bitmap bitmap, ImageView iv) {
        iv.setImageBitmap(bitmap);
        // Both sides are set to the full collage size, and the enclosing rounded frame clips the
        // image to its own cell.
        iv.getLayoutParams().width = CollageDimens.fullSize;
        iv.getLayoutParams().height = CollageDimens.fullSize;
        // Show-only mode crops the image to fill the cell and gets no touch handling. Edit mode
        // fits the whole image and makes it draggable.
        if (showOffOnly) {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener dragTouchListener = new DragTouchListener();
            dragTouchListener.setDragEnabled(true);
            // The drag listener reports touches back through onTouchCallback, which makes this
            // image currentTarget. The shared detector turns a double tap into the photo menu, so
            // gestureDetector must already exist when this runs.
            dragTouchListener.setTouchCallback(this);
            dragTouchListener.setGestureDetector(gestureDetector);

            iv.setOnTouchListener(dragTouchListener);
        }
    }


    /**
     * Replaces the slot that belongs to v, keeping the same view-to-index mapping as
     * getBitmapCopyForView. The slot must already exist, because List.set does not grow the list.
     */
    private void storeBitmapForView(View v, Bitmap source) {
        if (v == imageView1) {
            ImageGalleryActivity.selectedBitmaps.set(0, source);
        }
        if (v == imageView2) {
            ImageGalleryActivity.selectedBitmaps.set(1, source);
        }

        if (v == imageView3) {
            ImageGalleryActivity.selectedBitmaps.set(2, source);
        }

        if (v == imageView4) {
            ImageGalleryActivity.selectedBitmaps.set(3, source);
        }

        if (v == imageView5) {
            ImageGalleryActivity.selectedBitmaps.set(4, source);
        }
    }

    private void addGlSurface(View v, GLFilterImageView imageView, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // currentTimeMillis is truncated to int before the counter is added, so ids depend
            // only on the low bits of the time plus the running count.
            imageGLSurfaceView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId += 1;
            // The image view, the surface and the bitmap are handed to the ready callback, which
            // runs once the GL surface has been created.
            imageGLSurfaceView.setSurfaceCreatedCallback(new GLSurfaceReadyListenerC(this, imageView, imageGLSurfaceView, bitmap));

            // The container is looked up under v, so every surface for this collage is added to
            // the same container in the fragment's root view.
            RelativeLayout glviewContainer = v.findViewById(R.id.glview_container);
            glviewContainer.addView(imageGLSurfaceView);
        }
    }

    // Entry points for the helper classes of this package
    static void runLayoutPanels(CollageTwentySeven fragment, View v) {
        fragment.layoutPanels(v);
    }

    static Bitmap copyBitmapForView(CollageTwentySeven fragment, View v) {
        return fragment.getBitmapCopyForView(v);
    }

    /**
     * Called last in onViewCreated; until then photoMenu is null, and the double-tap handler
     * checks for that.
     */
    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new PhotoEditListenerD(this));
    }

    private void layoutPanels(final View v) {

        // Forces the outer container into a square the width of the screen.
        RelativeLayout r = v.findViewById(R.id.main_rel);
        r.getLayoutParams().width = MainApplication.getScreenWidth();
        r.getLayoutParams().height = MainApplication.getScreenWidth();
        r.invalidate();

        // Rows and columns each cover the whole square: with thirdSize t, rows start at y = 0, t
        // and 2t, and columns start at x = 0, t and 2t.
        CollageUtils.setBounds(topPanel, 0, 0, CollageDimens.fullSize, CollageDimens.thirdSize);
        CollageUtils.setBounds(middlePanel, 0, CollageDimens.thirdSize, CollageDimens.fullSize, CollageDimens.thirdSize);
        CollageUtils.setBounds(bottomPanel, 0, CollageDimens.thirdSize * 2, CollageDimens.fullSize, CollageDimens.thirdSize);
        CollageUtils.setBounds(leftPanel, 0, 0, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(centerPanel, CollageDimens.thirdSize, 0, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(rightPanel, CollageDimens.thirdSize * 2, 0, CollageDimens.thirdSize, CollageDimens.fullSize);

        // Posted, so setBorder runs after the bounds above have been laid out and the panel sizes
        // it reads are real.
        v.post(new MarginRunnable());
    }

    /**
     * The request code comes back unchanged in onActivityResult, which uses it to decide how the
     * picked image is stored.
     */
    final void launchImagePicker(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(
                Intent.createChooser(intent, getResources().getString(R.string.select_picture)),
                requestCode);
    }

    /**
     * onViewCreated reads the "forShowOffOnly" flag from these arguments, so instances need to be
     * created here to carry it.
     */
    public static CollageTwentySeven newInstance(boolean showOnly) {
        CollageTwentySeven collage = new CollageTwentySeven();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", showOnly);
        collage.setArguments(args);
        return collage;
    }

    /**
     * The same intensity is applied to all five images.
     */
    @Override
    public void setFilterIntensity(float scale) {
        imageView1.setFilterIntensity(scale);
        imageView2.setFilterIntensity(scale);
        imageView3.setFilterIntensity(scale);
        imageView4.setFilterIntensity(scale);
        imageView5.setFilterIntensity(scale);
    }

    @Override
    public void setBorder(int color) {
        // The parameter is treated as a dp amount and converted to pixels here, whatever its name
        // says.
        padding = CollageUtils.dpToPx(getActivity(), color);
        RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) frameLayout1.getLayoutParams();
        // Each frame gets the full padding on outer edges and half on edges shared with a
        // neighbour. With padding 10, two neighbours leave 5 + 5 = 10 px between them, and the
        // outer edge is also 10. Integer halving makes the inner gap one pixel smaller for odd
        // values, e.g. 7 gives 3 + 3.
        p1.setMargins(padding, padding, padding, padding / 2);
        RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) frameLayout2.getLayoutParams();
        p2.setMargins(padding, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams p3 = (RelativeLayout.LayoutParams) frameLayout3.getLayoutParams();
        p3.setMargins(padding, padding / 2, padding / 2, padding);
        RelativeLayout.LayoutParams p4 = (RelativeLayout.LayoutParams) frameLayout4.getLayoutParams();
        p4.setMargins(padding / 2, padding / 2, padding / 2, padding);
        RelativeLayout.LayoutParams p5 = (RelativeLayout.LayoutParams) frameLayout5.getLayoutParams();
        p5.setMargins(padding / 2, padding / 2, padding, padding);

        frameLayout1.setLayoutParams(p1);
        frameLayout2.setLayoutParams(p2);
        frameLayout3.setLayoutParams(p3);
        frameLayout4.setLayoutParams(p4);
        frameLayout5.setLayoutParams(p5);
        // Dividers are at least 20 dp thick, so they stay easy to grab even when the visible
        // border is thinner. The margins above still use the smaller value.
        if (color < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }

        topDivider.getLayoutParams().height = padding;
        middleDivider.getLayoutParams().height = padding;
        leftDivider.getLayoutParams().width = padding;
        rightDivider.getLayoutParams().width = padding;
        // Each divider is centred on its boundary by subtracting half its thickness. A top row 360
        // px tall with 60 px dividers puts div1 at y = 330, spanning 330 to 390.
        topDivider.setY(topPanel.getHeight() - padding / 2);
        middleDivider.setY(middlePanel.getY() + middlePanel.getHeight() - padding / 2);
        leftDivider.setX(leftPanel.getWidth() - padding / 2);
        rightDivider.setX(centerPanel.getX() + centerPanel.getWidth() - padding / 2);
    }

    /**
     * The same filter configuration string is applied to all five images.
     */
    @Override
    public void setFilter(String str) {
        imageView1.setFilterConfig(str);
        imageView2.setFilterConfig(str);
        imageView3.setFilterConfig(str);
        imageView4.setFilterConfig(str);
        imageView5.setFilterConfig(str);
    }

    @Override
    public void setCornerRadius(int alpha) {
        // Kept in a field, but the shape is applied straight away by casting each frame to
        // RoundCornerFrameLayout, which the layout must provide.
        cornerRadius = alpha;

        ((RoundCornerFrameLayout)frameLayout1).setCornerRadius(alpha);
        ((RoundCornerFrameLayout)frameLayout2).setCornerRadius(alpha);
        ((RoundCornerFrameLayout)frameLayout3).setCornerRadius(alpha);
        ((RoundCornerFrameLayout)frameLayout4).setCornerRadius(alpha);
        ((RoundCornerFrameLayout)frameLayout5).setCornerRadius(alpha);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed picks leave everything unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 533 stores the decoded picture in the current target's slot; 633 replaces the current
            // target's slot. A decode failure is only logged, and the view keeps its old image.
            if (requestCode == 533) {
                try {
                    Bitmap source = CollageUtils.loadBitmap(intent.getData(), getActivity(),
                            MainApplication.getScreenWidth());
                    // Any target other than imageView1 to imageView4 falls through to slot 4.
                    int slot = currentTarget == imageView1 ? 0 : currentTarget == imageView2 ? 1 : currentTarget == imageView3 ? 2
                            : currentTarget == imageView4 ? 3 : 4;
                    // Grows the list with the new picture until the slot exists. With two stored
                    // bitmaps and imageView4 as target (slot 3), two copies are added, so both
                    // slot 2 and slot 3 end up holding the new image.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= slot) {
                        ImageGalleryActivity.selectedBitmaps.add(source);
                    }
                    storeBitmapForView(currentTarget, source);
                    applyBitmapToView(source, (ImageView) currentTarget);
                    addGlSurface(rootView, (GLFilterImageView) currentTarget, source);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 633) {
                try {
                    Bitmap src = CollageUtils.loadBitmap(intent.getData(), getActivity(),
                            MainApplication.getScreenWidth());
                    // Unlike 533, this path neither calls applyBitmapToView nor grows the list, so
                    // it needs the target's slot to already exist.
                    storeBitmapForView(currentTarget, src);
                    addGlSurface(rootView, (GLFilterImageView) currentTarget, src);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (requestCode == 733) {
                // Copies the editor's shared result, so later edits there do not change the stored
                // collage image.
                Bitmap clone = PhotoEditor.resultBitmap.copy(
                        PhotoEditor.resultBitmap.getConfig(), true);
                storeBitmapForView(currentTarget, clone);
                addGlSurface(rootView, (GLFilterImageView) currentTarget, clone);
            }
        }
    }

    @Override
    public void onClick(View v) {
        GLFilterImageView iv;
        // Only the five image ids are handled; clicks from any other view return without starting
        // the picker.
        switch (v.getId()) {
            case R.id.img1:
                iv = imageView1;
                break;
            case R.id.img2:
                iv = imageView2;
                break;
            case R.id.img3:
                iv = imageView3;
                break;
            case R.id.img4:
                iv = imageView4;
                break;
            case R.id.img5:
                iv = imageView5;
                break;
            default:
                return;
        }

        currentTarget = iv;
        // Code 533 makes onActivityResult store the picked image in this view's slot and show it.
        launchImagePicker(533);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_collage_27, container, false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int dy, dx;
        float x;
        switch (event.getAction()) {
            // Brings the divider above the panels, highlights it while pressed and records where
            // the finger went down.
            case MotionEvent.ACTION_DOWN:
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                float y = event.getY();
                // Positive deltas mean the finger moved up or left of where it went down. Because
                // the divider moves with the finger, each move only shifts it by the new offset.
                dy = (int) (touchDownY - y);
                dx = (int) (touchDownX - x);
                Log.i("movetest", "tX : " + touchDownX + "  x : " + x + "  dx : " + dx);
                v.bringToFront();
                // div1 may not pass above the top of the square or below the bottom edge of div2.
                // Dragging 12 px down gives dy = -12, so the top row grows by 12, the middle row
                // shrinks by 12 and moves down 12, and the divider follows.
                if (v.getId() == R.id.div1
                        && v.getY() - (float) dy + (float) v.getHeight() <= middleDivider.getY() + (float) middleDivider.getHeight()
                        && v.getY() - (float) dy >= 0) {
                    topPanel.getLayoutParams().height -= dy;
                    // A panel is hidden only once its height goes negative; a height of exactly
                    // zero stays visible.
                    if (topPanel.getLayoutParams().height >= 0) {
                        topPanel.setVisibility(View.VISIBLE);
                    } else {
                        topPanel.setVisibility(View.GONE);
                    }
                    middlePanel.getLayoutParams().height += dy;
                    if (middlePanel.getLayoutParams().height >= 0) {
                        middlePanel.setVisibility(View.VISIBLE);
                    } else {
                        middlePanel.setVisibility(View.GONE);
                    }

                    Log.i("movetest", "rl1 : " + topPanel.getLayoutParams().height + "  rl2 : " + middlePanel.getLayoutParams().height);

                    middlePanel.setY(middlePanel.getY() - (float) dy);
                    v.setY(v.getY() - (float) dy);
                } else if (v.getId() == R.id.div2
                        && v.getY() - (float) dy + (float) v.getHeight() <= bottomPanel.getY() + (float) bottomPanel.getHeight()
                        && v.getY() - (float) dy >= topDivider.getY()) {
                    middlePanel.getLayoutParams().height -= dy;
                    if (middlePanel.getLayoutParams().height >= 0) {
                        middlePanel.setVisibility(View.VISIBLE);
                    } else {
                        middlePanel.setVisibility(View.GONE);
                    }
                    bottomPanel.getLayoutParams().height += dy;
                    if (bottomPanel.getLayoutParams().height >= 0) {
                        bottomPanel.setVisibility(View.VISIBLE);
                    } else {
                        bottomPanel.setVisibility(View.GONE);
                    }

                    Log.i("movetest", "rl1 : " + topPanel.getLayoutParams().height + "  rl2 : " + middlePanel.getLayoutParams().height);

                    bottomPanel.setY(bottomPanel.getY() - (float) dy);
                    v.setY(v.getY() - (float) dy);
                } else if (v.getId() == R.id.div4
                        && v.getX() - (float) dx + (float) v.getWidth() <= rightPanel.getX() + (float) rightPanel.getWidth()
                        && v.getX() - (float) dx >= leftDivider.getX()) {
                    centerPanel.getLayoutParams().width -= dx;
                    if (centerPanel.getLayoutParams().width >= 0) {
                        centerPanel.setVisibility(View.VISIBLE);
                    } else {
                        centerPanel.setVisibility(View.GONE);
                    }
                    rightPanel.getLayoutParams().width += dx;
                    if (rightPanel.getLayoutParams().width >= 0) {
                        rightPanel.setVisibility(View.VISIBLE);
                    } else {
                        rightPanel.setVisibility(View.GONE);
                    }

                    rightPanel.setX(rightPanel.getX() - (float) dx);
                    v.setX(v.getX() - (float) dx);
                } else if (v.getId() == R.id.div3
                        && v.getX() - (float) dx + (float) v.getWidth() <= centerPanel.getX() + (float) centerPanel.getWidth()
                        && v.getX() - (float) dx >= 0) {
                    // div3 moves the left/center boundary
                    leftPanel.getLayoutParams().width -= dx;
                    if (leftPanel.getLayoutParams().width >= 0) {
                        leftPanel.setVisibility(View.VISIBLE);
                    } else {
                        leftPanel.setVisibility(View.GONE);
                    }
                    centerPanel.getLayoutParams().width += dx;
                    if (centerPanel.getLayoutParams().width >= 0) {
                        centerPanel.setVisibility(View.VISIBLE);
                    } else {
                        centerPanel.setVisibility(View.GONE);
                    }

                    Log.i("movetest", "rl1 : " + topPanel.getLayoutParams().width + "  rl2 : " + middlePanel.getLayoutParams().width);

                    centerPanel.setX(centerPanel.getX() - (float) dx);
                    v.setX(v.getX() - (float) dx);
                    return true;
                }

                // requestLayout travels up to the parents, so the panels' changed layout params
                // take effect on the next layout pass.
                v.requestLayout();
                v.postInvalidate();
                break;
        }
        // Consuming every event keeps the divider receiving the move and up events of its drag.
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        // Results with codes 633 and 733 go to currentTarget, so they land on the image that was
        // touched last.
        currentTarget = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // Read as a dp value; MarginRunnable later passes it to setBorder, which converts it to
        // pixels.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // getArguments is expected to hold the flag set by newInstance.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        topPanel = view.findViewById(R.id.rl1);
        middlePanel = view.findViewById(R.id.rl2);
        bottomPanel = view.findViewById(R.id.rl3);
        leftPanel = view.findViewById(R.id.rl4);
        centerPanel = view.findViewById(R.id.rl5);
        rightPanel = view.findViewById(R.id.rl6);
        frameLayout1 = view.findViewById(R.id.fl1);
        frameLayout2 = view.findViewById(R.id.fl2);
        frameLayout3 = view.findViewById(R.id.fl3);
        frameLayout4 = view.findViewById(R.id.fl4);
        frameLayout5 = view.findViewById(R.id.fl5);
        imageView1 = view.findViewById(R.id.img1);
        imageView2 = view.findViewById(R.id.img2);
        imageView3 = view.findViewById(R.id.img3);
        imageView4 = view.findViewById(R.id.img4);
        imageView5 = view.findViewById(R.id.img5);
        topDivider = view.findViewById(R.id.div1);
        middleDivider = view.findViewById(R.id.div2);
        leftDivider = view.findViewById(R.id.div3);
        rightDivider = view.findViewById(R.id.div4);

        if (!showOffOnly) {
            topDivider.setOnTouchListener(this);
            middleDivider.setOnTouchListener(this);
            leftDivider.setOnTouchListener(this);
            rightDivider.setOnTouchListener(this);
            imageView1.setOnClickListener(this);
            imageView2.setOnClickListener(this);
            imageView3.setOnClickListener(this);
            imageView4.setOnClickListener(this);
            imageView5.setOnClickListener(this);

            // Only div1 gets the highlight helper here.
            CollageUtils.highlightDivider(getActivity(), topDivider);
        }

        super.onViewCreated(view, savedInstanceState);

        // Posted, so it runs after the first layout of the new view.
        view.post(new ViewUpdateTaskB(this, view));
        // Must stay ahead of the applyBitmapToView calls below, which hand gestureDetector to each
        // drag listener.
        initGestureDetector();

        // Fills as many slots as there are stored bitmaps. With three stored, images 1 to 3 are
        // filled and images 4 and 5 stay empty until a picker result arrives.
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

        initPhotoMenu();

    }

    /**
     * Shared by every image's drag listener, so a double tap on any image opens the same photo
     * menu.
     */
    class GestureListener extends   GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // photoMenu is null until onViewCreated finishes, and a second show is skipped
            // while it is already open.
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Reports every event inside a double tap as consumed.
            return true;
        }


        @Override
        public boolean onDown(MotionEvent e) {
            // Reports the down event as consumed.
            return true;
        }

        @Override public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    }

    class MarginRunnable implements Runnable {

        @Override
        public void run() {
            // Runs after layout, so setBorder can read real panel sizes when placing the dividers.
            setBorder(padding);
        }
    }
}
