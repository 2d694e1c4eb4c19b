/*
 * Builds an editable collage of five pictures in a square, with four draggable dividers that
 * resize neighbouring layouts. onViewCreated binds the views, shows up to five bitmaps from the
 * shared ImageGalleryActivity.selectedBitmaps list, and posts layoutCollage, which in turn posts
 * setBorder to place frames and dividers once bounds are applied. Each shown picture also gets an
 * ImageGLSurfaceView whose surface callback attaches it to the image and fits it to its frame.
 * selectedView is set by image clicks and drag callbacks, and it decides which list slot
 * onActivityResult and storeBitmap write to. In show-off mode no touch, click or GL setup happens
 * and pictures are only center-cropped.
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
 * The ParamChangeListener calls (setFilter, setFilterIntensity, setBorder, setCornerRadius) each
 * apply one value to all five slots, so the collage always changes as a whole.
 */
public class CollageTwentyFour extends Fragment implements ParamChangeListener,
        View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * Image that the next picked, replaced or edited bitmap belongs to; storeBitmap and
     * copyImageBitmap map it to a list index and do nothing useful for any other view.
     */
    View selectedView;
    /**
     * Added to the time-based id in addGlView so two GL views created in the same millisecond
     * still get different ids.
     */
    int nextViewId = 1;
    GLFilterImageView image1 ;
    PhotoMenuDialog photoMenu;
    private View rootView, divider1, divider2, divider3, divider4;
    /**
     * Holds the border in dp until setBorder runs, then the divider thickness in pixels.
     */
    private int padding = 0, cornerRadius = 0;
    private RelativeLayout layout1, layout2, layout3, layout4, layout5, layout6, layout7;
    private FrameLayout frame1, frame2, frame3, frame4, frame5;
    private GLFilterImageView image2, image3, image4, image5;
    /**
     * Read from the fragment arguments; when true the collage is display-only.
     */
    private boolean showOffOnly;
    /**
     * Touch-down position relative to the divider; each ACTION_MOVE measures its offset from it.
     */
    private float downX = 0.0f, downY = 0.0f;
    private GestureDetector gestureDetector;

    /**
     * onViewCreated reads this flag from getArguments(), so the fragment needs this factory (or
     * the same argument) to be set before its view is created.
     */
    public static CollageTwentyFour newInstance(boolean forShowOff) {
        CollageTwentyFour fragment = new CollageTwentyFour();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOff);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static forwarders that let nested or helper classes run the private layoutCollage and
     * copyImageBitmap on a given fragment.
     */
    static void access$2300(CollageTwentyFour fragment, View view) {
        fragment.layoutCollage(view);
    }

    static Bitmap access$2400(CollageTwentyFour fragment, View view) {
        return fragment.copyImageBitmap(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_collage_24, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // The resource value is taken as dp, and setBorder converts it to pixels.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        layout1 = view.findViewById(R.id.rl1);
        layout2 = view.findViewById(R.id.rl2);
        layout3 = view.findViewById(R.id.rl3);
        layout4 = view.findViewById(R.id.rl4);
        layout5 = view.findViewById(R.id.rl5);
        layout6 = view.findViewById(R.id.rl6);
        layout7 = view.findViewById(R.id.rl7);

        frame1 = view.findViewById(R.id.fl1);
        frame2 = view.findViewById(R.id.fl2);
        frame3 = view.findViewById(R.id.fl3);
        frame4 = view.findViewById(R.id.fl4);
        frame5 = view.findViewById(R.id.fl5);

        image1 = view.findViewById(R.id.img1);
        image2 = view.findViewById(R.id.img2);
        image3 = view.findViewById(R.id.img3);
        image4 = view.findViewById(R.id.img4);
        image5 = view.findViewById(R.id.img5);

        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);

        // Only editable mode wires divider drags and image clicks; divider1 starts highlighted.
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
        // Posting defers layoutCollage to the view's message queue, so it runs after the view has
        // been attached rather than inside this callback.
        view.post(new Runnable() {
            @Override
            public void run() {
                layoutCollage(view);
            }
        });

        // Must run before the showBitmap calls below, because showBitmap hands gestureDetector to
        // each image's DragTouchListener; a later call would give them null.
        initGestureDetector();
        //Showing the bitmaps already picked for the collage
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGlView(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlView(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));

        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlView(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            addGlView(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(4), image5);
            addGlView(view, image5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        initPhotoMenu();
    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new PhotoEditListenerTwentyFour(this));
    }

    /**
     * In editable mode, creates one GL surface view per shown bitmap and adds it to
     * glview_container; its callback later binds it to img. Each call adds another view, so
     * replacing a picture adds a new surface beside the earlier ones.
     */
    private void addGlView(View view, final GLFilterImageView img, final Bitmap bitmap) {
        if (!showOffOnly) {
            final ImageGLSurfaceView newGlView = new ImageGLSurfaceView(getActivity());
            // The long time is cast to int and then offset by the counter, e.g. two calls in one
            // millisecond get ids t+1 and t+2.
            newGlView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId += 1;
            newGlView.setSurfaceCreatedCallback(new GlViewListenerTwentyFour(this, img, newGlView, bitmap));
            final RelativeLayout glViewContainer = view.findViewById(R.id.glview_container);
            glViewContainer.addView(newGlView);
        }
    }

    /**
     * The chooser wraps an ACTION_PICK for any image type; code comes back as requestCode in
     * onActivityResult.
     */
    final void pickImage(int code) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves the list and views unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // storeBitmap and copyImageBitmap map image N to index N-1, where the new bitmap is stored.
            if (requestCode == 533) { //A picture picked for an empty image is added to the collage
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // The while below pads the list with the new bitmap until the index exists, so
                    // storeBitmap's set cannot go out of range: with two bitmaps and image5
                    // selected, index 4 gets three entries added, giving size 5 before the set.
                    int index = selectedView == image1 ? 0 : selectedView == image2 ? 1 : selectedView == image3 ? 2
                            : selectedView == image4 ? 3 : 4;
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    storeBitmap(selectedView, bitmap);
                    showBitmap(bitmap, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Unlike 533 there is no padding, so the selected slot must already exist in
            // selectedBitmaps for storeBitmap's set to succeed.
            if (requestCode == 633) { //A picture picked to replace the selected image
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeBitmap(selectedView, bitmap);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) { //Result of the photo editor
                // copy with true gives a mutable bitmap separate from the editor's shared result,
                // which is then stored in the selected slot and given a GL view.
                Bitmap originalBitmap = PhotoEditor.resultBitmap;
                Bitmap bMapRotate = originalBitmap.copy(originalBitmap.getConfig(), true);
                storeBitmap(selectedView, bMapRotate);
                addGlView(rootView, (GLFilterImageView) selectedView, bMapRotate);
            }
        }
    }

    /**
     * Returns a mutable copy of the bitmap stored for the given image, index 0 for image1 through
     * 4 for image5; the view must be one of the five images and its slot must exist.
     */
    private Bitmap copyImageBitmap(View selectedView) {
        Bitmap original = null;
        if (selectedView == image1) {
            original = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (selectedView == image2) {
            original = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (selectedView == image3) {
            original = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (selectedView == image4) {
            original = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (selectedView == image5) {
            original = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        Bitmap copy = original.copy(original.getConfig(), true);
        return copy;
    }

    class PaddingApplier implements Runnable {
        @Override
        public void run() {
            // padding must still hold a dp value here, because setBorder converts it to pixels and
            // overwrites it.
            setBorder(padding);
        }
    }

    /**
     * Sizes the collage square and gives each layout its starting bounds, then defers border and
     * divider placement.
     */
    private void layoutCollage(View view) {
        RelativeLayout mainrel = view.findViewById(R.id.main_rel);
        // Both sides use the screen width, so the collage is always square.
        mainrel.getLayoutParams().width = MainApplication.getScreenWidth();
        mainrel.getLayoutParams().height = MainApplication.getScreenWidth();
        mainrel.invalidate();

        // layout1 to layout3 get offsets 0, thirdSize and twice thirdSize with thirdSize extent,
        // forming three columns over fullSize; layout4/5 and layout6/7 each split fullSize into
        // two halfSize parts.
        CollageUtils.setBounds(layout1, 0.0f, 0.0f, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout2, CollageDimens.thirdSize, 0.0f, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout3, CollageDimens.thirdSize * 2, 0.0f, CollageDimens.thirdSize, CollageDimens.fullSize);

        CollageUtils.setBounds(layout4, 0.0f, 0.0f, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(layout5, 0.0f, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);

        CollageUtils.setBounds(layout6, 0.0f, 0.0f, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(layout7, 0.0f, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);

        // This is posted so that setBorder reads layout widths and heights after this layout pass
        // has applied the bounds.
        view.post(new PaddingApplier());
    }

    @Override
    public void setFilterIntensity(float scale) {

        image1.setFilterIntensity(scale);
        image2.setFilterIntensity(scale);
        image3.setFilterIntensity(scale);
        image4.setFilterIntensity(scale);
        image5.setFilterIntensity(scale);
    }

    @Override
    public void setBorder(int color) {

        // The argument is a size in dp despite its name; e.g. if dpToPx turns 6 into 12, outer
        // frame edges get 12 px margins and inner edges 6 px.
        padding = CollageUtils.dpToPx(getActivity(), color);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        // Edges on the collage border get full padding and shared inner edges get half, so two
        // neighbours together leave the same gap as the outer border, e.g. frame1 has full padding
        // left, top and bottom but half on its right.
        params1.setMargins(padding, padding, padding / 2, padding);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params2.setMargins(padding / 2, padding, padding / 2, padding / 2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params3.setMargins(padding / 2, padding / 2, padding / 2, padding);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        params4.setMargins(padding / 2, padding, padding, padding / 2);
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        params5.setMargins(padding / 2, padding / 2, padding, padding);

        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);

        //Dividers keep a minimum touch size
        if (color < 20) {
            // From here padding means divider thickness, not frame margin: an argument of 5 dp
            // still gives 20 dp dividers, while 30 dp keeps the value from the conversion above.
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }

        // divider1 and divider2 are vertical so their width is the thickness; divider3 and
        // divider4 are horizontal so their height is.
        divider1.getLayoutParams().width = padding;
        divider2.getLayoutParams().width = padding;
        divider3.getLayoutParams().height = padding;
        divider4.getLayoutParams().height = padding;

        // Each divider is centred on a layout edge: with layout1 300 px wide and padding 40,
        // divider1 sits at x 280, spanning 280 to 320.
        divider1.setX(layout1.getWidth() - padding / 2);
        divider2.setX(layout2.getX() + layout2.getWidth() - padding / 2);
        divider3.setY(layout4.getHeight() - padding / 2);
        divider4.setY(layout6.getHeight() - padding / 2);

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
        // The frames must be RoundCornerFrameLayout instances in the layout, or these casts fail.
        cornerRadius = alpha;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(alpha);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Returns true for every event, so each divider consumes its whole touch sequence.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // bringToFront keeps the touched divider drawn above the layouts it overlaps.
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // Offsets are down minus current, so dragging right or down gives negative values:
                // downX 10 and x 25 give dx -15, which grows layout1 by 15, shrinks layout2 by 15
                // and moves layout2 and the divider 15 px right.
                int dy = (int) (downY - event.getY());
                int dx = (int) (downX - x);

                Log.i("movetest", "tX : " + downX + "  x : " + x + "  dx : " + dx);
                view.bringToFront();

                // The move is applied only if the divider stays between x 0 and divider2's right
                // edge after moving.
                if (view.getId() == R.id.div1
                        && !(view.getX() - dx + view.getWidth() > divider2.getX() + divider2.getWidth())
                        && !(view.getX() - dx < 0.0f)) {

                    layout1.getLayoutParams().width -= dx;
                    // A negative width hides the layout instead of leaving it with an invalid
                    // size; zero still counts as visible.
                    if (layout1.getLayoutParams().width >= 0)
                        layout1.setVisibility(View.VISIBLE);
                    else
                        layout1.setVisibility(View.GONE);
                    layout2.getLayoutParams().width += dx;
                    if (layout2.getLayoutParams().width >= 0)
                        layout2.setVisibility(View.VISIBLE);
                    else
                        layout2.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().width + "  rl2 : " +
                            layout2.getLayoutParams().width);
                    layout2.setX(layout2.getX() - dx);
                    view.setX(view.getX() - dx);
                    // The div1 branch returns here, so the requestLayout and postInvalidate at the
                    // end of this case run only for the other dividers.
                    return true;
                }

                // divider2 may move only while it stays right of divider1's x and its right edge
                // stays within layout3.
                if (view.getId() == R.id.div2
                        && !(view.getX() - dx + view.getWidth() > layout3.getX() + layout3.getWidth())
                        && !(view.getX() - dx < divider1.getX())) {

                    layout2.getLayoutParams().width -= dx;
                    if (layout2.getLayoutParams().width >= 0)
                        layout2.setVisibility(View.VISIBLE);
                    else
                        layout2.setVisibility(View.GONE);
                    layout3.getLayoutParams().width += dx;
                    if (layout3.getLayoutParams().width >= 0)
                        layout3.setVisibility(View.VISIBLE);
                    else
                        layout3.setVisibility(View.GONE);

                    layout3.setX(layout3.getX() - dx);
                    view.setX(view.getX() - dx);

                } else if (view.getId() == R.id.div3
                        && !(view.getY() - dy + view.getHeight() > layout5.getY() + layout5.getHeight())
                        && !(view.getY() - dy < 0.0f)) {

                    // A drag up gives positive dy, shrinking layout4 and growing layout5 by the
                    // same amount, with layout5 and the divider moved up so the two still meet at
                    // the divider.
                    layout4.getLayoutParams().height -= dy;
                    if (layout4.getLayoutParams().height >= 0)
                        layout4.setVisibility(View.VISIBLE);
                    else
                        layout4.setVisibility(View.GONE);
                    layout5.getLayoutParams().height += dy;
                    if (layout5.getLayoutParams().height >= 0)
                        layout5.setVisibility(View.VISIBLE);
                    else
                        layout5.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().height + "  rl2 : " +
                            layout2.getLayoutParams().height);
                    layout5.setY(layout5.getY() - dy);
                    view.setY(view.getY() - dy);

                } else if (view.getId() == R.id.div4
                        && view.getY() - dy + view.getHeight() <= layout7.getY() + layout7.getHeight()
                        && view.getY() - dy >= 0.0f) {

                    // Same rule as divider3 for layout6 and layout7, bounded by y 0 and layout7's
                    // bottom edge.
                    layout6.getLayoutParams().height -= dy;
                    if (layout6.getLayoutParams().height >= 0)
                        layout6.setVisibility(View.VISIBLE);
                    else
                        layout6.setVisibility(View.GONE);
                    layout7.getLayoutParams().height += dy;
                    if (layout7.getLayoutParams().height >= 0)
                        layout7.setVisibility(View.VISIBLE);
                    else
                        layout7.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().height + "  rl2 : " +
                            layout2.getLayoutParams().height);
                    layout7.setY(layout7.getY() - dy);
                    view.setY(view.getY() - dy);
                }

                // Changed layout params only take effect after a layout pass, which requestLayout
                // schedules.
                view.requestLayout();
                view.postInvalidate();
                break;

            case MotionEvent.ACTION_UP:
                // Clears the drag highlight to fully transparent.
                view.setBackgroundColor(0x0);
                break;
        }
        return true;
    }

    /**
     * Shows a bitmap in a slot at fullSize; in editable mode each call also installs a fresh
     * DragTouchListener sharing the one gestureDetector.
     */
    private void showBitmap(Bitmap bitmap, ImageView img) {
        img.setImageBitmap(bitmap);
        img.getLayoutParams().width = CollageDimens.fullSize;
        img.getLayoutParams().height = CollageDimens.fullSize;
        // Show-off mode only crops the picture to fill its frame. The editable mode fits the whole
        // picture and adds dragging plus the double-tap photo menu.
        if (showOffOnly) {
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener touchListener = new DragTouchListener();
            touchListener.setTouchEnabled(true);
            touchListener.setTouchCallback(this);
            touchListener.setGestureDetector(gestureDetector);
            img.setOnTouchListener(touchListener);
        }
    }

    /**
     * Clicking any image records it as selectedView and opens the picker with code 533; other view
     * ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img1:
                selectedView = image1;
                // Request code 533 makes onActivityResult add the picked picture to the collage.
                pickImage(533);
                break;
            case R.id.img2:
                selectedView = image2;
                pickImage(533);
                break;
            case R.id.img3:
                selectedView = image3;
                pickImage(533);
                break;
            case R.id.img4:
                selectedView = image4;
                pickImage(533);
                break;
            case R.id.img5:
                selectedView = image5;
                pickImage(533);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTouchCallback(View view) {
        selectedView = view;//identifying which image is selected , image1 - image5
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Writes the bitmap to the slot for selectedView with set, which needs that index to exist
     * already; any view other than the five images changes nothing.
     */
    private void storeBitmap(View selectedView, Bitmap bitmap) {
        if (selectedView == image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (selectedView == image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (selectedView == image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (selectedView == image4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
        if (selectedView == image5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
    }

    /**
     * Supplies the double-tap behaviour for the shared detector that every image's
     * DragTouchListener uses.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true reports the down event as handled to the caller of the detector.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // photoMenu is created only at the end of onViewCreated, after the images already
            // have touch listeners.
            if (photoMenu != null) {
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

    /**
     * Once the GL surface exists, hands the view its surface, bitmap and the first image's filter,
     * then fits the view into its FrameLayout and scales it to cover it.
     */
    static class GlViewListenerTwentyFour implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
        final CollageTwentyFour fragment;
        final GLFilterImageView filterView;
        final ImageGLSurfaceView glView;
        final Bitmap bitmap;

        GlViewListenerTwentyFour(CollageTwentyFour fragment, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
            this.fragment = fragment;
            this.filterView = filterView;
            this.glView = glView;
            this.bitmap = bitmap;
        }

        @Override
        public void surfaceCreated() {
            // Does nothing when no bitmaps are selected or the fragment is no longer attached to
            // an activity, which avoids running FitRunnable without an activity.
            if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    // FitRunnable changes views and layout params, so it is posted to the UI
                    // thread.
                    activity.runOnUiThread(new FitRunnable());
                }
            }
        }

        class FitRunnable implements Runnable {
            @Override
            public void run() {
                filterView.setGLSurfaceView(glView);
                filterView.setSourceBitmap(bitmap);
                // A newly added picture takes image1's current filter, so it matches the others.
                filterView.setFilterConfig(fragment.image1.getFilterConfig());

                // The image's parent must be a FrameLayout; its current size is the box to fit
                // into.
                FrameLayout parentView = (FrameLayout) filterView.getParent();
                int parentWidth = parentView.getWidth();
                int parentHeight = parentView.getHeight();
                int[] target = CollageUtils.getFitSize(bitmap.getWidth(), bitmap.getHeight(), parentWidth, parentHeight);
                filterView.setImageBitmap(bitmap);
                filterView.getLayoutParams().width = target[0];
                filterView.getLayoutParams().height = target[1];
                // The larger ratio makes the view cover its frame: a 300x200 parent and a 300x150
                // fit give ratios 1 and 1.33, so scale 1.33 draws it 400x200 and the extra width
                // overflows the frame.
                float scale = (float) parentWidth / (float) target[0] > (float) parentHeight / (float) target[1] ? (float) parentWidth / (float) target[0] : (float) parentHeight / (float) target[1];
                // A zero fit size makes the ratio infinite or NaN, and neither is below
                // Float.MAX_VALUE, so the scale is then left as it was.
                if (scale < Float.MAX_VALUE) {
                    filterView.setScaleX(scale);
                    filterView.setScaleY(scale);
                }
            }
        }
    }
}
