/*
 * Shows up to five photos in a split-screen collage and, unless the fragment was created
 * view-only, lets the user drag four dividers to resize the panes, replace photos and apply GL
 * filters. Each image view is tied by position to one slot of the shared static list
 * ImageGalleryActivity.selectedBitmaps: image1 is index 0 and image5 is index 4. onViewCreated
 * fills the image views from that list, and layoutViews sizes the panes and then posts setBorder
 * to set margins and place the dividers. targetView carries the photo last clicked or touched into
 * onActivityResult, which writes the picked or edited bitmap back to the shared list and the
 * views.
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

import com.torlaren.camera.CollageMaker.DragTouchListener;
import com.torlaren.camera.CollageMaker.CollageUtils;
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
 * Implements the parameter listener for filters, borders and corners, divider touch handling,
 * image clicks, and the drag listener's callback that reports which image was touched.
 */
public class CollageTwentyTwo extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private RelativeLayout layout4;
    private RelativeLayout layout5;
    private RelativeLayout layout6;
    private RelativeLayout layout7;
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private FrameLayout frame4;
    private FrameLayout frame5;
    GLFilterImageView image1;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private GLFilterImageView image4;
    private GLFilterImageView image5;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    /**
     * Holds the resource default until the first setBorder call, and the divider thickness in
     * pixels after it.
     */
    private int paddingSize = 0;
    private int cornerRadius = 0;
    private View rootView;
    /**
     * When true, no listeners are attached, images use CENTER_CROP and no GL surfaces are created.
     */
    private boolean showOffOnly;
    /**
     * Set by onClick and onTouchCallback; read when a picked or edited image comes back, to choose
     * which slot and view to update.
     */
    View targetView;
    /**
     * Added to the current time to build GL view ids, so surfaces made within the same millisecond
     * still get different ids.
     */
    int nextViewId = 1;
    private GestureDetector gestureDetector;
    /**
     * Touch position in the divider's own coordinates, recorded on ACTION_DOWN.
     */
    private float touchStartX = 0.0F;
    private float touchStartY = 0.0F;

    /**
     * The flag travels in the arguments bundle, so onViewCreated can read it back with
     * getArguments.
     */
    public static CollageTwentyTwo newInstance(boolean forShowOffOnly) {
        CollageTwentyTwo fragment = new CollageTwentyTwo();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_collage_22, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // This value is treated as dp when PaddingRunnable passes it to setBorder.
        paddingSize = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        layout1 = view.findViewById(R.id.rl1);
        layout2 = view.findViewById(R.id.rl2);
        layout3 = view.findViewById(R.id.rl3);
        layout4 = view.findViewById(R.id.rl4);
        layout5 = view.findViewById(R.id.rl5);
        layout6 = view.findViewById(R.id.rl6);
        layout7 = view.findViewById(R.id.rl7);
        frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        frame5 = (FrameLayout) view.findViewById(R.id.fl5);
        image1 = view.findViewById(R.id.img1);
        image2 = view.findViewById(R.id.img2);
        image3 = view.findViewById(R.id.img3);
        image4 = view.findViewById(R.id.img4);
        image5 = view.findViewById(R.id.img5);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        // Only edit mode makes the dividers draggable and the photos clickable; divider1 is
        // highlighted as a visual cue.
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

        // Posted so that the task runs after the inflated view is attached to the window.
        view.post(new CollageTwentyTwoViewTask(this, view));
        // Must run before the bitmap loop below, because setupImageView hands gestureDetector to
        // each DragTouchListener.
        initGestureDetector();
        // Each check loads one slot only if the list reaches that index, so three selected photos
        // fill image1 to image3 and leave image4 and image5 empty.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), this.image1);
            addGlSurface(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), this.image2);
            addGlSurface(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), this.image3);
            addGlSurface(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), this.image4);
            addGlSurface(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), this.image5);
            addGlSurface(view, image5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        initPhotoMenu();
    }
    PhotoMenuDialog photoMenu;
    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new CollageTwentyTwoEditClickListener(this));
    }
    /**
     * Returns a mutable copy of the slot bitmap that belongs to the given image view, so edits
     * don't change the list's bitmap object.
     */
    Bitmap copyGalleryBitmap(View view) {
        Bitmap b = null;
        if (view == image1) {
            b = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == image2) {
            b = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == image3) {
            b = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == image4) {
            b = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (view == image5) {
            b = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        // The view must be one of the five image views and its slot must exist in the list;
        // otherwise b stays null or get throws.
        return b.copy(b.getConfig(), true);
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new CollageTwentyTwo.GestureHandler());
    }

    /**
     * Sets the bitmap and makes the view square at fullSize. In edit mode it also attaches a drag
     * listener for moving the photo inside its pane.
     */
    private void setupImageView(Bitmap bitmap, ImageView image) {
        image.setImageBitmap(bitmap);
        image.getLayoutParams().width = CollageDimens.fullSize;
        image.getLayoutParams().height = CollageDimens.fullSize;
        if (showOffOnly) {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The callback is this fragment, so every touch on a photo sets targetView through
            // onTouchCallback. The shared gestureDetector lets a double tap open the photo menu.
            DragTouchListener d = new DragTouchListener();
            d.setTouchEnabled(true);
            d.setTouchCallback(this);
            d.setGestureDetector(gestureDetector);
            image.setOnTouchListener(d);
        }
    }

    /**
     * Replaces the slot that matches the view. List.set needs the index to exist already, and a
     * view that matches no image changes nothing.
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
        if (view == image4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
        if (view == image5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
    }

    /**
     * Does nothing in view-only mode. Otherwise each call adds a new surface to glview_container,
     * and its creation callback gets the image view and bitmap to apply filters to.
     */
    private void addGlSurface(View view, GLFilterImageView croppedImage, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView glView = new ImageGLSurfaceView(getActivity());
            // The millisecond time is cast to int before nextViewId is added.
            glView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;
            glView.setSurfaceCreatedCallback(new CollageTwentyTwoFilterLoader(this, croppedImage, glView, bitmap));
            RelativeLayout container = view.findViewById(R.id.glview_container);
            container.addView(glView);
        }
    }

    /**
     * Sizes the collage and its seven panes from CollageDimens, then has setBorder fit margins and
     * dividers to them.
     */
    void layoutViews(View view) {
        RelativeLayout mainRelative = view.findViewById(R.id.main_rel);
        // Width and height both use the screen width, which makes the collage a square as wide as
        // the screen.
        mainRelative.getLayoutParams().width = MainApplication.getScreenWidth();
        mainRelative.getLayoutParams().height = MainApplication.getScreenWidth();
        mainRelative.invalidate();
        // rl1 and rl2 split at halfSize in one direction, rl3 and rl4 split at halfSize in the
        // other, and rl5 to rl7 start at 0, thirdSize and 2 × thirdSize.
        CollageUtils.setBounds(layout1, 0, 0, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(layout2, 0, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(layout3, 0, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout4, CollageDimens.halfSize, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout5, 0, 0, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout6, CollageDimens.thirdSize, 0, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout7, (CollageDimens.thirdSize * 2), 0, CollageDimens.thirdSize, CollageDimens.fullSize);
        // Posted so it runs after these bounds are laid out, because setBorder reads pane widths
        // and heights to place the dividers.
        view.post(new CollageTwentyTwo.PaddingRunnable());
    }

    @Override
    public void setFilterIntensity(float scale) {
        // Each of the five setters below sends the same value to every image.
        image1.setFilterIntensity(scale);
        image2.setFilterIntensity(scale);
        image3.setFilterIntensity(scale);
        image4.setFilterIntensity(scale);
        image5.setFilterIntensity(scale);
    }

    @Override
    public void setBorder(int color) {
        // The argument is a border width in dp, despite its name; it is converted to pixels and
        // stored in paddingSize.
        paddingSize = CollageUtils.dpToPx(getActivity(), color);
        RelativeLayout.LayoutParams f1para = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        // Outer edges get the full padding and inner edges half, so two neighbours add up to one
        // padding. At 20 px, frame1 gets left 20, top 20, right 10 and bottom 10.
        f1para.setMargins(paddingSize, paddingSize, paddingSize / 2, paddingSize / 2);
        RelativeLayout.LayoutParams f2para = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        f2para.setMargins(paddingSize / 2, paddingSize, paddingSize, paddingSize / 2);
        RelativeLayout.LayoutParams f3para = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        f3para.setMargins(paddingSize, paddingSize / 2, paddingSize / 2, paddingSize);
        RelativeLayout.LayoutParams f4para = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        f4para.setMargins(paddingSize / 2, paddingSize / 2, paddingSize / 2, paddingSize);
        RelativeLayout.LayoutParams f5para = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        f5para.setMargins(paddingSize / 2, paddingSize / 2, paddingSize, paddingSize);
        frame1.setLayoutParams(f1para);
        frame2.setLayoutParams(f2para);
        frame3.setLayoutParams(f3para);
        frame4.setLayoutParams(f4para);
        frame5.setLayoutParams(f5para);
        // Dividers stay at least 20 dp thick so they can still be grabbed when the border is thin
        // or zero. Frame margins above keep the smaller value.
        if (color < 20) {
            paddingSize = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().height = paddingSize;
        divider2.getLayoutParams().width = paddingSize;
        divider3.getLayoutParams().width = paddingSize;
        divider4.getLayoutParams().width = paddingSize;
        // Subtracting half the thickness centres each divider on the edge of its pane. With rl1
        // 500 px tall and a 40 px divider, divider1 sits at y = 480.
        divider1.setY(layout1.getHeight() - paddingSize / 2);
        divider2.setX(layout3.getWidth() - paddingSize / 2);
        divider3.setX(layout5.getWidth() - paddingSize / 2);
        divider4.setX(layout6.getX() + layout6.getWidth() - paddingSize / 2);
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
    public void setCornerRadius(int alpha) {
        // Each frame must be declared in the layout as a RoundCornerFrameLayout, or these casts
        // throw ClassCastException.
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
        // A cancelled pick or edit leaves every view and slot unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Request 533 comes from onClick. The picked image is stored at the image view's slot
            // in the shared list and the image view is set up again.
            if (requestCode == 533) {
                try {
                    Bitmap gridImage = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Any target other than image1 to image4 maps to slot 4. The loop below pads
                    // the list with the new image until the slot exists, so set does not fail:
                    // with size 2 and image4 clicked, two entries are added, giving size 4, then
                    // index 3 is replaced.
                    int slot = targetView == image1 ? 0 : targetView == image2 ? 1 : targetView == image3 ? 2 : targetView == image4 ? 3 : 4;
                    while (ImageGalleryActivity.selectedBitmaps.size() <= slot) ImageGalleryActivity.selectedBitmaps.add(gridImage);
                    storeGalleryBitmap(targetView, gridImage);
                    setupImageView(gridImage, (ImageView) targetView);
                    addGlSurface(rootView, (GLFilterImageView) targetView, gridImage);
                } catch (IOException e) {
                    // When loading fails, the error is only logged and the photo stays as it was.
                    e.printStackTrace();
                }
            }
            // Unlike 533, this path does not pad the list or call setupImageView, so the slot must
            // already exist. It only stores the bitmap and creates a new GL surface.
            if (requestCode == 633) {
                try {
                    Bitmap gridImage = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeGalleryBitmap(targetView, gridImage);
                    addGlSurface(rootView, (GLFilterImageView) targetView, gridImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The editor result is read from a static field and copied, so the slot keeps its own
            // bitmap if the editor's field changes.
            if (requestCode == 733) {
                Bitmap gridImage = PhotoEditor.resultBitmap;
                Bitmap gridImageCopy = gridImage.copy(gridImage.getConfig(), true);
                storeGalleryBitmap(targetView, gridImageCopy);
                addGlSurface(rootView, (GLFilterImageView) targetView, gridImageCopy);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on anything other than the five images return without starting a pick.
        switch (v.getId()) {
            case R.id.img1:
                targetView = image1;
                break;
            case R.id.img2:
                targetView = image2;
                break;
            case R.id.img3:
                targetView = image3;
                break;
            case R.id.img4:
                targetView = image4;
                break;
            case R.id.img5:
                targetView = image5;
                break;
            default:
                return;
        }
        // The result returns to onActivityResult with request code 533.
        pickImage(533);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Drags a divider to move the boundary between two neighbouring panes. One pane grows by
        // as much as the other shrinks.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                // MotionEvent.getX and getY are relative to the divider. Because the divider moves
                // with the finger, the finger lands back near this point after each move, so the
                // start does not need resetting.
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // The deltas are start minus current. A 5 px drag down gives dy = -5, so rl1 grows
                // by 5, rl2 shrinks by 5 and moves down 5, and the divider moves down 5.
                int dy = (int) (touchStartY - event.getY());
                int dx = (int) (touchStartX - x);
                Log.i("movetest", "tX : " + touchStartX + "  x : " + x + "  dx : " + dx);
                v.bringToFront();
                // div1 moves only if its new bottom stays within rl2's bottom and its new top
                // stays at or below 0.
                if (v.getId() == R.id.div1
                        && !(((v.getY() - dy) + v.getHeight()) > (layout2.getY() + layout2.getHeight()))
                        && !((v.getY() - dy) < 0)) {
                    layout1.getLayoutParams().height = layout1.getLayoutParams().height - dy;
                    // A pane whose height has gone negative is hidden. It shows again once the
                    // size returns to zero or above.
                    if(layout1.getLayoutParams().height>=0) {
                        layout1.setVisibility(View.VISIBLE);
                    } else {
                        layout1.setVisibility(View.GONE);
                    }
                    layout2.getLayoutParams().height = layout2.getLayoutParams().height + dy;
                    if(layout2.getLayoutParams().height>=0) {
                        layout2.setVisibility(View.VISIBLE);
                    } else {
                        layout2.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : "+layout1.getLayoutParams().height+"  rl2 : "+layout2.getLayoutParams().height);
                    layout2.setY(layout2.getY() - dy);

                    v.setY(v.getY() - dy);
                } else if (v.getId() == R.id.div2
                        && !(((v.getX() - dx) + v.getWidth()) > (layout4.getX() + layout4.getWidth()))
                        && !((v.getX() - dx) < 0)) {
                    // div2 does the same horizontally for rl3 and rl4, limited by rl4's right edge
                    // and x = 0. rl4 also asks for its own layout pass.
                    layout3.getLayoutParams().width = layout3.getLayoutParams().width - dx;
                    if(layout3.getLayoutParams().width>=0) {
                        layout3.setVisibility(View.VISIBLE);
                    } else {
                        layout3.setVisibility(View.GONE);
                    }
                    layout4.getLayoutParams().width = layout4.getLayoutParams().width + dx;
                    if(layout4.getLayoutParams().width>=0) {
                        layout4.setVisibility(View.VISIBLE);
                    } else {
                        layout4.setVisibility(View.GONE);
                    }
                    layout4.setX(layout4.getX() - dx);
                    layout4.requestLayout();
                    layout4.postInvalidate();
                    v.setX(v.getX() - dx);
                } else if (v.getId() == R.id.div4
                        && ((v.getX() - dx) + v.getWidth()) <= (layout7.getX() + layout7.getWidth())
                        && (v.getX() - dx) >= divider3.getX()) {
                    // div4 moves the boundary between rl6 and rl7. It stays within rl7's right
                    // edge and never passes left of divider3.
                    layout6.getLayoutParams().width = layout6.getLayoutParams().width - dx;
                    if(layout6.getLayoutParams().width>=0) {
                        layout6.setVisibility(View.VISIBLE);
                    } else {
                        layout6.setVisibility(View.GONE);
                    }
                    layout7.getLayoutParams().width = layout7.getLayoutParams().width + dx;
                    if(layout7.getLayoutParams().width>=0) {
                        layout7.setVisibility(View.VISIBLE);
                    } else {
                        layout7.setVisibility(View.GONE);
                    }
                    layout7.setX(layout7.getX() - dx);
                    v.setX(v.getX() - dx);
                } else if (v.getId() == R.id.div3
                        && !(((v.getX() - dx) + v.getWidth()) > (layout6.getX() + layout6.getWidth()))
                        && !((v.getX() - dx) < 0)) {
                    // div3 shifts the rl5/rl6 boundary
                    layout5.getLayoutParams().width = layout5.getLayoutParams().width - dx;
                    // div3 is limited by rl6's right edge and x = 0.
                    if(layout5.getLayoutParams().width>=0) {
                        layout5.setVisibility(View.VISIBLE);
                    } else {
                        layout5.setVisibility(View.GONE);
                    }
                    layout6.getLayoutParams().width = layout6.getLayoutParams().width + dx;
                    if(layout6.getLayoutParams().width>=0) {
                        layout6.setVisibility(View.VISIBLE);
                    } else {
                        layout6.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : "+layout1.getLayoutParams().width+"  rl2 : "+layout2.getLayoutParams().width);
                    layout6.setX(layout6.getX() - dx);

                    v.setX(v.getX() - dx);
                    // This branch returns here, so it skips the requestLayout and postInvalidate
                    // calls below.
                    return true;
                }
                // The layout params above were edited in place, and this layout request is what
                // lays the views out again with them.
                v.requestLayout();
                v.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Removes the highlight that ACTION_DOWN added.
                v.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // The divider always claims the event, so it keeps getting the move and up events of the
        // same gesture.
        return true;
    }

    /**
     * Opens a chooser for image pick apps. The id becomes the request code that onActivityResult
     * switches on.
     */
    final void pickImage(final int id) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), id);
    }

    @Override
    public void onTouchCallback(View hot_target) {
        // Called by DragTouchListener with the touched photo, so later menu actions and results
        // apply to it.
        targetView = hot_target;
    }

    @Override
    public void onTouchUpCallback(View target) {
    }

    /**
     * Applies the current paddingSize again once the pane bounds from layoutViews are laid out.
     */
    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            setBorder(paddingSize);
        }
    }
    /**
     * Gestures are fed to this handler through the DragTouchListener attached to each photo.
     */
    class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event lets the detector go on to recognise a double tap.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // photoMenu is created only at the end of onViewCreated, so a double tap before
            // that does nothing; it is also not shown twice.
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Claims every event inside a double tap, so that it is not handled again elsewhere.
            return true;
        }
    }
}
