/*
 * Connects MyActivity's version and ad container fields to their views and sends clicks on the
 * four link rows to MyActivity.onClick. The rows are looked up as required views but are not
 * stored in the activity, so private fields keep them for unbind to detach their listeners. unbind
 * may be called only once: it clears the target, nulls both fields and removes the listeners.
 */
package com.torlaren.camera;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyActivity_ViewBinding implements Unbinder {
  private MyActivity target;

  private View viewPrivacy;

  private View viewArgument;

  private View viewConnect;

  private View viewFeed;

  @UiThread
  public MyActivity_ViewBinding(final MyActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups fail at once if the id is missing or the view has the wrong type.
    target.version = Utils.findRequiredViewAsType(source, R.id.mine_version, "field 'version'", TextView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.mine_ad_container, "field 'adContainer'", RelativeLayout.class);
    // The description names only the method, because no activity field holds this view.
    view = Utils.findRequiredView(source, R.id.mine_privacy, "method 'onClick'");
    viewPrivacy = view;
    // Each row forwards debounced clicks; onClick picks the activity to open by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_argument, "method 'onClick'");
    viewArgument = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_connect, "method 'onClick'");
    viewConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_feed, "method 'onClick'");
    viewFeed = view;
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
    MyActivity target = this.target;
    // A repeated unbind throws here rather than touching listeners that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version = null;
    target.adContainer = null;

    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewArgument.setOnClickListener(null);
    viewArgument = null;
    viewConnect.setOnClickListener(null);
    viewConnect = null;
    viewFeed.setOnClickListener(null);
    viewFeed = null;
  }
}
