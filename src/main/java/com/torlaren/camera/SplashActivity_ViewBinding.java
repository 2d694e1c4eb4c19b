/*
 * Binds SplashActivity's container and icon fields to required views by id; unbind nulls them and
 * throws if called a second time.
 */
package com.torlaren.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.sp_container, "field 'container'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.sp_icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once container is null, the null check in showSplashAd skips adding the ad view.
    target.container = null;
    target.icon = null;
  }
}
