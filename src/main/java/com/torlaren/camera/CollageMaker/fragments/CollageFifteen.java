/*
 * Shows an editable collage of five photos in a square split into seven cell containers, with four
 * draggable dividers that resize neighbouring cells. Photos come from the shared
 * ImageGalleryActivity.selectedBitmaps list, whose indexes 0 to 4 belong to glImage1 through
 * glImage5. onViewCreated binds the views and loads whichever slots exist, and results from the
 * image picker or PhotoEditor are written back into the chosen cell's slot. The pendingTargetView
 * field carries that chosen cell from onClick or the drag callback across the activity round trip
 * to onActivityResult. Filter, intensity, border and corner-radius changes are applied to all five
 * cells, and in show-off mode no touch, click or GL surface setup is done.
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

public class CollageFifteen extends Fragment implements ParamChangeListener, View.OnTouchListener,
        View.OnClickListener, DragTouchListener.TouchCallback {
    private View rootView;
    private FrameLayout frameLayout1;
    private FrameLayout frameLayout2;
    private FrameLayout frameLayout3;
    private FrameLayout frameLayout4;
    private FrameLayout frameLayout5;
    GLFilterImageView glImage1;
    private GLFilterImageView glImage2;
    private GLFilterImageView glImage3;
    private GLFilterImageView glImage4;
    private GLFilterImageView glImage5;
    private RelativeLayout topLeftLayout;
    private RelativeLayout topMiddleLayout;
    private RelativeLayout topRightLayout;
    private RelativeLayout middleLeftLayout;
    private RelativeLayout middleRightLayout;
    private RelativeLayout bottomLeftLayout;
    private RelativeLayout bottomRightLayout;
    /**
     * Read from the "forShowOffOnly" argument in onViewCreated. When true, the collage is
     * display-only: no divider or click listeners, no GL surfaces, and images are center-cropped.
     */
    private boolean showOffOnly;
    /**
     * Starts as the default_padding integer resource. After setBorder it holds a pixel value of at
     * least the 20 dp divider width, and MarginRefreshTask passes this value back into setBorder.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * The cell that the next picker or editor result will replace. It is set by onClick and by
     * onTouchCallback, and read by the onActivityResult branches.
     */
    View pendingTargetView;
    PhotoMenuDialog photoMenu;
    private GestureDetector gestureDetector;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;

    /**
     * Returns a mutable copy of the stored bitmap for one of the five image views, so edits do not
     * touch the shared list entry. The view must be one of glImage1 to glImage5 and its slot must
     * exist; otherwise galleryBitmap stays null or get throws.
     */
    Bitmap copyGalleryBitmap(View view) {
        Bitmap galleryBitmap = null;
        if (view == glImage1) {
            galleryBitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == glImage2) {
            galleryBitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == glImage3) {
            galleryBitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == glImage4) {
            galleryBitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (view == glImage5) {
            galleryBitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        return galleryBitmap.copy(galleryBitmap.getConfig(), true);
    }

    /**
     * Builds an ACTION_PICK intent for any image type and wraps it in a chooser titled with the
     * select_picture string. The picked Uri comes back to onActivityResult under the given
     * requestCode.
     */
    final void pickImage(int requestCode) {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(photoPickerIntent,
                getResources().getString(R.string.select_picture)), requestCode);
    }

    /**
     * Added to the truncated current time so that surfaces created in the same millisecond still
     * get distinct ids. For example, two surfaces at time t get ids t+1 and t+2.
     */
    int nextViewId = 1;

    /**
     * In edit mode, creates a new ImageGLSurfaceView for one cell and adds it to the
     * glview_container layout. A CollageFifteenFitCallback receives the fragment, target view,
     * surface and bitmap when the surface is created. In show-off mode this does nothing.
     */
    private void addGlSurface(View rootView, GLFilterImageView filterView, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            glSurfaceView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;
            glSurfaceView.setSurfaceCreatedCallback(new CollageFifteenFitCallback(this, filterView, glSurfaceView, bitmap));
            RelativeLayout container = (RelativeLayout) rootView
                    .findViewById(R.id.glview_container);
            container.addView(glSurfaceView);
        }
    }

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }

    /**
     * Sets the bitmap and sizes the view to CollageDimens.fullSize in both directions. In edit
     * mode it fits the image and attaches a DragTouchListener that reports touches back to this
     * fragment. setupGestureDetector must run first, or a null detector is handed to the listener.
     */
    private void setupImageView(Bitmap b, ImageView glImageView) {
        glImageView.setImageBitmap(b);
        glImageView.getLayoutParams().width = CollageDimens.fullSize;
        glImageView.getLayoutParams().height = CollageDimens.fullSize;
        if (showOffOnly) {
            glImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            glImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener dragListener = new DragTouchListener();
            dragListener.setDragEnabled(true);
            dragListener.setTouchCallback(this);
            dragListener.setGestureDetector(gestureDetector);
            glImageView.setOnTouchListener(dragListener);
        }
    }

    /**
     * Writes the bitmap into the slot that matches the view. List.set needs the slot to exist
     * already, which is why the 533 result pads the list first. A view that matches none of the
     * five cells is ignored.
     */
    private void storeGalleryBitmap(View view, Bitmap bitmap) {
        if (view == glImage1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == glImage2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view == glImage3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (view == glImage4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
        if (view == glImage5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new CollageFifteenEditListener(this));
    }

    // Sizes the square collage and places the seven cell containers
    void layoutCollage(View view) {
        // Makes the main layout a square whose side is the screen width.
        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.main_rel);
        mainLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        mainLayout.getLayoutParams().height = MainApplication.getScreenWidth();
        mainLayout.invalidate();
        // The top three cells take one third of the width each, at offsets 0, thirdSize and twice
        // thirdSize.
        CollageUtils.setBounds(topLeftLayout, 0.0F, 0.0F, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(topMiddleLayout, CollageDimens.thirdSize, 0.0F, CollageDimens.thirdSize,
                CollageDimens.fullSize);
        CollageUtils.setBounds(topRightLayout, CollageDimens.thirdSize * 2, 0.0F, CollageDimens.thirdSize,
                CollageDimens.fullSize);
        // Each lower pair is split at halfSize, with its second cell placed halfSize further
        // along.
        CollageUtils.setBounds(middleLeftLayout, 0.0F, 0.0F, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(middleRightLayout, 0.0F, CollageDimens.halfSize, CollageDimens.fullSize,
                CollageDimens.halfSize);
        CollageUtils.setBounds(bottomLeftLayout, 0.0F, 0.0F, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(bottomRightLayout, 0.0F, CollageDimens.halfSize, CollageDimens.fullSize,
                CollageDimens.halfSize);
        // Deferred with post so that setBorder, which positions the dividers from getWidth and
        // getHeight, runs on a later turn of the message loop, after the bounds above are in
        // place.
        view.post(new MarginRefreshTask());
    }

    /**
     * Stores the show-off flag in the arguments Bundle. onViewCreated reads it with getArguments,
     * so the fragment must be created through this factory.
     */
    public static CollageFifteen newInstance(boolean showOffOnly) {
        CollageFifteen mFragment = new CollageFifteen();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", showOffOnly);
        mFragment.setArguments(args);
        return mFragment;
    }

    /**
     * Passes the same value to all five cells. The views must already be bound by onViewCreated.
     */
    @Override
    public void setFilterIntensity(float widthScale) {
        glImage1.setFilterIntensity(widthScale);
        glImage2.setFilterIntensity(widthScale);
        glImage3.setFilterIntensity(widthScale);
        glImage4.setFilterIntensity(widthScale);
        glImage5.setFilterIntensity(widthScale);
    }

    @Override
    public void setBorder(int val) {
        // The incoming value is treated as dp. Each frame gets the full padding on its outer edges
        // and half on its inner edges, so two neighbouring halves add up to one full gap. For
        // example, with padding 20 px, frameLayout1 gets margins 20, 20, 10, 10. With an odd value
        // such as 5, integer division gives 2, so inner gaps are 4 px.
        padding = CollageUtils.dpToPx(getActivity(), val);
        RelativeLayout.LayoutParams fr1Params = (RelativeLayout.LayoutParams) frameLayout1.getLayoutParams();
        fr1Params.setMargins(padding, padding, padding / 2, padding / 2);
        RelativeLayout.LayoutParams fr2Params = (RelativeLayout.LayoutParams) frameLayout2.getLayoutParams();
        fr2Params.setMargins(padding, padding / 2, padding / 2, padding);
        RelativeLayout.LayoutParams fr3Params = (RelativeLayout.LayoutParams) frameLayout3.getLayoutParams();
        fr3Params.setMargins(padding / 2, padding, padding / 2, padding);
        RelativeLayout.LayoutParams fr4Params = (RelativeLayout.LayoutParams) frameLayout4.getLayoutParams();
        fr4Params.setMargins(padding / 2, padding, padding, padding / 2);
        RelativeLayout.LayoutParams fr5Params = (RelativeLayout.LayoutParams) frameLayout5.getLayoutParams();
        fr5Params.setMargins(padding / 2, padding / 2, padding, padding);
        frameLayout1.setLayoutParams(fr1Params);
        frameLayout2.setLayoutParams(fr2Params);
        frameLayout3.setLayoutParams(fr3Params);
        frameLayout4.setLayoutParams(fr4Params);
        frameLayout5.setLayoutParams(fr5Params);
        // Dividers are kept at least 20 dp thick so they remain easy to grab, even when the
        // visible border is thinner. This also overwrites the padding field.
        if (val < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().width = padding;
        divider2.getLayoutParams().width = padding;
        divider3.getLayoutParams().height = padding;
        divider4.getLayoutParams().height = padding;
        // Centres each divider on a cell boundary by moving it back half its thickness. For
        // example, a top-left width of 360 and padding of 40 give x = 340, so the divider spans
        // 340 to 380 around 360.
        divider1.setX(topLeftLayout.getWidth() - (padding / 2));
        divider2.setX(topMiddleLayout.getX() + (topMiddleLayout.getWidth() - padding / 2));
        divider3.setY(middleLeftLayout.getHeight() - (padding / 2));
        divider4.setY(bottomLeftLayout.getHeight() - (padding / 2));
    }

    @Override
    public void setFilter(String val) {
        glImage1.setFilterConfig(val);
        glImage2.setFilterConfig(val);
        glImage3.setFilterConfig(val);
        glImage4.setFilterConfig(val);
        glImage5.setFilterConfig(val);
    }

    /**
     * The five frames are cast to RoundCornerFrameLayout, so the layout must inflate them as that
     * type or the cast throws.
     */
    @Override
    public void setCornerRadius(int val) {
        cornerRadius = val;
        RoundCornerFrameLayout fr1 = (RoundCornerFrameLayout) frameLayout1;
        RoundCornerFrameLayout fr2 = (RoundCornerFrameLayout) frameLayout2;
        RoundCornerFrameLayout fr3 = (RoundCornerFrameLayout) frameLayout3;
        RoundCornerFrameLayout fr4 = (RoundCornerFrameLayout) frameLayout4;
        RoundCornerFrameLayout fr5 = (RoundCornerFrameLayout) frameLayout5;
        fr1.setCornerRadius(val);
        fr2.setCornerRadius(val);
        fr3.setCornerRadius(val);
        fr4.setCornerRadius(val);
        fr5.setCornerRadius(val);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Picked for a cell tapped via onClick: the bitmap is stored at the cell's slot.
            if (requestCode == 533) {
                try {
                    Bitmap orgBitmap = CollageUtils.loadBitmap(data.getData(), getActivity(),
                            MainApplication.getScreenWidth());
                    // Any target other than the first four cells maps to index 4.
                    int index = pendingTargetView == glImage1 ? 0 : pendingTargetView == glImage2 ? 1 : pendingTargetView == glImage3 ? 2 : pendingTargetView == glImage4 ? 3 : 4;
                    // Grows the list until the target index exists, filling every new slot with
                    // the same picked bitmap. For example, with size 2 and glImage4 chosen, two
                    // copies are appended, giving size 4, and slot 3 is then overwritten with the
                    // same bitmap.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(orgBitmap);
                    }
                    storeGalleryBitmap(pendingTargetView, orgBitmap);
                    setupImageView(orgBitmap, (ImageView) pendingTargetView);
                    addGlSurface(rootView, (GLFilterImageView) pendingTargetView, orgBitmap);
                } catch (IOException e) {
                    // On a load failure the stack trace is printed and the cell is left unchanged.
                    e.printStackTrace();
                }
            }
            // Unlike 533, the list is not padded and the image view is not set up. The slot must
            // already exist for storeGalleryBitmap to store the bitmap, and only a new GL surface
            // is added.
            if (requestCode == 633) {
                try {
                    Bitmap orgBitmap = CollageUtils.loadBitmap(data.getData(), getActivity(),
                            MainApplication.getScreenWidth());
                    storeGalleryBitmap(pendingTargetView, orgBitmap);
                    addGlSurface(rootView, (GLFilterImageView) pendingTargetView, orgBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Handle result returning from PhotoEditor
            if (requestCode == 733) {
                // Takes a mutable copy so the stored slot does not share the editor's static
                // result bitmap. This branch has no IOException to catch.
                Bitmap orgBitmap = PhotoEditor.resultBitmap.copy(
                        PhotoEditor.resultBitmap.getConfig(), true);
                storeGalleryBitmap(pendingTargetView, orgBitmap);
                addGlSurface(rootView, (GLFilterImageView) pendingTargetView, orgBitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view id to its cell. Any other id leaves glImageView null and returns
        // without launching the picker.
        int id = v.getId();
        GLFilterImageView glImageView = null;
        switch (id) {
            case R.id.img1:
                glImageView = glImage1;
                break;
            case R.id.img2:
                glImageView = glImage2;
                break;
            case R.id.img3:
                glImageView = glImage3;
                break;
            case R.id.img4:
                glImageView = glImage4;
                break;
            case R.id.img5:
                glImageView = glImage5;
                break;
        }
        if (glImageView == null) {
            return;
        }
        // Remembered before the picker starts, so onActivityResult knows which cell the result
        // belongs to.
        pendingTargetView = glImageView;
        pickImage(533);
    }

    /**
     * Recorded on ACTION_DOWN in the divider's own coordinates. They are not updated on each move
     * because the divider itself shifts by dx, so the finger's view-local position already
     * measures the remaining offset.
     */
    private float touchStartX = 0;
    private float touchStartY = 0;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Raises the divider above the cells and tints it while it is held. ACTION_UP clears
            // the tint.
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartX = motionEvent.getX();
                touchStartY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float touchX = motionEvent.getX();
                // dx is negative when the finger moves right. For example, from x 15 to x 25, dx =
                // -10, and the setX(getX() - dx) calls below move things 10 px right.
                int dx = (int) (touchStartX - touchX);

                int dy = (int) (touchStartY - motionEvent.getY());
                Log.i("movetest", "tX : " + touchStartX + "  x : " + touchX + "  dx : " + dx);
                view.bringToFront();

                // Allowed only while the divider stays between the left edge and the right edge of
                // divider2. Otherwise no branch matches and nothing moves.
                if (view.getId() == R.id.div1
                        && !(view.getX() - dx + view.getWidth() > divider2.getX() + divider2.getWidth())
                        && !(view.getX() - dx < 0)) {
                    // Width moves from one cell to the other, so their sum stays the same. With dx
                    // -10, top-left goes 360 to 370, top-middle goes 360 to 350, and top-middle's
                    // x shifts by 10. A negative width hides the cell with GONE.
                    topLeftLayout.getLayoutParams().width = topLeftLayout.getLayoutParams().width-dx;
                    if(topLeftLayout.getLayoutParams().width>=0) {
                        topLeftLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        topLeftLayout.setVisibility(View.GONE);
                    }

                    topMiddleLayout.getLayoutParams().width += dx;
                    if(topMiddleLayout.getLayoutParams().width>=0)
                    {
                        topMiddleLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        topMiddleLayout.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + topLeftLayout.getLayoutParams().width + "  rl2 : " + topMiddleLayout.getLayoutParams().width);
                    topMiddleLayout.setX(topMiddleLayout.getX() - dx);
                    view.setX(view.getX() - dx);
                    // Returns here, so for this divider the requestLayout and postInvalidate calls
                    // after the branches are not reached.
                    return true;
                } else if (view.getId() == R.id.div2
                        && !(view.getX() - dx + view.getWidth() > topRightLayout.getX() + topRightLayout.getWidth())
                        && !(view.getX() - dx < divider1.getX())) {
                   topMiddleLayout.getLayoutParams().width -= dx;
                    if(topMiddleLayout.getLayoutParams().width>=0) {
                        topMiddleLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        topMiddleLayout.setVisibility(View.GONE);
                    }
                    topRightLayout.getLayoutParams().width += dx;
                    if(topRightLayout.getLayoutParams().width>=0) {
                        topRightLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        topRightLayout.setVisibility(View.GONE);
                    }
                    topRightLayout.setX(topRightLayout.getX() - dx);
                    view.setX(view.getX() - dx);
                } else if (view.getId() == R.id.div3
                        && !(view.getY() - dy + view.getHeight() > middleRightLayout.getY() + middleRightLayout.getHeight())
                        && !(view.getY() - dy < 0)) {
                   middleLeftLayout.getLayoutParams().height -= dy;
                    if(middleLeftLayout.getLayoutParams().height>=0) {
                        middleLeftLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        middleLeftLayout.setVisibility(View.GONE);
                    }
                    middleRightLayout.getLayoutParams().height+= dy;
                    if(middleRightLayout.getLayoutParams().height>=0) {
                        middleRightLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        middleRightLayout.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + topLeftLayout.getLayoutParams().height + "  rl2 : " + topMiddleLayout.getLayoutParams().height);
                    middleRightLayout.setY(middleRightLayout.getY() - dy);
                    view.setY(view.getY() - dy);
                } else if (view.getId() == R.id.div4
                        && !(view.getY() - dy + view.getHeight() > bottomRightLayout.getY() + bottomRightLayout.getHeight())
                        && !(view.getY() - dy < 0)) {
                  bottomLeftLayout.getLayoutParams().height -= dy;
                    if(bottomLeftLayout.getLayoutParams().height>=0) {
                        bottomLeftLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        bottomLeftLayout.setVisibility(View.GONE);
                    }
                    bottomRightLayout.getLayoutParams().height += dy;
                    if(bottomRightLayout.getLayoutParams().height>=0) {
                        bottomRightLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        bottomRightLayout.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + topLeftLayout.getLayoutParams().height + "  rl2 : " + topMiddleLayout.getLayoutParams().height);
                    bottomRightLayout.setY(bottomRightLayout.getY() - dy);
                    view.setY(view.getY() - dy);
                }
                view.requestLayout();
                view.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Consumes every event so the divider keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_collage_15, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        this.rootView = rootView;
        // Requires arguments from newInstance; without them getArguments returns null here.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        topLeftLayout = (RelativeLayout) rootView.findViewById(R.id.rl1);
        topMiddleLayout = (RelativeLayout) rootView.findViewById(R.id.rl2);
        topRightLayout = (RelativeLayout) rootView.findViewById(R.id.rl3);
        middleLeftLayout = (RelativeLayout) rootView.findViewById(R.id.rl4);
        middleRightLayout = (RelativeLayout) rootView.findViewById(R.id.rl5);
        bottomLeftLayout = (RelativeLayout) rootView.findViewById(R.id.rl6);
        bottomRightLayout = (RelativeLayout) rootView.findViewById(R.id.rl7);
        frameLayout1 = (FrameLayout) rootView.findViewById(R.id.fl1);
        frameLayout2 = (FrameLayout) rootView.findViewById(R.id.fl2);
        frameLayout3 = (FrameLayout) rootView.findViewById(R.id.fl3);
        frameLayout4 = (FrameLayout) rootView.findViewById(R.id.fl4);
        frameLayout5 = (FrameLayout) rootView.findViewById(R.id.fl5);
        glImage1 = (GLFilterImageView) rootView.findViewById(R.id.img1);
        glImage2 = (GLFilterImageView) rootView.findViewById(R.id.img2);
        glImage3 = (GLFilterImageView) rootView.findViewById(R.id.img3);
        glImage4 = (GLFilterImageView) rootView.findViewById(R.id.img4);
        glImage5 = (GLFilterImageView) rootView.findViewById(R.id.img5);
        divider1 = rootView.findViewById(R.id.div1);
        divider2 = rootView.findViewById(R.id.div2);
        divider3 = rootView.findViewById(R.id.div3);
        divider4 = rootView.findViewById(R.id.div4);

        // Drag and click handling are wired only in edit mode, and only divider1 gets the
        // highlight.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            glImage1.setOnClickListener(this);
            glImage2.setOnClickListener(this);
            glImage3.setOnClickListener(this);
            glImage4.setOnClickListener(this);
            glImage5.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), divider1);
        }
        super.onViewCreated(rootView, savedInstanceState);
        // Lay out the collage once the root view has been attached
        rootView.post(new CollageFifteenViewRunnable(this, rootView));

        // The detector must exist before setupImageView, which hands it to each DragTouchListener.
        setupGestureDetector();
        // Fills cells in order for as many slots as the shared list holds. With three bitmaps, the
        // fourth and fifth cells stay empty until the user picks for them, and entries past index
        // 4 are not shown.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), glImage1);
            addGlSurface(rootView, glImage1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), glImage2);
            addGlSurface(rootView, glImage2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), glImage3);
            addGlSurface(rootView, glImage3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), glImage4);
            addGlSurface(rootView, glImage4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), glImage5);
            addGlSurface(rootView, glImage5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        // Created last, so a double tap before view setup finishes finds a null photoMenu and is
        // ignored.
        initPhotoMenu();
    }

    /**
     * Turns a double tap on a cell into showing the photo menu. It is driven by the
     * GestureDetector that each cell's DragTouchListener receives.
     */
    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Shows photoMenu only once; a second double tap while it shows does nothing here.
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    /**
     * Called by DragTouchListener with the touched cell. Storing it means a later 633 or 733
     * result writes into that cell's slot.
     */
    @Override
    public void onTouchCallback(View view) {
        pendingTargetView = view;
    }

    /**
     * Re-applies the border from the current padding field after layoutCollage's bounds have been
     * set, so the dividers are placed from fresh sizes.
     */
    class MarginRefreshTask implements Runnable {
        @Override
        public void run() {
            setBorder(padding);
        }
    }
}
