/*
 * Shows a square collage of three image panes separated by two draggable dividers, and keeps the
 * panes' bitmaps in the shared static list ImageGalleryActivity.selectedBitmaps at indexes 0 to 2.
 * onViewCreated binds the views and fills each pane whose index exists in that list. In edit mode
 * it also wires divider dragging (onTouch), pane taps that start an image picker (onClick), and a
 * double tap that opens the photo menu. The host changes filter, border and corner styling through
 * the ParamChangeListener methods, which apply each change to all three panes. Picker and editor
 * results return through onActivityResult, which writes the new bitmap into the selected pane's
 * list slot.
 */
package com.torlaren.camera.CollageMaker.fragments;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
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

public class CollageFive extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {
    private RelativeLayout layout1, layout2, layout3, layout4;
    private FrameLayout frameLayout1, frameLayout2, frameLayout3;
    private View divider1, divider2, rootView;
    /**
     * Starts as the default_padding resource value, which setBorder reads as a dp amount; once
     * setBorder has run, it holds the divider thickness in pixels instead.
     */
    private int padding = 0;
    /**
     * True when the collage is only displayed: panes are center-cropped and get no listeners, drag
     * handling or GL surface views.
     */
    private boolean showOffOnly;
    /**
     * Touch position inside the divider at ACTION_DOWN, in the divider's own coordinates; each
     * ACTION_MOVE is measured against it.
     */
    private float touchStartX = 0.0f;
    private float touchStartY = 0.0f;
    private GestureDetector gestureDetector;
    PhotoMenuDialog photoMenu;
    GLFilterImageView glImage1;
    private GLFilterImageView glImage2, glImage3;
    /**
     * Pane that receives the next picked or edited image; set by onClick and onTouchCallback, read
     * in onActivityResult.
     */
    View selectedView;
    private int cornerRadius = 0;

    /**
     * Added to the clock-based id of each new GL surface, so two surfaces created in the same
     * millisecond still get different ids.
     */
    int idCounter = 1;

