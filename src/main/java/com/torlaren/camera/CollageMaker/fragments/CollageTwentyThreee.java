/*
 * Shows a square collage of five photos. The photos sit in frames inside seven RelativeLayout
 * regions, and four draggable dividers separate the regions. onViewCreated binds the views and
 * fills each slot from the shared ImageGalleryActivity.selectedBitmaps list by index. Outside
 * show-off mode it also gives each slot an ImageGLSurfaceView and posts the layout work. Filter,
 * intensity, border and corner changes arrive through the ParamChangeListener methods and go to
 * all five images or frames. selectedView is shared state: onClick or onTouchCallback sets it
 * first, and onActivityResult later reads it to pick the slot that receives a loaded or edited
 * bitmap.
 */
package com.torlaren.camera.CollageMaker.fragments;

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

public class CollageTwentyThreee extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {
    /**
     * The slot a pending activity result is written to. onClick and onTouchCallback set it, and
     * onActivityResult reads it to choose both the list index and the view to update.
     */
    View selectedView;
    /**
     * Holds the dp value read from resources until setBorder first runs. After that it holds
     * pixels, and never less than dpToPx(20), because setBorder leaves the divider thickness here.
     */
    private int padding = 0;
    private int cornerRadius = 0;
    /**
     * The seven regions as layoutRows sizes them: rowOne and rowTwo are top and bottom halves
     * split by divider1. rowThree to rowFive are three columns split by divider2 and divider3, and
     * rowSix and rowSeven are two columns split by divider4.
     */
    private RelativeLayout rowOne;
    private RelativeLayout rowTwo;
    private RelativeLayout rowThree;
    private RelativeLayout rowFour;
    private RelativeLayout rowFive;
    private RelativeLayout rowSix;
    private RelativeLayout rowSeven;
    private FrameLayout frame1;
    private FrameLayout frame2;
    private FrameLayout frame3;
    private FrameLayout frame4;
    private FrameLayout frame5;
    GLFilterImageView image1;
    private GLFilterImageView image2;
    private GLFilterImageView image3;
    private GLFilterImageView image4;
    private GLFilterImageView image5;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private View rootView;
    private boolean isShowOffOnly;
    private GestureDetector gestureDetector;

    /**
     * Added to the truncated current time so that two GL surfaces created in the same millisecond
     * still get different ids. It is incremented once per surface.
     */
    int nextViewId = 1;
    PhotoMenuDialog photoMenu;
    /**
     * Finger position inside the divider, recorded on ACTION_DOWN in onTouch. Each move event
     * measures its delta against these values.
     */
    private float touchStartX = 0;
    private float touchStartY = 0;

