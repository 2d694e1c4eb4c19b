/*
 * Lays out a seven-photo collage in a square container, fills each cell from
 * ImageGalleryActivity.selectedBitmaps, and lets the user resize cells by dragging six divider
 * views. Rows rowOne to rowThree stack from the top in thirds, and the column groups split
 * sideways in thirds or halves; each FrameLayout inside holds one GLFilterImageView. Filter,
 * intensity, border and corner changes come in through ParamChangeListener and are applied to all
 * seven cells at once. pendingView is the shared pointer to the image being replaced: onClick or
 * the drag callback sets it, and onActivityResult writes the new bitmap to that cell and to its
 * slot in the shared list. In show-off mode, chosen through newInstance, no divider or image
 * listeners are attached and images are center-cropped.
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
import java.util.Arrays;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Acts as its own ParamChangeListener target, divider touch listener, image click listener and
 * DragTouchListener callback, so all user input on the collage reaches the methods below.
 */
public class CollageExtraTwo extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback{

    /**
     * Cells fl1 to fl7. setBorder gives each one its margins and setCornerRadius casts each to
     * RoundCornerFrameLayout, so the layout must use that class for all seven.
     */
    private FrameLayout frameOne, frameTwo, frameThree, frameFour, frameFive, frameSix, frameSeven;

    /**
     * Bands that the dividers resize. divider1 and divider2 change the heights of rowOne to
     * rowThree. divider3 to divider6 change the widths of colOne to colThree, of the colFour and
     * colFive pair, and of the colSix and rowFour pair.
     */
    private RelativeLayout rowOne, rowTwo, rowThree, colOne, colTwo, colThree, colFour, colFive, colSix, rowFour;
    /**
     * One image per cell, matched by index to slots 0 to 6 of ImageGalleryActivity.selectedBitmaps
     * in copyGalleryBitmap, storeGalleryBitmap and onViewCreated.
     */
    GLFilterImageView imageOne;
    private GLFilterImageView imageTwo, imageThree, imageFour, imageFive, imageSix, imageSeven;
    /**
     * divider1 and divider2 are horizontal bars sized by height, and divider3 to divider6 are
     * vertical bars sized by width. setBorder gives all six the same thickness.
     */
    private View divider1, divider2, divider3, divider4, divider5, divider6;
    private View rootView;
    /**
     * True when the collage is only displayed. There is then no divider dragging and no
     * tap-to-replace, and images use CENTER_CROP instead of a draggable FIT_CENTER.
     */
    private boolean showOffOnly;
    /**
     * Created at the end of onViewCreated and opened by a double tap through GestureListener.
     */
    PhotoMenuDialog photoMenu;
    /**
     * One detector shared by every DragTouchListener that showBitmap attaches.
     */
    private GestureDetector gestureDetector;
    /**
     * padding is in pixels after setBorder. cornerRadius keeps the last value passed to
     * setCornerRadius.
     */
    private int padding = 0, cornerRadius = 0;
    /**
     * Added to the timestamp in addGlSurface and bumped on each call, so surfaces made within the
     * same millisecond still get different ids.
     */
    int nextId = 1;
    /**
     * Touch point in the divider's own coordinates at ACTION_DOWN. Each ACTION_MOVE measures the
     * drag against it.
     */
    private float touchDownX = 0, touchDownY = 0;
    /**
     * Image that the next picker or editor result goes to. onClick and onTouchCallback set it, and
     * onActivityResult reads it.
     */
    View pendingView;

