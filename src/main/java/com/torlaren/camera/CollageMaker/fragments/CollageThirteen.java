/*
 * Builds a square collage of four photo cells that share one static bitmap list, with three
 * draggable dividers that resize the cells. onViewCreated reads the showOffOnly argument, wires
 * listeners, shows the stored bitmaps and attaches a GL surface to each cell. layoutPanels sets
 * the starting split and posts ApplySpacingRunnable, which calls setBorder once the views have
 * sizes. A cell tap or a DragTouchListener callback records pendingView, and onActivityResult
 * writes the new bitmap into that cell's slot. In showOffOnly mode no listeners or GL surfaces are
 * added and the images are centre-cropped.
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

public class CollageThirteen extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {
    /**
     * Cells 1 to 4 map to entries 0 to 3 of ImageGalleryActivity.selectedBitmaps in getBitmapCopy,
     * saveBitmap and onViewCreated.
     */
    GLFilterImageView photoView1;
    private GLFilterImageView photoView2,photoView3,photoView4;
    private View divider1;
    private View divider2;
    private View divider3;
    private RelativeLayout panelLayout1;
    private RelativeLayout panelLayout2;
    private RelativeLayout panelLayout3;
    private RelativeLayout panelLayout4;
    private RelativeLayout panelLayout5;

    private FrameLayout frameLayout1,frameLayout2,frameLayout3,frameLayout4;
    /**
     * Set from the "forShowOffOnly" argument; while true the collage only displays and takes no
     * touch input.
     */
    private boolean showOffOnly;
    private View rootView;
    /**
     * Holds the spacing in dp until setBorder runs, and the pixel width of the dividers after it.
     */
    private int padding = 0, cornerRadius = 0;
    /**
     * Must be created before showBitmap, which hands it to each cell's DragTouchListener.
     */
    private GestureDetector gestureDetector;

    /**
     * Maps the view to its slot in the shared list and returns a new mutable copy, so edits to the
     * copy leave the stored bitmap unchanged.
     */
    Bitmap getBitmapCopy(View view) {
        Bitmap bitmap = null;
        if (view == photoView1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == photoView2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == photoView3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == photoView4) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        return bitmap.copy(bitmap.getConfig(), true);
    }

    private void setupGestureDetector() {
        // Feeds double taps on any cell to DoubleTapListener.
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }
    /**
     * Sizes the image to a fullSize square. Each call outside showOffOnly attaches a new
     * DragTouchListener, which takes the place of the view's earlier touch listener.
     */
    private void showBitmap(Bitmap bmp, ImageView imageView) {
        imageView.setImageBitmap(bmp);
        imageView.getLayoutParams().width = CollageDimens.fullSize;
        imageView.getLayoutParams().height = CollageDimens.fullSize;
        if(showOffOnly){
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else{
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener dragTouchListener = new DragTouchListener();
            dragTouchListener.setDragEnabled(true);
            dragTouchListener.setTouchCallback(this);
            dragTouchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(dragTouchListener);
        }
    }

    /**
     * Replaces the slot in place, so that slot must already exist in the list. onActivityResult
     * grows the list before it saves a picked image.
     */
    private void saveBitmap(View view, Bitmap bmp) {
        if (view == photoView1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bmp);
        }
        if (view == photoView2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bmp);
        }
        if (view == photoView3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bmp);
        }
        if (view == photoView4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bmp);
        }
    }


    /**
     * Adds a new GL surface into the glview_container of the given root. The callback gets the
     * cell and the bitmap and runs once the surface is created.
     */
    private void attachGlSurface(View view, GLFilterImageView glFilterImageView, Bitmap bmp) {
        if (!showOffOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // The time is cast to int and the counter is added, so two surfaces made within the
            // same millisecond still get different ids.
            imageGLSurfaceView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;
            imageGLSurfaceView.setSurfaceCreatedCallback(new GalleryReadyCallbackThirteen(this, glFilterImageView, imageGLSurfaceView, bmp));
            RelativeLayout relativeGLLayout = view.findViewById(R.id.glview_container);
            relativeGLLayout.addView(imageGLSurfaceView);
        }
    }

    /**
     * Stays null until initPhotoMenu runs at the end of onViewCreated, which is why
     * DoubleTapListener checks it.
     */
    PhotoMenuDialog photoMenu;

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new PhotoEditListenerThirteen(this));
    }

    /**
     * Sizes the root to a screen-width square and splits it. Columns are thirds of fullSize across
     * the full height, and rows are halves down the full width. Spacing is posted so setBorder sees
     * measured widths and positions.
     */
    void layoutPanels(View view) {
        RelativeLayout rel_collage_13 = view.findViewById(R.id.main_rel);
        rel_collage_13.getLayoutParams().width = MainApplication.getScreenWidth();
        rel_collage_13.getLayoutParams().height = MainApplication.getScreenWidth();
        rel_collage_13.invalidate();
        // Columns are three side-by-side strips. If thirdSize were 360, panels 2 and 3 would start
        // at x 360 and 720.
        CollageUtils.setBounds(panelLayout1, 0f, 0f, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panelLayout2, CollageDimens.thirdSize, 0f, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panelLayout3, 2 * CollageDimens.thirdSize, 0f, CollageDimens.thirdSize, CollageDimens.fullSize);

        // Rows 4 and 5 cover the same square as the columns, split at halfSize from the top.
        CollageUtils.setBounds(panelLayout4, 0f, 0f, CollageDimens.fullSize,  CollageDimens.halfSize);
        CollageUtils.setBounds(panelLayout5, 0f, CollageDimens.halfSize,  CollageDimens.fullSize, CollageDimens.halfSize);

        // Posting delays setBorder until the current layout pass is done, so getWidth and getX
        // return real values and not zero.
        view.post(new ApplySpacingRunnable());
    }

    public static CollageThirteen newInstance(boolean showOffOnly) {
        // The flag goes into the arguments bundle under the key onViewCreated reads, so it is
        // still there when the fragment is recreated.
        CollageThirteen fragment = new CollageThirteen();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", showOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setFilterIntensity(float scale) {
        photoView1.setFilterIntensity(scale);
        photoView2.setFilterIntensity(scale);
        photoView3.setFilterIntensity(scale);
        photoView4.setFilterIntensity(scale);
    }

    @Override
    public void setBorder(int color) {
        // The parameter is a spacing in dp, not a colour, and it is converted to pixels here.
        padding = CollageUtils.dpToPx(getActivity(), color);
        RelativeLayout.LayoutParams rel1 = (RelativeLayout.LayoutParams) frameLayout1.getLayoutParams();
        RelativeLayout.LayoutParams rel2 = (RelativeLayout.LayoutParams) frameLayout2.getLayoutParams();
        RelativeLayout.LayoutParams rel3 = (RelativeLayout.LayoutParams) frameLayout3.getLayoutParams();
        RelativeLayout.LayoutParams rel4 = (RelativeLayout.LayoutParams) frameLayout4.getLayoutParams();

        // Each outer edge gets the full padding and each shared edge gets half, so two neighbours
        // add up to one full gap. With padding 10 px, frame1 gets 10 on the left and 5 on the
        // right.
        rel1.setMargins(padding, padding, padding / 2, padding);
        rel2.setMargins(padding / 2, padding, padding / 2, padding / 2);
        rel3.setMargins(padding / 2,padding / 2, padding / 2, padding);
        rel4.setMargins(padding / 2, padding, padding, padding);

        frameLayout1.setLayoutParams(rel1);
        frameLayout2.setLayoutParams(rel2);
        frameLayout3.setLayoutParams(rel3);
        frameLayout4.setLayoutParams(rel4);

        // The check runs on the dp argument. Any spacing under 20 dp still gets 20 dp dividers, so
        // they stay wide enough to drag.
        if(color < 20){
            this.padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().width = this.padding;
        divider2.getLayoutParams().width = this.padding;
        divider3.getLayoutParams().height = this.padding;
        // Centres each divider on its seam. With panel1 width 360 and padding 40, divider1 starts
        // at x 340 and covers 340 to 380.
        divider1.setX((panelLayout1.getWidth() - (padding / 2)));
        divider2.setX((panelLayout2.getX() + panelLayout2.getWidth() - (padding / 2)));
        // divider3 is centred the same way on the bottom edge of the top row.
        divider3.setY((panelLayout4.getHeight() - (padding / 2)));

    }

    @Override
    public void setFilter(String text) {
        photoView1.setFilterConfig(text);
        photoView2.setFilterConfig(text);
        photoView3.setFilterConfig(text);
        photoView4.setFilterConfig(text);
    }

    @Override
    public void setCornerRadius(int alpha) {
        // The stored value is kept on the fragment. The casts need the four frames in the layout
        // to be RoundCornerFrameLayout, or they throw ClassCastException.
        cornerRadius = alpha;
        ((RoundCornerFrameLayout) frameLayout1).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameLayout2).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameLayout3).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameLayout4).setCornerRadius(alpha);
    }

    /**
     * The cell the next picked or edited bitmap goes to. onClick and onTouchCallback set it, and
     * onActivityResult reads it.
     */
    View pendingView;
    /**
     * Added to the timestamp in attachGlSurface and bumped after each use so surface ids don't
     * repeat.
     */
    int nextViewId = 1;

    /**
     * The tag comes back as the request code in onActivityResult.
     */
    final void launchImagePicker(int tag) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.PICK");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), tag);
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        if (i1 == Activity.RESULT_OK) {
            // 533 is the request code that onClick sends.
            if (i == 533) {
                Bitmap bitmap;
                try {
                    bitmap = CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Stores it in the cell's own slot, growing the list with it as a placeholder
                    // first so getBitmapCopy and saveBitmap find it at the cell's number.
                    int index = pendingView == photoView1 ? 0 : pendingView == photoView2 ? 1 : pendingView == photoView3 ? 2 : 3;
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    }
                    saveBitmap(pendingView, bitmap);
                    showBitmap(bitmap, (ImageView) pendingView);
                    attachGlSurface(rootView, (GLFilterImageView) pendingView, bitmap);
                } catch (IOException ex) {
                    // A failed load is only logged, and the cell keeps its old bitmap.
                    ex.printStackTrace();
                }
            }
            // This branch replaces the stored bitmap and adds a GL surface, but it does not call
            // showBitmap, so the list is not grown and the ImageView is not refilled here.
            if (i == 633) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    saveBitmap(pendingView, bitmap);
                    attachGlSurface(rootView, (GLFilterImageView) pendingView, bitmap);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (i == 733) {
                // The copy keeps later changes to PhotoEditor.resultBitmap out of the stored cell.
                Bitmap bitmap = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                saveBitmap(pendingView, bitmap);
                attachGlSurface(rootView, (GLFilterImageView) pendingView, bitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click on a view other than the four cells returns without opening the picker.
        switch (v.getId()) {
            case R.id.img1:
                pendingView = photoView1;
                break;
            case R.id.img2:
                pendingView = photoView2;
                break;
            case R.id.img3:
                pendingView = photoView3;
                break;
            case R.id.img4:
                pendingView = photoView4;
                break;
            default:
                return;
        }

        launchImagePicker(533);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_13, container, false);
    }

    private float downx = 0;
    private float downy = 0;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN raises the divider above the panels, tints it, and records the touch point
                // that each MOVE measures from.
                view.bringToFront();
                view.setBackgroundColor( ContextCompat.getColor(getActivity(),R.color.divColor));
                downx = event.getX();
                downy = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // A positive dx means the finger moved left or up. Going from x 30 to 20 gives dx
                // 10, so panel1 shrinks by 10 px, and panel2 grows by 10 and moves 10 px left with
                // the divider.
                int dx = (int) (downx - x);
                int dy = (int) (downy - y);
                Log.i("movetest", "tX : " + downx + "  x : " + x + "  dx : " + dx);
                view.bringToFront();
                // The move is dropped if divider1 would pass x 0 or the right edge of divider2.
                if (view.getId() == R.id.div1&&!(view.getX()-dx+view.getWidth()>(divider2.getX()+divider2.getWidth())||(view.getX()-dx<0))) {
                    panelLayout1.getLayoutParams().width -= dx;
                    // A width that drags below zero hides the panel and does not clamp it.
                    if(panelLayout1.getLayoutParams().width>=0){
                        panelLayout1.setVisibility(View.VISIBLE);
                    }
                    else{
                        panelLayout1.setVisibility(View.GONE);
                    }
                    panelLayout2.getLayoutParams().width += dx;
                    if(panelLayout2.getLayoutParams().width>=0){
                        panelLayout2.setVisibility(View.VISIBLE);
                    }
                    else{
                        panelLayout2.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + panelLayout1.getLayoutParams().width + "  rl2 : " + panelLayout2.getLayoutParams().width);
                    // panel2 and the divider are moved by the same dx so the seam stays under the
                    // divider.
                    panelLayout2.setX(panelLayout2.getX() - dx);
                    view.setX(view.getX() - dx);
                }  else if(view.getId() == R.id.div2&&!(view.getX()-dx+view.getWidth()>(panelLayout3.getX()+panelLayout3.getWidth())||(view.getX()-dx<divider1.getX()))) {
                    panelLayout2.getLayoutParams().width -= dx;
                    if(panelLayout2.getLayoutParams().width>=0){
                        panelLayout2.setVisibility(View.VISIBLE);
                    }
                    else{
                        panelLayout2.setVisibility(View.GONE);
                    }
                    panelLayout3.getLayoutParams().width += dx;
                    if(panelLayout3.getLayoutParams().width>=0){
                        panelLayout3.setVisibility(View.VISIBLE);
                    }
                    else{
                        panelLayout3.setVisibility(View.GONE);
                    }
                    panelLayout3.setX(panelLayout3.getX() - dx);
                    view.setX(view.getX() - dx);
                }  else if(view.getId() == R.id.div3&&!(view.getY()-dy+view.getHeight()>(panelLayout5.getY()+panelLayout5.getHeight())||(view.getY()-dy<0))) {
                    panelLayout4.getLayoutParams().height -= dy;
                    if(panelLayout4.getLayoutParams().height>=0){
                        panelLayout4.setVisibility(View.VISIBLE);
                    }
                    else{
                        panelLayout4.setVisibility(View.GONE);
                    }
                    panelLayout5.getLayoutParams().height += dy;
                    if(panelLayout5.getLayoutParams().height>=0){
                        panelLayout5.setVisibility(View.VISIBLE);
                    }
                    else{
                        panelLayout5.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + panelLayout1.getLayoutParams().height + "  rl2 : " + panelLayout2.getLayoutParams().height);
                    panelLayout5.setY(panelLayout5.getY() - dy);
                    view.setY(view.getY() - dy);
                }

                break;

            case MotionEvent.ACTION_UP:
                // UP removes the highlight that DOWN set.
                view.setBackgroundColor( Color.TRANSPARENT);
                break;
        }
        return true;
    }

    @Override
    public void onTouchCallback(View view) {
        pendingView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }

    /**
     * Order matters. The showOffOnly flag is read before listeners are attached, and the gesture
     * detector exists before showBitmap. photoMenu is created last, so a double tap before
     * that point does nothing. Cells beyond the list size stay empty.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // Read as dp, because setBorder converts it when ApplySpacingRunnable runs.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        panelLayout1 = view.findViewById(R.id.rl1);
        panelLayout2 = view.findViewById(R.id.rl2);
        panelLayout3 = view.findViewById(R.id.rl3);
        panelLayout4 = view.findViewById(R.id.rl4);
        panelLayout5 = view.findViewById(R.id.rl5);
        frameLayout1 = view.findViewById(R.id.fl1);
        frameLayout2 = view.findViewById(R.id.fl2);
        frameLayout3 = view.findViewById(R.id.fl3);
        frameLayout4 = view.findViewById(R.id.fl4);
        photoView1 = view.findViewById(R.id.img1);
        photoView2 = view.findViewById(R.id.img2);
        photoView3 = view.findViewById(R.id.img3);
        photoView4 = view.findViewById(R.id.img4);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);

        // Listeners are wired only outside showOffOnly, and only divider1 is highlighted.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            photoView1.setOnClickListener(this);
            photoView2.setOnClickListener(this);
            photoView3.setOnClickListener(this);
            photoView4.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), divider1);
        }

        super.onViewCreated(view, savedInstanceState);
        // Posting defers ViewUpdateRunnableThirteen until after the current layout pass.
        view.post(new ViewUpdateRunnableThirteen(this, view));
        setupGestureDetector();
        // Cell n shows entry n-1, the same mapping that getBitmapCopy and saveBitmap use.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(0), photoView1);
            attachGlSurface(view, photoView1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(1), photoView2);
            attachGlSurface(view, photoView2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(2), photoView3);
            attachGlSurface(view, photoView3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(3), photoView4);
            attachGlSurface(view, photoView4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        initPhotoMenu();
    }

    /**
     * It runs on the UI thread after the post. It passes the padding field, which setBorder treats
     * as dp.
     */
    class ApplySpacingRunnable implements Runnable {
        ApplySpacingRunnable() {
        }

        @Override
        public void run() {
            // It calls setBorder on the enclosing fragment with that fragment's current padding.
            CollageThirteen.this.setBorder(CollageThirteen.this.padding);
        }
    }

    /**
     * onDown must return true, or GestureDetector stops tracking the gesture and never reports a
     * double tap. A double tap opens photoMenu only when it exists and is not already
     * showing.
     */
    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The check stops a second show while the menu is open, and it stops a crash before
            // initPhotoMenu has run.
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }
    }
}
