/*
 * Connects TaobaoActivity's scroll view, tab indicator and pager fields to views in a layout, and
 * clears them again. The constructor looks each one up by id as a required view of a given type.
 * unbind nulls those fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.torlaren.camera.core.taoke;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlaren.camera.R;
import com.torlaren.camera.core.view.tab.MagicIndicator;

public class TaobaoActivity_ViewBinding implements Unbinder {
  private TaobaoActivity target;

  @UiThread public TaobaoActivity_ViewBinding(TaobaoActivity target, View source) {
    this.target = target;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override @CallSuper public void unbind() {
    TaobaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.scrollView = null;
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
