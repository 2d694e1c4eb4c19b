/*
 * Shows a four-photo collage whose panes are resized by dragging three divider views, with photos
 * read from and written to the static ImageGalleryActivity.selectedBitmaps list by slot index 0 to
 * 3. onViewCreated finds the views, fills each slot the list has a bitmap for, and posts
 * layoutDividers, which sets the pane bounds and then posts setBorder so that divider positions
 * come from laid-out sizes. Outside show-off mode each photo gets a DragTouchListener, a click
 * that opens an image chooser, and an ImageGLSurfaceView whose creation callback hands the bitmap
 * and current filter to its GLFilterImageView. Picker and editor results come back through
 * onActivityResult into the slot of selectedView. The ParamChangeListener methods push filter,
 * intensity, border and corner radius to all four frames or image views, so they need
 * onViewCreated to have run first.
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

import com.torlaren.camera.CollageMaker.DragTouchListener;
import com.torlaren.camera.CollageMaker.GLFilterImageView;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;
import com.torlaren.camera.CollageMaker.ParamChangeListener;
import com.torlaren.camera.CollageMaker.RoundCornerFrameLayout;
import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.PhotoMenuDialog;
import com.torlaren.camera.R;
import com.torlaren.camera.core.base.MainApplication;
import com.torlaren.camera.editormodule.PhotoEditor;

import java.io.IOException;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Acts as its own divider touch listener, image click listener and drag callback; selectedView
 * links those callbacks to onActivityResult, which writes the chosen image into that view's slot.
 */
