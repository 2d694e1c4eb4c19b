/*
 * Builds an editable six-photo collage in a square container, reading and writing the shared
 * static ImageGalleryActivity.selectedBitmaps list, where list index i belongs to slot img(i+1).
 * onViewCreated binds the views, shows any bitmaps already in the list and posts layoutPanels,
 * which then posts PaddingRunnable to run setBorder. Unless the fragment is built for show-off
 * only, the five dividers can be dragged through onTouch to trade size between neighbouring
 * panels. Tapping a photo launches a picker whose result comes back to onActivityResult for the
 * slot held in selectedView. Filter, intensity, border and corner changes from ParamChangeListener
 * are applied to all six slots alike.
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
 * Acts as the touch listener for the dividers, the click listener for the photo slots, and the
 * DragTouchListener callback that records which photo was last touched.
 */
public class CollageThirtyEight extends Fragment implements ParamChangeListener, View.OnTouchListener, View.OnClickListener, DragTouchListener.TouchCallback {

  /**
   * Panels are resized in pairs by divider drags: div1 trades width between rl1 and rl2, div2
   * trades height between rl3 and rl4, div3 trades width between rl5 and rl6, div4 trades height
   * between rl7 and rl8, and div5 trades height between rl8 and rl9.
   */
  private RelativeLayout rl1;
  private RelativeLayout rl2;
  private RelativeLayout rl3;
  private RelativeLayout rl4;
  private RelativeLayout rl5;
  private RelativeLayout rl6;
  private RelativeLayout rl7;
  private RelativeLayout rl8;
  private RelativeLayout rl9;
  /**
   * Photo frames whose margins setBorder adjusts; setCornerRadius casts each one to
   * RoundCornerFrameLayout, so the layout must declare them as that type.
   */
  private FrameLayout fl1, fl2, fl3, fl4, fl5, fl6;
  /**
   * Slots img1 to img6 map to selectedBitmaps indices 0 to 5 in storeBitmap, getBitmapForView and
   * onActivityResult.
   */
  GLFilterImageView img1;
  private GLFilterImageView img2;
  private GLFilterImageView img3;
  private GLFilterImageView img4;
  private GLFilterImageView img5;
  private GLFilterImageView img6;

  private View div1;
  private View div2;
  private View div3;
  private View div4;
  private View div5;
  /**
   * Target slot for picked or edited images; set by onClick and by onTouchCallback.
   */
  View selectedView;
  /**
   * When true, no listeners are attached, no GL surfaces are added, and photos are shown with
   * CENTER_CROP.
   */
  private boolean forShowOffOnly;
  private View rootView;
  private GestureDetector gestureDetector;
  PhotoMenuDialog photoMenu;
  /**
   * Holds the default integer from onViewCreated until setBorder replaces it with a pixel value,
   * which is then at least the 20 dp conversion.
   */
  private int padding = 0;
  private int cornerRadius = 0;

  /**
   * Added to the current time to form each GL surface's view ID, and incremented per surface so
   * IDs made in the same millisecond still differ.
   */
  int viewIndex = 1;
  /**
   * Touch-down position in the divider's own coordinates; each move event measures its offset
   * against it.
   */
  private float startX = 0f;
  private float startY = 0f;

