/*
 * Shows four photos in a square collage split into three resizable pairs of panels, with the
 * bitmaps held by slot index 0 to 3 in the static ImageGalleryActivity.selectedBitmaps list.
 * onViewCreated finds the views, wires listeners unless the fragment is in show-off mode, loads
 * any existing bitmaps into the image views, and posts layoutPanels, which in turn posts setBorder
 * once sizes are known. Tapping an image or using the double-tap photo menu sets selectedView,
 * starts a picker or PhotoEditor, and onActivityResult writes the result back into that view's
 * slot. The ParamChangeListener setters apply filter, intensity, border and corner radius to all
 * four images or frames.
 */
package com.torlaren.camera.CollageMaker.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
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
 * A simple {@link Fragment} subclass.
 */
public class CollageFifty extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * These two values must stay equal to the literals 633 and 733 that ZoomCallback passes as
     * request codes, or onActivityResult will ignore those results.
     */
    private static final int SELECT_GALLERY_IMAGE = 633;
    private static final int SELECT_CAMERA_IMAGE = 733;
    GLFilterImageView image1;
    private GLFilterImageView image2, image3, image4;
    PhotoMenuDialog photoMenu;
    /**
     * Set by onClick and by onTouchCallback; onActivityResult and ZoomCallback read it to decide
     * which image and which list slot a new or edited bitmap belongs to.
     */
    View selectedView;
    private View rootView;
    private FrameLayout frame1, frame2, frame3, frame4;
    private RelativeLayout panel1, panel2, panel3, panel4, panel5, panel6;
    /**
     * Read from the "forShowOffOnly" argument; when true, dividers and images get no listeners,
     * images are center-cropped without dragging, and no GL surfaces are added.
     */
    private boolean showOffOnly;
    /**
     * Starts as the default_padding resource integer; setBorder later stores pixels here, which
     * may be the 20dp minimum rather than the border itself.
     */
    private int padding = 0;
    private View divider1, divider2, divider3;
    private int cornerRadius = 0;
    /**
     * Added to the truncated clock value so that surfaces created in the same millisecond still
     * get different ids.
     */
    int idCounter = 1;
    private GestureDetector gestureDetector;


    private static final int SELECT_PICTURE = 533;

    public CollageFifty() {

        // Required empty public constructor
    }

    /**
     * Maps the view to its slot by identity and returns a mutable copy. The view must be one of
     * the four images; otherwise bmp stays null and the copy call throws NullPointerException.
     */
    Bitmap getBitmap(View parent) {
        Bitmap bmp = null;
        if (parent == image1)
            bmp = ImageGalleryActivity.selectedBitmaps.get(0);
        if (parent == image2)
            bmp = ImageGalleryActivity.selectedBitmaps.get(1);
        if (parent == image3)
            bmp = ImageGalleryActivity.selectedBitmaps.get(2);
        if (parent == image4)
            bmp = ImageGalleryActivity.selectedBitmaps.get(3);
        return bmp.copy(bmp.getConfig(), true);
    }


    /**
     * The single detector is shared by every DragTouchListener made in setImage, so it must exist
     * before setImage runs, as it does in onViewCreated.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Sizes the image to the full collage square. In show-off mode it only center-crops; otherwise
     * it fits the picture and adds a drag listener whose callback updates selectedView and whose
     * detector turns a double tap into the photo menu.
     */
    private void setImage(Bitmap bmp, ImageView parent) {
        parent.setImageBitmap(bmp);
        parent.getLayoutParams().width = CollageDimens.fullSize;
        parent.getLayoutParams().height = CollageDimens.fullSize;
        if (showOffOnly) {
            parent.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        parent.setScaleType(ImageView.ScaleType.FIT_CENTER);

        DragTouchListener touchListener = new DragTouchListener();
        touchListener.setEnabled(true);
        touchListener.setTouchCallback(this);
        touchListener.setGestureDetector(gestureDetector);
        parent.setOnTouchListener(touchListener);

    }

    /**
     * Each call appends a new ImageGLSurfaceView to glview_container and hands the image view,
     * surface and bitmap to CollageFiftyFitCallback for when the surface is created.
     */
    private void addGlView(View root, GLFilterImageView imageView, Bitmap bmp) {

        if (!showOffOnly) {
            ImageGLSurfaceView surfaceView = new ImageGLSurfaceView(getActivity());
            // The millisecond time is cast to int, keeping only its low 32 bits, so the id can be
            // negative.
            surfaceView.setId((int) System.currentTimeMillis() + idCounter);
            idCounter++;
            surfaceView.setSurfaceCreatedCallback(new CollageFiftyFitCallback(this, imageView, surfaceView, bmp));

            RelativeLayout container = (RelativeLayout) root.findViewById(R.id.glview_container);
            container.addView(surfaceView);
        }

    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new ZoomCallback(this));

    }

    /**
     * Makes main_rel a square as wide as the screen. panel1 and panel2 both receive halfSize and
     * fullSize in the last two arguments, with panel2 offset by halfSize in the first, giving a
     * side-by-side split. Panels 3 to 6 form two stacked pairs, each lower panel offset by
     * halfSize in the second argument.
     */
    void layoutPanels(View root) {
        RelativeLayout mainrel = (RelativeLayout) root.findViewById(R.id.main_rel);
        mainrel.getLayoutParams().width = MainApplication.getScreenWidth();
        mainrel.getLayoutParams().height = MainApplication.getScreenWidth();
        mainrel.invalidate();

        CollageUtils.setBounds(panel1, 0.0F, 0.0F, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel2, CollageDimens.halfSize, 0.0F, CollageDimens.halfSize, CollageDimens.fullSize);

        CollageUtils.setBounds(panel3, 0.0F, 0.0F, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(panel4, 0.0F, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);

        CollageUtils.setBounds(panel5, 0.0F, 0.0F, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(panel6, 0.0F, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);
        // setBorder reads panel widths and heights to place the dividers, which are zero until
        // layout has run, so it is deferred with post.
        root.post(new Runnable() {
            @Override
            public void run() {
                setBorder(padding);
            }
        });
    }

    /**
     * The picker result comes back through onActivityResult, with pickMode as the request code.
     */
    final void pickImage(int pickMode) {
        Intent i1 = new Intent();
        i1.setType("image/*");
        i1.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(i1, getResources().getString(R.string.select_picture)), pickMode);
    }

    /**
     * The flag travels in the arguments Bundle and is read in onViewCreated. A fragment built with
     * the bare constructor has no arguments, and getArguments().getBoolean would then throw.
     */
    public static CollageFifty newInstance(boolean forShowOff) {
        CollageFifty frag = new CollageFifty();
        Bundle b = new Bundle();
        b.putBoolean("forShowOffOnly", forShowOff);
        frag.setArguments(b);
        return frag;
    }

    @Override
    public void setFilterIntensity(float f) {
        image1.setFilterIntensity(f);
        image2.setFilterIntensity(f);
        image3.setFilterIntensity(f);
        image4.setFilterIntensity(f);
    }

    /**
     * The argument is in dp. Outer edges get full padding and inner edges half, so two neighbours
     * leave a gap equal to the outer margin. For example, with 10px frame1 has right margin 5 and
     * frame3 has left margin 5, a 10px gap. frame1 is top-left, frame2 bottom-left, frame3
     * top-right and frame4 bottom-right.
     */
    @Override
    public void setBorder(int position) {
        padding = CollageUtils.dpToPx(getActivity(), position);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        params1.setMargins(padding, padding, padding / 2, padding / 2);
        frame1.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params2.setMargins(padding, padding / 2, padding / 2, padding);
        frame2.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params3.setMargins(padding / 2, padding, padding, padding / 2);
        frame3.setLayoutParams(params3);


        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        params4.setMargins(padding / 2, padding / 2, padding, padding);
        frame4.setLayoutParams(params4);

        // Divider thickness is at least 20dp to keep a usable touch target. Each divider is
        // centred on its panel boundary: with panel1 500px wide and padding 60px, divider1 sits at
        // x 470 and spans 470 to 530.
        if (position < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().width = padding;
        divider1.setX(panel1.getWidth() - padding / 2);
        divider2.getLayoutParams().height = padding;
        divider2.setY(panel3.getHeight() - padding / 2);
        divider3.getLayoutParams().height = padding;
        divider3.setY(panel5.getHeight() - padding / 2);
    }

    @Override
    public void setFilter(String text) {
        image1.setFilterConfig(text);
        image2.setFilterConfig(text);
        image3.setFilterConfig(text);
        image4.setFilterConfig(text);
    }

    /**
     * Each frame must be a RoundCornerFrameLayout in the layout, or these casts throw
     * ClassCastException.
     */
    @Override
    public void setCornerRadius(int alpha) {
        cornerRadius = alpha;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(alpha);
    }


    /**
     * Nothing is handled unless the result is RESULT_OK. SELECT_PICTURE comes from tapping an
     * image, SELECT_GALLERY_IMAGE from the menu's change action, and SELECT_CAMERA_IMAGE from
     * PhotoEditor; a load IOException is only printed.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK)

        {
            if (reqCode == SELECT_PICTURE) {
                try {

                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // A newly picked picture is stored at the selected view's index.
                    int index = selectedView == image1 ? 0 : selectedView == image2 ? 1 : selectedView == image3 ? 2 : 3;
                    // set() needs the slot to exist, so missing slots are filled with the same
                    // bitmap. For example, with one stored bitmap and image3 tapped (index 2), two
                    // copies are added, giving size 3, and slot 1 also holds this bitmap.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    }
                    setGalleryBitmap(selectedView, bitmap);
                    setImage(bitmap, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reqCode == SELECT_GALLERY_IMAGE) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Unlike SELECT_PICTURE, this path does not call setImage and does not grow
                    // the list, so the selected slot must already hold a bitmap, as it does when
                    // the menu was reached by double-tapping a loaded image.
                    setGalleryBitmap(selectedView, bitmap);
                    addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reqCode == SELECT_CAMERA_IMAGE) {
                // PhotoEditor leaves its output in this static field; a copy is stored so that
                // later edits in PhotoEditor do not share the collage's bitmap.
                Bitmap result = PhotoEditor.resultBitmap;
                Bitmap bitmap = result.copy(result.getConfig(), true);
                setGalleryBitmap(selectedView, bitmap);
                addGlView(rootView, (GLFilterImageView) selectedView, bitmap);
            }

        }
    }

    /**
     * Replaces the slot matching the view by identity and does nothing for any other view. The
     * list must already be longer than that index.
     */
    private void setGalleryBitmap(View v, Bitmap bmp) {
        if (v == image1)
            ImageGalleryActivity.selectedBitmaps.set(0, bmp);
        if (v == image2)
            ImageGalleryActivity.selectedBitmaps.set(1, bmp);
        if (v == image3)
            ImageGalleryActivity.selectedBitmaps.set(2, bmp);
        if (v == image4)
            ImageGalleryActivity.selectedBitmaps.set(3, bmp);

    }

    /**
     * Only the four image ids select a view and open the picker; any other id returns without
     * picking.
     */
    @Override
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
        pickImage(SELECT_PICTURE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_collage_50, container, false);

        return inflate;
    }

    private float downx = 0;
    private float downy = 0;

    /**
     * Drags a divider and resizes the two panels on either side of it. downx and downy are taken
     * in the divider's own coordinates and never updated, because the divider moves with the
     * finger and the touch stays at the same local point. For example, with a down at x 30 and a
     * move to 40, x is -10: panel1 grows by 10, panel2 shrinks by 10 and moves right 10, and so
     * does the divider.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));

                downx = motionEvent.getX();
                downy = motionEvent.getY();
                break;

            case MotionEvent.ACTION_MOVE:

                int x = (int) (downx - motionEvent.getX());
                int y = (int) (downy - motionEvent.getY());
                view.bringToFront();

                if (view.getId() == R.id.div1) {
                    // The move is dropped if the divider would pass the right edge of panel2 or go
                    // left of zero.
                    if (view.getX() - x + view.getWidth() > panel2.getX() + panel2.getWidth()
                            || view.getX() - x < 0)
                        break;

                    // A panel whose width would become negative is hidden with GONE rather than
                    // given a negative size.
                    panel1.getLayoutParams().width -= x;
                    if (panel1.getLayoutParams().width >= 0) {
                        panel1.setVisibility(View.VISIBLE);
                    } else {
                        panel1.setVisibility(View.GONE);
                    }
                    panel2.getLayoutParams().width += x;
                    if (panel2.getLayoutParams().width >= 0) {

                        panel2.setVisibility(View.VISIBLE);
                    } else {

                        panel2.setVisibility(View.GONE);
                    }
                    panel2.setX(panel2.getX() - x);
                    panel2.requestLayout();
                    panel2.postInvalidate();
                    view.setX(view.getX() - x);
                } else if (view.getId() == R.id.div2) {
                    // Same bounds check as for div1, but vertical, against the bottom of panel4.
                    if (view.getY() - y + view.getHeight() > panel4.getY() + panel4.getHeight()
                            || view.getY() - y < 0)
                        break;

                    panel3.getLayoutParams().height -= y;
                    if (panel3.getLayoutParams().height >= 0) {
                        panel3.setVisibility(View.VISIBLE);
                    } else {
                        panel3.setVisibility(View.GONE);
                    }
                    panel4.getLayoutParams().height += y;
                    if (panel4.getLayoutParams().height >= 0) {
                        panel4.setVisibility(View.VISIBLE);
                    } else {
                        panel4.setVisibility(View.GONE);
                    }

                    panel4.setY(panel4.getY() - y);
                    view.setY(view.getY() - y);
                } else if (view.getId() == R.id.div3) {
                    // Same vertical bounds check, against the bottom of panel6.
                    if (view.getY() - y + view.getHeight() > panel6.getY() + panel6.getHeight()
                            || view.getY() - y < 0)
                        break;

                    panel5.getLayoutParams().height -= y;

                    if (panel5.getLayoutParams().height >= 0) {
                        panel5.setVisibility(View.VISIBLE);
                    } else {
                        panel5.setVisibility(View.GONE);
                    }
                    panel6.getLayoutParams().height += y;
                    if (panel6.getLayoutParams().height >= 0) {
                        panel6.setVisibility(View.VISIBLE);
                    } else {
                        panel6.setVisibility(View.GONE);
                    }
                    panel6.setY(panel6.getY() - y);

                    view.setY(view.getY() - y);
                }


                view.requestLayout();
                view.postInvalidate();
                break;

            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);

        }
        // Returning true for every action keeps the whole gesture, including later moves and the
        // up event, going to this divider.
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        rootView = view;
        // This integer is later passed to setBorder, which treats it as dp.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);

        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        panel1 = (RelativeLayout) view.findViewById(R.id.rl1);
        panel2 = (RelativeLayout) view.findViewById(R.id.rl2);
        panel3 = (RelativeLayout) view.findViewById(R.id.rl3);
        panel4 = (RelativeLayout) view.findViewById(R.id.rl4);
        panel5 = (RelativeLayout) view.findViewById(R.id.rl5);
        panel6 = (RelativeLayout) view.findViewById(R.id.rl6);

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

        // In show-off mode the collage is display-only: there is no divider dragging and no
        // tapping to pick photos.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);

            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            image3.setOnClickListener(this);
            image4.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), divider1);
        }


        super.onViewCreated(view, savedInstanceState);


        // Posted so that panel sizing happens after the view is attached and measured.
        view.post(new Runnable() {
            @Override
            public void run() {
                layoutPanels(view);
            }
        });

        // Must come before the setImage calls, since setImage gives the detector to each drag
        // listener.
        initGestureDetector();
        // Fills as many of the four images as there are stored bitmaps, in slot order.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setImage(ImageGalleryActivity.selectedBitmaps.get(0), image1);
            addGlView(view, image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setImage(ImageGalleryActivity.selectedBitmaps.get(1), image2);
            addGlView(view, image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setImage(ImageGalleryActivity.selectedBitmaps.get(2), image3);
            addGlView(view, image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setImage(ImageGalleryActivity.selectedBitmaps.get(3), image4);
            addGlView(view, image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }

        // The photo menu is created last, so the double-tap handler can run before it exists.
        initPhotoMenu();


    }

    /**
     * Called by DragTouchListener when an image is touched, so that menu actions apply to the
     * image last touched.
     */
    @Override
    public void onTouchCallback(View view) {
        selectedView = view;

    }

    @Override
    public void onTouchUpCallback(View view) {

    }

    /**
     * onDown returns true so that the detector keeps receiving the gesture, which it needs in
     * order to recognise a double tap.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // photoMenu is created at the end of onViewCreated. The null check covers double
            // taps before that.
            if (photoMenu != null && !photoMenu.isShowing())
                photoMenu.show();
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }
    }

    /**
     * Handles the photo edit dialog: cancel closes it, change picks a new photo (633), edit opens
     * a copy of the selected photo in PhotoEditor (733).
     */
    static class ZoomCallback implements DialogListener {
        /**
         * Held so the static nested listener can reach the fragment's menu, selected view and
         * request-starting methods.
         */
        final CollageFifty fragment;

        ZoomCallback(CollageFifty fragment) {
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
                    fragment.pickImage(633);
                    return;
                case R.id.photo_edit_edit:
                    fragment.photoMenu.dismiss();
                    // getBitmap already returns a copy, and PhotoEditor then gets another copy of
                    // it; the edited result comes back in onActivityResult under 733.
                    Bitmap bitmap = fragment.getBitmap(fragment.selectedView);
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
