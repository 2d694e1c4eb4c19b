/*
 * Shows a two-cell collage split by one draggable divider, and lets the user fill, replace, filter
 * and edit each cell's photo. The photos live in the static ImageGalleryActivity.selectedBitmaps
 * list: index 0 belongs to imageOne and index 1 to imageTwo. onViewCreated reads that list, and
 * storeBitmap writes back to it when a pick or edit result returns. After the view is created,
 * posted runnables size the square area and its panels and then apply the padding through
 * setBorder. Image taps, the double-tap photo menu and the three request codes all share
 * pendingTarget, which names the image a returning result belongs to.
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
import com.torlaren.camera.core.view.dialog.DialogListener;
import com.torlaren.camera.editormodule.PhotoEditor;

import java.io.IOException;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Collage layout fragment_collage_1 (CollageOne): 2 cells in a square as wide as the screen.
 */
public class CollageOne extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * Kept so onActivityResult, which has no view argument, can add GL views to the same container
     * later.
     */
    private View rootView;
    /**
     * Starts as the resource value in dp; after setBorder runs it holds a pixel value, which can
     * be the widened divider thickness rather than the frame margin.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * Read from the fragment arguments; when true, no touch or click listeners are attached,
     * images are centre-cropped and no GL views are added.
     */
    private boolean showOffOnly;
    /**
     * Set on ACTION_DOWN and compared with each later ACTION_MOVE position to get the drag
     * distance.
     */
    private float touchStartX = 0.0f;
    private float touchStartY = 0.0f;
    /**
     * One detector is shared by the drag listeners of both images, so a double tap on either image
     * opens the same photo menu.
     */
    private GestureDetector gestureDetector;
    GLFilterImageView imageOne;
    private GLFilterImageView imageTwo;
    private RelativeLayout layout1, layout2;
    private FrameLayout frame1, frame2;
    private View divider1;
    /**
     * The image that the next 533, 633 or 733 result is stored into. It is set by onClick or by
     * onTouchCallback.
     */
    View pendingTarget;
    PhotoMenuDialog photoMenu;
    /**
     * Added to the current time to build GL view ids, so two views created in the same millisecond
     * still get different ids.
     */
    int idCounter = 1;

    /**
     * The flag is stored under "forShowOffOnly", the key onViewCreated reads back, so the fragment
     * must be created here for getArguments to hold it.
     */
    public static CollageOne newInstance(boolean forShowOffOnly) {
        CollageOne fragment = new CollageOne();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_collage_1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // This is a dp value: PaddingRunnable later passes it to setBorder, which converts it with
        // dpToPx.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        layout1 = view.findViewById(R.id.rl1);
        layout2 = view.findViewById(R.id.rl2);
        frame1 = view.findViewById(R.id.fl1);
        frame2 = view.findViewById(R.id.fl2);
        imageOne = view.findViewById(R.id.img1);
        imageTwo = view.findViewById(R.id.img2);
        divider1 = view.findViewById(R.id.div1);
        // In show-off mode nothing can be touched, so the layout is only a preview.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            imageOne.setOnClickListener(this);
            imageTwo.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        // Posted so the layout runs once the view is attached.
        view.post(new CollageOneViewRunnable(this, view));
        // The detector must exist before setupImageView hands it to the drag listeners.
        initGestureDetector();
        // Only as many cells are filled as there are selected bitmaps. For example, with one
        // bitmap, imageTwo stays empty until the user taps it and picks a photo with request 533.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), imageOne);
            addGlView(view, imageOne, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), imageTwo);
            addGlView(view, imageTwo, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        // Created last, so a double tap before this point finds photoMenu null, and
        // GestureListener then skips showing it.
        initPhotoMenu();
    }

    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new CollageOneEditListener(this));
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Runs from CollageOneViewRunnable after the view is attached. The fixed width of the main
     * layout makes the square's size independent of the container.
     */
    void layoutPanels(View view) {
        RelativeLayout relativeLayout = view.findViewById(R.id.main_rel);
        // The collage area is a square as wide as the screen.
        relativeLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        relativeLayout.getLayoutParams().height = MainApplication.getScreenWidth();
        relativeLayout.invalidate();
        // Nested layouts are placed inside their parent, which clips them.
        CollageUtils.setBounds(layout1, 0, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        // layout2 gets halfSize where layout1 gets 0, so the two panels start next to each other,
        // each halfSize across; onTouch later moves their shared edge.
        CollageUtils.setBounds(layout2, CollageDimens.halfSize, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        // Posted so setBorder reads the sizes set above.
        view.post(new PaddingRunnable());
    }

    /**
     * Re-applies the current padding field through setBorder once layoutPanels' sizes have been
     * laid out.
     */
    class PaddingRunnable implements Runnable {
        @Override
        public void run() {
            CollageOne.this.setBorder(CollageOne.this.padding);
        }
    }

    /**
     * The view must be imageOne or imageTwo, and the matching list slot must hold a bitmap. A
     * mutable copy is returned, so the editor never works on the stored bitmap.
     */
    Bitmap copyImageBitmap(View view) {
        Bitmap bitmap = null;
        if (view == imageOne) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == imageTwo) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * The view is matched by identity with the two image fields, and any other view is ignored.
     * set() needs the index to exist already, which the 533 branch of onActivityResult guarantees.
     */
    private void storeBitmap(View view, Bitmap bitmap) {
        if (view == imageOne) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == imageTwo) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
    }

    /**
     * Each image is sized to fullSize inside its panel, so a panel narrower than fullSize shows
     * only part of the image, and dragging can move it.
     */
    private void setupImageView(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = CollageDimens.fullSize;
        imageView.getLayoutParams().height = CollageDimens.fullSize;
        if (showOffOnly) {
            // A show-off preview fills the cell, cropping the image. The editable layout uses
            // FIT_CENTER instead, so the whole photo stays visible.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // This listener reports touches through onTouchCallback, which sets pendingTarget. It
            // also feeds the shared gesture detector that recognises double taps.
            DragTouchListener listener = new DragTouchListener();
            listener.setDragEnabled(true);
            listener.setTouchCallback(this);
            listener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(listener);
        }
    }

    /**
     * Each call adds a new surface view to glview_container, even when the image already had one.
     * The callback receives the image, the surface and the bitmap to show.
     */
    private void addGlView(View view, GLFilterImageView imageView, Bitmap bitmap) {
        if (!showOffOnly) {
            ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            // The millisecond time is cast to int, so the id wraps, but adding idCounter keeps the
            // ids of views created in one run distinct.
            glSurfaceView.setId((int) System.currentTimeMillis() + idCounter);
            idCounter++;
            glSurfaceView.setSurfaceCreatedCallback(new CollageOneFitCallback(this, imageView, glSurfaceView, bitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(glSurfaceView);
        }
    }

    final void pickImage(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // The result comes back to this fragment's onActivityResult under the same requestCode,
        // which decides how the photo is used.
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }

    @Override
    public void setFilterIntensity(float scale) {
        imageOne.setFilterIntensity(scale);
        imageTwo.setFilterIntensity(scale);
    }

    @Override
    public void setBorder(int color) {
        // Outer edges get the full padding and shared edges half, so two neighbouring frames
        // leave one full padding between them.
        padding = CollageUtils.dpToPx(getActivity(), color);
        RelativeLayout.LayoutParams params;
        params = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        // For example, 10 px of padding gives frame1 margins of 10 left, 10 top, 5 right and 10
        // bottom; frame2's 5 px left margin makes the gap between the frames 10 px.
        params.setMargins(padding, padding, padding / 2, padding);
        frame1.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params.setMargins(padding / 2, padding, padding, padding);
        frame2.setLayoutParams(params);
        // Dividers stay at least 20 dp thick so they can still be grabbed.
        if (color < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        // Each divider is centred on the edge between its two layouts.
        divider1.getLayoutParams().width = padding;
        // For example, a 30 px divider beside a layout1 at x 0 that is 540 px wide is placed at x
        // 525, so it spans from 525 to 555.
        divider1.setX(layout1.getX() + layout1.getWidth() - padding / 2);
    }

    @Override
    public void setFilter(String text) {
        // Both images receive the same filter configuration string.
        imageOne.setFilterConfig(text);
        imageTwo.setFilterConfig(text);
    }

    @Override
    public void setCornerRadius(int alpha) {
        // The value is stored, and each frame is cast to RoundCornerFrameLayout, so the layout
        // must use that class for fl1 and fl2.
        cornerRadius = alpha;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(alpha);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only div1 is registered with this listener, so the view is always that divider. DOWN
        // highlights it, MOVE resizes the panels, and UP clears the highlight.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag to the left or up gives a positive dX or dY: the first layout shrinks by
                // it, the second grows and shifts by the same amount, and the divider follows.
                int dX = (int) (touchStartX - event.getX());
                int dY = (int) (touchStartY - event.getY());
                view.bringToFront();
                // A move is applied only if the divider would stay between layout1's left edge and
                // layout2's right edge. Otherwise the panels stay as they are.
                if (view.getId() == R.id.div1 && !(view.getX() - dX + view.getWidth() > layout2.getX() + layout2.getWidth() || view.getX() - dX < layout1.getX())) {
                    layout1.getLayoutParams().width -= dX;
                    // A panel whose width parameter is negative is hidden with GONE rather than
                    // drawn with an invalid size.
                    layout1.setVisibility(layout1.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout2.getLayoutParams().width += dX;
                    layout2.setVisibility(layout2.getLayoutParams().width >= 0 ? View.VISIBLE : View.GONE);
                    layout2.setX(layout2.getX() - dX);
                    view.setX(view.getX() - dX);
                }
                // Makes the changed layout parameters take effect.
                view.requestLayout();
                view.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Every event is consumed, so the divider keeps receiving MOVE and UP.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 533 comes from tapping an empty image: the pick is stored at that image's index.
            if (requestCode == 533) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // Any target other than imageTwo maps to slot 0.
                    int index = pendingTarget == imageTwo ? 1 : 0;
                    // Pads the list so that storeBitmap's set() has a slot. For example, with an
                    // empty list and imageTwo tapped, index is 1 and the picked bitmap is added
                    // twice, so slot 0 also holds it.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    }
                    storeBitmap(pendingTarget, bitmap);
                    // A newly filled image also needs its drag listener and sizing, which a
                    // replaced image already has.
                    setupImageView(bitmap, (ImageView) pendingTarget);
                    addGlView(rootView, (GLFilterImageView) pendingTarget, bitmap);
                } catch (IOException e) {
                    // A failed load only prints the stack trace; the list and views stay
                    // unchanged.
                    e.printStackTrace();
                }
            }
            // 633 replaces the bitmap of the selected image.
            if (requestCode == 633) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // The image already has its listener and sizing, so only the stored bitmap and
                    // a new GL view change.
                    storeBitmap(pendingTarget, bitmap);
                    addGlView(rootView, (GLFilterImageView) pendingTarget, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 733 stores a copy of the editor's result.
            if (requestCode == 733) {
                // The copy keeps this fragment's stored bitmap separate from
                // PhotoEditor.resultBitmap.
                Bitmap bitmap = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                storeBitmap(pendingTarget, bitmap);
                addGlView(rootView, (GLFilterImageView) pendingTarget, bitmap);
            }
        }
    }

    @Override
    public void onClick(View view) {
        GLFilterImageView image;
        switch (view.getId()) {
            case R.id.img1:
                image = imageOne;
                break;
            case R.id.img2:
                image = imageTwo;
                break;
            default:
                return;
        }
        pendingTarget = image;
        pickImage(533);
    }

    @Override
    public void onTouchCallback(View view) {
        // Touching an image makes it the target of later change (633) and edit (733) results.
        pendingTarget = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true for the first down keeps the detector tracking the sequence, so it
            // can report a double tap.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Shows nothing before initPhotoMenu has run, and never opens a second copy of the
            // menu.
            if (photoMenu != null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * Holds the fragment and its root view, so layoutPanels can run later, when the posted message
     * is handled.
     */
    static class CollageOneViewRunnable implements Runnable {
        final CollageOne fragment;
        final View view;

        CollageOneViewRunnable(CollageOne fragment, View view) {
            this.fragment = fragment;
            this.view = view;
        }

        @Override
        public void run() {
            fragment.layoutPanels(view);
        }
    }

    /**
     * The photo edit dialog: cancel closes it, change picks another photo (633), edit opens a
     * copy of the selected photo in PhotoEditor (733).
     */
    static class CollageOneEditListener implements DialogListener {
        final CollageOne fragment;

        CollageOneEditListener(CollageOne fragment) {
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
                    // pendingTarget must already name one of the images, as set by touching it, or
                    // copyImageBitmap cannot find a bitmap.
                    Bitmap bitmap = fragment.copyImageBitmap(fragment.pendingTarget);
                    PhotoEditor.sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
                    Intent intent = new Intent(fragment.getActivity(), PhotoEditor.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    // Started from the fragment so the 733 result reaches this fragment's
                    // onActivityResult.
                    fragment.startActivityForResult(intent, 733);
                    return;
                default:
                    return;
            }
        }
    }
}