    /**
     * Returns a mutable copy of the gallery bitmap in the slot that matches v, where imageOne is
     * slot 0 and imageSeven is slot 6, so changes to the copy do not reach the list entry.
     */
    Bitmap copyGalleryBitmap(View v){
        Bitmap b = null;
        if(v == imageOne){
            b = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if(v == imageTwo){
            b = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if(v == imageThree){
            b = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if(v == imageFour){
            b = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if(v == imageFive){
            b = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        if(v == imageSix){
            b = ImageGalleryActivity.selectedBitmaps.get(5);
        }
        if(v == imageSeven){
            b = ImageGalleryActivity.selectedBitmaps.get(6);
        }
        return b.copy(b.getConfig(), true);
    }

    /**
     * Must run before showBitmap is first called, because every drag listener that showBitmap
     * makes is handed this detector. onViewCreated calls it just before filling the cells.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Puts bit into i and sizes i to CollageDimens.fullSize in both directions, whatever its
     * cell's size. In edit mode a fresh DragTouchListener reports touches back through
     * onTouchCallback and forwards gestures to the shared detector. In show-off mode the image is
     * cropped to fill and gets no touch listener.
     */
    private void showBitmap(Bitmap bit, ImageView i) {
        i.setImageBitmap(bit);
        i.getLayoutParams().width = CollageDimens.fullSize;
        i.getLayoutParams().height = CollageDimens.fullSize;
        if (!showOffOnly) {
            i.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener listener = new DragTouchListener();
            listener.setDragEnabled(true);
            listener.setTouchCallback(this);
            listener.setGestureDetector(gestureDetector);
            i.setOnTouchListener(listener);
        } else {
            i.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Writes b into the list slot that matches v, in the same order as copyGalleryBitmap. List.set
     * needs the slot to exist already, so a caller that may reach a new slot must grow the list
     * first, as the 533 branch of onActivityResult does. A view that matches none of the seven
     * leaves the list unchanged.
     */
    private void storeGalleryBitmap(View v, Bitmap b){
        if (v == imageOne) {
            ImageGalleryActivity.selectedBitmaps.set(0, b);
        }
        if (v == imageTwo) {
            ImageGalleryActivity.selectedBitmaps.set(1, b);
        }
        if (v == imageThree) {
            ImageGalleryActivity.selectedBitmaps.set(2, b);
        }
        if (v == imageFour) {
            ImageGalleryActivity.selectedBitmaps.set(3, b);
        }
        if (v == imageFive) {
            ImageGalleryActivity.selectedBitmaps.set(4, b);
        }
        if (v == imageSix) {
            ImageGalleryActivity.selectedBitmaps.set(5, b);
        }
        if (v == imageSeven) {
            ImageGalleryActivity.selectedBitmaps.set(6, b);
        }
    }

    /**
     * Edit mode only. Adds a new ImageGLSurfaceView to glview_container and gives it a
     * CollageExtraTwoImageFitter as its surface-created callback, carrying the image view, the
     * surface and b.
     */
    private void addGlSurface(View rootView, GLFilterImageView img, Bitmap b) {
        if (!showOffOnly) {
            ImageGLSurfaceView surfaceView = new ImageGLSurfaceView(getActivity());
            // unique id per surface so several can live in the same container
            surfaceView.setId((int)System.currentTimeMillis() + nextId);
            nextId++;
            surfaceView.setSurfaceCreatedCallback(new CollageExtraTwoImageFitter(this, img, surfaceView, b));
            ((RelativeLayout) rootView.findViewById(R.id.glview_container)).addView(surfaceView);
        }
    }

    /**
     * Builds the dialog that a double tap opens and hands it a CollageExtraTwoEditListener bound
     * to this fragment.
     */
    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());
        photoMenu.setListener(new CollageExtraTwoEditListener(this));
    }

    /**
     * Makes main_rel a square as wide as the screen, then sets each band's starting bounds from
     * CollageDimens. rowOne to rowThree start at 0, thirdSize and twice thirdSize down, and colOne
     * to colThree start at the same offsets across. Each half pair splits at halfSize.
     */
    void layoutCollage(View view) {

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.main_rel);
        relativeLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        relativeLayout.getLayoutParams().height = MainApplication.getScreenWidth();

        relativeLayout.invalidate();

        CollageUtils.setBounds(rowOne, 0, 0, CollageDimens.fullSize, CollageDimens.thirdSize);
        CollageUtils.setBounds(rowTwo, 0, CollageDimens.thirdSize, CollageDimens.fullSize, CollageDimens.thirdSize);
        CollageUtils.setBounds(rowThree, 0, CollageDimens.thirdSize * 2, CollageDimens.fullSize, CollageDimens.thirdSize);

        CollageUtils.setBounds(colOne, 0, 0, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(colTwo, CollageDimens.thirdSize, 0, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(colThree, CollageDimens.thirdSize * 2, 0, CollageDimens.thirdSize, CollageDimens.fullSize);

        CollageUtils.setBounds(colFour, 0, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(colFive, CollageDimens.halfSize, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(colSix, 0, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(rowFour, CollageDimens.halfSize, 0, CollageDimens.halfSize, CollageDimens.fullSize);

        // Posted so that setBorder runs after the current pass and reads row and column sizes and
        // positions for divider placement.
        view.post(new ApplyPaddingRunnable());

    }

    /**
     * Reapplies the border from the padding field once the layout pass has run, so the divider
     * positions match the band sizes.
     */
    class ApplyPaddingRunnable implements Runnable {
        @Override
        public void run() {
            setBorder(padding);
        }
    }

    /**
     * Opens a chooser over any image picker. The result returns to onActivityResult under the
     * given request code.
     */
    final void pickImage(int request) {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(i, getResources().getString(R.string.select_picture)), request);
    }

    /**
     * Stores forOffOnly under forShowOffOnly, which onViewCreated reads from getArguments().
     * getArguments() is null for a fragment not made here, so create this fragment only through
     * this method.
     */
    public static CollageExtraTwo newInstance(boolean forOffOnly) {
        CollageExtraTwo fragment2 = new CollageExtraTwo();
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("forShowOffOnly", forOffOnly);
        fragment2.setArguments(bundle2);
        return fragment2;
    }

    @Override
    public void setFilterIntensity(float scale) {
        // The same intensity goes to all seven images. setFilter likewise gives them all one filter
        // config.
        imageOne.setFilterIntensity(scale);
        imageTwo.setFilterIntensity(scale);
        imageThree.setFilterIntensity(scale);
        imageFour.setFilterIntensity(scale);
        imageFive.setFilterIntensity(scale);
        imageSix.setFilterIntensity(scale);
        imageSeven.setFilterIntensity(scale);
    }

    /**
     * color is a width in dp, not a colour. It becomes padding in pixels, and each cell gets
     * padding on its outer edges and padding / 2 on its inner ones, so two neighbours together
     * leave the same gap as the outer border. For example, 10 px gives frameOne margins of 10, 10,
     * 5, 5 and frameFour 5 on every side. With an odd value such as 9, the inner gap becomes 8
     * because padding / 2 rounds down.
     */
    @Override
    public void setBorder(int color) {
        padding = CollageUtils.dpToPx(getActivity(), color);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frameOne.getLayoutParams();
        params1.setMargins(padding, padding, padding / 2, padding / 2);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frameTwo.getLayoutParams();
        params2.setMargins(padding / 2, padding, padding, padding / 2);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frameThree.getLayoutParams();
        params3.setMargins(padding, padding / 2, padding / 2, padding/2);

        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) frameFour.getLayoutParams();
        params4.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);

        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) frameFive.getLayoutParams();
        params5.setMargins(padding / 2, padding / 2, padding, padding / 2);

        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) frameSix.getLayoutParams();
        params6.setMargins(padding, padding / 2, padding / 2, padding);

        RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) frameSeven.getLayoutParams();
        params7.setMargins(padding / 2, padding/2, padding, padding);

        // Setting the edited params back makes each frame request a new layout with its margins.
        frameOne.setLayoutParams(params1);
        frameTwo.setLayoutParams(params2);
        frameThree.setLayoutParams(params3);
        frameFour.setLayoutParams(params4);
        frameFive.setLayoutParams(params5);
        frameSix.setLayoutParams(params6);
        frameSeven.setLayoutParams(params7);

        // dividers keep a minimum thickness so they stay draggable
        if(color < 20){
            // From here on, padding holds the divider thickness rather than the margin, and it
            // keeps that value after the method returns.
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }

        divider1.getLayoutParams().height = padding;
        divider2.getLayoutParams().height = padding;
        divider3.getLayoutParams().width = padding;
        divider4.getLayoutParams().width = padding;
        divider5.getLayoutParams().width = padding;
        divider6.getLayoutParams().width = padding;

        // Each divider is centred on the edge it controls. With rowOne 360 px high and padding 40,
        // divider1 starts at 340 and spans 340 to 380.
        divider1.setY((float) (rowOne.getHeight() - (padding / 2)));
        divider2.setY((float) ((rowTwo.getY() + rowTwo.getHeight()) - (padding / 2)));
        divider3.setX((float) (colOne.getWidth() - (padding / 2)));
        divider4.setX((float) ((colTwo.getX() + colTwo.getWidth()) - (padding / 2)));
        divider5.setX((float) ((colFour.getX() + colFour.getWidth()) - (padding / 2)));
        divider6.setX((float) ((colSix.getX() + colSix.getWidth()) - (padding / 2)));
    }

    @Override
    public void setFilter(String text) {
        imageOne.setFilterConfig(text);
        imageTwo.setFilterConfig(text);
        imageThree.setFilterConfig(text);
        imageFour.setFilterConfig(text);
        imageFive.setFilterConfig(text);
        imageSix.setFilterConfig(text);
        imageSeven.setFilterConfig(text);
    }

    @Override
    public void setCornerRadius(int alpha) {
        this.cornerRadius = alpha;
        ((RoundCornerFrameLayout) frameOne).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameTwo).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameThree).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameFour).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameFive).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameSix).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frameSeven).setCornerRadius(alpha);
    }

    //生命周期
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled picker, leaves the cells and the
        // list unchanged.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        // 533 comes from onClick. The decoded picture is written to the slot of the tapped image.
        if (requestCode == 533) {
            Bitmap selectedImage = null;
            try {
                selectedImage = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                // indexOf gives the tapped image's slot, or -1 when pendingView is none of the
                // seven. The list is then grown with the same bitmap object until the slot exists.
                // With two bitmaps and slot 4, the new image is appended three times to fill slots
                // 2 to 4, and storeGalleryBitmap then rewrites slot 4.
                int slot = Arrays.asList(imageOne, imageTwo, imageThree, imageFour, imageFive, imageSix, imageSeven).indexOf(pendingView);
                while (ImageGalleryActivity.selectedBitmaps.size() <= slot) {
                    ImageGalleryActivity.selectedBitmaps.add(selectedImage);
                }
                storeGalleryBitmap(pendingView, selectedImage);
                // Unlike the 633 and 733 branches, this one also shows the bitmap in the image
                // view directly.
                showBitmap(selectedImage, (ImageView)pendingView);
                addGlSurface(rootView, (GLFilterImageView) pendingView, selectedImage);

            } catch (IOException e) {
                // A failed decode is only logged. The cell and the list keep their old contents,
                // because nothing is stored before loadBitmap returns.
                e.printStackTrace();
            }
        }
        // 633 stores a freshly picked image into pendingView's existing slot and hands it to a new
        // GL surface. It neither calls showBitmap nor grows the list, so the slot must already
        // exist.
        if (requestCode == 633) {
            Bitmap selectedImage = null;
            try {
                selectedImage = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                storeGalleryBitmap(pendingView, selectedImage);
                addGlSurface(rootView, (GLFilterImageView) pendingView, selectedImage);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 733 takes PhotoEditor.resultBitmap and stores a mutable copy of it, so the list does not
        // hold the editor's own bitmap.
        if (requestCode == 733) {
            Bitmap selectedImage = PhotoEditor.resultBitmap;
            selectedImage = selectedImage.copy(selectedImage.getConfig(), true);
            storeGalleryBitmap(pendingView, selectedImage);
            addGlSurface(rootView, (GLFilterImageView) pendingView, selectedImage);
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on img1 to img7 start a pick. Any other id returns before the chooser opens.
        switch (v.getId()) {
            case R.id.img1:
                pendingView = imageOne;
                break;
            case R.id.img2:
                pendingView = imageTwo;
                break;
            case R.id.img3:
                pendingView = imageThree;
                break;
            case R.id.img4:
                pendingView = imageFour;
                break;
            case R.id.img5:
                pendingView = imageFive;
                break;
            case R.id.img6:
                pendingView = imageSix;
                break;
            case R.id.img7:
                pendingView = imageSeven;
                break;
            default:
                return;
        }
        // Every image tap uses request 533, which grows the gallery list when the tapped slot does
        // not exist yet.
        pickImage(533);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id looked up in onViewCreated and layoutCollage, including
        // glview_container.
        View view = inflater.inflate(R.layout.fragment_collage_e2, container, false);
        return view;
    }

    /**
     * Actions 0, 1 and 2 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_MOVE. Down raises the
     * divider above the cells and tints it, and up clears the tint.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                v.bringToFront();
                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                // Recorded in v's own coordinates. Because each drag step moves v, later events
                // measure their offset from this same point on the divider.
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case 1:
                v.setBackgroundColor(0);
                break;
            case 2:
                // newX and newY are the finger's movement with the sign flipped and truncated to
                // whole pixels. Dragging 15.7 px down gives newY = -15. Subtracting that moves the
                // divider and the next band by +15 and shifts 15 px of height from the lower band
                // to the upper one.
                float newX = (int) (touchDownX - event.getX());
                float newY = (int) (touchDownY - event.getY());
                int newXint = (int) newX;
                int newYint = (int) newY;
                v.bringToFront();
                if (v.getId() == R.id.div1) {
                    // A step is dropped when it would push divider1 above the top or its bottom
                    // past divider2's bottom edge. The touch still counts as handled.
                    if ((v.getY() - newY) + ((float) v.getHeight()) > divider2.getY() + ((float) divider2.getHeight())
                            || v.getY() - newY < 0) {
                        break;
                    }
                    // rowOne and rowTwo trade the same number of pixels, so their combined height
                    // stays fixed. Visibility 8 (GONE) hides a band whose height has gone
                    // negative, and 0 (VISIBLE) shows it again.
                    rowOne.getLayoutParams().height -= newYint;
                    if (rowOne.getLayoutParams().height >= 0) {
                        rowOne.setVisibility(0);
                    } else {
                        rowOne.setVisibility(8);
                    }
                    rowTwo.getLayoutParams().height += newYint;
                    if (rowTwo.getLayoutParams().height >= 0) {
                        rowTwo.setVisibility(0);
                    } else {
                        rowTwo.setVisibility(8);
                    }
                    Log.i("movetest", "rl1 : " + rowOne.getLayoutParams().height + "  rl2 : " + rowTwo.getLayoutParams().height);
                    // Only the lower band is moved. rowOne keeps its position and grows or shrinks
                    // at its bottom edge.
                    rowTwo.setY(rowTwo.getY() - newY);
                    v.setY(v.getY() - newY);
                } else if (v.getId() == R.id.div2) {
                    // divider2 is held between divider1 and the bottom of rowThree.
                    if ((v.getY() - newY) + ((float) v.getHeight()) > rowThree.getY() + ((float) rowThree.getHeight())
                            || v.getY() - newY < divider1.getY()) {
                        break;
                    }
                    rowTwo.getLayoutParams().height -= newYint;
                    if (rowTwo.getLayoutParams().height >= 0) {
                        rowTwo.setVisibility(0);
                    } else {
                        rowTwo.setVisibility(8);
                    }
                    rowThree.getLayoutParams().height += newYint;
                    if (rowThree.getLayoutParams().height >= 0) {
                        rowThree.setVisibility(0);
                    } else {
                        rowThree.setVisibility(8);
                    }
                    Log.i("movetest", "rl1 : " + rowOne.getLayoutParams().height + "  rl2 : " + rowTwo.getLayoutParams().height);
                    rowThree.setY(rowThree.getY() - newY);
                    v.setY(v.getY() - newY);
                } else if (v.getId() == R.id.div3) {
                    if ((v.getX() - newX) + ((float) v.getWidth()) > divider4.getX() + ((float) divider4.getWidth())
                            || v.getX() - newX < 0) {
                        break;
                    }
                    colOne.getLayoutParams().width -= newXint;
                    if (colOne.getLayoutParams().width >= 0) {
                        colOne.setVisibility(0);
                    } else {
                        colOne.setVisibility(8);
                    }
                    colTwo.getLayoutParams().width += newXint;
                    if (colTwo.getLayoutParams().width >= 0) {
                        colTwo.setVisibility(0);
                    } else {
                        colTwo.setVisibility(8);
                    }
                    Log.i("movetest", "rl1 : " + rowOne.getLayoutParams().width + "  rl2 : " + rowTwo.getLayoutParams().width);
                    colTwo.setX(colTwo.getX() - newX);
                    v.setX(v.getX() - newX);
                    return true;
                } else if (v.getId() == R.id.div4) {
                    // divider4 moves between divider3 and the right edge of colThree, trading
                    // width between colTwo and colThree.
                    if ((v.getX() - newX) + ((float) v.getWidth()) > colThree.getX() + ((float) colThree.getWidth())
                            || v.getX() - newX < divider3.getX()) {
                        break;
                    }
                    colTwo.getLayoutParams().width -= newXint;
                    if (colTwo.getLayoutParams().width >= 0) {
                        colTwo.setVisibility(0);
                    } else {
                        colTwo.setVisibility(8);
                    }
                    colThree.getLayoutParams().width += newXint;
                    if (colThree.getLayoutParams().width >= 0) {
                        colThree.setVisibility(0);
                    } else {
                        colThree.setVisibility(8);
                    }
                    colThree.setX(colThree.getX() - newX);
                    v.setX(v.getX() - newX);
                } else if (v.getId() == R.id.div5) {
                    // divider5 splits the colFour and colFive pair. colFive is laid out and
                    // redrawn right after it moves.
                    if ((v.getX() - newX) + ((float) v.getWidth()) > colFive.getX() + ((float) colFive.getWidth())
                            || v.getX() - newX < 0) {
                        break;
                    }
                    colFour.getLayoutParams().width -= newXint;
                    if (colFour.getLayoutParams().width >= 0) {
                        colFour.setVisibility(0);
                    } else {
                        colFour.setVisibility(8);
                    }
                    colFive.getLayoutParams().width += newXint;
                    if (colFive.getLayoutParams().width >= 0) {
                        colFive.setVisibility(0);
                    } else {
                        colFive.setVisibility(8);
                    }
                    colFive.setX(colFive.getX() - newX);

                    colFive.requestLayout();
                    colFive.postInvalidate();

                    v.setX(v.getX() - newX);
                } else if (v.getId() == R.id.div6) {
                    // divider6 does the same for the second half pair, colSix and rowFour.
                    if ((v.getX() - newX) + ((float) v.getWidth()) > rowFour.getX() + ((float) rowFour.getWidth())
                            || v.getX() - newX < 0) {
                        break;
                    }
                    colSix.getLayoutParams().width -= newXint;
                    if (colSix.getLayoutParams().width >= 0) {
                        colSix.setVisibility(0);
                    } else {
                        colSix.setVisibility(8);
                    }
                    rowFour.getLayoutParams().width += newXint;
                    if (rowFour.getLayoutParams().width >= 0) {
                        rowFour.setVisibility(0);
                    } else {
                        rowFour.setVisibility(8);
                    }
                    rowFour.setX(rowFour.getX() - newX);

                    rowFour.requestLayout();
                    rowFour.postInvalidate();

                    v.setX(v.getX() - newX);
                }
                // Applies the divider's new position for each branch that reaches the end of the
                // case.
                v.requestLayout();
                v.postInvalidate();
                break;
            default:
                break;
        }
        // Returns true for every action, so the divider keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Called by an image's DragTouchListener when that image is touched, so the 633 and 733
     * results go to the last image touched.
     */
    @Override
    public void onTouchCallback(View v) {
        pendingView = v;
    }

    /**
     * Nothing happens on release, and pendingView keeps the last touched image.
     */
    @Override
    public void onTouchUpCallback(View v) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Kept for onActivityResult, which adds GL surfaces to this view's container after setup.
        rootView = view;

        // setBorder takes this value in dp.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);

        // Must be read before the listeners below and before showBitmap and addGlSurface, all of
        // which branch on it.
        showOffOnly = getArguments().getBoolean("forShowOffOnly");


        rowOne = (RelativeLayout) view.findViewById(R.id.rl1);
        rowTwo = (RelativeLayout) view.findViewById(R.id.rl2);
        rowThree = (RelativeLayout) view.findViewById(R.id.rl3);

        colOne = (RelativeLayout) view.findViewById(R.id.rl4);
        colTwo = (RelativeLayout) view.findViewById(R.id.rl5);
        colThree = (RelativeLayout) view.findViewById(R.id.rl6);

        colFour = (RelativeLayout) view.findViewById(R.id.rl7);
        colFive = (RelativeLayout) view.findViewById(R.id.rl8);
        colSix = (RelativeLayout) view.findViewById(R.id.rl9);
        rowFour = (RelativeLayout) view.findViewById(R.id.rl10);

        frameOne = (FrameLayout) view.findViewById(R.id.fl1);
        frameTwo = (FrameLayout) view.findViewById(R.id.fl2);
        frameThree = (FrameLayout) view.findViewById(R.id.fl3);
        frameFour = (FrameLayout) view.findViewById(R.id.fl4);
        frameFive = (FrameLayout) view.findViewById(R.id.fl5);
        frameSix = (FrameLayout) view.findViewById(R.id.fl6);
        frameSeven = (FrameLayout) view.findViewById(R.id.fl7);

        imageOne = (GLFilterImageView) view.findViewById(R.id.img1);
        imageTwo = (GLFilterImageView) view.findViewById(R.id.img2);
        imageThree = (GLFilterImageView) view.findViewById(R.id.img3);
        imageFour = (GLFilterImageView) view.findViewById(R.id.img4);
        imageFive = (GLFilterImageView) view.findViewById(R.id.img5);
        imageSix = (GLFilterImageView) view.findViewById(R.id.img6);
        imageSeven = (GLFilterImageView) view.findViewById(R.id.img7);

        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        divider5 = view.findViewById(R.id.div5);
        divider6 = view.findViewById(R.id.div6);

        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            divider5.setOnTouchListener(this);
            divider6.setOnTouchListener(this);
            imageOne.setOnClickListener(this);
            imageTwo.setOnClickListener(this);
            imageThree.setOnClickListener(this);
            imageFour.setOnClickListener(this);
            imageFive.setOnClickListener(this);
            imageSix.setOnClickListener(this);
            imageSeven.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);

        // Posted, so it runs after onViewCreated returns. It receives this fragment and the root
        // view.
        view.post(new CollageExtraTwoRefreshRunnable(this, view));

        initGestureDetector();
        // Fills cells in order for as many bitmaps as the list holds. With three bitmaps, only
        // imageOne to imageThree get a picture and a GL surface, and the other four stay empty
        // until tapped.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(0), (ImageView) imageOne);
            addGlSurface(view, imageOne, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(1), (ImageView) imageTwo);
            addGlSurface(view, imageTwo, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(2), (ImageView) imageThree);
            addGlSurface(view, imageThree, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(3), (ImageView) imageFour);
            addGlSurface(view, imageFour, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(4), (ImageView) imageFive);
            addGlSurface(view, imageFive, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 5) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(5), (ImageView) imageSix);
            addGlSurface(view, imageSix, ImageGalleryActivity.selectedBitmaps.get(5));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 6) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(6), (ImageView) imageSeven);
            addGlSurface(view, imageSeven, ImageGalleryActivity.selectedBitmaps.get(6));
        }
        // Runs last, so a double tap arriving earlier finds photoMenu null. onDoubleTap
        // checks for that.
        initPhotoMenu();
    }

    /**
     * Fed through the shared detector by each DragTouchListener. Only a double tap has an effect
     * here.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Claims every down event, so the detector reports the touch as handled.
         */
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // isShowing keeps a second double tap from reopening a menu that is already open.
            if (photoMenu!= null && !photoMenu.isShowing()) {
                photoMenu.show();
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return true;
        }
    }
}