  /**
   * The flag is stored in the arguments Bundle so it survives fragment recreation; onViewCreated
   * reads it back.
   */
  static public CollageThirtyEight newInstance(boolean forShowOffOnly) {
    CollageThirtyEight fragment = new CollageThirtyEight();
    Bundle bundle = new Bundle();
    bundle.putBoolean("forShowOffOnly", forShowOffOnly);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void setFilterIntensity(float scale) {
    img1.setFilterIntensity(scale);
    img2.setFilterIntensity(scale);
    img3.setFilterIntensity(scale);
    img4.setFilterIntensity(scale);
    img5.setFilterIntensity(scale);
    img6.setFilterIntensity(scale);
  }

  @Override
  public void setBorder(int color) {
    // The argument is treated as dp. Outer edges get the full padding and inner edges half, so two
    // neighbouring frames leave a full padding between them; if the conversion gives 20 px, fl1
    // gets 20 on its left and top edges and 10 on its right and bottom edges.
    padding = CollageUtils.dpToPx(getActivity(), color);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl1.getLayoutParams();
    layoutParams.setMargins(padding, padding, padding / 2, padding / 2);
    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) fl2.getLayoutParams();
    layoutParams2.setMargins(padding / 2, padding, padding / 2, padding / 2);
    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) fl3.getLayoutParams();
    layoutParams3.setMargins(padding, padding / 2, padding / 2, padding);
    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) fl4.getLayoutParams();
    layoutParams4.setMargins(padding / 2, padding, padding, padding / 2);
    RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) fl5.getLayoutParams();
    layoutParams5.setMargins(padding / 2, padding / 2, padding, padding / 2);
    RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) fl6.getLayoutParams();
    layoutParams6.setMargins(padding / 2, padding / 2, padding, padding);

    // Reassigning the params makes each frame request a new layout with the changed margins.
    fl1.setLayoutParams(layoutParams);
    fl2.setLayoutParams(layoutParams2);
    fl3.setLayoutParams(layoutParams3);
    fl4.setLayoutParams(layoutParams4);
    fl5.setLayoutParams(layoutParams5);
    fl6.setLayoutParams(layoutParams6);

    // Dividers get a thickness of at least the 20 dp conversion, even when the margins above used
    // a smaller value.
    if (color < 20) {
      padding = CollageUtils.dpToPx(getActivity(), 20);
    }

    // div1 and div3 are vertical bars sized by width; div2, div4 and div5 are horizontal bars
    // sized by height.
    div1.getLayoutParams().width = (padding);
    div2.getLayoutParams().height = (padding);
    div3.getLayoutParams().width = (padding);
    div4.getLayoutParams().height = (padding);
    div5.getLayoutParams().height = (padding);

    // Centres each divider over its seam: if rl1 is 600 px wide and padding is 40, div1 sits at x
    // 580 and spans 580 to 620. div5 adds rl8's Y because rl8 does not start at the top.
    div1.setX(rl1.getWidth() - (padding / 2));
    div2.setY(rl3.getHeight() - (padding / 2));
    div3.setX(rl5.getWidth() - (padding / 2));
    div4.setY(rl7.getHeight() - (padding / 2));
    div5.setY(rl8.getY() + rl8.getHeight() - (padding / 2));

  }

  @Override
  public void setFilter(String text) {
    img1.setFilterConfig(text);
    img2.setFilterConfig(text);
    img3.setFilterConfig(text);
    img4.setFilterConfig(text);
    img5.setFilterConfig(text);
    img6.setFilterConfig(text);
  }

  @Override
  public void setCornerRadius(int alpha) {
    // Every frame gets the same radius.
    cornerRadius = alpha;
    ((RoundCornerFrameLayout) fl1).setCornerRadius(alpha);
    ((RoundCornerFrameLayout) fl2).setCornerRadius(alpha);
    ((RoundCornerFrameLayout) fl3).setCornerRadius(alpha);
    ((RoundCornerFrameLayout) fl4).setCornerRadius(alpha);
    ((RoundCornerFrameLayout) fl5).setCornerRadius(alpha);
    ((RoundCornerFrameLayout) fl6).setCornerRadius(alpha);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK results are handled; 633 loads a picked image and 733 takes
    // PhotoEditor.resultBitmap, and both store the bitmap for selectedView.
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {

      // 533 comes from onClick and stores the picked image in the selected view's slot; earlier
      // empty slots get it as a placeholder.
      if (requestCode == 533) {
        try {
          // The screen width is passed to loadBitmap as the size argument; an IOException is
          // printed and the slot is left unchanged.
          Bitmap original = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
          // If img4 is selected and the list holds one bitmap, index is 3 and the loop adds the
          // new bitmap at 1, 2 and 3. If selectedView is not a slot, index is -1, nothing is added
          // and storeBitmap ignores it.
          int index = Arrays.asList(img1, img2, img3, img4, img5, img6).indexOf(selectedView);
          while (ImageGalleryActivity.selectedBitmaps.size() <= index) ImageGalleryActivity.selectedBitmaps.add(original);
          storeBitmap(selectedView, original);
          // showBitmap also attaches a fresh DragTouchListener to the slot.
          showBitmap(original, (ImageView) selectedView);
          addGlSurface(rootView, (GLFilterImageView) selectedView, original);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      // No padding loop here, so the slot's index must already exist in selectedBitmaps for
      // storeBitmap's set call; the ImageView itself is not given the new bitmap, only the GL
      // surface.
      if (requestCode == 633) {
        try {
          Bitmap original = CollageUtils.loadBitmap(data.getData(), getActivity(), MainApplication.getScreenWidth());
          storeBitmap(selectedView, original);
          addGlSurface(rootView, (GLFilterImageView) selectedView, original);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (requestCode == 733) {
        Bitmap bitmap = PhotoEditor.resultBitmap;
        // Stores a separate mutable copy, so the slot does not share the PhotoEditor.resultBitmap
        // instance.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        storeBitmap(selectedView, copy);
        addGlSurface(rootView, (GLFilterImageView) selectedView, copy);
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img1:
        selectedView = img1;
        break;
      case R.id.img2:
        selectedView = img2;
        break;
      case R.id.img3:
        selectedView = img3;
        break;
      case R.id.img4:
        selectedView = img4;
        break;
      case R.id.img5:
        selectedView = img5;
        break;
      case R.id.img6:
        selectedView = img6;
        break;
      default:
        return;
    }
    pickImage(533);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without attaching to the container; view lookup and wiring happen in onViewCreated.
    return inflater.inflate(R.layout.fragment_collage_38, container, false);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    float x;
    float y;
    switch (event.getAction()) {
      case 0:
        v.bringToFront();
        v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divColor));
        this.startX = event.getX();
        this.startY = event.getY();
        break;
      case 1:
        v.setBackgroundColor(Color.TRANSPARENT);
        break;
      case 2:
        x = event.getX();
        y = event.getY();
        // diff is start minus current. Because the divider is then moved by -diff, the finger
        // keeps the same position inside it, so the recorded start stays valid for later moves.
        // With start x 10 and event x 25, diffX is -15: rl1 grows by 15, rl2 shrinks by 15 and
        // shifts right by 15, and div1 moves right by 15.
        int diffY = (int) (this.startY - y);
        int diffX = (int) (this.startX - x);
        v.bringToFront();
        // The drag is applied only if the divider's new right edge stays within rl2's right edge
        // and its new x stays at 0 or more.
        if (v.getId() == R.id.div1 && !(((v.getX() - ((float) diffX)) + ((float) v.getWidth())) > (rl2.getX() + ((float) rl2.getWidth()))) && !((v.getX() - ((float) diffX)) < 0.0f)) {
          rl1.getLayoutParams().width = ((rl1.getLayoutParams().width - diffX));
          // A negative width hides the panel; a width of exactly 0 keeps it visible.
          if (rl1.getLayoutParams().width >= 0) {
            rl1.setVisibility(View.VISIBLE);
          } else {
            rl1.setVisibility(View.GONE);
          }
          rl2.getLayoutParams().width = ((rl2.getLayoutParams().width + diffX));
          if (rl2.getLayoutParams().width >= 0) {
            rl2.setVisibility(View.VISIBLE);
          } else {
            rl2.setVisibility(View.GONE);
          }
          // When rl1 is wider than rl5, rl6 gets the difference, so rl5 and rl6 together match
          // rl1; with rl1 at 700 and rl5 at 300, rl6 becomes 400. Otherwise rl6 is left as is.
          if (rl1.getLayoutParams().width > rl5.getLayoutParams().width) {
            rl6.getLayoutParams().width = ((rl1.getLayoutParams().width - rl5.getLayoutParams().width));
          }
          // rl2 loses width on its left side, so it shifts by the same amount to keep its right
          // edge fixed.
          rl2.setX(rl2.getX() - ((float) diffX));
          rl2.requestLayout();
          rl2.postInvalidate();
          v.setX(v.getX() - ((float) diffX));
        } else if (v.getId() == R.id.div2 && !(((v.getY() - ((float) diffY)) + ((float) v.getHeight())) > (rl4.getY() + ((float) rl4.getHeight()))) && !((v.getY() - ((float) diffY)) < 0.0f)) {
          rl3.getLayoutParams().height = ((rl3.getLayoutParams().height - diffY));
          if (rl3.getLayoutParams().height >= 0) {
            rl3.setVisibility(View.VISIBLE);
          } else {
            rl3.setVisibility(View.GONE);
          }
          rl4.getLayoutParams().height = ((rl4.getLayoutParams().height + diffY));
          if (rl4.getLayoutParams().height >= 0) {
            rl4.setVisibility(View.VISIBLE);
          } else {
            rl4.setVisibility(View.GONE);
          }
          Log.i("movetest", "rl1 : " + rl1.getLayoutParams().height + "  rl2 : " + rl2.getLayoutParams().height);
          rl4.setY(rl4.getY() - ((float) diffY));
          v.setY(v.getY() - ((float) diffY));
        } else if (v.getId() == R.id.div3 && !(((v.getX() - ((float) diffX)) + ((float) v.getWidth())) > (rl6.getX() + ((float) rl6.getWidth()))) && !((v.getX() - ((float) diffX)) < 0.0f)) {
          rl5.getLayoutParams().width = ((rl5.getLayoutParams().width - diffX));
          if (rl5.getLayoutParams().width >= 0) {
            rl5.setVisibility(View.VISIBLE);
          } else {
            rl5.setVisibility(View.GONE);
          }
          rl6.getLayoutParams().width = ((rl6.getLayoutParams().width + diffX));
          if (rl6.getLayoutParams().width >= 0) {
            rl6.setVisibility(View.VISIBLE);
          } else {
            rl6.setVisibility(View.GONE);
          }
          Log.i("movetest", "rl1 : " + rl1.getLayoutParams().width + "  rl2 : " + rl2.getLayoutParams().width);
          rl6.setX(rl6.getX() - ((float) diffX));
          rl6.requestLayout();
          rl6.postInvalidate();
          v.setX(v.getX() - ((float) diffX));
        } else if (v.getId() == R.id.div4 && !(((v.getY() - ((float) diffY)) + ((float) v.getHeight())) > (div5.getY() + ((float) div5.getHeight()))) && !((v.getY() - ((float) diffY)) < 0.0f)) {
          rl7.getLayoutParams().height = ((rl7.getLayoutParams().height - diffY));
          if (rl7.getLayoutParams().height >= 0) {
            rl7.setVisibility(View.VISIBLE);
          } else {
            rl7.setVisibility(View.GONE);
          }
          rl8.getLayoutParams().height = ((rl8.getLayoutParams().height + diffY));
          if (rl8.getLayoutParams().height >= 0) {
            rl8.setVisibility(View.VISIBLE);
          } else {
            rl8.setVisibility(View.GONE);
          }
          Log.i("movetest", "rl1 : " + rl1.getLayoutParams().height + "  rl2 : " + rl2.getLayoutParams().height);
          rl8.setY(rl8.getY() - ((float) diffY));
          v.setY(v.getY() - ((float) diffY));
        } else if (v.getId() == R.id.div5 && ((v.getY() - ((float) diffY)) + ((float) v.getHeight())) <= (rl9.getY() + ((float) rl9.getHeight())) && (v.getY() - ((float) diffY)) >= div4.getY()) {
          rl8.getLayoutParams().height = ((rl8.getLayoutParams().height - diffY));
          if (rl8.getLayoutParams().height >= 0) {
            rl8.setVisibility(View.VISIBLE);
          } else {
            rl8.setVisibility(View.GONE);
          }
          rl9.getLayoutParams().height = ((rl9.getLayoutParams().height + diffY));
          if (rl9.getLayoutParams().height >= 0) {
            rl9.setVisibility(View.VISIBLE);
          } else {
            rl9.setVisibility(View.GONE);
          }
          Log.i("movetest", "rl1 : " + rl1.getLayoutParams().height + "  rl2 : " + rl2.getLayoutParams().height);
          rl9.setY(rl9.getY() - ((float) diffY));
          v.setY(v.getY() - ((float) diffY));
        }
        // Runs for every move event, including moves rejected by the bounds checks above.
        v.requestLayout();
        v.postInvalidate();
        break;
    }
    // Returning true for every action keeps the rest of the gesture coming to this listener.
    return true;
  }

  @Override
  public void onTouchCallback(View v) {
    selectedView = v;
  }

  @Override
  public void onTouchUpCallback(View v) {
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    rootView = view;
    padding = getActivity().getResources().getInteger(R.integer.default_padding);
    // getArguments is non-null only when the fragment was created through newInstance.
    forShowOffOnly = getArguments().getBoolean("forShowOffOnly");
    rl1 = view.findViewById(R.id.rl1);
    rl2 = view.findViewById(R.id.rl2);
    rl3 = view.findViewById(R.id.rl3);
    rl4 = view.findViewById(R.id.rl4);
    rl5 = view.findViewById(R.id.rl5);
    rl6 = view.findViewById(R.id.rl6);
    rl7 = view.findViewById(R.id.rl7);
    rl8 = view.findViewById(R.id.rl8);
    rl9 = view.findViewById(R.id.rl9);
    fl1 = view.findViewById(R.id.fl1);
    fl2 = view.findViewById(R.id.fl2);
    fl3 = view.findViewById(R.id.fl3);
    fl4 = view.findViewById(R.id.fl4);
    fl5 = view.findViewById(R.id.fl5);
    fl6 = view.findViewById(R.id.fl6);
    img1 = view.findViewById(R.id.img1);
    img2 = view.findViewById(R.id.img2);
    img3 = view.findViewById(R.id.img3);
    img4 = view.findViewById(R.id.img4);
    img5 = view.findViewById(R.id.img5);
    img6 = view.findViewById(R.id.img6);
    div1 = view.findViewById(R.id.div1);
    div2 = view.findViewById(R.id.div2);
    div3 = view.findViewById(R.id.div3);
    div4 = view.findViewById(R.id.div4);
    div5 = view.findViewById(R.id.div5);
    if (!forShowOffOnly) {
      div1.setOnTouchListener(this);
      div2.setOnTouchListener(this);
      div3.setOnTouchListener(this);
      div4.setOnTouchListener(this);
      div5.setOnTouchListener(this);
      img1.setOnClickListener(this);
      img2.setOnClickListener(this);
      img3.setOnClickListener(this);
      img4.setOnClickListener(this);
      img5.setOnClickListener(this);
      img6.setOnClickListener(this);
      // Only div1 is passed to highlightDivider.
      CollageUtils.highlightDivider(getActivity(), div1);
    }
    super.onViewCreated(view, savedInstanceState);
    // layoutPanels is posted so it runs after the first layout pass. It in turn posts
    // PaddingRunnable, so setBorder reads real panel widths and heights when it positions the
    // dividers.
    view.post(new ViewUpdateTaskD(this, view));
    initGestureDetector();

    // Shows up to the first six bitmaps in order; slots beyond the list's size stay empty.
    if (ImageGalleryActivity.selectedBitmaps.size() > 0) {
      showBitmap(ImageGalleryActivity.selectedBitmaps.get(0), img1);
      addGlSurface(view, img1, ImageGalleryActivity.selectedBitmaps.get(0));
    }
    if (ImageGalleryActivity.selectedBitmaps.size() > 1) {
      showBitmap(ImageGalleryActivity.selectedBitmaps.get(1), img2);
      addGlSurface(view, img2, ImageGalleryActivity.selectedBitmaps.get(1));
    }
    if (ImageGalleryActivity.selectedBitmaps.size() > 2) {
      showBitmap(ImageGalleryActivity.selectedBitmaps.get(2), img3);
      addGlSurface(view, img3, ImageGalleryActivity.selectedBitmaps.get(2));
    }
    if (ImageGalleryActivity.selectedBitmaps.size() > 3) {
      showBitmap(ImageGalleryActivity.selectedBitmaps.get(3), img4);
      addGlSurface(view, img4, ImageGalleryActivity.selectedBitmaps.get(3));
    }
    if (ImageGalleryActivity.selectedBitmaps.size() > 4) {
      showBitmap(ImageGalleryActivity.selectedBitmaps.get(4), img5);
      addGlSurface(view, img5, ImageGalleryActivity.selectedBitmaps.get(4));
    }
    if (ImageGalleryActivity.selectedBitmaps.size() > 5) {
      showBitmap(ImageGalleryActivity.selectedBitmaps.get(5), img6);
      addGlSurface(view, img6, ImageGalleryActivity.selectedBitmaps.get(5));
    }
    initPhotoMenu();
  }

  /**
   * Carries the fragment and its root view so the posted task can call layoutPanels once the view
   * has been laid out.
   */
  class ViewUpdateTaskD implements Runnable {

    final CollageThirtyEight fragment;
    final View view;

    ViewUpdateTaskD(CollageThirtyEight collageThirtyEight, View view2) {
      this.fragment = collageThirtyEight;
      this.view = view2;
    }

    @Override // java.lang.Runnable
    public void run() {
      this.fragment.layoutPanels(this.view);
    }
  }

  /**
   * Inner class, so it reads the fragment's padding field when it runs, not when it is posted.
   */
  class PaddingRunnable implements Runnable {

    public void run() {
      // padding holds the resource integer from onViewCreated unless setBorder ran earlier.
      // setBorder treats its argument as dp.
      setBorder(padding);
    }
  }

  private void initGestureDetector() {
    this.gestureDetector = new GestureDetector(getActivity(), new CollageThirtyEight.DoubleTapGestureListener());
  }

  /**
   * The view must be one of the six slots and its index must exist in selectedBitmaps; otherwise
   * bitmap stays null or get throws. Returns a mutable copy, so changes do not touch the stored
   * bitmap.
   */
  Bitmap getBitmapForView(View view2) {
    Bitmap bitmap = null;
    if (view2 == this.img1) {
      bitmap = ImageGalleryActivity.selectedBitmaps.get(0);
    }
    if (view2 == this.img2) {
      bitmap = ImageGalleryActivity.selectedBitmaps.get(1);
    }
    if (view2 == this.img3) {
      bitmap = ImageGalleryActivity.selectedBitmaps.get(2);
    }
    if (view2 == this.img4) {
      bitmap = ImageGalleryActivity.selectedBitmaps.get(3);
    }
    if (view2 == this.img5) {
      bitmap = ImageGalleryActivity.selectedBitmaps.get(4);
    }
    if (view2 == this.img6) {
      bitmap = ImageGalleryActivity.selectedBitmaps.get(5);
    }
    return bitmap.copy(bitmap.getConfig(), true);
  }

  /**
   * onDown returns true so GestureDetector keeps following the gesture and can report a double
   * tap. A double tap opens photoMenu only if it exists and is not already showing.
   */
  class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

    public boolean onDown(MotionEvent e) {
      return true;
    }

    public boolean onDoubleTap(MotionEvent e) {
      if (photoMenu != null && !photoMenu.isShowing()) {
        photoMenu.show();
      }
      return true;
    }

    public void onLongPress(MotionEvent e) {
      super.onLongPress(e);
    }


    public boolean onDoubleTapEvent(MotionEvent e) {
      return true;
    }
  }

  /**
   * Does nothing in show-off mode. The long time value is truncated to an int before viewIndex is
   * added. What happens with the bitmap once the surface is ready is left to
   * GLSurfaceReadyListenerE.
   */
  private void addGlSurface(View view1, GLFilterImageView glFilterImageView, Bitmap bitmap) {
    if (!forShowOffOnly) {
      ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView(getActivity());
      imageGLSurfaceView.setId((int) System.currentTimeMillis() + viewIndex);
      viewIndex++;
      imageGLSurfaceView.setSurfaceCreatedCallback(new GLSurfaceReadyListenerE(this, glFilterImageView,imageGLSurfaceView, bitmap));
      ((RelativeLayout) view1.findViewById(R.id.glview_container)).addView(imageGLSurfaceView);

    }
  }


  /**
   * Sizes the slot to CollageDimens.fullSize in both dimensions. Show-off mode uses CENTER_CROP
   * with no touch handling; edit mode uses FIT_CENTER and a draggable DragTouchListener that
   * reports touches back here.
   */
  private void showBitmap(Bitmap bitmap, ImageView imageView) {
    imageView.setImageBitmap(bitmap);
    imageView.getLayoutParams().width = (CollageDimens.fullSize);
    imageView.getLayoutParams().height = (CollageDimens.fullSize);
    if (forShowOffOnly) {
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      return;
    }
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    DragTouchListener control = new DragTouchListener();
    control.setDragEnabled(true);
    control.setTouchCallback(this);
    control.setGestureDetector((GestureDetector) this.gestureDetector);
    imageView.setOnTouchListener(control);
  }

  /**
   * set does not grow the list, so the slot's index must be below selectedBitmaps.size(); a view
   * that is not one of the six slots is ignored.
   */
  private void storeBitmap(View view, Bitmap mOriginalBitmap) {
    if (view == img1)
      ImageGalleryActivity.selectedBitmaps.set(0, mOriginalBitmap);
    if (view == img2)
      ImageGalleryActivity.selectedBitmaps.set(1, mOriginalBitmap);
    if (view == img3)
      ImageGalleryActivity.selectedBitmaps.set(2, mOriginalBitmap);
    if (view == img4)
      ImageGalleryActivity.selectedBitmaps.set(3, mOriginalBitmap);
    if (view == img5)
      ImageGalleryActivity.selectedBitmaps.set(4, mOriginalBitmap);
    if (view == img6)
      ImageGalleryActivity.selectedBitmaps.set(5, mOriginalBitmap);
  }

  /**
   * Built after the bitmaps are shown; until then onDoubleTap's null check keeps the menu from
   * opening.
   */
  private void initPhotoMenu() {
    photoMenu = new PhotoMenuDialog(getActivity());
    photoMenu.setListener(new PhotoEditListenerF(this));
  }

  void layoutPanels(View view) {

    // The collage container is made a square whose side is the screen width.
    RelativeLayout mainRel = view.findViewById(R.id.main_rel);
    mainRel.getLayoutParams().width = MainApplication.getScreenWidth();
    mainRel.getLayoutParams().height = MainApplication.getScreenWidth();
    mainRel.invalidate();

    // Sets up rl1 and rl2 as columns two thirds and one third wide, rl3 and rl4 as rows one third
    // and two thirds tall, rl5 and rl6 as two one-third columns, and rl7, rl8 and rl9 as three
    // one-third rows.
    CollageUtils.setBounds(rl1, 0f, 0f, CollageDimens.oneThird * 2, CollageDimens.fullSize);
    CollageUtils.setBounds(rl2, CollageDimens.oneThird * 2, 0f, CollageDimens.oneThird, CollageDimens.fullSize);
    CollageUtils.setBounds(rl3, 0f, 0f, CollageDimens.fullSize, CollageDimens.oneThird);
    CollageUtils.setBounds(rl4, 0f, CollageDimens.oneThird, CollageDimens.fullSize, CollageDimens.oneThird * 2);
    CollageUtils.setBounds(rl5, 0f, 0f, CollageDimens.oneThird, CollageDimens.fullSize);
    CollageUtils.setBounds(rl6, CollageDimens.oneThird, 0f, CollageDimens.oneThird, CollageDimens.fullSize);
    CollageUtils.setBounds(rl7, 0f, 0f, CollageDimens.fullSize, CollageDimens.oneThird);
    CollageUtils.setBounds(rl8, 0f, CollageDimens.oneThird, CollageDimens.fullSize, CollageDimens.oneThird);
    CollageUtils.setBounds(rl9, 0f, CollageDimens.oneThird * 2, CollageDimens.fullSize, CollageDimens.oneThird);
    view.post(new PaddingRunnable());

  }

  /**
   * Opens a chooser for an ACTION_PICK of any image; the result returns to this fragment's
   * onActivityResult with val as its request code.
   */
  final void pickImage(int val) {

    Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_PICK);
    startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), val);


  }

}
