/*
 * Shows up to eight photos as a square collage laid out on four quarter-width column panels plus
 * four pairs of half-height panels. The user can drag seven dividers to resize panels, tap a slot
 * to pick a new photo, and apply filters, borders and corner radius to all slots. Bitmaps are read
 * from and written back to the shared static list ImageGalleryActivity.selectedBitmaps, where
 * index i belongs to imageView(i+1). onViewCreated binds views, fills every slot that has a bitmap
 * and posts work that runs after layout. layoutPanels sizes the panels and posts ApplyPaddingTask,
 * and selectedView carries the target slot from a tap to onActivityResult.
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
 * Acts as the ParamChangeListener for collage edits, the touch listener for the dividers, the
 * click listener for the image slots and the DragTouchListener callback that records which slot
 * was touched last.
 */
public class CollageFourtyTwo extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

    /**
     * Dialog opened by a double tap on a slot; it is created by initPhotoMenu at the end of
     * onViewCreated and is null before then.
     */
    PhotoMenuDialog photoMenu;
    private View rootView;
    /**
     * Slot that the next onActivityResult writes into; onClick and onTouchCallback set it.
     */
    View selectedView;

    /**
     * panel1 to panel4 are the quarter-width columns placed side by side; panel5 to panel12 are
     * four top/bottom pairs, each half of the full height.
     */
    private RelativeLayout panel1, panel2, panel3, panel4, panel5, panel6, panel7, panel8, panel9, panel10, panel11, panel12;

    /**
     * Hold the eight image slots; setBorder sets their margins and setCornerRadius casts each one
     * to RoundCornerFrameLayout.
     */
    private FrameLayout frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8;

    GLFilterImageView imageView1;
    private GLFilterImageView imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8;
    /**
     * divider1 to divider3 move horizontally between the columns; divider4 to divider7 move
     * vertically inside the four panel pairs.
     */
    private View divider1, divider2, divider3, divider4, divider5, divider6, divider7;

    /**
     * padding starts as the default_padding resource value and is passed to setBorder as a dp
     * value by ApplyPaddingTask; setBorder then overwrites it with a pixel value.
     */
    private int padding = 0, cornerRadius = 0;
    /**
     * Read from the fragment arguments; when true the collage is display-only, with no listeners,
     * no GL surfaces and center-cropped images.
     */
    private boolean showOffOnly;
    /**
     * Added to the current time to give each new GL surface a different id, and incremented on
     * every use.
     */
    int nextViewId = 1;
    /**
     * Touch position recorded on ACTION_DOWN, in the divider's own coordinates, because
     * MotionEvent.getX/getY in onTouch are relative to the touched view.
     */
    private float lastTouchX = 0, lastTouchY = 0;

    /**
     * Created before any slot is filled, because showBitmap hands it to each slot's
     * DragTouchListener.
     */
    private GestureDetector gestureDetector;

    public CollageFourtyTwo() {
    }

    /**
     * Adds a new ImageGLSurfaceView for one slot to the glview_container layout; each call adds
     * another surface, and this method removes none.
     */
    private void addGlFilterView(View rootView, GLFilterImageView imageView, Bitmap imageBitmap) {
        // In show-off mode no GL surface is created at all, so the slot only shows the plain
        // bitmap set by showBitmap.
        if (!showOffOnly) {
            ImageGLSurfaceView glSurfaceView = new ImageGLSurfaceView(getActivity());
            // time-based id, made unique per view by the running counter
            glSurfaceView.setId((int) System.currentTimeMillis() + nextViewId++);
            // The fitter receives the slot, the surface and the bitmap and is run once the GL
            // surface has been created.
            glSurfaceView.setSurfaceCreatedCallback(new CollageFourtyTwoImageFitter(this, imageView, glSurfaceView, imageBitmap));
            RelativeLayout relativeLayout = rootView.findViewById(R.id.glview_container);
            relativeLayout.addView(glSurfaceView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Use this factory: onViewCreated reads "forShowOffOnly" from getArguments, so a fragment made
     * with the bare constructor has no arguments to read.
     */
    public static CollageFourtyTwo newInstance(boolean showOffOnly) {
        CollageFourtyTwo fragment = new CollageFourtyTwo();
        Bundle args = new Bundle();

        args.putBoolean("forShowOffOnly", showOffOnly);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds every view by id, wires the listeners unless in show-off mode, and then fills the
     * slots from the shared bitmap list. initGestureDetector must run before the showBitmap calls,
     * because showBitmap gives gestureDetector to each slot's DragTouchListener.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        // The resource value is kept in padding and used later as a dp value when ApplyPaddingTask
        // calls setBorder.
        padding = getActivity().getResources().getInteger(R.integer.default_padding);
        showOffOnly = getArguments().getBoolean("forShowOffOnly");

        panel1 = view.findViewById(R.id.rl1);
        panel2 = view.findViewById(R.id.rl2);
        panel3 = view.findViewById(R.id.rl3);
        panel4 = view.findViewById(R.id.rl4);
        panel5 = view.findViewById(R.id.rl5);
        panel6 = view.findViewById(R.id.rl6);
        panel7 = view.findViewById(R.id.rl7);
        panel8 = view.findViewById(R.id.rl8);
        panel9 = view.findViewById(R.id.rl9);
        panel10 = view.findViewById(R.id.rl10);
        panel11 = view.findViewById(R.id.rl11);
        panel12 = view.findViewById(R.id.rl12);

        frame1 = view.findViewById(R.id.fl1);
        frame2 = view.findViewById(R.id.fl2);
        frame3 = view.findViewById(R.id.fl3);
        frame4 = view.findViewById(R.id.fl4);
        frame5 = view.findViewById(R.id.fl5);
        frame6 = view.findViewById(R.id.fl6);
        frame7 = view.findViewById(R.id.fl7);
        frame8 = view.findViewById(R.id.fl8);

        imageView1 = view.findViewById(R.id.img1);
        imageView2 = view.findViewById(R.id.img2);
        imageView3 = view.findViewById(R.id.img3);
        imageView4 = view.findViewById(R.id.img4);
        imageView5 = view.findViewById(R.id.img5);
        imageView6 = view.findViewById(R.id.img6);
        imageView7 = view.findViewById(R.id.img7);
        imageView8 = view.findViewById(R.id.img8);

        divider1 = view.findViewById(R.id.div1);
        divider2 = view.findViewById(R.id.div2);
        divider3 = view.findViewById(R.id.div3);
        divider4 = view.findViewById(R.id.div4);
        divider5 = view.findViewById(R.id.div5);
        divider6 = view.findViewById(R.id.div6);
        divider7 = view.findViewById(R.id.div7);

        // Only an editable collage gets divider dragging and tap-to-pick; in show-off mode the
        // views stay passive.
        if (!showOffOnly) {
            divider1.setOnTouchListener(this);
            divider2.setOnTouchListener(this);
            divider3.setOnTouchListener(this);
            divider4.setOnTouchListener(this);
            divider5.setOnTouchListener(this);
            divider6.setOnTouchListener(this);
            divider7.setOnTouchListener(this);

            imageView1.setOnClickListener(this);
            imageView2.setOnClickListener(this);
            imageView3.setOnClickListener(this);
            imageView4.setOnClickListener(this);
            imageView5.setOnClickListener(this);
            imageView6.setOnClickListener(this);
            imageView7.setOnClickListener(this);
            imageView8.setOnClickListener(this);

            CollageUtils.highlightDivider(getActivity(), divider1);
        }
        super.onViewCreated(view, savedInstanceState);

        // Posting defers ViewTaskFourtyTwo until the view has been attached and laid out, after
        // onViewCreated returns.
        view.post(new ViewTaskFourtyTwo(this, view));

        initGestureDetector();

        // Fills the slots in order: with three bitmaps in the list, only imageView1 to imageView3
        // get an image and a GL surface, and the other five stay empty.
        if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(0), imageView1);
            addGlFilterView(view, imageView1, ImageGalleryActivity.selectedBitmaps.get(0));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(1), imageView2);
            addGlFilterView(view, imageView2, ImageGalleryActivity.selectedBitmaps.get(1));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(2), imageView3);
            addGlFilterView(view, imageView3, ImageGalleryActivity.selectedBitmaps.get(2));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(3), imageView4);
            addGlFilterView(view, imageView4, ImageGalleryActivity.selectedBitmaps.get(3));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(4), imageView5);
            addGlFilterView(view, imageView5, ImageGalleryActivity.selectedBitmaps.get(4));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 5) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(5), imageView6);
            addGlFilterView(view, imageView6, ImageGalleryActivity.selectedBitmaps.get(5));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 6) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(6), imageView7);
            addGlFilterView(view, imageView7, ImageGalleryActivity.selectedBitmaps.get(6));
        }
        if (ImageGalleryActivity.selectedBitmaps.size() > 7) {
            showBitmap(ImageGalleryActivity.selectedBitmaps.get(7), imageView8);
            addGlFilterView(view, imageView8, ImageGalleryActivity.selectedBitmaps.get(7));
        }
        // photoMenu stays null until this point; the double-tap handler checks for that.
        initPhotoMenu();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new DoubleTapListener());
    }

    /**
     * Gesture listener attached to every filled slot through DragTouchListener; only the double
     * tap does something.
     */
    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap opens photoMenu, unless it is not yet created or is already
            // showing.
            if (photoMenu == null || photoMenu.isShowing()) {
                return true;
            }
            photoMenu.show();
            return true;
        }

        /**
         * Returning true reports every event within a double tap as handled.
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return true;
        }

        /**
         * Returns true so GestureDetector.onTouchEvent reports the down event as handled and keeps
         * following the gesture to a double tap.
         */
        @Override
        public boolean onDown(MotionEvent e) {

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    }

    /**
     * Inflates the 42 layout; every id looked up in onViewCreated must exist in it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collage_42, container, false);
    }

    // Dragging a divider resizes the two panels on either side of it.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Handles a drag on one of the seven dividers. It takes the finger's offset from the down
        // point, checks bounds, grows one neighbouring panel, shrinks the other, and moves the
        // divider by the same amount. Any other action is consumed without change.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
                // Stored only on ACTION_DOWN. Each move shifts the divider by the finger's offset,
                // so in the divider's own coordinates the finger returns to this same point and
                // the offset stays correct.
                lastTouchY = event.getY();
                lastTouchX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Positive dx or dy means the finger moved left or up. For example, a down at x 10
                // and a move at x 25 gives dx of -15, so the divider moves 15 px to the right.
                int dy = (int) (lastTouchY - y);
                int dx = (int) (lastTouchX - x);
                view.bringToFront();
                if (view.getId() == R.id.div1) {
                    // The move is refused if divider1's right edge would pass divider2's right
                    // edge, or if its left edge would go below 0.
                    if ((view.getX() - dx) + view.getWidth() > divider2.getX() + divider2.getWidth()) {
                        break;
                    } else if ((view.getX() - dx) < 0.0F) {
                        break;
                    }
                    // With dx of -15, panel1 grows by 15 and panel2 shrinks by 15 and shifts 15 to
                    // the right, so the two widths still add up to the same span.
                    panel1.getLayoutParams().width = panel1.getLayoutParams().width - dx;
                    // A width below zero hides the panel; the width is still changed, so dragging
                    // back past zero shows it again.
                    if (panel1.getLayoutParams().width >= 0)
                        panel1.setVisibility(View.VISIBLE);
                    else
                        panel1.setVisibility(View.GONE);

                    panel2.getLayoutParams().width = panel2.getLayoutParams().width + dx;
                    if (panel2.getLayoutParams().width >= 0)
                        panel2.setVisibility(View.VISIBLE);
                    else
                        panel2.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + panel1.getLayoutParams().width + "  rl2 : " + panel2.getLayoutParams().width);

                    // panel2 is moved as well as resized so that its left edge follows the divider
                    // while its right edge stays fixed.
                    panel2.setX(panel2.getX() - dx);
                    view.setX(view.getX() - dx);
                    return true;

                } else if (view.getId() == R.id.div2) {
                    // divider2 is kept between divider1's left edge and divider3's right edge, so
                    // it cannot cross either neighbour.
                    if ((view.getX() - dx) + view.getWidth() > divider3.getX() + divider3.getWidth()) {
                        break;
                    } else if ((view.getX() - dx) < divider1.getX()) {
                        break;
                    }
                    panel2.getLayoutParams().width = panel2.getLayoutParams().width - dx;
                    if (panel2.getLayoutParams().width >= 0)
                        panel2.setVisibility(View.VISIBLE);
                    else
                        panel2.setVisibility(View.GONE);

                    panel3.getLayoutParams().width = panel3.getLayoutParams().width + dx;
                    if (panel3.getLayoutParams().width >= 0)
                        panel3.setVisibility(View.VISIBLE);
                    else
                        panel3.setVisibility(View.GONE);

                    panel3.setX(panel3.getX() - dx);
                    view.setX(view.getX() - dx);

                } else if (view.getId() == R.id.div3) {
                    // divider3 is kept between divider2 and the right edge of panel4.
                    if ((view.getX() - dx) + view.getWidth() > panel4.getX() + panel4.getWidth()) {
                        break;
                    } else if ((view.getX() - dx) < divider2.getX()) {
                        break;
                    }
                    panel3.getLayoutParams().width = panel3.getLayoutParams().width - dx;
                    if (panel3.getLayoutParams().width >= 0)
                        panel3.setVisibility(View.VISIBLE);
                    else
                        panel3.setVisibility(View.GONE);

                    panel4.getLayoutParams().width = panel4.getLayoutParams().width + dx;
                    if (panel4.getLayoutParams().width >= 0)
                        panel4.setVisibility(View.VISIBLE);
                    else
                        panel4.setVisibility(View.GONE);

                    panel4.setX(panel4.getX() - dx);
                    view.setX(view.getX() - dx);
                } else if (view.getId() == R.id.div4) {
                    // Vertical dividers use dy in the same way: panel5 takes the change in height,
                    // and panel6 takes the opposite change and moves with the divider.
                    if ((view.getY() - dy) + view.getHeight() > panel6.getY() + panel6.getHeight()) {
                        break;
                    } else if ((view.getY() - dy) < 0.0F) {
                        break;
                    }

                    panel5.getLayoutParams().height = panel5.getLayoutParams().height - dy;
                    if (panel5.getLayoutParams().height >= 0)
                        panel5.setVisibility(View.VISIBLE);
                    else
                        panel5.setVisibility(View.GONE);

                    panel6.getLayoutParams().height = panel6.getLayoutParams().height + dy;
                    if (panel6.getLayoutParams().height >= 0)
                        panel6.setVisibility(View.VISIBLE);
                    else
                        panel6.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);


                    panel6.setY(panel6.getY() - dy);
                    view.setY(view.getY() - dy);

                } else if (view.getId() == R.id.div5) {
                    // Same vertical rule for the panel7/panel8 pair, bounded by the top of the
                    // container and the bottom of panel8.
                    if ((view.getY() - dy) + view.getHeight() > panel8.getY() + panel8.getHeight()) {
                        break;
                    } else if ((view.getY() - dy) < 0.0F) {
                        break;
                    }

                    panel7.getLayoutParams().height = panel7.getLayoutParams().height - dy;
                    if (panel7.getLayoutParams().height >= 0)
                        panel7.setVisibility(View.VISIBLE);
                    else
                        panel7.setVisibility(View.GONE);

                    panel8.getLayoutParams().height = panel8.getLayoutParams().height + dy;
                    if (panel8.getLayoutParams().height >= 0)
                        panel8.setVisibility(View.VISIBLE);
                    else
                        panel8.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);


                    panel8.setY(panel8.getY() - dy);
                    view.setY(view.getY() - dy);

                } else if (view.getId() == R.id.div6) {
                    // Same vertical rule for the panel9/panel10 pair.
                    if ((view.getY() - dy) + view.getHeight() > panel10.getY() + panel10.getHeight()) {
                        break;
                    } else if ((view.getY() - dy) < 0.0F) {
                        break;
                    }

                    panel9.getLayoutParams().height = panel9.getLayoutParams().height - dy;
                    if (panel9.getLayoutParams().height >= 0)
                        panel9.setVisibility(View.VISIBLE);
                    else
                        panel9.setVisibility(View.GONE);

                    panel10.getLayoutParams().height = panel10.getLayoutParams().height + dy;
                    if (panel10.getLayoutParams().height >= 0)
                        panel10.setVisibility(View.VISIBLE);
                    else
                        panel10.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);


                    panel10.setY(panel10.getY() - dy);
                    view.setY(view.getY() - dy);

                } else if (view.getId() == R.id.div7) {
                    // Same vertical rule for the panel11/panel12 pair.
                    if ((view.getY() - dy) + view.getHeight() > panel12.getY() + panel12.getHeight()) {
                        break;
                    } else if ((view.getY() - dy) < 0.0F) {
                        break;
                    }

                    panel11.getLayoutParams().height = panel11.getLayoutParams().height - dy;
                    if (panel11.getLayoutParams().height >= 0)
                        panel11.setVisibility(View.VISIBLE);
                    else
                        panel11.setVisibility(View.GONE);

                    panel12.getLayoutParams().height = panel12.getLayoutParams().height + dy;
                    if (panel12.getLayoutParams().height >= 0)
                        panel12.setVisibility(View.VISIBLE);
                    else
                        panel12.setVisibility(View.GONE);

                    Log.i("movetest", "rl1 : " + panel1.getLayoutParams().height + "  rl2 : " + panel2.getLayoutParams().height);


                    panel12.setY(panel12.getY() - dy);
                    view.setY(view.getY() - dy);

                }
                // The changed layout params take effect only after a layout pass, so the new panel
                // sizes are requested here.
                view.requestLayout();
                view.postInvalidate();
                break;

            // Clears the highlight colour set on ACTION_DOWN.
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        return true;
    }

    /**
     * Handles the three result codes; each writes a new bitmap into the slot held in selectedView.
     * Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            Bitmap bitmap = null;

            // 533 comes from tapping an image: the loaded bitmap is stored in the shared list at
            // the tapped slot's index and shown in that slot.
            if (requestCode == 533) {
                // If loading throws IOException, the trace is printed and the slot and the list
                // are left unchanged.
                try {
                    bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    // indexOf gives -1 when selectedView is not one of the eight slots, and then
                    // the loop below adds nothing.
                    int index = Arrays.asList(imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8).indexOf(selectedView);
                    while (ImageGalleryActivity.selectedBitmaps.size() <= index) ImageGalleryActivity.selectedBitmaps.add(bitmap);
                    // saveGalleryBitmap replaces an existing list entry, so the list must already
                    // reach the slot's index. For example, with size 3 and slot 6 tapped (index
                    // 5), the loop first adds the new bitmap at 3, 4 and 5.
                    saveGalleryBitmap(selectedView, bitmap);
                    showBitmap(bitmap, (ImageView) selectedView);
                    addGlFilterView(rootView, (GLFilterImageView) selectedView, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 633 loads a picked image into the list and adds a GL surface for it, but does not
            // call showBitmap, so the ImageView itself is not changed here.
            if (requestCode == 633) {
                try {
                    bitmap = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
                    saveGalleryBitmap(selectedView, bitmap);
                    addGlFilterView(rootView, (GLFilterImageView) selectedView, bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 733 takes the photo editor's result as a mutable copy made with the same config, so
            // later changes to resultBitmap do not reach the slot.
            if (requestCode == 733) {
                bitmap = PhotoEditor.resultBitmap.copy(PhotoEditor.resultBitmap.getConfig(), true);
                saveGalleryBitmap(selectedView, bitmap);
                addGlFilterView(rootView, (GLFilterImageView) selectedView, bitmap);
            }
        }
    }

    /**
     * Returns a mutable copy of the bitmap stored for the given slot. The view must be one of the
     * eight slots, and its index must already exist in the shared list.
     */
    Bitmap copyGalleryBitmap(View view) {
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
        if (view == imageView5) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
        }
        if (view == imageView6) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(5);
        }
        if (view == imageView7) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(6);
        }
        if (view == imageView8) {
            bitmap = ImageGalleryActivity.selectedBitmaps.get(7);
        }
        // The copy is mutable, so the caller can draw on it without changing the bitmap kept in
        // the list.
        return bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * Replaces the list entry at the slot's index; a view that is not one of the eight slots
     * leaves the list unchanged.
     */
    private void saveGalleryBitmap(View view, Bitmap bitmap) {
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
        if (view == imageView5) {
            ImageGalleryActivity.selectedBitmaps.set(4, bitmap);
        }
        if (view == imageView6) {
            ImageGalleryActivity.selectedBitmaps.set(5, bitmap);
        }
        if (view == imageView7) {
            ImageGalleryActivity.selectedBitmaps.set(6, bitmap);
        }
        if (view == imageView8) {
            ImageGalleryActivity.selectedBitmaps.set(7, bitmap);
        }
    }

    /**
     * Shows a bitmap in a slot sized to CollageDimens.fullSize on both sides, so how the image
     * fills its panel depends on the scale type.
     */
    private void showBitmap(Bitmap bitmap, ImageView img) {
        img.setImageBitmap(bitmap);
        img.getLayoutParams().width = CollageDimens.fullSize;
        img.getLayoutParams().height = CollageDimens.fullSize;

        // Show-off mode fills the cell with a center crop and adds no touch handling. Edit mode
        // fits the whole image and makes it draggable.
        if (showOffOnly) {
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DragTouchListener dragTouchListener = new DragTouchListener();
            dragTouchListener.setDragEnabled(true);
            dragTouchListener.setTouchCallback(CollageFourtyTwo.this);
            // Sharing the fragment's gestureDetector lets a double tap on any slot reach
            // DoubleTapListener and open photoMenu.
            dragTouchListener.setGestureDetector(gestureDetector);
            img.setOnTouchListener(dragTouchListener);
        }

    }

    /**
     * Called by DragTouchListener when a slot is touched, so a later onActivityResult is applied
     * to that slot.
     */
    @Override
    public void onTouchCallback(View view) {
        selectedView = view;
    }

    @Override
    public void onTouchUpCallback(View view) {
    }

    /**
     * A tap on any slot makes it the target and starts a pick with request 533, which
     * onActivityResult stores and shows.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img1:
                selectedView = imageView1;
                launchImagePicker(533);
                break;
            case R.id.img2:
                selectedView = imageView2;
                launchImagePicker(533);
                break;
            case R.id.img3:
                selectedView = imageView3;
                launchImagePicker(533);
                break;
            case R.id.img4:
                selectedView = imageView4;
                launchImagePicker(533);
                break;
            case R.id.img5:
                selectedView = imageView5;
                launchImagePicker(533);
                break;
            case R.id.img6:
                selectedView = imageView6;
                launchImagePicker(533);
                break;
            case R.id.img7:
                selectedView = imageView7;
                launchImagePicker(533);
                break;
            case R.id.img8:
                selectedView = imageView8;
                launchImagePicker(533);
                break;
        }
    }

    /**
     * Makes the main container a square the width of the screen and gives each panel its starting
     * bounds.
     */
    void layoutPanels(View view) {
        RelativeLayout mainContainer = view.findViewById(R.id.main_rel);
        mainContainer.getLayoutParams().width = MainApplication.getScreenWidth();
        mainContainer.getLayoutParams().height = MainApplication.getScreenWidth();
        mainContainer.invalidate();

        // The columns start at x 0, quarterSize, 2 × quarterSize and 3 × quarterSize, each
        // quarterSize wide and fullSize tall.
        CollageUtils.setBounds(panel1, 0, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel2, CollageDimens.quarterSize, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel3, CollageDimens.quarterSize * 2, 0, CollageDimens.quarterSize, CollageDimens.fullSize);
        CollageUtils.setBounds(panel4, CollageDimens.quarterSize * 3, 0, CollageDimens.quarterSize, CollageDimens.fullSize);

        // Each pair puts its top panel at y 0 and its bottom panel at halfSize, both at x 0 and
        // halfSize tall.
        CollageUtils.setBounds(panel5, 0, 0, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(panel6, 0, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(panel7, 0, 0, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(panel8, 0, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(panel9, 0, 0, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(panel10, 0, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(panel11, 0, 0, CollageDimens.fullSize, CollageDimens.halfSize);
        CollageUtils.setBounds(panel12, 0, CollageDimens.halfSize, CollageDimens.fullSize, CollageDimens.halfSize);

        // setBorder places the dividers from the panels' measured width and height, which hold the
        // new sizes only after a layout pass. That is why this is posted rather than called
        // directly.
        view.post(new ApplyPaddingTask());
    }

    /**
     * Applies the same filter intensity to all eight slots.
     */
    @Override
    public void setFilterIntensity(float scale) {
        imageView1.setFilterIntensity(scale);
        imageView2.setFilterIntensity(scale);
        imageView3.setFilterIntensity(scale);
        imageView4.setFilterIntensity(scale);
        imageView5.setFilterIntensity(scale);
        imageView6.setFilterIntensity(scale);
        imageView7.setFilterIntensity(scale);
        imageView8.setFilterIntensity(scale);
    }

    @Override
    public void setBorder(int color) {
        // The value passed to setBorder is used as the spacing between cells, in dp.
        padding = CollageUtils.dpToPx(getActivity(), color);

        // Outer edges get the full padding and inner edges half, so each gap between two cells is
        // half + half. With padding 8, cells are 8 apart, the same as the outer border.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frame1.getLayoutParams();
        params1.setMargins(padding, padding, padding / 2, padding / 2);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frame2.getLayoutParams();
        params2.setMargins(padding, padding / 2, padding / 2, padding);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frame3.getLayoutParams();
        params3.setMargins(padding / 2, padding, padding / 2, padding / 2);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) frame4.getLayoutParams();
        params4.setMargins(padding / 2, padding / 2, padding / 2, padding);

        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) frame5.getLayoutParams();
        params5.setMargins(padding / 2, padding, padding / 2, padding / 2);
        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) frame6.getLayoutParams();
        params6.setMargins(padding / 2, padding / 2, padding / 2, padding);

        RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) frame7.getLayoutParams();
        params7.setMargins(padding / 2, padding, padding, padding / 2);
        RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) frame8.getLayoutParams();
        params8.setMargins(padding / 2, padding / 2, padding, padding);

        frame1.setLayoutParams(params1);
        frame2.setLayoutParams(params2);
        frame3.setLayoutParams(params3);
        frame4.setLayoutParams(params4);
        frame5.setLayoutParams(params5);
        frame6.setLayoutParams(params6);
        frame7.setLayoutParams(params7);
        frame8.setLayoutParams(params8);

        // Below 20 dp, the divider strips stay 20 dp thick, even though the cell gaps set above
        // use the smaller value.
        if (color < 20) {
            padding = CollageUtils.dpToPx(getActivity(), 20);
        }
        // Vertical dividers get the padding as their width, and horizontal ones get it as their
        // height.
        divider1.getLayoutParams().width = padding;
        divider2.getLayoutParams().width = padding;
        divider3.getLayoutParams().width = padding;

        divider4.getLayoutParams().height = padding;
        divider5.getLayoutParams().height = padding;
        divider6.getLayoutParams().height = padding;
        divider7.getLayoutParams().height = padding;

        // Each divider is centred on its panel boundary. For example, with panel1 width 270 and
        // padding 40, divider1 starts at 250 and covers 250 to 290.
        divider1.setX(panel1.getWidth() - padding / 2);
        divider2.setX(((panel2.getX() + panel2.getWidth()) - padding / 2));
        divider3.setX(((panel3.getX() + panel3.getWidth()) - padding / 2));

        divider4.setY(panel5.getHeight() - padding / 2);
        divider5.setY(panel7.getHeight() - padding / 2);
        divider6.setY(panel9.getHeight() - padding / 2);
        divider7.setY(panel11.getHeight() - padding / 2);

    }

    /**
     * Passes the same filter configuration string to all eight slots.
     */
    @Override
    public void setFilter(String text) {
        imageView1.setFilterConfig(text);
        imageView2.setFilterConfig(text);
        imageView3.setFilterConfig(text);
        imageView4.setFilterConfig(text);
        imageView5.setFilterConfig(text);
        imageView6.setFilterConfig(text);
        imageView7.setFilterConfig(text);
        imageView8.setFilterConfig(text);

    }

    /**
     * Stores the radius and applies it to every frame; each frame in the layout must be a
     * RoundCornerFrameLayout, or the cast fails.
     */
    @Override
    public void setCornerRadius(int alpha) {
        cornerRadius = alpha;
        ((RoundCornerFrameLayout) frame1).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame2).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame3).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame4).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame5).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame6).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame7).setCornerRadius(alpha);
        ((RoundCornerFrameLayout) frame8).setCornerRadius(alpha);
    }

    /**
     * Opens a chooser for an image pick; the result returns to onActivityResult with requestId as
     * its request code.
     */
    final void launchImagePicker(int requestId) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), requestId);
    }

    /**
     * A new photoMenu is created on every onViewCreated, with this fragment as the target of its
     * edits.
     */
    private void initPhotoMenu() {
        photoMenu = new PhotoMenuDialog(getActivity());

        // The edit listener is given this fragment, so edits chosen in the menu act on this
        // collage.
        photoMenu.setListener(new CollageFourtyTwoEditListener(CollageFourtyTwo.this));

    }

    /**
     * Posted by layoutPanels so that setBorder runs after the new panel bounds have been measured,
     * and receives the padding field as its dp value.
     */
    class ApplyPaddingTask implements Runnable {
        @Override
        public void run() {
            setBorder(padding);
        }
    }


}
