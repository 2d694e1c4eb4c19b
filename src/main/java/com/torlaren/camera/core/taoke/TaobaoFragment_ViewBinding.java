/*
 * Binds TaobaoFragment's moveTop field to its layout view. It sets a FragmentClickListener, built
 * with this binding and the fragment, as that view's click handler. unbind clears the field, the
 * click listener and the stored target, and a second call throws IllegalStateException.
 */
package com.torlaren.camera.core.taoke;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlaren.camera.R;

public class TaobaoFragment_ViewBinding implements Unbinder {
  private TaobaoFragment target;

  private View clickView;

  @UiThread public TaobaoFragment_ViewBinding(final TaobaoFragment target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.move_top, "field 'moveTop' and method 'click'");
    target.moveTop = Utils.castView(view, R.id.move_top, "field 'moveTop'", FrameLayout.class);
    // Kept so unbind can still remove the listener after the fragment's field is nulled.
    clickView = view;
    view.setOnClickListener(new FragmentClickListener(this, target));
  }

  @Override @CallSuper public void unbind() {
    TaobaoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.moveTop = null;
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