public class CollageSeventeen extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * Added to the time-based id in addGlSurface and bumped after each use, so surfaces created
     * within the same millisecond still get distinct ids.
     */
    int idCounter = 1;
    PhotoMenuDialog photoMenu;
    private FrameLayout frame1, frame2, frame3, frame4;
    GLFilterImageView imageView1;
    private GLFilterImageView imageView2, imageView3, imageView4;
    private RelativeLayout layout1, layout2, layout3, layout4, layout5;
    private View divider1, divider2, divider3;
    /**
     * The image view that the next picker or editor result is written to; set by onClick and by
     * onTouchCallback from the drag listeners, and null until one of them runs.
     */
    View selectedView;
    private View rootView;
    /**
     * Read from the forShowOffOnly argument; when true no touch listener, click listener or GL
     * surface is attached and photos are center-cropped.
     */
    private boolean showOffOnly;
    /**
     * Holds the default_padding resource value until setBorder runs; setBorder then leaves it in
     * pixels, raised to the 20 dp equivalent when its argument is below 20, and divider sizes and
     * positions use that value.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * Touch position of the last divider ACTION_DOWN, in the divider's own coordinates; onTouch
     * measures each move against it.
     */
    private float downY = 0;
    private float downX = 0;

    private GestureDetector gestureDetector;

    /**
     * Builds the detector with the activity as context and DoubleTapListener as its handler.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }

    /**
     * Only onDoubleTap does work; onDown and onDoubleTapEvent just report their events as handled.
     */
    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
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

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Opens photoMenu only when it exists and is not already showing.
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }
    }

    /**
     * Sizes the view to CollageDimens.fullSize both ways; outside show-off mode FilterLoadCallback
     * later replaces this size and scale once the GL surface exists.
     */
    private void setupImageView(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = CollageDimens.fullSize;
        imageView.getLayoutParams().height = CollageDimens.fullSize;
        // In show-off mode images are cropped to fill and receive no touch handling. Otherwise
        // they fit inside and can be dragged, and a double tap opens photoMenu.
        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener dragTouchListener = new DragTouchListener();
            dragTouchListener.setTouchEnabled(true);
            dragTouchListener.setTouchCallback(this);
            // The shared gestureDetector is handed out only here, which is how double taps on a
            // photo can reach DoubleTapListener.
            dragTouchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(dragTouchListener);
        }
    }

    /**
     * Maps the view to its slot by identity and returns a mutable copy of that slot's bitmap, so
     * changes to the copy leave the stored bitmap untouched; the slot must already exist in the
     * list.
     */
    Bitmap getBitmapCopy(View view) {
        Bitmap bitmap = null;
        if (view == imageView1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == imageView2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == imageView3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == imageView4) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * Writes into the static list shared with ImageGalleryActivity, using the same
     * identity-to-slot mapping as getBitmapCopy; a view that is none of the four changes nothing,
     * and set needs the slot index to exist already.
     */
    private void storeImageBitmap(View view, Bitmap bitmap) {
        if (view == imageView1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == imageView2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view == imageView3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (view == imageView4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
    }

    /**
     * Each call adds one more ImageGLSurfaceView to the root's glview_container; the bitmap only
     * reaches the GLFilterImageView after that surface reports creation through
     * FilterLoadCallback.
     */
    private void addGlSurface(View v, GLFilterImageView imageView, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // The cast keeps only the low 32 bits of the time, so the id may be negative;
            // idCounter separates calls made in the same millisecond.
            imageGLSurfaceView.setId((int) System.currentTimeMillis() + idCounter);
            idCounter += 1;
            imageGLSurfaceView.setSurfaceCreatedCallback(new FilterLoadCallback(this, imageView, imageGLSurfaceView, bitmap));
            ((RelativeLayout) v.findViewById(R.id.glview_container)).addView(imageGLSurfaceView);
        }
    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new CollageSeventeenEditClickListener(this));
    }

    /**
     * Runs from LayoutPostRunnable after the view is attached, and makes the collage a square one
     * screen width on each side before placing the five panes.
     */
    private void layoutDividers(View view) {

        RelativeLayout main_rl = (RelativeLayout) view.findViewById(R.id.main_rel);
        main_rl.getLayoutParams().width = MainApplication.getScreenWidth();
        main_rl.getLayoutParams().height = MainApplication.getScreenWidth();

        main_rl.invalidate();

        // The arguments give layout1 and layout2 halfSize each across the width, and layout3 to
        // layout5 thirdSize each down it at offsets 0, thirdSize and twice thirdSize.
        CollageUtils.setBounds(layout1, 0, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout2, CollageDimens.halfSize, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout3, 0, 0, CollageDimens.fullSize, CollageDimens.thirdSize);
        CollageUtils.setBounds(layout4, 0, CollageDimens.thirdSize, CollageDimens.fullSize, CollageDimens.thirdSize);
        CollageUtils.setBounds(layout5, 0, CollageDimens.thirdSize * 2, CollageDimens.fullSize, CollageDimens.thirdSize);

        // Posted so that setBorder reads layout widths and heights after the bounds set above have
        // been laid out.
        view.post(new ApplyPaddingTask());
    }

    /**
     * Second posted step of the layout; passes the current padding field to setBorder, which
     * treats it as dp.
     */
    class ApplyPaddingTask implements Runnable {

        public void run() {
            setBorder(CollageSeventeen.this.padding);
        }
    }

    /**
     * The chooser result comes back to this fragment's onActivityResult with i as the request
     * code; onClick passes 533.
     */
    final void pickImage(int i) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.PICK");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), i);
    }

    /**
     * The flag is stored under forShowOffOnly, which onViewCreated reads back with getArguments(),
     * so the fragment must be created through this factory.
     */
    public static CollageSeventeen newInstance(boolean showOffOnly) {
        CollageSeventeen fragment17 = new CollageSeventeen();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", showOffOnly);
        fragment17.setArguments(bundle);
        return fragment17;
    }

    /**
     * Applies one intensity to all four image views, so every view must have been found in
     * onViewCreated first.
     */
    @Override
    public void setFilterIntensity(float f) {
        this.imageView1.setFilterIntensity(f);
        this.imageView2.setFilterIntensity(f);
        this.imageView3.setFilterIntensity(f);
        this.imageView4.setFilterIntensity(f);
    }

    @Override
    public void setBorder(int p) {
        this.padding = CollageUtils.dpToPx(getActivity(), p);
        RelativeLayout.LayoutParams fl1 = (RelativeLayout.LayoutParams) this.frame1.getLayoutParams();
        fl1.setMargins((this.padding), this.padding, this.padding / 2, this.padding);
        RelativeLayout.LayoutParams fl2 = (RelativeLayout.LayoutParams) this.frame2.getLayoutParams();
        fl2.setMargins(this.padding / 2, this.padding, this.padding, this.padding / 2);
        RelativeLayout.LayoutParams fl3 = (RelativeLayout.LayoutParams) this.frame3.getLayoutParams();
        fl3.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding / 2);
        RelativeLayout.LayoutParams fl4 = (RelativeLayout.LayoutParams) this.frame4.getLayoutParams();
        fl4.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding);

        this.frame1.setLayoutParams(fl1);
        this.frame2.setLayoutParams(fl2);
        this.frame3.setLayoutParams(fl3);
        this.frame4.setLayoutParams(fl4);

        // From here padding sizes the dividers rather than the frames, so a divider is never
        // thinner than 20 dp: for p = 5 the margins above use 5 dp while the dividers become 20 dp
        // thick.
        if (p < 20) {
            this.padding = CollageUtils.dpToPx(getActivity(), 20);
        }

        this.divider1.getLayoutParams().width = this.padding;
        this.divider2.getLayoutParams().height = this.padding;
        this.divider3.getLayoutParams().height = this.padding;

        // Each divider is centred on the edge it controls: with layout1 540 px wide and padding 40
        // px, divider1 sits at x = 520 and spans 520 to 560. divider3 adds layout4's y because
        // layout4 starts below the top.
        this.divider1.setX(this.layout1.getWidth() - this.padding / 2);
        this.divider2.setY(this.layout3.getHeight() - this.padding / 2);
        this.divider3.setY(this.layout4.getY() + this.layout4.getHeight() - this.padding / 2);
    }

    @Override
    public void setFilter(String str) {
        this.imageView1.setFilterConfig(str);
        this.imageView2.setFilterConfig(str);
        this.imageView3.setFilterConfig(str);
        this.imageView4.setFilterConfig(str);
    }

    @Override
    public void setCornerRadius(int a) {
        this.cornerRadius = a;
        ((RoundCornerFrameLayout) this.frame1).setCornerRadius(a);
        ((RoundCornerFrameLayout) this.frame2).setCornerRadius(a);
        ((RoundCornerFrameLayout) this.frame3).setCornerRadius(a);
        ((RoundCornerFrameLayout) this.frame4).setCornerRadius(a);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_collage_17, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Kept so onActivityResult can reach glview_container later.
        this.rootView = view;

        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Read before the listeners below because it decides whether they are attached at all.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        layout1 = (RelativeLayout) this.rootView.findViewById(R.id.rl1);
        layout2 = (RelativeLayout) this.rootView.findViewById(R.id.rl2);
        layout3 = (RelativeLayout) this.rootView.findViewById(R.id.rl3);
        layout4 = (RelativeLayout) this.rootView.findViewById(R.id.rl4);
        layout5 = (RelativeLayout) this.rootView.findViewById(R.id.rl5);

        frame1 = (FrameLayout) this.rootView.findViewById(R.id.fl1);
        frame2 = (FrameLayout) this.rootView.findViewById(R.id.fl2);
        frame3 = (FrameLayout) this.rootView.findViewById(R.id.fl3);
        frame4 = (FrameLayout) this.rootView.findViewById(R.id.fl4);

        imageView1 = (GLFilterImageView) this.rootView.findViewById(R.id.img1);
        imageView2 = (GLFilterImageView) this.rootView.findViewById(R.id.img2);
        imageView3 = (GLFilterImageView) this.rootView.findViewById(R.id.img3);
        imageView4 = (GLFilterImageView) this.rootView.findViewById(R.id.img4);

        divider1 = this.rootView.findViewById(R.id.div1);
        divider2 = this.rootView.findViewById(R.id.div2);
        divider3 = this.rootView.findViewById(R.id.div3);

        // In show-off mode dividers and photos get no listeners, leaving the collage fixed.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);

            imageView1.setOnClickListener(this);
            imageView2.setOnClickListener(this);
            imageView3.setOnClickListener(this);
            imageView4.setOnClickListener(this);

            CollageUtils.highlightDivider(getActivity(), divider1);
        }

        super.onViewCreated(view, savedInstanceState);

        // Defers layoutDividers until the view is attached and measured; setBorder, posted from
        // there, relies on the bounds it sets.
        view.post(new CollageSeventeen.LayoutPostRunnable(this, view));
        // Must precede the setupImageView calls below, which hand gestureDetector to each drag
        // listener; called earlier than this, they would receive null.
        initGestureDetector();

        // Each slot is filled only if the shared list reaches that index, so with two bitmaps
        // imageView3 and imageView4 stay empty until images are picked for them.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), imageView1);
            addGlSurface(view, imageView1, ImageGalleryActivity.selectedBitmaps.get(0));
        }

        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), imageView2);
            addGlSurface(view, imageView2, ImageGalleryActivity.selectedBitmaps.get(1));
        }

        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), imageView3);
            addGlSurface(view, imageView3, ImageGalleryActivity.selectedBitmaps.get(2));
        }

        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), imageView4);
            addGlSurface(view, imageView4, ImageGalleryActivity.selectedBitmaps.get(3));
        }

        // photoMenu stays null until here, which is why onDoubleTap checks for null.
        initPhotoMenu();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Brings the divider above its siblings so it draws over the panes while
                // highlighted.
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));

                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // Positive dx or dy means the finger moved left or up since the down point.
                int dy = (int) (downY - y);
                int dx = (int) (downX - x);
                Log.i("movetest", "tX : " + downX + "  x : " + x + "  dx : " + dx);
                view.bringToFront();
                // A div2 drag resizes rl3/rl4; an out-of-bounds drag changes nothing
                if (view.getId() == R.id.div1 && !(view.getX() - dx + view.getWidth() > (layout2.getX() + layout2.getWidth()) || view.getX() - dx < 0)) {
                    layout1.getLayoutParams().width -= dx;
                    if (layout1.getLayoutParams().width >= 0)
                        layout1.setVisibility(View.VISIBLE);
                    else
                        layout1.setVisibility(View.GONE);

                    layout2.getLayoutParams().width += dx;
                    if (layout2.getLayoutParams().width >= 0)
                        layout2.setVisibility(View.VISIBLE);
                    else
                        layout2.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().width + "  rl2 : " + layout2.getLayoutParams().width);
                    // Moving layout2 by the same amount its width changed keeps its right edge
                    // fixed: for dx = -15 its width drops 15 and its x rises 15.
                    layout2.setX(layout2.getX() - dx);
                    layout2.requestLayout();
                    layout2.postInvalidate();
                    view.setX(view.getX() - dx);
                } else if (view.getId() == R.id.div3 && !(view.getY() - dy + view.getHeight() > (layout5.getY() + layout5.getHeight()) || view.getY() - dy < divider2.getY())) {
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
                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().height + "  rl2 : " + layout2.getLayoutParams().height);
                    layout5.setY(layout5.getY() - dy);
                    view.setY(view.getY() - dy);
                } else if (view.getId() == R.id.div2 && !(view.getY() - dy + view.getHeight() > (layout4.getY() + layout4.getHeight()) || view.getY() - dy < 0)) {
                    layout3.getLayoutParams().height -= dy;
                    if (layout3.getLayoutParams().height >= 0)
                        layout3.setVisibility(View.VISIBLE);
                    else
                        layout3.setVisibility(View.GONE);

                    layout4.getLayoutParams().height += dy;
                    if (layout4.getLayoutParams().height >= 0)
                        layout4.setVisibility(View.VISIBLE);
                    else
                        layout4.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + layout1.getLayoutParams().height + "  rl2 : " + layout2.getLayoutParams().height);
                    layout4.setY(layout4.getY() - dy);
                    view.setY(view.getY() - dy);
                }
                // Runs even when a move was refused, so the divider is re-laid out and redrawn
                // either way.
                view.requestLayout();
                view.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Clears the highlight set on ACTION_DOWN.
                view.setBackgroundColor(0x00000000);
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the MOVE and UP events of the
        // gesture coming to this listener.
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        this.selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }

    /**
     * Holds explicit references to the fragment and the root view; run only forwards to
     * layoutDividers.
     */
    static class LayoutPostRunnable implements Runnable {
        View view;
        CollageSeventeen fragment;

        LayoutPostRunnable(CollageSeventeen collageSeventeen, View view) {
            this.fragment = collageSeventeen;
            this.view = view;
        }

        public void run() {
            this.fragment.layoutDividers(this.view);
        }
    }

    /**
     * Results are written to selectedView, so it must be one of the four image views when a result
     * arrives; anything but RESULT_OK is ignored.
     */
    public void onActivityResult(int i, int i2, Intent intent) {
        Bitmap bitmap;

        super.onActivityResult(i, i2, intent);
        if (i2 == Activity.RESULT_OK)
        {
            // 533 comes from onClick and stores the decoded image in the view's slot; earlier empty
            // slots get it as a placeholder.
            if (i == 533)
            {
                try
                {
                    bitmap = CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Any selectedView other than the first three maps to slot 3. With one stored
                    // bitmap and slot 3, the loop adds the new bitmap three times to reach size 4,
                    // then storeImageBitmap sets index 3 again.
                    int slot = selectedView == imageView1 ? 0 : selectedView == imageView2 ? 1 : selectedView == imageView3 ? 2 : 3;
                    while (ImageGalleryActivity.selectedBitmaps.size() <= slot)
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    storeImageBitmap(selectedView, bitmap);

                    // Unlike codes 633 and 733, this path also sets the view's size, scale type
                    // and drag listener, since the slot may have had no image before.
                    setupImageView(bitmap, (ImageView) selectedView);
                    addGlSurface(rootView, (GLFilterImageView) selectedView, bitmap);
                }
                catch (IOException e)
                {
                    // loadBitmap fails before anything is stored, so on an IOException the slot
                    // and view stay as they were.
                    e.printStackTrace();
                }
            }

            // Replaces the image of a slot that already exists: with no padding loop, set needs
            // that index to be present, and the view keeps its earlier setup.
            if (i == 633)
            {
                try
                {
                    bitmap = CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeImageBitmap(selectedView, bitmap);
                    addGlSurface(rootView, (GLFilterImageView) selectedView, bitmap);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (i == 733)
            {
                // Takes a mutable copy of the editor's result rather than the shared reference,
                // then stores and re-filters it as code 633 does; PhotoEditor.resultBitmap must be
                // set by then.
                bitmap = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                storeImageBitmap(selectedView, bitmap);
                addGlSurface(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    /**
     * Only the four image views choose a target; any other id returns without opening the picker.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img1:
                this.selectedView = this.imageView1;
                break;
            case R.id.img2:
                this.selectedView = this.imageView2;
                break;
            case R.id.img3:
                this.selectedView = this.imageView3;
                break;
            case R.id.img4:
                this.selectedView = this.imageView4;
                break;
            default:
                return;
        }
        pickImage(533);
    }

    /**
     * Once the GL surface exists, hands the view its surface, bitmap and the first image's filter,
     * then fits the view into its FrameLayout and scales it to cover it.
     */
    static class FilterLoadCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
        final CollageSeventeen fragment;
        final GLFilterImageView filterView;
        final ImageGLSurfaceView glView;
        final Bitmap bitmap;

        FilterLoadCallback(CollageSeventeen fragment, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
            this.fragment = fragment;
            this.filterView = filterView;
            this.glView = glView;
            this.bitmap = bitmap;
        }

        /**
         * View work is posted with runOnUiThread because views may only be changed on the UI
         * thread; it is skipped when the fragment has no activity or the shared list is empty.
         */
        @Override
        public void surfaceCreated() {
            if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new FitRunnable());
                }
            }
        }

        class FitRunnable implements Runnable {
            @Override
            public void run() {
                filterView.setGLSurfaceView(glView);
                filterView.setSourceBitmap(bitmap);
                // Takes imageView1's current filter so a photo loaded later matches the filter
                // already shown on the collage.
                filterView.setFilterConfig(fragment.imageView1.getFilterConfig());

                FrameLayout parentView = (FrameLayout) filterView.getParent();
                int parentWidth = parentView.getWidth();
                int parentHeight = parentView.getHeight();
                // target is the size getFitSize gives for this bitmap within the parent frame; the
                // view is set to it and then scaled.
                int[] target = CollageUtils.getFitSize(bitmap.getWidth(), bitmap.getHeight(), parentWidth, parentHeight);
                filterView.setImageBitmap(bitmap);
                filterView.getLayoutParams().width = target[0];
                filterView.getLayoutParams().height = target[1];
                // Takes the larger of the two ratios so the scaled view covers the frame in both
                // directions: a 540x1080 frame and a 540x405 target give ratios 1.0 and about
                // 2.67, so the view scales by 2.67 to 1440x1080 and overflows the frame sideways.
                float scale = (float) parentWidth / (float) target[0] > (float) parentHeight / (float) target[1] ? (float) parentWidth / (float) target[0] : (float) parentHeight / (float) target[1];
                // A zero target side makes a ratio infinite or NaN; both fail this test, so the
                // view keeps its current scale.
                if (scale < Float.MAX_VALUE) {
                    filterView.setScaleX(scale);
                    filterView.setScaleY(scale);
                }
            }
        }
    }
}
