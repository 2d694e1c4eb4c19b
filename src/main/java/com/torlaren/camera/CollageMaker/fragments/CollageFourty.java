/*
 * Builds a square collage of five stacked full-width rows, each framing a filtered image taken by
 * index 0 to 4 from the shared ImageGalleryActivity.selectedBitmaps list. onViewCreated finds the
 * views, wires divider drags and image taps unless show-off mode is on, fills rows from the list
 * and posts follow-up layout work; layoutCollage places the rows and posts PaddingTask, which runs
 * setBorder once rows have real sizes. Dragging a divider in onTouch moves height from one
 * neighbouring row to the other. Tapping an image stores it in selectedImage and opens a picker,
 * and onActivityResult writes the result back into the shared list at that slot's index. Filter,
 * intensity, border and corner settings arrive through ParamChangeListener and apply to all five
 * rows.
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
import java.util.Arrays;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * This fragment lays out five full-width rows split by four draggable dividers. Each row holds one
 * filtered image, taken in order from ImageGalleryActivity.selectedBitmaps.
 */
public class CollageFourty extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    private View rootView;
    /**
     * The slot last tapped or touched, set by onClick and onTouchCallback; onActivityResult reads
     * it to choose which list index and which view get a picked or edited image.
     */
    View selectedImage;
    /**
     * Created by initPhotoMenu at the end of onViewCreated and shown from
     * GestureListener.onDoubleTap.
     */
    PhotoMenuDialog photoMenu;
    private RelativeLayout rowLayout1, rowLayout2, rowLayout3, rowLayout4, rowLayout5;
    private FrameLayout frameLayout1, frameLayout2, frameLayout3, frameLayout4, frameLayout5;
    private GLFilterImageView glImage2, glImage3, glImage4, glImage5;
    GLFilterImageView glImage1;
    private View divider1, divider2, divider3, divider4;

    /**
     * Starts as the default_padding resource value, which PaddingTask hands to setBorder as dp;
     * after setBorder runs it holds the pixel height last given to the dividers.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * Read from the "forShowOffOnly" argument; when true the rows get no divider dragging, no
     * tap-to-pick, no drag listener and no GL surface, and images are center-cropped.
     */
    private boolean showOffOnly;

    /**
     * Added to the current time to give each new GL surface its own view id, then incremented once
     * per surface.
     */
    int nextViewId = 1;
    /**
     * Finds the slot index by identity against the five image views and returns a mutable copy of
     * that list entry with the same bitmap config. The view must be one of the five slots, since
     * otherwise bitmap stays null before the copy call.
     */
    Bitmap copyImageFor(View view) {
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
        if (view == glImage4) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (view == glImage5) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        return bitmap.copy(bitmap.getConfig(), true);
    }

    private GestureDetector gestureDetector;
    /**
     * Must run before setupImageView, which hands this detector to each DragTouchListener;
     * onViewCreated calls it before filling any row.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Claiming the down event lets GestureDetector keep following the gesture so it can go on
         * to report a double tap.
         */
        @Override
        public boolean onDown(MotionEvent event) {

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {

            // A double tap opens photoMenu once. Repeated double taps while it is
            // showing do nothing.
            if (photoMenu != null) {
                if (!photoMenu.isShowing()) {
                    photoMenu.show();
                }
            }

            return true;
        }

        /**
         * Reports every event inside a double tap as handled.
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {

            return true;
        }


        /**
         * A long press adds nothing beyond the default handling.
         */
        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);
        }
    }


    /**
     * Shows the bitmap and sizes the view to a collageSize square whatever the row's height. In
     * show-off mode the image is cropped to fill with no touch handling; otherwise it fits whole
     * and gets a DragTouchListener that reports touches to onTouchCallback and sends gestures
     * through gestureDetector.
     */
    private void setupImageView(Bitmap image2, ImageView image) {
        image.setImageBitmap(image2);
        image.getLayoutParams().width = CollageDimens.collageSize;
        image.getLayoutParams().height = CollageDimens.collageSize;
if(showOffOnly){
    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
}else{
    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
    DragTouchListener dragTouchListener = new DragTouchListener();
    dragTouchListener.setDragEnabled(true);
    dragTouchListener.setTouchCallback(this);
    dragTouchListener.setGestureDetector(gestureDetector);
    image.setOnTouchListener(dragTouchListener);
}
    }
    /**
     * Writes the image into the list index matching the view's slot; a view matching none changes
     * nothing. List.set needs that index to exist already, which is why the 533 branch of
     * onActivityResult grows the list first.
     */
    private void saveBitmapFor(View view, Bitmap image) {
        if (view == glImage1) {
            ImageGalleryActivity.selectedBitmaps.set(0, image);
        }

        if (view == glImage2) {
            ImageGalleryActivity.selectedBitmaps.set(1, image);
        }

        if (view == glImage3) {
            ImageGalleryActivity.selectedBitmaps.set(2, image);
        }

        if (view == glImage4) {
            ImageGalleryActivity.selectedBitmaps.set(3, image);
        }

        if (view == glImage5) {
            ImageGalleryActivity.selectedBitmaps.set(4, image);
        }
    }

    /**
     * Creates a GL surface only outside show-off mode and adds it to the glview_container found
     * under the given view. GalleryReadyCallbackFourty gets this fragment, the target view, the
     * surface and the bitmap for when the surface is created. Every call adds another surface to
     * the container.
     */
    private void addGlView(View view, GLFilterImageView imageView, Bitmap bitmap) {

        if(!showOffOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            // The long time is cut to an int and the counter added, so two surfaces made in the
            // same millisecond still differ, for example by 1 for the next one.
            imageGLSurfaceView.setId((int) System.currentTimeMillis() + nextViewId);
            nextViewId++;

            imageGLSurfaceView.setSurfaceCreatedCallback(new  GalleryReadyCallbackFourty(this,imageView,imageGLSurfaceView,bitmap));

            RelativeLayout glLayouts = view.findViewById(R.id.glview_container);
            glLayouts.addView(imageGLSurfaceView);
        }
    }

    /**
     * Actions chosen in the menu go to a PhotoEditListenerFourty built around this fragment.
     */
    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new PhotoEditListenerFourty(this));
    }
    /**
     * Makes the main container a screen-width square, then stacks the five rows at y = k *
     * fifthSize, each collageSize wide and fifthSize tall; with fifthSize 200 the rows start at 0,
     * 200, 400, 600 and 800.
     */
    void layoutCollage(View view) {
        RelativeLayout main = (RelativeLayout) view.findViewById(R.id.main_rel);
        main.getLayoutParams().width = MainApplication.getScreenWidth();
        main.getLayoutParams().height = MainApplication.getScreenWidth();
        main.invalidate();
        CollageUtils.setBounds(rowLayout1, 0, 0, CollageDimens.collageSize, CollageDimens.fifthSize);
        CollageUtils.setBounds(rowLayout2, 0, CollageDimens.fifthSize, CollageDimens.collageSize, CollageDimens.fifthSize);
        CollageUtils.setBounds(rowLayout3, 0, CollageDimens.fifthSize * 2, CollageDimens.collageSize, CollageDimens.fifthSize);
        CollageUtils.setBounds(rowLayout4, 0, CollageDimens.fifthSize * 3, CollageDimens.collageSize, CollageDimens.fifthSize);
        CollageUtils.setBounds(rowLayout5, 0, CollageDimens.fifthSize * 4, CollageDimens.collageSize, CollageDimens.fifthSize);
        // Posted so that setBorder runs after this layout pass, when row heights and positions are
        // no longer zero.
        view.post(new PaddingTask());
    }

    /**
     * Handles drags on the four dividers. On down the divider is raised and tinted and touchStartY
     * records the finger in the divider's own coordinates.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                touchStartY = event.getY();
                return true;

            case MotionEvent.ACTION_MOVE:

                float y = event.getY();
                // Positive when the finger moved up. Because the divider itself moves by diffY
                // each step, the local y is measured from its new place, so diffY is the change
                // since the last move: down at 10, finger 5 lower gives y 15 and diffY -5; after
                // the divider follows, 2 more lower gives y 12 and diffY -2.
                int diffY = (int) (touchStartY - y);
                Log.i("movetest", "tY : " + touchStartY + "  y : " + y + "  dy : " + diffY);
                view.bringToFront();
                // a divider dragged past its neighbours stays where it is
                if ((view.getId() == R.id.div1 && (view.getY() - diffY + view.getHeight() > (divider2.getY() + divider2.getHeight()) || view.getY() - diffY < 0)) ||
                        (view.getId() == R.id.div2 && (view.getY() - diffY + view.getHeight() > (divider3.getY() + divider3.getHeight()) || view.getY() - diffY < divider1.getY())) ||
                        (view.getId() == R.id.div3 && (view.getY() - diffY + view.getHeight() > (divider4.getY() + divider4.getHeight()) || view.getY() - diffY < divider2.getY())) ||
                        (view.getId() == R.id.div4 && (view.getY() - diffY + view.getHeight() > (rowLayout5.getY() + rowLayout5.getHeight()) || view.getY() - diffY < divider3.getY()))) {

                } else {
                    // div1 moves the edge between rows 1 and 2: row 1 loses diffY of height, row 2
                    // gains it and shifts by -diffY so its bottom edge stays put. With diffY -5
                    // and rows of 200, row 1 becomes 205, row 2 becomes 195 and moves from y 200
                    // to 205.
                    if (view.getId() == R.id.div1) {
                        rowLayout1.getLayoutParams().height = rowLayout1.getLayoutParams().height - diffY;

                        // A negative layout height hides the row with GONE; zero or more shows it
                        // again.
                        if (rowLayout1.getLayoutParams().height >= 0) {
                            rowLayout1.setVisibility(View.VISIBLE);
                        } else {
                            rowLayout1.setVisibility(View.GONE);
                        }
                        rowLayout2.getLayoutParams().height = rowLayout2.getLayoutParams().height + diffY;

                        if (rowLayout2.getLayoutParams().height >= 0) {
                            rowLayout2.setVisibility(View.VISIBLE);
                        } else {
                            rowLayout2.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + rowLayout1.getLayoutParams().height + "  rl2 : " + rowLayout2.getLayoutParams().height);
                        // Moving the lower row together with the divider keeps the two rows
                        // touching.
                        rowLayout2.setY(rowLayout2.getY() - diffY);
                        view.setY(view.getY() - diffY);
                    } else if (view.getId() == R.id.div2) {
                        rowLayout2.getLayoutParams().height = rowLayout2.getLayoutParams().height - diffY;
                        if (rowLayout2.getLayoutParams().height >= 0) {
                            rowLayout2.setVisibility(View.VISIBLE);
                        } else {
                            rowLayout2.setVisibility(View.GONE);
                        }
                        rowLayout3.getLayoutParams().height = rowLayout3.getLayoutParams().height + diffY;
                        if (rowLayout3.getLayoutParams().height >= 0) {
                            rowLayout3.setVisibility(View.VISIBLE);
                        } else {
                            rowLayout3.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + rowLayout1.getLayoutParams().height + "  rl2 : " + rowLayout2.getLayoutParams().height);
                        rowLayout3.setY(rowLayout3.getY() - diffY);
                        view.setY(view.getY() - diffY);
                    } else if (view.getId() == R.id.div4 && view.getY() - diffY + view.getHeight() <= (rowLayout5.getY() + rowLayout5.getHeight()) && view.getY() - diffY >= divider3.getY()) {
                        rowLayout4.getLayoutParams().height = rowLayout4.getLayoutParams().height - diffY;
                        if (rowLayout4.getLayoutParams().height >= 0) {
                            rowLayout4.setVisibility(View.VISIBLE);
                        } else {
                            rowLayout4.setVisibility(View.GONE);
                        }
                        rowLayout5.getLayoutParams().height = rowLayout5.getLayoutParams().height + diffY;
                        if (rowLayout5.getLayoutParams().height >= 0) {
                            rowLayout5.setVisibility(View.VISIBLE);
                        } else {
                            rowLayout5.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + rowLayout1.getLayoutParams().height + "  rl2 : " + rowLayout2.getLayoutParams().height);
                        rowLayout5.setY(rowLayout5.getY() - diffY);
                        view.setY(view.getY() - diffY);
                    } else {
                        rowLayout3.getLayoutParams().height = rowLayout3.getLayoutParams().height - diffY;
                        if (rowLayout3.getLayoutParams().height >= 0) {
                            rowLayout3.setVisibility(View.VISIBLE);
                        } else {
                            rowLayout3.setVisibility(View.GONE);
                        }
                        rowLayout4.getLayoutParams().height = rowLayout4.getLayoutParams().height + diffY;
                        if (rowLayout4.getLayoutParams().height >= 0) {
                            rowLayout4.setVisibility(View.VISIBLE);
                        } else {
                            rowLayout4.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + rowLayout1.getLayoutParams().height + "  rl2 : " + rowLayout2.getLayoutParams().height);
                        rowLayout4.setY(rowLayout4.getY() - diffY);
                        view.setY(view.getY() - diffY);
                    }
                }
                return true;

            // Releasing clears the tint; the new row sizes are kept.
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                return true;
        }
        return true;
    }

    /**
     * Opens a chooser titled with the select_picture string for any image type; the result comes
     * back to onActivityResult with i as its request code.
     */
    final void pickImage(int i) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.PICK");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), i);
    }

    /**
     * The flag is stored under "forShowOffOnly", the key onViewCreated reads, so fragments should
     * come from here rather than the bare constructor.
     */
    public static CollageFourty newInstance(boolean showOffMode) {
        CollageFourty fragment = new CollageFourty();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", showOffMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the same intensity to all five image views, which onViewCreated must already have
     * found.
     */
    @Override
    public void setFilterIntensity(float i) {
        glImage1.setFilterIntensity(i);
        glImage2.setFilterIntensity(i);
        glImage3.setFilterIntensity(i);
        glImage4.setFilterIntensity(i);
        glImage5.setFilterIntensity(i);
    }

    /**
     * Converts i from dp to pixels and gives outer edges the full margin and shared edges half, so
     * two rows together leave a full gap: with 10 px, row 1 gets 10, 10, 10, 5 and row 2's top 5
     * makes a 10 px gap. Dividers then get that height but never less than 20 dp, and each is
     * centred on its row boundary.
     */
    @Override
    public void setBorder(int i) {
        padding = CollageUtils.dpToPx(getActivity(), i);
        RelativeLayout.LayoutParams paramsFirst = (RelativeLayout.LayoutParams) frameLayout1.getLayoutParams();
        paramsFirst.setMargins(padding, padding, padding, padding / 2);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout2.getLayoutParams();
        params.setMargins(padding, padding / 2, padding, padding / 2);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frameLayout3.getLayoutParams();
        params2.setMargins(padding, padding / 2, padding, padding / 2);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frameLayout4.getLayoutParams();
        params3.setMargins(padding, padding / 2, padding, padding / 2);

        RelativeLayout.LayoutParams lastparams = (RelativeLayout.LayoutParams) frameLayout5.getLayoutParams();
        lastparams.setMargins(padding, padding / 2, padding, padding);
        // Assigning the changed params back makes the frames lay out again with the new margins.
        frameLayout1.setLayoutParams(paramsFirst);
        frameLayout2.setLayoutParams(params);
        frameLayout3.setLayoutParams(params2);
        frameLayout4.setLayoutParams(params3);
        frameLayout5.setLayoutParams(lastparams);
        if (i < 20) {
            // Widens only the divider grab area; the frame margins above already use the smaller
            // value.
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        divider1.getLayoutParams().height = padding;
        divider2.getLayoutParams().height = padding;
        divider3.getLayoutParams().height = padding;
        divider4.getLayoutParams().height = padding;
        // Row 1 starts at 0, so its height alone is its bottom edge; with height 200 and padding
        // 60 the divider spans y 170 to 230.
        divider1.setY(rowLayout1.getHeight() - padding / 2);
        divider2.setY(rowLayout2.getY() + rowLayout2.getHeight() - padding / 2);
        divider3.setY(rowLayout3.getY() + rowLayout3.getHeight() - padding / 2);
        divider4.setY(rowLayout4.getY() + rowLayout4.getHeight() - padding / 2);
    }

    /**
     * Finger y at ACTION_DOWN in the touched divider's coordinates, used by onTouch for each move.
     */
    private float touchStartY = 0;

    /**
     * Applies the same filter config string to every slot.
     */
    @Override
    public void setFilter(String str) {
        glImage1.setFilterConfig(str);
        glImage2.setFilterConfig(str);
        glImage3.setFilterConfig(str);
        glImage4.setFilterConfig(str);
        glImage5.setFilterConfig(str);
    }

    /**
     * Keeps the radius and casts each frame to RoundCornerFrameLayout, so fl1 to fl5 in the layout
     * must be of that type.
     */
    @Override
    public void setCornerRadius(int alpha) {
        cornerRadius = alpha;
        ((RoundCornerFrameLayout) frameLayout1).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameLayout2).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameLayout3).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameLayout4).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameLayout5).setCornerRadius(alpha);
    }

    /**
     * Only RESULT_OK results are handled, and the request code chooses how the new bitmap reaches
     * the selected slot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 533 comes from onClick. The picked image is stored at the selected slot's index in
            // the shared list and then shown in that slot.
            if (requestCode == 533) {
                try {
                    Bitmap a2 = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // indexOf gives the selected slot k, and a2 is appended until index k exists.
                    // With two bitmaps stored and img5 tapped, k is 4, so a2 is added three times
                    // to reach size 5 before set(4) runs; the list entries for slots 2 and 3 then
                    // also hold a2, though their views are not updated here.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= Arrays.asList(glImage1, glImage2, glImage3, glImage4, glImage5).indexOf(selectedImage)) {
                        ImageGalleryActivity.selectedBitmaps.add(a2);
                    }
                    saveBitmapFor(selectedImage, a2);
                    setupImageView(a2, (ImageView)selectedImage);
                    addGlView(rootView, (GLFilterImageView) selectedImage, a2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Stores the picked image and adds a GL surface for it, without calling
            // setupImageView.
            if (requestCode == 633) {
                try {
                    Bitmap newImage = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    saveBitmapFor(selectedImage, newImage);
                    addGlView(rootView, (GLFilterImageView) selectedImage, newImage);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (requestCode == 733) {
                // Copying gives the list its own mutable bitmap instead of
                // PhotoEditor.resultBitmap itself.
                Bitmap newImage = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                saveBitmapFor(selectedImage, newImage);
                addGlView(rootView, (GLFilterImageView) selectedImage, newImage);
            }
        }
    }

    /**
     * Wired only outside show-off mode; each image id selects its slot, and any other id returns
     * without opening the picker.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img1:
                selectedImage = glImage1;
                break;
            case R.id.img2:
                selectedImage = glImage2;
                break;
            case R.id.img3:
                selectedImage = glImage3;
                break;
            case R.id.img4:
                selectedImage = glImage4;
                break;
            case R.id.img5:
                selectedImage = glImage5;
                break;
            default:
                return;
        }
        pickImage(533);
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated unattached; every view lookup happens in onViewCreated.
        View inflate = layoutInflater.inflate(R.layout.fragment_collage_40, viewGroup, false);
        return inflate;
    }

    /**
     * Called by each image's DragTouchListener, so the last touched image becomes the target for
     * later results in onActivityResult.
     */
    @Override
    public void onTouchCallback(View view) {
        selectedImage = view;
    }

    @Override
    public void onTouchUpCallback(View view) {

    }

    /**
     * showOffOnly must be read before the listeners are wired, and the gesture detector must exist
     * before the rows are filled.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // A plain resource number that PaddingTask later passes to setBorder, which treats it as
        // dp.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");
        rowLayout1 = (RelativeLayout) view.findViewById(R.id.rl1);
        rowLayout2 = (RelativeLayout) view.findViewById(R.id.rl2);
        rowLayout3 = (RelativeLayout) view.findViewById(R.id.rl3);
        rowLayout4 = (RelativeLayout) view.findViewById(R.id.rl4);
        rowLayout5 = (RelativeLayout) view.findViewById(R.id.rl5);
        frameLayout1 = (FrameLayout) view.findViewById(R.id.fl1);
        frameLayout2 = (FrameLayout) view.findViewById(R.id.fl2);
        frameLayout3 = (FrameLayout) view.findViewById(R.id.fl3);
        frameLayout4 = (FrameLayout) view.findViewById(R.id.fl4);
        frameLayout5 = (FrameLayout) view.findViewById(R.id.fl5);
        glImage1 = (GLFilterImageView) view.findViewById(R.id.img1);
        glImage2 = (GLFilterImageView) view.findViewById(R.id.img2);
        glImage3 = (GLFilterImageView) view.findViewById(R.id.img3);
        glImage4 = (GLFilterImageView) view.findViewById(R.id.img4);
        glImage5 = (GLFilterImageView) view.findViewById(R.id.img5);
        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);

        if(!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            glImage1.setOnClickListener(this);
            glImage2.setOnClickListener(this);
            glImage3.setOnClickListener(this);
            glImage4.setOnClickListener(this);
            glImage5.setOnClickListener(this);
            // Only divider1 gets this highlight call.
            CollageUtils.highlightDivider(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);

        // launch the runnable after a view has been created
        view.post(new ViewUpdateRunnableFourty(this, view));

        initGestureDetector();
        // Each slot is filled only if the list reaches its index, so with three bitmaps rows 4 and
        // 5 stay empty until picked.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), glImage1);
            addGlView(view, glImage1, ImageGalleryActivity.selectedBitmaps.get(0));
        }

        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), glImage2);
            addGlView(view, glImage2, ImageGalleryActivity.selectedBitmaps.get(1));
        }

        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), glImage3);
            addGlView(view, glImage3, ImageGalleryActivity.selectedBitmaps.get(2));
        }

        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), glImage4);
            addGlView(view, glImage4, ImageGalleryActivity.selectedBitmaps.get(3));
        }


        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), glImage5);
            addGlView(view, glImage5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        initPhotoMenu();
    }

    /**
     * Posted from layoutCollage so the border is applied after layout; it passes whatever padding
     * holds when it runs, which setBorder reads as dp.
     */
    class PaddingTask implements Runnable {
        @Override
        public void run() {
            setBorder(padding);
        }
    }
}