    /**
     * Maps one of the five image views to index 0 to 4 of selectedBitmaps and returns a mutable
     * copy, so changes to the result leave the list entry untouched. Preconditions: the view must
     * be one of the five slots, and that index must already exist in the list.
     */
    private Bitmap getGalleryBitmap(View currentView) {
        Bitmap bitmap = null;
        if (currentView == this.image1) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
        }
        if (currentView == this.image2) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
        }
        if (currentView == this.image3) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
        }
        if (currentView == this.image4) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
        }
        if (currentView == this.image5) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * The single detector that every DragTouchListener from setupImageView is given. It must exist
     * before setupImageView runs, which is why onViewCreated calls this before filling the slots.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Sizes the image to the full collage width in both dimensions. In show-off mode it only
     * center-crops, with no touch handling. Otherwise the image is fit-centered and gets a drag
     * listener that reports touches to onTouchCallback and receives the shared gesture detector,
     * whose double tap opens photoMenu.
     */
    private void setupImageView(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        imageView.getLayoutParams().width = CollageDimens.fullSize;
        imageView.getLayoutParams().height = CollageDimens.fullSize;
        if (isShowOffOnly) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener touchListener = new DragTouchListener();
            touchListener.setDragEnabled(true);
            touchListener.setTouchCallback(this);
            touchListener.setGestureDetector(gestureDetector);
            imageView.setOnTouchListener(touchListener);
        }
    }

    /**
     * Writes the bitmap into the list index matching the slot, or does nothing when the view is
     * not a slot. List.set needs the index to be below the list size already, which the 533 result
     * path ensures by padding first.
     */
    private void storeGalleryBitmap(View view, Bitmap bitmap) {
        if (view == this.image1) {
            ImageGalleryActivity.selectedBitmaps.set(0, bitmap);
        }
        if (view == this.image2) {
            ImageGalleryActivity.selectedBitmaps.set(1, bitmap);
        }
        if (view == this.image3) {
            ImageGalleryActivity.selectedBitmaps.set(2, bitmap);
        }
        if (view == this.image4) {
            ImageGalleryActivity.selectedBitmaps.set(3, bitmap);
        }
        if (view == this.image5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
    }

    /**
     * Does nothing in show-off mode. Otherwise it adds a new ImageGLSurfaceView to the
     * glview_container found under the given view. When the surface is created, the surface, the
     * slot's image view and the bitmap go to CollageTwentyThreeeFilterLoader. Each call adds one
     * more surface, and none are removed here.
     */
    private void addGlSurface(View view, GLFilterImageView gLFilterImageView, final Bitmap bcopyBitmap) {
        if (!isShowOffOnly) {
            ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
            imageGLSurfaceView.setId(((int) System.currentTimeMillis()) + nextViewId);
            nextViewId++;
            imageGLSurfaceView.setSurfaceCreatedCallback(new CollageTwentyThreeeFilterLoader(this, gLFilterImageView, imageGLSurfaceView, bcopyBitmap));
            ((RelativeLayout) view.findViewById(R.id.glview_container)).addView(imageGLSurfaceView);
        }
    }

    // Static entry points to the private layout and bitmap helpers.
    static void layoutRowsOf(CollageTwentyThreee fragment, View view) {
        fragment.layoutRows(view);
    }

    static Bitmap galleryBitmapOf(CollageTwentyThreee fragment, View view) {
        return fragment.getGalleryBitmap(view);
    }

    /**
     * Builds the dialog that onDoubleTap shows and routes its clicks to
     * CollageTwentyThreeeEditClickListener. onViewCreated calls this last, so photoMenu is null
     * until then, which onDoubleTap allows for.
     */
    private void initPhotoMenu() {
        this.photoMenu = new PhotoMenuDialog(getActivity());
        this.photoMenu.setListener(new CollageTwentyThreeeEditClickListener(this));
    }

    /**
     * The collage is a square as wide as the screen. For example, with fullSize 1080, halfSize 540
     * and thirdSize 360, rowFour starts at x=360 and rowFive at x=720. The padding pass is posted
     * because setBorder reads row sizes and positions, which are only valid after layout.
     */
    private void layoutRows(View view) {
        RelativeLayout relativeLayout = view.findViewById(R.id.main_rel);
        relativeLayout.getLayoutParams().width = MainApplication.getScreenWidth();
        relativeLayout.getLayoutParams().height = MainApplication.getScreenWidth();
        relativeLayout.invalidate();
        CollageUtils.setBounds(this.rowOne, 0, 0, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(this.rowTwo, 0, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);
        // The three columns start at x 0, thirdSize and twice thirdSize, and the two columns at 0
        // and halfSize. Every column spans the full height from y 0.
        CollageUtils.setBounds(this.rowThree, 0, 0, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(this.rowFour, CollageDimens.thirdSize, 0, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(this.rowFive, CollageDimens.thirdSize * 2, 0, CollageDimens.thirdSize, CollageDimens.fullSize);
        CollageUtils.setBounds(this.rowSix, 0, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        CollageUtils.setBounds(this.rowSeven, CollageDimens.halfSize, 0, CollageDimens.halfSize, CollageDimens.fullSize);
        view.post(new PaddingRunnable());
    }

    /**
     * Opens a chooser over an ACTION_PICK intent for any image type. The chosen image comes back
     * through onActivityResult with the same request code, and onClick always passes 533.
     */
    final void pickImage(int REQUEST_CODE) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.PICK");

        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), REQUEST_CODE);
    }

    /**
     * The flag is read back in onViewCreated under the same "forShowOffOnly" key. When it is true,
     * the collage gets no listeners and no GL surfaces.
     */
    public static CollageTwentyThreee newInstance(boolean showOffPage) {
        CollageTwentyThreee fragment = new CollageTwentyThreee();
        Bundle args = new Bundle();
        args.putBoolean("forShowOffOnly", showOffPage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Applies one intensity to all five slots. The image fields are only set once onViewCreated
     * has run, so this must come after it.
     */
    @Override
    public void setFilterIntensity(float f) {
        this.image1.setFilterIntensity(f);
        this.image2.setFilterIntensity(f);
        this.image3.setFilterIntensity(f);
        this.image4.setFilterIntensity(f);
        this.image5.setFilterIntensity(f);
    }

    /**
     * Converts i dp to pixels, then gives each frame full padding on the collage's outer edges and
     * half padding on inner edges, so two neighbouring halves add up to one full gap. The margins
     * put frame1 to frame3 along the top and frame4 and frame5 along the bottom. For example, with
     * i 10 and a px value of 30, frame1 gets margins 30, 30, 15, 15.
     */
    @Override
    public void setBorder(int i) {
        this.padding = CollageUtils.dpToPx(getActivity(), i);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) this.frame1.getLayoutParams();
        layoutParams1.setMargins(this.padding, this.padding, this.padding / 2, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.frame2.getLayoutParams();
        layoutParams2.setMargins(this.padding / 2, this.padding, this.padding / 2, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.frame3.getLayoutParams();
        layoutParams3.setMargins(this.padding / 2, this.padding, this.padding, this.padding / 2);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) this.frame4.getLayoutParams();
        layoutParams4.setMargins(this.padding, this.padding / 2, this.padding / 2, this.padding);
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) this.frame5.getLayoutParams();
        layoutParams5.setMargins(this.padding / 2, this.padding / 2, this.padding, this.padding);
        this.frame1.setLayoutParams(layoutParams1);
        this.frame2.setLayoutParams(layoutParams2);
        this.frame3.setLayoutParams(layoutParams3);
        this.frame4.setLayoutParams(layoutParams4);
        this.frame5.setLayoutParams(layoutParams5);
        // Only the dividers see this raise; the frame margins above already use the requested
        // value. With i 4, the gaps are 4 dp while each divider strip is 20 dp thick.
        if (i < 20) {
            this.padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        this.divider1.getLayoutParams().height = this.padding;
        this.divider2.getLayoutParams().width = this.padding;
        this.divider3.getLayoutParams().width = this.padding;
        this.divider4.getLayoutParams().width = this.padding;
        // Centres each divider on the boundary it controls. For example, with rowOne 540 tall and
        // padding 60, divider1 is placed at y 510 and spans 510 to 570, centred on 540. divider3
        // adds rowFour's x because rowFour does not start at 0.
        this.divider1.setY((float) (this.rowOne.getHeight() - (this.padding / 2)));
        this.divider2.setX((float) (this.rowThree.getWidth() - (this.padding / 2)));
        this.divider3.setX((float) ((this.rowFour.getX() + this.rowFour.getWidth()) - (this.padding / 2)));
        this.divider4.setX((float) (this.rowSix.getWidth() - (this.padding / 2)));
    }

    /**
     * Passes the same filter config string to all five slots.
     */
    @Override
    public void setFilter(String str) {
        this.image1.setFilterConfig(str);
        this.image2.setFilterConfig(str);
        this.image3.setFilterConfig(str);
        this.image4.setFilterConfig(str);
        this.image5.setFilterConfig(str);
    }

    /**
     * Every frame must be a RoundCornerFrameLayout in the inflated layout, or the cast fails.
     */
    @Override
    public void setCornerRadius(int i) {
        this.cornerRadius = i;
        ((RoundCornerFrameLayout) this.frame1).setCornerRadius(i);
        ((RoundCornerFrameLayout) this.frame2).setCornerRadius(i);
        ((RoundCornerFrameLayout) this.frame3).setCornerRadius(i);
        ((RoundCornerFrameLayout) this.frame4).setCornerRadius(i);
        ((RoundCornerFrameLayout) this.frame5).setCornerRadius(i);
    }


    /**
     * Acts only on RESULT_OK, which is -1. Code 533 is a fresh pick: it pads the list, stores the
     * bitmap, sets up the view and adds a GL surface. Code 633 loads and stores a picked image
     * without calling setupImageView. Code 733 takes a copy of PhotoEditor.resultBitmap. All three
     * write to the slot held in selectedView.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == -1) {
            if (i == 533) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    // The bitmap is stored at the tapped slot's index.
                    int index = this.selectedView == this.image1 ? 0 : this.selectedView == this.image2 ? 1 : this.selectedView == this.image3 ? 2
                            : this.selectedView == this.image4 ? 3 : 4;
                    // Pads the list with the new bitmap until the index exists, so the set call in
                    // storeGalleryBitmap succeeds. For example, size 2 with index 4 adds three
                    // entries, leaving indexes 2 and 3 holding this bitmap as well.
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) {
                        ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    }
                    storeGalleryBitmap(this.selectedView, bitmap);
                    setupImageView(bitmap, (ImageView) this.selectedView);
                    // Each result adds another surface to the container, next to any surface the
                    // slot already had.
                    addGlSurface(this.rootView, (GLFilterImageView) this.selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (i == 633) {
                try {
                    Bitmap bitmap = CollageUtils.loadBitmap(intent.getData(), getActivity(), MainApplication.getScreenWidth());
                    storeGalleryBitmap(this.selectedView, bitmap);
                    addGlSurface(this.rootView, (GLFilterImageView) this.selectedView, bitmap);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }

            if (i == 733) {
                // Takes a mutable copy, so the bitmap stored in the slot is separate from
                // PhotoEditor.resultBitmap.
                Bitmap bcopyBitmap = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                storeGalleryBitmap(this.selectedView, bcopyBitmap);
                addGlSurface(this.rootView, (GLFilterImageView) this.selectedView, bcopyBitmap);
            }
        }
    }

    /**
     * Records the tapped slot before starting the picker, because onActivityResult only learns the
     * target from selectedView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img1:
                this.selectedView = this.image1;
                pickImage(533);
                return;
            case R.id.img2:
                this.selectedView = this.image2;
                pickImage(533);
                return;
            case R.id.img3:
                this.selectedView = this.image3;
                pickImage(533);
                return;
            case R.id.img4:
                this.selectedView = this.image4;
                pickImage(533);
                return;
            case R.id.img5:
                this.selectedView = this.image5;
                pickImage(533);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_collage_23, viewGroup, false);
    }

    /**
     * Actions 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE. Event coordinates are
     * relative to the divider, and each move shifts the divider by the same delta. That returns
     * the finger to about the touch start in local coordinates, so each delta is the step since
     * the previous event and touchStart never needs updating.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 0:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                this.touchStartX = motionEvent.getX();
                this.touchStartY = motionEvent.getY();
                return true;
            case 1:
                view.setBackgroundColor(0);
                return true;
            case 2:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // A positive delta means the finger moved up or left, so subtracting it from
                // positions follows the finger.
                int i = (int) (this.touchStartY - y);
                int i2 = (int) (this.touchStartX - x);
                Log.i("movetest", "tX : " + this.touchStartX + "  x : " + x + "  dx : " + i2);
                view.bringToFront();
                // Each nested condition is false only when the touched view is that divider and
                // its new position stays in range, which then runs that divider's branch. divider1
                // must keep its top at or above 0 and its bottom within rowTwo's bottom edge.
                if (view.getId() != R.id.div1 || (view.getY() - ((float) i)) + ((float) view.getHeight()) > this.rowTwo.getY() + ((float) this.rowTwo.getHeight()) || view.getY() - ((float) i) < 0.0f) {
                    float x2;
                    // divider2 must stay right of 0 and keep its right edge within divider3's
                    // right edge.
                    if (view.getId() != R.id.div2 || (view.getX() - ((float) i2)) + ((float) view.getWidth()) > this.divider3.getX() + ((float) this.divider3.getWidth()) || view.getX() - ((float) i2) < 0.0f) {
                        // Only a div3 drag resizes rl4 and rl5. Out-of-range drags of the other
                        // dividers, and of div3 itself, are ignored.
                        if (view.getId() != R.id.div4 || (view.getX() - ((float) i2)) + ((float) view.getWidth()) > this.rowSeven.getX() + ((float) this.rowSeven.getWidth()) || view.getX() - ((float) i2) < 0.0f) {
                            // divider3 is bounded on the left by divider2's x and on the right by
                            // rowFive's right edge.
                            if (view.getId() != R.id.div3 || (view.getX() - ((float) i2)) + ((float) view.getWidth()) > this.rowFive.getX() + ((float) this.rowFive.getWidth()) || view.getX() - ((float) i2) < this.divider2.getX()) {
                                return true;
                            }
                            // Moves the boundary between rowFour and rowFive. A finger moving 10
                            // px right gives i2 -10, so rowFour grows by 10, rowFive shrinks by 10
                            // and shifts right by 10, and the divider follows. A region whose
                            // width drops below zero is hidden with GONE.
                            this.rowFour.getLayoutParams().width -= i2;
                            if (this.rowFour.getLayoutParams().width >= 0) {
                                this.rowFour.setVisibility(View.VISIBLE);
                            } else {
                                this.rowFour.setVisibility(View.GONE);
                            }
                            this.rowFive.getLayoutParams().width += i2;
                            if (this.rowFive.getLayoutParams().width >= 0) {
                                this.rowFive.setVisibility(View.VISIBLE);
                            } else {
                                this.rowFive.setVisibility(View.GONE);
                            }
                            RelativeLayout relativeLayout = this.rowFive;
                            relativeLayout.setX(relativeLayout.getX() - ((float) i2));
                            x2 = view.getX();
                        } else {
                            // Same boundary move for rowSix and rowSeven under divider4. This
                            // branch also re-lays out rowSeven at once.
                            this.rowSix.getLayoutParams().width -= i2;
                            if (this.rowSix.getLayoutParams().width >= 0) {
                                this.rowSix.setVisibility(View.VISIBLE);
                            } else {
                                this.rowSix.setVisibility(View.GONE);
                            }
                            this.rowSeven.getLayoutParams().width += i2;
                            if (this.rowSeven.getLayoutParams().width >= 0) {
                                this.rowSeven.setVisibility(View.VISIBLE);
                            } else {
                                this.rowSeven.setVisibility(View.GONE);
                            }
                            Log.i("movetest", "rl1 : " + this.rowOne.getLayoutParams().width + "  rl2 : " + this.rowTwo.getLayoutParams().width);
                            RelativeLayout relativeLayout2 = this.rowSeven;
                            relativeLayout2.setX(relativeLayout2.getX() - ((float) i2));
                            this.rowSeven.requestLayout();
                            this.rowSeven.postInvalidate();
                            x2 = view.getX();
                        }
                        // Moves divider3 or divider4 by the same delta as the boundary it
                        // controls.
                        view.setX(x2 - ((float) i2));
                    } else {
                        // The divider2 branch moves the rowThree and rowFour boundary. rowFour is
                        // shared with the divider3 branch, so both dividers change its width. This
                        // branch returns before the requestLayout below.
                        this.rowThree.getLayoutParams().width -= i2;
                        if (this.rowThree.getLayoutParams().width >= 0) {
                            this.rowThree.setVisibility(View.VISIBLE);
                        } else {
                            this.rowThree.setVisibility(View.GONE);
                        }
                        this.rowFour.getLayoutParams().width += i2;
                        if (this.rowFour.getLayoutParams().width >= 0) {
                            this.rowFour.setVisibility(View.VISIBLE);
                        } else {
                            this.rowFour.setVisibility(View.GONE);
                        }
                        Log.i("movetest", "rl1 : " + this.rowOne.getLayoutParams().width + "  rl2 : " + this.rowTwo.getLayoutParams().width);
                        RelativeLayout relativeLayout3 = this.rowFour;
                        relativeLayout3.setX(relativeLayout3.getX() - ((float) i2));
                        view.setX(view.getX() - ((float) i2));
                        return true;
                    }
                } else {
                    // The divider1 branch trades height between rowOne and rowTwo and moves rowTwo
                    // and the divider down or up by the same delta.
                    this.rowOne.getLayoutParams().height -= i;
                    if (this.rowOne.getLayoutParams().height >= 0) {
                        this.rowOne.setVisibility(View.VISIBLE);
                    } else {
                        this.rowOne.setVisibility(View.GONE);
                    }
                    this.rowTwo.getLayoutParams().height += i;
                    if (this.rowTwo.getLayoutParams().height >= 0) {
                        this.rowTwo.setVisibility(View.VISIBLE);
                    } else {
                        this.rowTwo.setVisibility(View.GONE);
                    }
                    Log.i("movetest", "rl1 : " + this.rowOne.getLayoutParams().height + "  rl2 : " + this.rowTwo.getLayoutParams().height);
                    RelativeLayout relativeLayout4 = this.rowTwo;
                    relativeLayout4.setY(relativeLayout4.getY() - ((float) i));
                    view.setY(view.getY() - ((float) i));
                }
                // Makes the changed LayoutParams sizes take effect.
                view.requestLayout();
                view.postInvalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onTouchCallback(View view) {
        // Records the image a drag listener reports, so a later 633 or 733 result lands in that
        // slot.
        this.selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        // Kept so onActivityResult can find the GL container after the view is built.
        this.rootView = view;
        // This value is treated as dp once PaddingRunnable passes it to setBorder.
        this.padding = getActivity().getResources().getInteger(R.integer.default_padding);
        this.isShowOffOnly = getArguments().getBoolean("forShowOffOnly");
        this.rowOne = (RelativeLayout) view.findViewById(R.id.rl1);
        this.rowTwo = (RelativeLayout) view.findViewById(R.id.rl2);
        this.rowThree = (RelativeLayout) view.findViewById(R.id.rl3);
        this.rowFour = (RelativeLayout) view.findViewById(R.id.rl4);
        this.rowFive = (RelativeLayout) view.findViewById(R.id.rl5);
        this.rowSix = (RelativeLayout) view.findViewById(R.id.rl6);
        this.rowSeven = (RelativeLayout) view.findViewById(R.id.rl7);
        this.frame1 = (FrameLayout) view.findViewById(R.id.fl1);
        this.frame2 = (FrameLayout) view.findViewById(R.id.fl2);
        this.frame3 = (FrameLayout) view.findViewById(R.id.fl3);
        this.frame4 = (FrameLayout) view.findViewById(R.id.fl4);
        this.frame5 = (FrameLayout) view.findViewById(R.id.fl5);
        this.image1 = (GLFilterImageView) view.findViewById(R.id.img1);
        this.image2 = (GLFilterImageView) view.findViewById(R.id.img2);
        this.image3 = (GLFilterImageView) view.findViewById(R.id.img3);
        this.image4 = (GLFilterImageView) view.findViewById(R.id.img4);
        this.image5 = (GLFilterImageView) view.findViewById(R.id.img5);
        this.divider1 = view.findViewById(R.id.div1);
        this.divider2 = view.findViewById(R.id.div2);
        this.divider3 = view.findViewById(R.id.div3);
        this.divider4 = view.findViewById(R.id.div4);
        // In show-off mode the dividers and images stay without listeners, so the collage cannot
        // be resized or edited.
        if (!this.isShowOffOnly) {
            this.divider1.setOnTouchListener(this);
            this.divider2.setOnTouchListener(this);
            this.divider3.setOnTouchListener(this);
            this.divider4.setOnTouchListener(this);
            this.image1.setOnClickListener(this);
            this.image2.setOnClickListener(this);
            this.image3.setOnClickListener(this);
            this.image4.setOnClickListener(this);
            this.image5.setOnClickListener(this);
            CollageUtils.highlightDivider(getActivity(), this.divider1);
        }
        super.onViewCreated(view, bundle);
        // Posted so it runs after the view has gone through layout.
        view.post(new CollageTwentyThreeeViewTask(this, view));
        initGestureDetector();
        // Fills only as many slots as the list holds. A slot left empty is filled through the 533
        // path, which pads the list.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(0), this.image1);
            addGlSurface(view, this.image1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(1), this.image2);
            addGlSurface(view, this.image2, ImageGalleryActivity.selectedBitmaps.get(1));
        }

        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(2), this.image3);
            addGlSurface(view, this.image3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(3), this.image4);
            addGlSurface(view, this.image4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            setupImageView(ImageGalleryActivity.selectedBitmaps.get(4), this.image5);
            addGlSurface(view, this.image5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        initPhotoMenu();
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // Opens photoMenu only when it exists and is not already showing.
            if (!(photoMenu == null || photoMenu.isShowing())) {
                photoMenu.show();
            }
            return true;
        }
    }

    /**
     * Posted by layoutRows so that setBorder reads measured row sizes. It passes whatever value
     * padding holds at the time it runs.
     */
    class PaddingRunnable implements Runnable {
        PaddingRunnable() {
        }

        @Override
        public void run() {
            CollageTwentyThreee.this.setBorder(CollageTwentyThreee.this.padding);
        }
    }
}