    /**
     * The "forShowOffOnly" flag is read back in onViewCreated, so the fragment must be created
     * here; an instance without arguments fails on getArguments().
     */
    public static CollageFive newInstance(boolean showOffOnly) {
        CollageFive fragment = new CollageFive();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", showOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    public CollageFive() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collage_5, container, false);

        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // The resource value is used as a dp amount when PaddingRunnable passes it to setBorder.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);

        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        this.layout1 = (RelativeLayout) view.findViewById(R.id.rl1);
        this.layout2 = (RelativeLayout) view.findViewById(R.id.rl2);
        this.layout3 = (RelativeLayout) view.findViewById(R.id.rl3);
        this.layout4 = (RelativeLayout) view.findViewById(R.id.rl4);

        this.frameLayout1 = (FrameLayout) view.findViewById(R.id.fl1);
        this.frameLayout2 = (FrameLayout) view.findViewById(R.id.fl2);
        this.frameLayout3 = (FrameLayout) view.findViewById(R.id.fl3);

        this.glImage1 = (GLFilterImageView) view.findViewById(R.id.img1);
        this.glImage2 = (GLFilterImageView) view.findViewById(R.id.img2);
        this.glImage3 = (GLFilterImageView) view.findViewById(R.id.img3);

        this.divider1 = view.findViewById(R.id.div1);
        this.divider2 = view.findViewById(R.id.div2);

        // Dividers and pane taps are only interactive in edit mode; divider1 is also highlighted
        // as a drag hint.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            glImage1.setOnClickListener(this);
            glImage2.setOnClickListener(this);
            glImage3.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), divider1);
        }

        super.onViewCreated(view, savedInstanceState);
        // This is posted so it runs after the first layout pass.
        view.post(new CollageFiveViewRunnable(this, view));

        // Must run before the showBitmap calls below, which hand gestureDetector to each pane's
        // DragTouchListener.
        initGestureDetector();

        // Only panes whose index exists in the shared list are filled: with two selected images,
        // glImage3 stays empty until the user picks one for it.
        if(ImageGalleryActivity.selectedBitmaps.size()>0)
        {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(0),glImage1);
            addGlView(view,glImage1,ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if(ImageGalleryActivity.selectedBitmaps.size()>1)
        {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(1),glImage2);
            addGlView(view,glImage2,ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if(ImageGalleryActivity.selectedBitmaps.size()>2)
        {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(2),glImage3);
            addGlView(view,glImage3,ImageGalleryActivity.selectedBitmaps.get(2));
        }

        initEditor();
    }

    private void initEditor() {
        photoMenu=new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new CollageFiveEditClickListener(this));
    }

    /**
     * Returns an editable copy of the bitmap stored for the given pane. The view must be one of
     * the three panes and its index must exist in the list; otherwise bitmap is null or get
     * throws.
     */
    Bitmap getImageCopy(View view) {
        Bitmap bitmap = null;
        if (view == glImage1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == glImage2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == glImage3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }

        // The copy is mutable, so the stored bitmap is left untouched when the copy is edited.
        Bitmap copyBmp = bitmap.copy(bitmap.getConfig(), true);

        return copyBmp;
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Sizes the pane to the full collage square and sets how the image fits. In edit mode the pane
     * also gets a fresh DragTouchListener that reports touches to this fragment and feeds the
     * shared gesture detector.
     */
    private void showBitmap(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = CollageDimens.fullSize;
        imageView.getLayoutParams().height = CollageDimens.fullSize;

        if (showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            DragTouchListener dragTouchListener = new DragTouchListener();
            dragTouchListener.setDragEnabled(true);
            dragTouchListener.setTouchCallback(this);
            dragTouchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(dragTouchListener);
        }
    }

    /**
     * Replaces the list entry at the pane's index. List.set needs that index to exist already; the
     * 533 result path pads the list first.
     */
    private void storeBitmap(View view, Bitmap bitmap) {
        if (view == glImage1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == glImage2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view == glImage3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
    }

    private void addGlView(final View rootView, final GLFilterImageView imageView, final Bitmap bitmap) {

        // No GL surface is created in show-off mode. In edit mode each call adds another surface
        // to glview_container.
        if (!showOffOnly) {

            final ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            // The long millisecond clock is truncated to int before idCounter is added.
            glSurfaceView.setId((int) System.currentTimeMillis() + idCounter);

            idCounter++;

            glSurfaceView.setSurfaceCreatedCallback(new CollageFiveFitCallback(this, imageView, glSurfaceView, bitmap));

            RelativeLayout holderlayout = ((RelativeLayout) rootView.findViewById(R.id.glview_container));
            holderlayout.addView(glSurfaceView);

        }
    }

    /**
     * Makes the collage container a square of the screen width. It then gives the four layouts
     * their starting bounds from the CollageDimens sizes: onTouch treats layout1 and layout2 as
     * horizontal neighbours and layout3 and layout4 as vertical ones.
     */
    void layoutDividers(View rootView) {
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.main_rel);
        relativeLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        relativeLayout.getLayoutParams().height = MainApplication.getScreenWidth();

        relativeLayout.invalidate();

        CollageUtils.setBounds(layout1, 0, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout2, CollageDimens.halfSize, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(layout3, 0, 0, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(layout4, 0, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);

        // Posted so that setBorder runs after the panes have been laid out. It reads
        // layout1.getWidth() and layout3.getHeight(), which are 0 before layout.
        rootView.post(new PaddingRunnable());
    }

    @Override
    public void setFilterIntensity(float scale) {
        glImage1.setFilterIntensity(scale);
        glImage2.setFilterIntensity(scale);
        glImage3.setFilterIntensity(scale);
    }

    /**
     * The argument is a border width in dp, converted to pixels. It sets pane margins, then sizes
     * and positions both dividers on the pane boundaries.
     */
    @Override
    public void setBorder(int color) {
        padding = CollageUtils.dpToPx(getActivity(), color);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout1.getLayoutParams();
        // Outer edges get the full padding and edges facing another pane get half. Two neighbours
        // together leave one padding: with 16 px, the collage edge gets 16 px and the gap between
        // panes gets 8 + 8.
        params.setMargins(padding, padding, padding/2, padding);
        frameLayout1.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) frameLayout2.getLayoutParams();
        params.setMargins(padding/2, padding, padding, padding/2);
        frameLayout2.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) frameLayout3.getLayoutParams();
        params.setMargins(padding/2, padding/2, padding, padding);
        frameLayout3.setLayoutParams(params);

        // Keeps the dividers at least 20 dp thick so they stay easy to grab when the border is
        // thin or zero. This overwrites padding with that pixel width.
        if (color < 20)
        {
            padding=CollageUtils.dpToPx(getActivity(),20);
        }
        divider1.getLayoutParams().width = padding;
        // Centers divider1 on layout1's far edge: with layout1 540 px wide and padding 40 px, x =
        // 540 - 20 = 520, so the divider covers 520 to 560.
        float x = this.layout1.getWidth() - this.padding / 2;
        divider1.setX(x);

        divider2.getLayoutParams().height = padding;
        // Centers divider2 on layout3's lower edge in the same way.
        float y = this.layout3.getHeight() - this.padding / 2;
        divider2.setY(y);
    }

    @Override
    public void setFilter(String text) {
        glImage1.setFilterConfig(text);
        glImage2.setFilterConfig(text);
        glImage3.setFilterConfig(text);
    }

    @Override
    public void setCornerRadius(int alpha) {
        cornerRadius = alpha;

        ((RoundCornerFrameLayout) frameLayout1).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameLayout2).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameLayout3).setCornerRadius(alpha);

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Drags a divider. The touch start is never updated, but the divider moves by each step's
        // delta, so the touch point stays at the same offset inside the divider.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float cLeftX = event.getX();
                // dX is positive when the finger moves left: start 30, now 40 gives dX = -10,
                // which widens layout1 by 10 px and moves divider and layout2 right by 10 px.
                int dX = (int) (touchStartX - cLeftX);
                int dY = (int) (touchStartY - event.getY());
                Log.i("movetest", "tX : " + touchStartX + "  x : " + cLeftX + "  dx : " + (dX));
                view.bringToFront();
                // A divider only moves while it stays inside its neighbouring layouts
                if (view.getId() == R.id.div1 && !(view.getX() - dX + view.getWidth() > this.layout2.getX() + this.layout2.getWidth() || view.getX() - dX < 0)) {
                    // layout1 shrinks and layout2 grows by the same dX while layout2 shifts, so
                    // their combined width stays constant.
                    this.layout1.getLayoutParams().width -= dX;
                    // A negative width hides the pane rather than passing a negative size to
                    // layout.
                    if (this.layout1.getLayoutParams().width >= 0)
                        this.layout1.setVisibility(View.VISIBLE);
                    else
                        this.layout1.setVisibility(View.GONE);

                    this.layout2.getLayoutParams().width += dX;
                    if (this.layout2.getLayoutParams().width >= 0)
                        this.layout2.setVisibility(View.VISIBLE);
                    else
                        this.layout2.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + this.layout1.getLayoutParams().width + "  rl2 : " + this.layout2.getLayoutParams().width);
                    this.layout2.setX(this.layout2.getX() - dX);
                    this.layout2.requestLayout();
                    this.layout2.postInvalidate();

                    view.setX(view.getX() - dX);
                } else if (view.getId() == R.id.div2 && !(view.getY() - dY + view.getHeight() > this.layout4.getY() + this.layout4.getHeight() || view.getY() - dY < 0)) {
                    // Same trade for the other axis: layout3 loses dY of height, and layout4 gains
                    // it and shifts by it.
                    this.layout3.getLayoutParams().height -= dY;
                    if (this.layout3.getLayoutParams().height >= 0)
                        this.layout3.setVisibility(View.VISIBLE);
                    else
                        this.layout3.setVisibility(View.GONE);

                    this.layout4.getLayoutParams().height += dY;
                    if (this.layout4.getLayoutParams().height >= 0)
                        this.layout4.setVisibility(View.VISIBLE);
                    else
                        this.layout4.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + this.layout1.getLayoutParams().height + "  rl2 : " + this.layout2.getLayoutParams().height);
                    this.layout4.setY(this.layout4.getY() - dY);
                    view.setY(view.getY() - dY);
                }
                view.requestLayout();
                view.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }

        // Consuming every event keeps the divider receiving the MOVE and UP events of the same
        // gesture.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 533 is the code that onClick passes to pickImage. The decoded image is stored at
            // selectedView's index in ImageGalleryActivity.selectedBitmaps and shown in selectedView.
            if (requestCode == 533) {
                Bitmap selectedImage = null;
                try {
                    selectedImage = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Any pane other than glImage1 or glImage2 maps to index 2.
                    int index = selectedView == glImage1 ? 0 : selectedView == glImage2 ? 1 : 2;
                    // Pads the list with the new image until the index exists, so storeBitmap's
                    // set does not throw. A list of size 1 and index 2 gets two additions.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(selectedImage);
                    }
                    storeBitmap(selectedView, selectedImage);
                    showBitmap(selectedImage, (ImageView) selectedView);
                    addGlView(rootView, (GLFilterImageView) selectedView, selectedImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Code 633 stores the loaded image and adds a GL surface for it without calling
            // showBitmap or padding the list.
            if (requestCode == 633) {
                Bitmap selectedImage = null;
                try {
                    selectedImage = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeBitmap(selectedView, selectedImage);
                    addGlView(rootView, (GLFilterImageView) selectedView, selectedImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == 733) {
                // Code 733 takes a mutable copy of PhotoEditor.resultBitmap, so later changes to
                // that shared bitmap do not reach the pane.
                Bitmap copyBmp = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                storeBitmap(selectedView, copyBmp);
                addGlView(rootView, (GLFilterImageView) selectedView, copyBmp);
            }
        }
    }

    /**
     * Only the three pane ids start the picker; taps on any other view are ignored. The chosen
     * pane is remembered so the result lands there.
     */
    @Override
    public void onClick(View view) {
        View nextView = null;
        switch (view.getId()) {
            case R.id.img1:
                nextView = glImage1;
                break;

            case R.id.img2:
                nextView = glImage2;
                break;

            case R.id.img3:
                nextView = glImage3;
                break;

            default:
                return;
        }


        this.selectedView = nextView;
        pickImage(533);
    }

    final void pickImage(int nextActivity) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), nextActivity);
    }

    /**
     * Records the last touched pane as selected, so menu actions opened by a double tap refer to
     * the pane that was tapped.
     */
    @Override
    public void onTouchCallback(View view) {
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }

    /**
     * Gesture callbacks for the detector shared by all pane drag listeners; a double tap opens the
     * photo menu.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // The gesture detector is created before initEditor runs, so photoMenu can still be
            // null here.
            if(photoMenu!=null&&!photoMenu.isShowing())
            {
                photoMenu.show();
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return true;
        }

        /**
         * Returning true from onDown marks the gesture as handled from its first touch.
         */
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    }

    /**
     * Reapplies setBorder with the current padding value, posted so that layout sizes are known
     * when it runs.
     */
    class PaddingRunnable implements Runnable {

        @Override
        public void run() {
            setBorder(padding);
        }
    }
}
