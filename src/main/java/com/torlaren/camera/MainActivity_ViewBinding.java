/*
 * Connects MainActivity's annotated fields to their views by id and sends clicks on eight of those
 * views to MainActivity.onClick; unbind undoes both. The constructor must run on the UI thread
 * after the layout is inflated, since every lookup is required and fails if an id is absent. Each
 * clickable view is also kept in a private field so that unbind can detach its listener later. The
 * badge main_vip_flag is bound as a field only and gets no listener.
 */
package com.torlaren.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private MainActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewFuncA;

  private View viewFuncB;

  private View viewEditA;

  private View viewEditB;

  private View viewGallery;

  private View viewMy;

  private View viewFuncC;

  private View viewFuncD;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing and uses the description string in its message;
    // castView then checks that the view has the expected type.
    view = Utils.findRequiredView(source, R.id.main_gallery, "field 'mGallery' and method 'onClick'");
    target.mGallery = Utils.castView(view, R.id.main_gallery, "field 'mGallery'", ImageView.class);
    viewGallery = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession and forwards
    // the rest to onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_my, "field 'mMy' and method 'onClick'");
    target.mMy = Utils.castView(view, R.id.main_my, "field 'mMy'", ImageView.class);
    viewMy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_edit_a, "field 'mEditor' and method 'onClick'");
    target.mEditor = Utils.castView(view, R.id.main_edit_a, "field 'mEditor'", TextView.class);
    viewEditA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_edit_b, "field 'mPintu' and method 'onClick'");
    target.mPintu = Utils.castView(view, R.id.main_edit_b, "field 'mPintu'", TextView.class);
    viewEditB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound without a click listener, so no view is saved for unbind.
    target.mVip = Utils.findRequiredViewAsType(source, R.id.main_vip_flag, "field 'mVip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main_func_a, "field 'mFunca' and method 'onClick'");
    target.mFunca = Utils.castView(view, R.id.main_func_a, "field 'mFunca'", ImageView.class);
    viewFuncA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_func_b, "field 'mFuncb' and method 'onClick'");
    target.mFuncb = Utils.castView(view, R.id.main_func_b, "field 'mFuncb'", ImageView.class);
    viewFuncB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_func_c, "field 'mFuncc' and method 'onClick'");
    target.mFuncc = Utils.castView(view, R.id.main_func_c, "field 'mFuncc'", ImageView.class);
    viewFuncC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_func_d, "field 'mFuncd' and method 'onClick'");
    target.mFuncd = Utils.castView(view, R.id.main_func_d, "field 'mFuncd'", ImageView.class);
    viewFuncD = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here instead of failing later on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.mGallery = null;
    target.mMy = null;
    target.mEditor = null;
    target.mPintu = null;
    target.mVip = null;
    target.mFunca = null;
    target.mFuncb = null;
    target.mFuncc = null;
    target.mFuncd = null;

    // Detaching each listener ends the anonymous listener's hold on the activity, and then the
    // saved view is released.
    viewGallery.setOnClickListener(null);
    viewGallery = null;
    viewMy.setOnClickListener(null);
    viewMy = null;
    viewEditA.setOnClickListener(null);
    viewEditA = null;
    viewEditB.setOnClickListener(null);
    viewEditB = null;
    viewFuncA.setOnClickListener(null);
    viewFuncA = null;
    viewFuncB.setOnClickListener(null);
    viewFuncB = null;
    viewFuncC.setOnClickListener(null);
    viewFuncC = null;
    viewFuncD.setOnClickListener(null);
    viewFuncD = null;
  }
}
