/*
 * Shows a square collage of up to three photos in four panels, with two draggable dividers that
 * move the boundary between panel1 and panel2 and between panel3 and panel4. onViewCreated finds
 * the views, wires touch and click listeners unless the fragment is display-only, then posts
 * DelayedLayoutRunnable, which sizes the panels and posts PaddingRunnable to apply the border.
 * Photos live in the shared static list ImageGalleryActivity.selectedBitmaps, where slots 0, 1 and
 * 2 belong to image1, image2 and image3. Each loaded photo gets a new ImageGLSurfaceView whose
 * creation callback attaches it to the image and scales it to cover its frame. Taps, double taps
 * and the photo menu start pick or edit activities, and onActivityResult writes the result into
 * the slot of selectedView.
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
import com.torlaren.camera.core.view.dialog.DialogListener;

import java.io.IOException;

import org.wysaid.view.ImageGLSurfaceView;

public class CollageFour extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    GLFilterImageView image1;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private RelativeLayout panel1;
    private RelativeLayout panel2;
    private RelativeLayout panel3;
    private RelativeLayout panel4;
    private View firstDivider;
    private View secondDivider;
    /**
     * The image the next activity result applies to; onClick and onTouchCallback set it, and
     * onActivityResult, storeBitmap and ZoomCallback read it.
     */
    View selectedView;
    private boolean showOffOnly;
    private GestureDetector gestureDetector;
    PhotoMenuDialog photoMenu;
    private View rootView;
    /**
     * Holds the resource value in dp until setBorder replaces it with pixels, which may be raised
     * to the divider minimum.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * Added to the current time in addGlView so that surface views created in the same millisecond
     * still get different ids.
     */
    int idCounter = 1;
    /**
     * Finger position at ACTION_DOWN, in the divider's own coordinates; move events measure their
     * offset against it.
     */
    private float touchStartX = 0.0f;
    private float touchStartY = 0.0f;

    /**
     * The flag stored under "forShowOffOnly" is read back in onViewCreated, so the fragment must
     * be built here. When it is true the collage is display-only: no divider or click listeners,
     * CENTER_CROP images and no GL views.
     */
    public static CollageFour newInstance(boolean z) {
        CollageFour collageFour = new CollageFour();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", z);
        collageFour.setArguments(bundle);
        return collageFour;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action codes 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE; any other action
        // only returns true.
        int action = motionEvent.getAction();
        // On down, the divider is raised and tinted, and the finger position is recorded.
        if (action == 0) {
            view.bringToFront();
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
            this.touchStartX = motionEvent.getX();
            this.touchStartY = motionEvent.getY();
        } else if (action != 1) {
            if (action == 2) {
                float x = motionEvent.getX();
                // The offsets stay small because the divider follows the finger: getX is relative
                // to the view, and moving the view brings the finger back to its start point. For
                // example, with a down at 10 and the finger 15 px further right, getX is 25 and i
                // is -15. panel1 then grows by 15, panel2 shrinks by 15 and shifts 15 right, and
                // the divider moves 15 right.
                int i = (int) (this.touchStartX - x);
                int y = (int) (this.touchStartY - motionEvent.getY());
                Log.i("movetest", "tX : " + this.touchStartX + "  x : " + x + "  dx : " + i);
                view.bringToFront();
                // Only div2, while its moved box stays between 0 and panel4's bottom edge, takes
                // the vertical branch. div1 resizes panel1 and panel2 horizontally, unless it would
                // pass panel2's right edge or the left side. A move out of bounds is dropped.
                if (view.getId() != R.id.div1 || ((view.getX() - i) + view.getWidth() <= this.panel2.getX() + this.panel2.getWidth() && view.getX() - i >= 0.0f)) {
                    if (view.getId() != R.id.div2) {
                        // panel1 loses i of width and panel2 gains it. A width that goes negative
                        // hides the panel with GONE (8) rather than laying it out; 0 is VISIBLE.
                        this.panel1.getLayoutParams().width -= i;
                        if (this.panel1.getLayoutParams().width >= 0) {
                            this.panel1.setVisibility(0);
                        } else {
                            this.panel1.setVisibility(8);
                        }
                        this.panel2.getLayoutParams().width += i;
                        if (this.panel2.getLayoutParams().width >= 0) {
                            this.panel2.setVisibility(0);
                        } else {
                            this.panel2.setVisibility(8);
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append("rl1 : ");
                        sb.append(this.panel1.getLayoutParams().width);
                        sb.append("  rl2 : ");
                        sb.append(this.panel2.getLayoutParams().width);
                        Log.i("movetest", sb.toString());
                        RelativeLayout relativeLayout = this.panel2;
                        // panel2 moves left by the same i it grew by, so its right edge stays put
                        // and only the shared boundary moves.
                        relativeLayout.setX(relativeLayout.getX() - i);
                        this.panel2.requestLayout();
                        this.panel2.postInvalidate();
                        view.setX(view.getX() - i);
                    } else if ((view.getY() - y) + view.getHeight() <= this.panel4.getY() + this.panel4.getHeight() && view.getY() - y >= 0.0f) {
                        this.panel3.getLayoutParams().height -= y;
                        if (this.panel3.getLayoutParams().height >= 0) {
                            this.panel3.setVisibility(0);
                        } else {
                            this.panel3.setVisibility(8);
                        }
                        this.panel4.getLayoutParams().height += y;
                        if (this.panel4.getLayoutParams().height >= 0) {
                            this.panel4.setVisibility(0);
                        } else {
                            this.panel4.setVisibility(8);
                        }
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("rl1 : ");
                        sb2.append(this.panel1.getLayoutParams().height);
                        sb2.append("  rl2 : ");
                        sb2.append(this.panel2.getLayoutParams().height);
                        Log.i("movetest", sb2.toString());
                        RelativeLayout relativeLayout2 = this.panel4;
                        relativeLayout2.setY(relativeLayout2.getY() - y);
                        view.setY(view.getY() - y);
                    }
                }
                view.requestLayout();
                view.postInvalidate();
            }
        } else {
            // ACTION_UP clears the tint set on down.
            view.setBackgroundColor(0);
        }
        // Returning true keeps the move and up events of this gesture coming to the divider.
        return true;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated without attaching to viewGroup; the fragment manager adds the returned view.
        return layoutInflater.inflate(R.layout.fragment_collage_4, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        this.rootView = view;
        // The padding resource is in dp; PaddingRunnable later passes it to setBorder, which
        // converts it.
        this.padding = getActivity().getResources().getInteger(R.integer.default_padding);
        this.showOffOnly = getArguments().getBoolean("forShowOffOnly");
        this.panel1 = (RelativeLayout) view.findViewById(R.id.rl1);
        this.panel2 = (RelativeLayout) view.findViewById(R.id.rl2);
        this.panel3 = (RelativeLayout) view.findViewById(R.id.rl3);
        this.panel4 = (RelativeLayout) view.findViewById(R.id.rl4);
        this.frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        this.frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        this.frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        this.image1 = (GLFilterImageView) view.findViewById(R.id.img1);
        this.image2 = (GLFilterImageView) view.findViewById(R.id.img2);
        this.image3 = (GLFilterImageView) view.findViewById(R.id.img3);
        this.firstDivider = view.findViewById(R.id.div1);
        this.secondDivider = view.findViewById(R.id.div2);
        // Display-only mode registers no listeners, so dividers cannot be dragged and images
        // cannot be tapped.
        if (!this.showOffOnly) {
            this.firstDivider.setOnTouchListener(this);
            this.secondDivider.setOnTouchListener(this);
            this.image1.setOnClickListener(this);
            this.image2.setOnClickListener(this);
            this.image3.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), this.firstDivider);
        }
        super.onViewCreated(view, bundle);
        view.post(new DelayedLayoutRunnable(this, view));
        // The detector must exist before setupImageView runs below, because setupImageView hands
        // it to each image's DragTouchListener.
        initGestureDetector();
        // Each image is filled only if the list has an entry for its slot; with two bitmaps,
        // image3 stays empty until the user picks one.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), this.image1);
            addGlView(view, this.image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), this.image2);
            addGlView(view, this.image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), this.image3);
            addGlView(view, this.image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        initPhotoMenu();
    }

    private void initPhotoMenu() {
        this.photoMenu = new PhotoMenuDialog(getActivity());
        this.photoMenu.setListener(new ZoomCallback(this));
    }

    /**
     * Builds an ACTION_PICK intent for any image MIME type, wraps it in a chooser titled with
     * select_picture, and sends the request code back to onActivityResult.
     */
    final void pickImage(int i) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.PICK");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), i);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        GLFilterImageView gLFilterImageView;
        // Only the three image ids select a target; any other view is ignored and starts no pick.
        switch (view.getId()) {
            case R.id.img1:
                gLFilterImageView = this.image1;
                break;
            case R.id.img2:
                gLFilterImageView = this.image2;
                break;
            case R.id.img3:
                gLFilterImageView = this.image3;
                break;
            default:
                return;
        }
        this.selectedView = gLFilterImageView;
        // 533 is the request code that onActivityResult handles by storing the picked image.
        pickImage(533);
    }

    void layoutPanels(View view) {
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.main_rel);
        // The collage root is a square whose side is the screen width.
        relativeLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        relativeLayout.getLayoutParams().height = MainApplication.getScreenWidth();
        relativeLayout.invalidate();
        // panel1 and panel2 split halfSize along the axis that dividers move horizontally, and
        // panel3 and panel4 along the other; onTouch later moves each shared boundary.
        CollageUtils.setBounds(this.panel1, 0.0f, 0.0f, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(this.panel2, CollageDimens.halfSize, 0.0f, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(this.panel3, 0.0f, 0.0f, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(this.panel4, 0.0f, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);
        // This is queued rather than called directly, so setBorder reads panel sizes after the
        // bounds above take effect. The padding passed here is the dp value that setBorder
        // converts.
        view.post(new PaddingRunnable());
    }

    class PaddingRunnable implements Runnable {
        PaddingRunnable() {
        }

        @Override // java.lang.Runnable
        public void run() {
            CollageFour collageFour = CollageFour.this;
            collageFour.setBorder(collageFour.padding);
        }
    }

    private void initGestureDetector() {
        this.gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Every image is sized fullSize by fullSize. Display-only images are center-cropped and get no
     * touch handling.
     */
    private void setupImageView(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = CollageDimens.fullSize;
        imageView.getLayoutParams().height = CollageDimens.fullSize;
        if (this.showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The DragTouchListener reports touches through onTouchCallback, which updates
        // selectedView, and passes events to the gesture detector. So the image touched last is
        // the one a double tap's menu acts on.
        DragTouchListener dragTouchListener = new DragTouchListener();
        dragTouchListener.setDraggable(true);
        dragTouchListener.setTouchCallback(this);
        dragTouchListener.setGestureDetector(this.gestureDetector);
        imageView.setOnTouchListener(dragTouchListener);
    }

    @Override // com.torlaren.camera.CollageMaker.DragTouchListener.TouchCallback
    public void onTouchCallback(View view) {
        this.selectedView = view;
    }

    @Override // com.torlaren.camera.CollageMaker.DragTouchListener.TouchCallback
    public void onTouchUpCallback(View view) {
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        GestureListener() {
        }

        @Override // android.view.GestureDetector.OnDoubleTapListener
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return true;
        }

        @Override // android.view.GestureDetector.OnDoubleTapListener
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // A double tap shows photoMenu only when it exists and is not showing. It is
            // reported as handled either way.
            if (CollageFour.this.photoMenu != null && !CollageFour.this.photoMenu.isShowing()) {
                CollageFour.this.photoMenu.show();
                return true;
            }
            return true;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
        }
    }

    Bitmap getBitmapForView(View view) {
        // The slot is chosen by comparing view identity with each image field, so the view must be
        // image1, image2 or image3.
        Bitmap bitmap = view == this.image1 ? ImageGalleryActivity.selectedBitmaps.get(0) : null;
        if (view == this.image2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == this.image3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        // A mutable copy is returned, so edits to it leave the stored list entry unchanged.
        return bitmap.copy(bitmap.getConfig(), true);
    }

    private void storeBitmap(View view, Bitmap bitmap) {
        // The list entry must already exist, because set replaces an index and does not grow the
        // list.
        if (view == this.image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == this.image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view == this.image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
    }

    /**
     * Each call adds another surface view to glview_container. Display-only mode adds none, so its
     * images show only the bitmap set in setupImageView.
     */
    private void addGlView(View view, GLFilterImageView imageView, Bitmap bitmap) {
        if (this.showOffOnly) {
            return;
        }
        ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
        imageGLSurfaceView.setId(((int) System.currentTimeMillis()) + this.idCounter);
        this.idCounter++;
        // The image receives its surface, bitmap and filter only after the surface is created,
        // through ImageSetupCallback.
        imageGLSurfaceView.setSurfaceCreatedCallback(new ImageSetupCallback(this, imageView, imageGLSurfaceView, bitmap));
        ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(imageGLSurfaceView);
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is RESULT_OK; cancelled or failed results change nothing.
        if (i2 == -1) {
            if (i == 533) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    // A picked image is stored in the slot of selectedView.
                    int index = this.selectedView == this.image1 ? 0 : this.selectedView == this.image2 ? 1 : 2;
                    // If the list is too short for the slot, it is padded with the new bitmap so
                    // that set can reach it. For example, with an empty list and image3 tapped,
                    // index is 2: the bitmap is added three times, then slot 2 is set. image1 and
                    // image2 keep their views, but their list slots now hold this bitmap.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    }
                    storeBitmap(this.selectedView, bitmap);
                    setupImageView(bitmap, (ImageView) this.selectedView);
                    addGlView(this.rootView, (GLFilterImageView) this.selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 633 comes from the menu's change button. setupImageView is not called here; the GL
            // callback's FitRunnable sets the image bitmap and size.
            if (i == 633) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeBitmap(this.selectedView, bitmap);
                    addGlView(this.rootView, (GLFilterImageView) this.selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 733 comes back from PhotoEditor, and its result bitmap is copied before it is
            // stored.
            if (i == 733) {
                Bitmap copy = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                storeBitmap(this.selectedView, copy);
                addGlView(this.rootView, (GLFilterImageView) this.selectedView, copy);
            }
        }
    }

    @Override // com.torlaren.camera.CollageMaker.ParamChangeListener
    public void setFilterIntensity(float f) {
        this.image1.setFilterIntensity(f);
        this.image2.setFilterIntensity(f);
        this.image3.setFilterIntensity(f);
    }

    @Override // com.torlaren.camera.CollageMaker.ParamChangeListener
    public void setBorder(int i) {
        // The argument is in dp and the field becomes pixels.
        this.padding = CollageUtils.dpToPx(getActivity(), i);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.frame1.getLayoutParams();
        int i2 = this.padding;
        // Outer edges get the full padding and shared edges half, so two neighbouring frames leave
        // a full padding between them. With a padding of 30 px, frame1 gets margins 30, 30, 15 and
        // 15.
        layoutParams.setMargins(i2, i2, i2 / 2, i2 / 2);
        this.frame1.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.frame2.getLayoutParams();
        int i3 = this.padding;
        layoutParams2.setMargins(i3, i3 / 2, i3 / 2, i3);
        this.frame2.setLayoutParams(layoutParams2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.frame3.getLayoutParams();
        int i4 = this.padding;
        layoutParams3.setMargins(i4 / 2, i4, i4, i4);
        this.frame3.setLayoutParams(layoutParams3);
        // Dividers stay at least 20 wide so they remain draggable
        if (i < 20) {
            this.padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        this.firstDivider.getLayoutParams().width = this.padding;
        // The divider is centred on panel1's right edge. For example, panel1 width 540 and padding
        // 40 give an x of 520, so it spans 520 to 560.
        this.firstDivider.setX((float) (this.panel1.getWidth() - (this.padding / 2)));
        this.secondDivider.getLayoutParams().height = this.padding;
        this.secondDivider.setY((float) (this.panel3.getHeight() - (this.padding / 2)));
    }

    @Override // com.torlaren.camera.CollageMaker.ParamChangeListener
    public void setFilter(String str) {
        this.image1.setFilterConfig(str);
        this.image2.setFilterConfig(str);
        this.image3.setFilterConfig(str);
    }

    @Override // com.torlaren.camera.CollageMaker.ParamChangeListener
    public void setCornerRadius(int i) {
        this.cornerRadius = i;
        ((RoundCornerFrameLayout) this.frame1).setCornerRadius(i);
        ((RoundCornerFrameLayout) this.frame2).setCornerRadius(i);
        ((RoundCornerFrameLayout) this.frame3).setCornerRadius(i);
    }

    /**
     * Runs the layout once the view is attached, from the post in onViewCreated.
     */
    static class DelayedLayoutRunnable implements Runnable {
        final CollageFour fragment;
        final View view;

        DelayedLayoutRunnable(CollageFour fragment, View view) {
            this.fragment = fragment;
            this.view = view;
        }

        @Override
        public void run() {
            fragment.layoutPanels(view);
        }
    }

    /**
     * Handles the photo edit dialog: cancel closes it, change picks a new photo (633), edit opens
     * a copy of the selected photo in PhotoEditor (733).
     */
    static class ZoomCallback implements DialogListener {
        /**
         * Gives the static listener access to the fragment's menu, selected view and
         * activity-starting methods.
         */
        final CollageFour fragment;

        ZoomCallback(CollageFour fragment) {
            this.fragment = fragment;
        }

        /**
         * Showing and closing the dialog need no action.
         */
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
                    // selectedView still holds the image touched before the double tap. The editor
                    // reads its input from the static PhotoEditor.sourceBitmap, and
                    // onActivityResult reads the output from PhotoEditor.resultBitmap.
                    Bitmap bitmap = fragment.getBitmapForView(fragment.selectedView);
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

    /**
     * Once the GL surface exists, hands the view its surface, bitmap and the first image's filter,
     * then fits the view into its FrameLayout and scales it to cover it.
     */
    static class ImageSetupCallback implements ImageGLSurfaceView.OnSurfaceCreatedCallback {
        final CollageFour fragment;
        final GLFilterImageView filterView;
        final ImageGLSurfaceView glView;
        final Bitmap bitmap;

        ImageSetupCallback(CollageFour fragment, GLFilterImageView filterView, ImageGLSurfaceView glView, Bitmap bitmap) {
            this.fragment = fragment;
            this.filterView = filterView;
            this.glView = glView;
            this.bitmap = bitmap;
        }

        @Override
        public void surfaceCreated() {
            // Nothing is set up if the shared list is empty. The activity is null once the
            // fragment is detached, and then the setup is dropped.
            if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    // The view changes are run through runOnUiThread so they happen on the UI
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
                // The new photo takes image1's current filter, which matches the others because
                // setFilter always sets all three.
                filterView.setFilterConfig(fragment.image1.getFilterConfig());

                FrameLayout parentView = (FrameLayout) filterView.getParent();
                int parentWidth = parentView.getWidth();
                int parentHeight = parentView.getHeight();
                int[] target = CollageUtils.getFitSize(bitmap.getWidth(), bitmap.getHeight(), parentWidth, parentHeight);
                filterView.setImageBitmap(bitmap);
                filterView.getLayoutParams().width = target[0];
                filterView.getLayoutParams().height = target[1];
                // The larger of the two ratios makes the image cover its frame, cropping the other
                // axis. For example, a 540x1080 frame with a 540x270 target gives ratios 1 and 4,
                // so the scale is 4.
                float scale = (float) parentWidth / (float) target[0] > (float) parentHeight / (float) target[1] ? (float) parentWidth / (float) target[0] : (float) parentHeight / (float) target[1];
                // A zero target size makes a float ratio Infinity, or NaN for 0/0. Neither is
                // below MAX_VALUE, so the scale is left unchanged.
                if (scale < Float.MAX_VALUE) {
                    filterView.setScaleX(scale);
                    filterView.setScaleY(scale);
                }
            }
        }
    }
}
