/*
 * Shows nine photos in a 3×3 collage whose row and column boundaries the user can drag, and
 * applies shared filter, intensity, border and corner settings to all nine photo views.
 * onViewCreated looks up twelve cell layouts, nine frames, nine GLFilterImageViews and eight
 * dividers, then fills the photos from the shared static list
 * ImageGalleryActivity.selectedBitmaps, where index i belongs to photo view i+1. A tap on a photo
 * records it as selectedView and opens a picker; onActivityResult loads the result, writes it into
 * the same list slot and adds a GL surface for it. When the forShowOffOnly argument is set,
 * divider dragging, photo taps, drag listeners and GL surfaces are all left out.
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
 * Implements ParamChangeListener for filter, intensity, border and corner changes,
 * View.OnTouchListener for the eight dividers, View.OnClickListener for the nine photos, and
 * DragTouchListener.TouchCallback to learn which photo was last touched.
 */
public class CollageFourtyEight extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * Created by initPhotoMenu at the end of onViewCreated; GestureListener shows it on a double
     * tap.
     */
    PhotoMenuDialog photoMenu;
    /**
     * The photo view that picker and editor results are applied to; set by onClick and by
     * onTouchCallback, and null until one of them runs.
     */
    View selectedView;
    /**
     * Read from the forShowOffOnly argument in onViewCreated; when true the grid is display-only.
     */
    private boolean showOffOnly;
    /**
     * div1 and div2 are moved vertically between the three rows; div3 to div8 are moved
     * horizontally, two for each group of three cells.
     */
    private View rootView, divider1, divider2, divider3, divider4, divider5, divider6, divider7, divider8;
    /**
     * rl1 to rl3 are placed as three stacked rows and rl4 to rl12 as three groups of three
     * side-by-side columns; layoutCells sets their bounds and onTouch resizes them.
     */
    private RelativeLayout cellLayout1, cellLayout2, cellLayout3, cellLayout4, cellLayout5, cellLayout6, cellLayout7, cellLayout8, cellLayout9, cellLayout10, cellLayout11, cellLayout12;
    /**
     * The nine photo views; the position of a view in this sequence, minus one, is the index it
     * uses in ImageGalleryActivity.selectedBitmaps.
     */
    GLFilterImageView photoView1;
    private GLFilterImageView photoView2, photoView3, photoView4, photoView5, photoView6, photoView7, photoView8, photoView9;

    /**
     * Frames around the nine photos; setBorder sets their margins and setCornerRadius rounds them.
     */
    private FrameLayout frameLayout1, frameLayout2, frameLayout3, frameLayout4, frameLayout5, frameLayout6, frameLayout7, frameLayout8, frameLayout9;
    /**
     * Shared by every drag listener that showBitmapInView creates.
     */
    private GestureDetector gestureDetector;
    /**
     * setBorder stores the gap in pixels, and PaddingApplier passes it back into setBorder.
     */
    private int padding = 0, cornerRadius = 0;
    /**
     * Added to the current time to build ids for new GL surfaces, and incremented after each one.
     */
    int nextViewId = 1;


    /**
     * The flag is only stored in the arguments bundle here; onViewCreated reads it back under the
     * same key.
     */
    public static CollageFourtyEight newInstance(boolean forShowOffOnly) {
        CollageFourtyEight fragment = new CollageFourtyEight();
        Bundle bundle = new Bundle();
        bundle.putBoolean("forShowOffOnly", forShowOffOnly);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only inflates fragment_collage_48 without attaching it to container; all view lookups and
     * listeners are set up in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_collage_48, container, false);
        return view;
    }

    /**
     * Passes the same intensity to all nine photo views; it needs onViewCreated to have run, since
     * the fields are null before that.
     */
    @Override
    public void setFilterIntensity(float scale) {
        this.photoView1.setFilterIntensity(scale);
        photoView2.setFilterIntensity(scale);
        photoView3.setFilterIntensity(scale);
        photoView4.setFilterIntensity(scale);
        photoView5.setFilterIntensity(scale);
        photoView6.setFilterIntensity(scale);
        photoView7.setFilterIntensity(scale);
        photoView8.setFilterIntensity(scale);
        photoView9.setFilterIntensity(scale);
    }

    /**
     * Here the setBorder callback carries the gap width in dp. Outer edges of the 3×3
     * frames get the full gap and inner edges get half, so two neighbours add up to one full gap.
     * With 10 px, frame 1 gets 10 on its left and top and 5 on its right and bottom. Frame 2 adds
     * 5 on its left, giving 10 between them.
     */
    @Override
    public void setBorder(int padding) {
        // dpToPx turns the argument into pixels; the frame margins below use this value before any
        // clamping.
        this.padding = CollageUtils.dpToPx(getActivity(), padding);
        // Each frame's existing params are cast to RelativeLayout.LayoutParams, so the frames must
        // sit directly inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.frameLayout1.getLayoutParams();
        // Halving is integer division: with 11 px, inner edges get 5 each, so two neighbours end
        // up 10 apart while outer edges keep 11.
        layoutParams.setMargins(this.padding, this.padding, this.padding / 2, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.frameLayout2.getLayoutParams();
        layoutParams2.setMargins(this.padding / 2, this.padding, this.padding / 2, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.frameLayout3.getLayoutParams();
        layoutParams3.setMargins(this.padding / 2, this.padding, this.padding, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) this.frameLayout4.getLayoutParams();
        layoutParams4.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) this.frameLayout5.getLayoutParams();
        layoutParams5.setMargins(this.padding / 2, this.padding / 2, this.padding / 2, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) this.frameLayout6.getLayoutParams();
        layoutParams6.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) this.frameLayout7.getLayoutParams();
        layoutParams7.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding);
        RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) this.frameLayout8.getLayoutParams();
        layoutParams8.setMargins(this.padding / 2, this.padding / 2, this.padding / 2, this.padding);
        RelativeLayout.LayoutParams layoutParams9 = (RelativeLayout.LayoutParams) this.frameLayout9.getLayoutParams();
        layoutParams9.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding);

        // The margins were changed on the existing params objects; setLayoutParams hands them back
        // so the frames take the new margins in the next layout pass.
        this.frameLayout1.setLayoutParams(layoutParams);
        this.frameLayout2.setLayoutParams(layoutParams2);
        this.frameLayout3.setLayoutParams(layoutParams3);
        this.frameLayout4.setLayoutParams(layoutParams4);
        this.frameLayout5.setLayoutParams(layoutParams5);
        this.frameLayout6.setLayoutParams(layoutParams6);
        this.frameLayout7.setLayoutParams(layoutParams7);
        this.frameLayout8.setLayoutParams(layoutParams8);
        this.frameLayout9.setLayoutParams(layoutParams9);
        // The check uses the dp argument, not the pixel value: an argument of 5 leaves 5 dp
        // margins but makes the dividers below 20 dp thick, so their touch area keeps a minimum
        // size. From here on this.padding holds the divider thickness.
        if (padding < 20) {
            this.padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        // Horizontal dividers take the thickness as their height, vertical ones as their width.
        this.divider1.getLayoutParams().height = this.padding;
        this.divider2.getLayoutParams().height = this.padding;
        this.divider3.getLayoutParams().width = this.padding;
        this.divider4.getLayoutParams().width = this.padding;
        this.divider5.getLayoutParams().width = this.padding;
        this.divider6.getLayoutParams().width = this.padding;
        this.divider7.getLayoutParams().width = this.padding;
        this.divider8.getLayoutParams().width = this.padding;
        // Each divider is centred on a cell boundary by subtracting half its thickness. With cell
        // 1 at 300 px high and a 40 px thickness, divider 1 sits at y 280 and covers 280 to 320.
        // These reads use current cell sizes, so they are only right after layout.
        this.divider1.setY(this.cellLayout1.getHeight() - (this.padding / 2));
        View view = this.divider2;
        view.setY((this.cellLayout2.getY() + this.cellLayout2.getHeight()) - (this.padding / 2));
        // Dividers 3, 5 and 7 follow the width of the first cell in their group, and dividers 4, 6
        // and 8 the right edge of the middle cell.
        this.divider3.setX(this.cellLayout4.getWidth() - (this.padding / 2));
        View view2 = this.divider4;
        view2.setX((this.cellLayout5.getX() + this.cellLayout5.getWidth()) - (this.padding / 2));
        this.divider5.setX(this.cellLayout7.getWidth() - (this.padding / 2));
        View view3 = this.divider6;
        view3.setX((this.cellLayout8.getX() + this.cellLayout8.getWidth()) - (this.padding / 2));
        this.divider7.setX(this.cellLayout10.getWidth() - (this.padding / 2));
        View view4 = this.divider8;
        view4.setX((this.cellLayout11.getX() + this.cellLayout11.getWidth()) - (this.padding / 2));
    }

    /**
     * Sends the same filter config string to every photo view.
     */
    @Override
    public void setFilter(String str) {
        this.photoView1.setFilterConfig(str);
        this.photoView2.setFilterConfig(str);
        this.photoView3.setFilterConfig(str);
        photoView4.setFilterConfig(str);
        photoView5.setFilterConfig(str);
        photoView6.setFilterConfig(str);
        photoView7.setFilterConfig(str);
        photoView8.setFilterConfig(str);
        photoView9.setFilterConfig(str);
    }

    /**
     * The setCornerRadius callback carries the corner radius. The casts require fl1 to fl9 in
     * fragment_collage_48 to be RoundCornerFrameLayout, or they throw ClassCastException.
     */
    @Override
    public void setCornerRadius(int radius) {
        // The radius is stored and passed on as given, with no dp conversion.
        this.cornerRadius = radius;
        ((RoundCornerFrameLayout) this.frameLayout1).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) this.frameLayout2).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) this.frameLayout3).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) this.frameLayout4).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) this.frameLayout5).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) this.frameLayout6).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) this.frameLayout7).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) this.frameLayout8).setCornerRadius(this.cornerRadius);
        ((RoundCornerFrameLayout) this.frameLayout9).setCornerRadius(this.cornerRadius);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap;
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 533 is the code onClick passes to pickImage. The bitmap is stored at the view's
            // index in the shared list, and is then shown and given a GL surface.
            if (requestCode == 533) {
                try {
                    // Loaded at screen width; an IOException is only logged, leaving the cell and
                    // the list unchanged.
                    bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // indexOf gives 0 to 8 for the nine photo views, or -1 if selectedView is none
                    // of them.
                    int index = Arrays.asList(photoView1, photoView2, photoView3, photoView4, photoView5,
                            photoView6, photoView7, photoView8, photoView9).indexOf(selectedView);
                    // Pads the list so the slot exists before storeGalleryBitmap calls set. With
                    // three bitmaps and cell 6 chosen (index 5), the picked bitmap is added at 3,
                    // 4 and 5, then set at 5. With index -1 nothing is added.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    }
                    // The list slot is updated first, then the image view, then a new GL surface
                    // is built from the same bitmap.
                    storeGalleryBitmap(selectedView, bitmap);
                    showBitmapInView(bitmap, (ImageView) selectedView);
                    addGlSurface(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Code 633 loads from the returned URI like 533 but neither pads the list nor calls
            // showBitmapInView, so the slot for selectedView must already exist for set to
            // succeed.
            if (requestCode == 633) {
                try {
                    bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeGalleryBitmap(selectedView, bitmap);
                    addGlSurface(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 733) {
                // Code 733 reads no intent data; it takes a mutable copy of
                // PhotoEditor.resultBitmap, so later changes to that static bitmap do not reach
                // this cell.
                bitmap = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                storeGalleryBitmap(selectedView, bitmap);
                addGlSurface(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the nine photo ids are handled; any other id returns before a picker opens.
        switch (v.getId()) {
            case R.id.img1: {
                selectedView = photoView1;
                break;
            }
            case R.id.img2: {
                selectedView = photoView2;
                break;
            }
            case R.id.img3: {
                selectedView = photoView3;
                break;
            }
            case R.id.img4: {
                selectedView = photoView4;
                break;
            }
            case R.id.img5: {
                selectedView = photoView5;
                break;
            }
            case R.id.img6: {
                selectedView = photoView6;
                break;
            }
            case R.id.img7: {
                selectedView = photoView7;
                break;
            }
            case R.id.img8: {
                selectedView = photoView8;
                break;
            }
            case R.id.img9: {
                selectedView = photoView9;
                break;
            }
            default:
                return;
        }
        // Every photo tap uses request code 533, which onActivityResult handles by padding the
        // list and showing the result.
        pickImage(533);
    }

    /**
     * Attached only to the dividers, and returns true for every event so the divider keeps
     * receiving the gesture.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Register the user's drag event
        int action = motionEvent.getAction();
        boolean needToPerformDrag = false;
        // On touch down the divider is raised and tinted, and the touch point in its own
        // coordinates is kept for the move steps.
        if (action == MotionEvent.ACTION_DOWN) {
            view.bringToFront();
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
            touchStartY = motionEvent.getY();
            touchStartX = motionEvent.getX();
        } else if (action == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(Color.TRANSPARENT);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Both distances are start minus current, so they are positive when the finger moves
            // up or left.
            int moveY = (int) (touchStartY - motionEvent.getY());//위아래로 움직인 거리
            int moveX = (int) (touchStartX - motionEvent.getX());//좌우로 움직인 거리

            view.bringToFront();
            if (view.getId() == R.id.div1) {

                // The new divider top may not go above y 0, and its bottom may not pass the bottom
                // of divider 2, so divider 1 cannot cross it.
                if (view.getY() - moveY + view.getHeight() <= divider2.getY() + divider2.getHeight()
                        && view.getY() - moveY >= 0) {
                    // The same moveY is taken from cell 1 and given to cell 2, so their total
                    // height stays fixed. Dragging up 10 px: cell 1 loses 10, cell 2 gains 10 and
                    // its top moves up 10, and the divider moves up 10.
                    cellLayout1.getLayoutParams().height -= moveY;
                    // A height below zero hides the cell; it shows again once the height is back
                    // at zero or more.
                    if (cellLayout1.getLayoutParams().height >= 0) {
                        cellLayout1.setVisibility(View.VISIBLE);
                    } else
                        cellLayout1.setVisibility(View.GONE);

                    cellLayout2.getLayoutParams().height += moveY;
                    if (cellLayout2.getLayoutParams().height >= 0) {
                        cellLayout2.setVisibility(View.VISIBLE);
                    } else
                        cellLayout2.setVisibility(View.GONE);
                    // Cell 2 has to move as well as grow, otherwise its bottom edge would shift
                    // instead of its top.
                    cellLayout2.setY(cellLayout2.getY() - moveY);
                    divider1.setY(divider1.getY() - moveY);
                    needToPerformDrag = true;
                }
            }
            if (view.getId() == R.id.div2) {
                // Divider 2 trades height between cells 2 and 3, kept below divider 1 and above
                // the bottom of cell 3.
                if (view.getY() - moveY + view.getHeight() <= cellLayout3.getY() + cellLayout3.getHeight()
                        && view.getY() - moveY >= divider1.getY()) {
                    cellLayout2.getLayoutParams().height -= moveY;
                    if (cellLayout2.getLayoutParams().height >= 0) {
                        cellLayout2.setVisibility(View.VISIBLE);
                    } else
                        cellLayout2.setVisibility(View.GONE);

                    cellLayout3.getLayoutParams().height += moveY;
                    if (cellLayout3.getLayoutParams().height >= 0) {
                        cellLayout3.setVisibility(View.VISIBLE);
                    } else
                        cellLayout3.setVisibility(View.GONE);

                    cellLayout3.setY(cellLayout3.getY() - moveY);
                    divider2.setY(divider2.getY() - moveY);

                    needToPerformDrag = true;
                }
            }

            // Divider 3 trades width between cells 4 and 5 using moveX, between the left edge and
            // divider 4; cell 5 and the divider shift left by moveX, which moves them right when
            // moveX is negative.
            if (view.getId() == R.id.div3) {
                if (view.getX() - moveX + view.getWidth() <= divider4.getX() + divider4.getWidth()
                        && view.getX() - moveX >= 0) {
                    cellLayout4.getLayoutParams().width -= moveX;
                    if (cellLayout4.getLayoutParams().width >= 0) {
                        cellLayout4.setVisibility(View.VISIBLE);
                    } else
                        cellLayout4.setVisibility(View.GONE);

                    cellLayout5.getLayoutParams().width += moveX;
                    if (cellLayout5.getLayoutParams().width >= 0) {
                        cellLayout5.setVisibility(View.VISIBLE);
                    } else
                        cellLayout5.setVisibility(View.GONE);
                    Log.i("movetest", "rl1 : " + cellLayout1.getLayoutParams().width + "  rl2 : " + cellLayout2.getLayoutParams().width);

                    cellLayout5.setX(cellLayout5.getX() - moveX);
                    divider3.setX(divider3.getX() - moveX);
                }
            }
            // Divider 4 trades width between cells 5 and 6, kept between divider 3 and the right
            // edge of cell 6.
            if (view.getId() == R.id.div4) {
                if (view.getX() - moveX + view.getWidth() <= cellLayout6.getX() + cellLayout6.getWidth()
                        && view.getX() - moveX >= divider3.getX()) {
                    cellLayout5.getLayoutParams().width -= moveX;
                    if (cellLayout5.getLayoutParams().width >= 0) {
                        cellLayout5.setVisibility(View.VISIBLE);
                    } else
                        cellLayout5.setVisibility(View.GONE);

                    cellLayout6.getLayoutParams().width += moveX;
                    if (cellLayout6.getLayoutParams().width >= 0) {
                        cellLayout6.setVisibility(View.VISIBLE);
                    } else
                        cellLayout6.setVisibility(View.GONE);

                    cellLayout6.setX(cellLayout6.getX() - moveX);
                    divider4.setX(divider4.getX() - moveX);
                    needToPerformDrag = true;
                }
            }
            // Dividers 5 and 6 repeat the pattern of dividers 3 and 4 for cells 7 to 9.
            if (view.getId() == R.id.div5) {
                if (view.getX() - moveX + view.getWidth() <= divider6.getX() + divider6.getWidth()
                        && view.getX() - moveX >= 0) {
                    cellLayout7.getLayoutParams().width -= moveX;
                    if (cellLayout7.getLayoutParams().width >= 0) {
                        cellLayout7.setVisibility(View.VISIBLE);
                    } else
                        cellLayout7.setVisibility(View.GONE);

                    cellLayout8.getLayoutParams().width += moveX;
                    if (cellLayout8.getLayoutParams().width >= 0) {
                        cellLayout8.setVisibility(View.VISIBLE);
                    } else
                        cellLayout8.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + cellLayout1.getLayoutParams().width + "  rl2 : " + cellLayout2.getLayoutParams().width);

                    cellLayout8.setX(cellLayout8.getX() - moveX);
                    divider5.setX(divider5.getX() - moveX);
                }
            }
            if (view.getId() == R.id.div6) {
                if (view.getX() - moveX + view.getWidth() <= cellLayout9.getX() + cellLayout9.getWidth()
                        && view.getX() - moveX >= divider5.getX()) {
                    cellLayout8.getLayoutParams().width -= moveX;
                    if (cellLayout8.getLayoutParams().width >= 0) {
                        cellLayout8.setVisibility(View.VISIBLE);
                    } else
                        cellLayout8.setVisibility(View.GONE);

                    cellLayout9.getLayoutParams().width += moveX;
                    if (cellLayout9.getLayoutParams().width >= 0) {
                        cellLayout9.setVisibility(View.VISIBLE);
                    } else
                        cellLayout9.setVisibility(View.GONE);

                    cellLayout9.setX(cellLayout9.getX() - moveX);
                    divider6.setX(divider6.getX() - moveX);
                    needToPerformDrag = true;
                }
            }
            // Dividers 7 and 8 repeat the same pattern for cells 10 to 12.
            if (view.getId() == R.id.div7) {
                if (view.getX() - moveX + view.getWidth() <= divider8.getX() + divider8.getWidth()
                        && view.getX() - moveX >= 0) {
                    cellLayout10.getLayoutParams().width -= moveX;
                    if (cellLayout10.getLayoutParams().width >= 0) {
                        cellLayout10.setVisibility(View.VISIBLE);
                    } else
                        cellLayout10.setVisibility(View.GONE);

                    cellLayout11.getLayoutParams().width += moveX;
                    if (cellLayout11.getLayoutParams().width >= 0) {
                        cellLayout11.setVisibility(View.VISIBLE);
                    } else
                        cellLayout11.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + cellLayout1.getLayoutParams().width + "  rl2 : " + cellLayout2.getLayoutParams().width);

                    cellLayout11.setX(cellLayout11.getX() - moveX);
                    divider7.setX(divider7.getX() - moveX);
                }
            }
            // Here the id test and both bounds share one condition; as with the other dividers, a
            // move outside the bounds changes nothing.
            if (view.getId() == R.id.div8 && view.getX() - moveX + view.getWidth() <= cellLayout12.getX() + cellLayout12.getWidth()
                    && view.getX() - moveX >= divider7.getX()) {
                cellLayout11.getLayoutParams().width -= moveX;
                if (cellLayout11.getLayoutParams().width >= 0) {
                    cellLayout11.setVisibility(View.VISIBLE);
                } else
                    cellLayout11.setVisibility(View.GONE);

                cellLayout12.getLayoutParams().width += moveX;
                if (cellLayout12.getLayoutParams().width >= 0) {
                    cellLayout12.setVisibility(View.VISIBLE);
                } else
                    cellLayout12.setVisibility(View.GONE);

                cellLayout12.setX(cellLayout12.getX() - moveX);
                divider8.setX(divider8.getX() - moveX);
                needToPerformDrag = true;
            }
            // Only some of the dividers ask for a new layout pass after moving
            if (needToPerformDrag) {
                // requestLayout makes the changed layout params take effect, and postInvalidate
                // queues a redraw.
                view.requestLayout();
                view.postInvalidate();
            }
        }
        return true;
    }

    /**
     * Touch position at ACTION_DOWN, in the divider's own coordinates; each ACTION_MOVE measures
     * from it.
     */
    private float touchStartX = 0, touchStartY = 0;


    /**
     * Displays the bitmap in the {@code ImageView}
     */
    private void showBitmapInView(Bitmap bitmap, ImageView imageView) {
        // Sets the bitmap and makes the view a PHOTO_CELL_SIDE square before choosing a scale
        // type.
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = CollageDimens.PHOTO_CELL_SIDE;
        imageView.getLayoutParams().height = CollageDimens.PHOTO_CELL_SIDE;
        // Display-only mode crops to fill and installs no drag listener.
        if (this.showOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Otherwise the photo can be dragged and its touches are reported to onTouchCallback. The
        // shared gestureDetector must already exist, which onViewCreated ensures by calling
        // initGestureDetector before showing any bitmap.
        DragTouchListener touchListener = new DragTouchListener();
        touchListener.setDraggable(true);
        touchListener.setTouchCallback(this);
        touchListener.setGestureDetector(gestureDetector);
        imageView.setOnTouchListener(touchListener);
    }

    /**
     * Records the touched photo so later picker or editor results go to it.
     */
    public void onTouchCallback(View view) {
        this.selectedView = view;
    }

    /**
     * Nothing is done when a touch ends.
     */
    @Override
    public void onTouchUpCallback(View v) {

    }

    /**
     * Returns a mutable copy of the list entry for one of the nine photo views, so edits to it
     * leave the stored bitmap alone; the view must be one of the nine and its slot must exist.
     */
    Bitmap copyGalleryBitmap(View view) {
        Bitmap copy = null;
        if (view == this.photoView1) {
            copy = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (view == this.photoView2) {
            copy = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (view == this.photoView3) {
            copy = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (view == this.photoView4) {
            copy = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (view == this.photoView5) {
            copy = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        if (view == this.photoView6) {
            copy = ImageGalleryActivity.selectedBitmaps.get(5);
        }
        if (view == this.photoView7) {
            copy = ImageGalleryActivity.selectedBitmaps.get(6);
        }
        if (view == this.photoView8) {
            copy = ImageGalleryActivity.selectedBitmaps.get(7);
        }
        if (view == this.photoView9) {
            copy = ImageGalleryActivity.selectedBitmaps.get(8);
        }
        return copy.copy(copy.getConfig(), true);
    }

    /**
     * The detector passes double taps to GestureListener, which opens photoMenu.
     */
    private void initGestureDetector() {
        this.gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Replaces the list slot that matches the view. A view that is none of the nine leaves the
     * list unchanged; a matching slot past the end of the list makes set throw.
     */
    private void storeGalleryBitmap(View view, Bitmap tmpbitmap) {
        if (view == this.photoView1) {
            ImageGalleryActivity.selectedBitmaps.set(0, tmpbitmap);
        }
        if (view == this.photoView2) {
            ImageGalleryActivity.selectedBitmaps.set(1, tmpbitmap);
        }
        if (view == this.photoView3) {
            ImageGalleryActivity.selectedBitmaps.set(2, tmpbitmap);
        }
        if (view == this.photoView4) {
            ImageGalleryActivity.selectedBitmaps.set(3, tmpbitmap);
        }
        if (view == this.photoView5) {
            ImageGalleryActivity.selectedBitmaps.set(4, tmpbitmap);
        }
        if (view == this.photoView6) {
            ImageGalleryActivity.selectedBitmaps.set(5, tmpbitmap);
        }
        if (view == this.photoView7) {
            ImageGalleryActivity.selectedBitmaps.set(6, tmpbitmap);
        }
        if (view == this.photoView8) {
            ImageGalleryActivity.selectedBitmaps.set(7, tmpbitmap);
        }
        if (view == this.photoView9) {
            ImageGalleryActivity.selectedBitmaps.set(8, tmpbitmap);
        }
    }

    /**
     * Builds a new ImageGLSurfaceView for a photo and adds it to glview_container under the given
     * root; nothing happens in display-only mode.
     */
    private void addGlSurface(View view, GLFilterImageView photo, Bitmap shownBitmap) {
        if (!this.showOffOnly) {
            ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            // The cast to int keeps the low 32 bits of the time; adding the counter keeps two
            // surfaces made in the same millisecond from sharing an id.
            int id = (int) System.currentTimeMillis() + this.nextViewId;
            this.nextViewId++;
            glSurfaceView.setId(id);
            // The listener is built with the fragment, photo view, surface and bitmap, and is
            // registered as the surface-created callback.
            glSurfaceView.setSurfaceCreatedCallback(new GLSurfaceReadyListenerA(this, photo, glSurfaceView, shownBitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(glSurfaceView);
        }
    }

    /**
     * All view fields are looked up here, so any callback that uses them needs this method to have
     * run first.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.rootView = view;
        // Starts from the default_padding integer resource; the value is stored as is and later
        // handed to setBorder by PaddingApplier.
        this.padding = getActivity().getResources().getInteger(R.integer.default_padding);
        // Throws if the fragment was created without arguments, so newInstance is the way to build
        // it.
        this.showOffOnly = getArguments().getBoolean("forShowOffOnly");
        this.cellLayout1 = (RelativeLayout) view.findViewById(R.id.rl1);
        this.cellLayout2 = (RelativeLayout) view.findViewById(R.id.rl2);
        this.cellLayout3 = (RelativeLayout) view.findViewById(R.id.rl3);
        this.cellLayout4 = (RelativeLayout) view.findViewById(R.id.rl4);
        this.cellLayout5 = (RelativeLayout) view.findViewById(R.id.rl5);
        this.cellLayout6 = (RelativeLayout) view.findViewById(R.id.rl6);
        this.cellLayout7 = (RelativeLayout) view.findViewById(R.id.rl7);
        this.cellLayout8 = (RelativeLayout) view.findViewById(R.id.rl8);
        this.cellLayout9 = (RelativeLayout) view.findViewById(R.id.rl9);
        this.cellLayout10 = (RelativeLayout) view.findViewById(R.id.rl10);
        this.cellLayout11 = (RelativeLayout) view.findViewById(R.id.rl11);
        this.cellLayout12 = (RelativeLayout) view.findViewById(R.id.rl12);
        this.frameLayout1 = (FrameLayout) view.findViewById(R.id.fl1);
        this.frameLayout2 = (FrameLayout) view.findViewById(R.id.fl2);
        this.frameLayout3 = (FrameLayout) view.findViewById(R.id.fl3);
        this.frameLayout4 = (FrameLayout) view.findViewById(R.id.fl4);
        this.frameLayout5 = (FrameLayout) view.findViewById(R.id.fl5);
        this.frameLayout6 = (FrameLayout) view.findViewById(R.id.fl6);
        this.frameLayout7 = (FrameLayout) view.findViewById(R.id.fl7);
        this.frameLayout8 = (FrameLayout) view.findViewById(R.id.fl8);
        this.frameLayout9 = (FrameLayout) view.findViewById(R.id.fl9);
        this.photoView1 = (GLFilterImageView) view.findViewById(R.id.img1);
        this.photoView2 = (GLFilterImageView) view.findViewById(R.id.img2);
        this.photoView3 = (GLFilterImageView) view.findViewById(R.id.img3);
        this.photoView4 = (GLFilterImageView) view.findViewById(R.id.img4);
        this.photoView5 = (GLFilterImageView) view.findViewById(R.id.img5);
        this.photoView6 = (GLFilterImageView) view.findViewById(R.id.img6);
        this.photoView7 = (GLFilterImageView) view.findViewById(R.id.img7);
        this.photoView8 = (GLFilterImageView) view.findViewById(R.id.img8);
        this.photoView9 = (GLFilterImageView) view.findViewById(R.id.img9);
        this.divider1 = view.findViewById(R.id.div1);
        this.divider2 = view.findViewById(R.id.div2);
        this.divider3 = view.findViewById(R.id.div3);
        this.divider4 = view.findViewById(R.id.div4);
        this.divider5 = view.findViewById(R.id.div5);
        this.divider6 = view.findViewById(R.id.div6);
        this.divider7 = view.findViewById(R.id.div7);
        this.divider8 = view.findViewById(R.id.div8);
        // In display-only mode no divider or photo listener is set, so nothing can be dragged or
        // tapped.
        if (!this.showOffOnly) {
            this.divider1.setOnTouchListener(this);
            this.divider2.setOnTouchListener(this);
            this.divider3.setOnTouchListener(this);
            this.divider4.setOnTouchListener(this);
            this.divider5.setOnTouchListener(this);
            this.divider6.setOnTouchListener(this);
            this.divider7.setOnTouchListener(this);
            this.divider8.setOnTouchListener(this);
            this.photoView1.setOnClickListener(this);
            this.photoView2.setOnClickListener(this);
            this.photoView3.setOnClickListener(this);
            this.photoView4.setOnClickListener(this);
            this.photoView5.setOnClickListener(this);
            this.photoView6.setOnClickListener(this);
            this.photoView7.setOnClickListener(this);
            this.photoView8.setOnClickListener(this);
            this.photoView9.setOnClickListener(this);
            // Only divider 1 is passed to highlightDivider.
            CollageUtils.highlightDivider(getActivity(), this.divider1);
        }
        super.onViewCreated(view, savedInstanceState);
        // Posted, so the runnable runs later on the UI thread rather than during this call.
        view.post(new ViewUpdateRunnableFourtyEight(this, view));
        // Created before the bitmaps are shown below, because showBitmapInView gives the detector
        // to each drag listener.
        initGestureDetector();
        // Fills photo views in list order: with four bitmaps, views 1 to 4 get images and GL
        // surfaces and views 5 to 9 stay empty. Entries after the ninth are not shown.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            showBitmapInView(ImageGalleryActivity.selectedBitmaps.get(0), this.photoView1);
            addGlSurface(view, this.photoView1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            showBitmapInView(ImageGalleryActivity.selectedBitmaps.get(1), this.photoView2);
            addGlSurface(view, this.photoView2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            showBitmapInView(ImageGalleryActivity.selectedBitmaps.get(2), this.photoView3);
            addGlSurface(view, this.photoView3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            showBitmapInView(ImageGalleryActivity.selectedBitmaps.get(3), this.photoView4);
            addGlSurface(view, this.photoView4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            showBitmapInView(ImageGalleryActivity.selectedBitmaps.get(4), this.photoView5);
            addGlSurface(view, this.photoView5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 5) {
            showBitmapInView(ImageGalleryActivity.selectedBitmaps.get(5), this.photoView6);
            addGlSurface(view, this.photoView6, ImageGalleryActivity.selectedBitmaps.get(5));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 6) {
            showBitmapInView(ImageGalleryActivity.selectedBitmaps.get(6), this.photoView7);
            addGlSurface(view, this.photoView7, ImageGalleryActivity.selectedBitmaps.get(6));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 7) {
            showBitmapInView(ImageGalleryActivity.selectedBitmaps.get(7), this.photoView8);
            addGlSurface(view, this.photoView8, ImageGalleryActivity.selectedBitmaps.get(7));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 8) {
            showBitmapInView(ImageGalleryActivity.selectedBitmaps.get(8), this.photoView9);
            addGlSurface(view, this.photoView9, ImageGalleryActivity.selectedBitmaps.get(8));
        }
        // Until initPhotoMenu runs, photoMenu is null and GestureListener ignores double taps.
        initPhotoMenu();
    }

    /**
     * Builds the dialog shown on double tap and gives it a PhotoEditListenerB built with this
     * fragment.
     */
    private void initPhotoMenu() {
        this.photoMenu = new PhotoMenuDialog(getActivity());
        this.photoMenu.setListener(new PhotoEditListenerB(this));
    }

    /**
     * Makes main_rel a square as wide as the screen, places all twelve cells from CollageDimens
     * sizes, then queues the padding step.
     */
    void layoutCells(View view) {
        RelativeLayout rl = view.findViewById(R.id.main_rel);
        rl.getLayoutParams().width = MainApplication.getScreenWidth();
        rl.getLayoutParams().height = MainApplication.getScreenWidth();
        rl.invalidate();
        // Rows 1 to 3 are stacked at y 0, T and 2T, where T is THIRD_CELL_SIDE, each
        // PHOTO_CELL_SIDE wide and T high.
        CollageUtils.setBounds(this.cellLayout1, 0.0f, 0.0f, CollageDimens.PHOTO_CELL_SIDE, CollageDimens.THIRD_CELL_SIDE);
        CollageUtils.setBounds(this.cellLayout2, 0.0f, CollageDimens.THIRD_CELL_SIDE, CollageDimens.PHOTO_CELL_SIDE, CollageDimens.THIRD_CELL_SIDE);
        CollageUtils.setBounds(this.cellLayout3, 0.0f, CollageDimens.THIRD_CELL_SIDE * 2, CollageDimens.PHOTO_CELL_SIDE, CollageDimens.THIRD_CELL_SIDE);
        // Each group of three columns sits at x 0, T and 2T with y 0, each T wide and
        // PHOTO_CELL_SIDE high; cells 7 to 9 and 10 to 12 repeat the same bounds.
        CollageUtils.setBounds(this.cellLayout4, 0.0f, 0.0f, CollageDimens.THIRD_CELL_SIDE, CollageDimens.PHOTO_CELL_SIDE);
        CollageUtils.setBounds(this.cellLayout5, CollageDimens.THIRD_CELL_SIDE, 0.0f, CollageDimens.THIRD_CELL_SIDE, CollageDimens.PHOTO_CELL_SIDE);
        CollageUtils.setBounds(this.cellLayout6, CollageDimens.THIRD_CELL_SIDE * 2, 0.0f, CollageDimens.THIRD_CELL_SIDE, CollageDimens.PHOTO_CELL_SIDE);
        CollageUtils.setBounds(this.cellLayout7, 0.0f, 0.0f, CollageDimens.THIRD_CELL_SIDE, CollageDimens.PHOTO_CELL_SIDE);
        CollageUtils.setBounds(this.cellLayout8, CollageDimens.THIRD_CELL_SIDE, 0.0f, CollageDimens.THIRD_CELL_SIDE, CollageDimens.PHOTO_CELL_SIDE);
        CollageUtils.setBounds(this.cellLayout9, CollageDimens.THIRD_CELL_SIDE * 2, 0.0f, CollageDimens.THIRD_CELL_SIDE, CollageDimens.PHOTO_CELL_SIDE);
        CollageUtils.setBounds(this.cellLayout10, 0.0f, 0.0f, CollageDimens.THIRD_CELL_SIDE, CollageDimens.PHOTO_CELL_SIDE);
        CollageUtils.setBounds(this.cellLayout11, CollageDimens.THIRD_CELL_SIDE, 0.0f, CollageDimens.THIRD_CELL_SIDE, CollageDimens.PHOTO_CELL_SIDE);
        CollageUtils.setBounds(this.cellLayout12, CollageDimens.THIRD_CELL_SIDE * 2, 0.0f, CollageDimens.THIRD_CELL_SIDE, CollageDimens.PHOTO_CELL_SIDE);
        // Padding is applied in a posted runnable because setBorder positions dividers from cell
        // sizes, which exist only after layout.
        view.post(new PaddingApplier());
    }

    /**
     * Reapplies the stored padding through setBorder once the view is laid out.
     */
    class PaddingApplier implements Runnable {
        @Override
        public void run() {
            // Uses the stored field, so the current value passes through setBorder again.
            CollageFourtyEight.this.setBorder(CollageFourtyEight.this.padding);
        }
    }

    /**
     * Used through the shared gestureDetector by each photo's drag listener.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap only shows photoMenu. Nothing happens while it is missing or already
            // showing, and the tap is consumed either way.
            if (!(CollageFourtyEight.this.photoMenu == null || CollageFourtyEight.this.photoMenu.isShowing())) {
                CollageFourtyEight.this.photoMenu.show();
            }
            return true;
        }

        /**
         * onDown and onDoubleTapEvent both return true, marking those events as handled.
         */
        public boolean onDown(MotionEvent e) {
            return true;
        }

        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        /**
         * Defers to the default long-press handling.
         */
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    }

    /**
     * Opens a chooser over ACTION_PICK for any image type; the result comes back to
     * onActivityResult with the given request code.
     */
    final void pickImage(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestCode);
    }
}
