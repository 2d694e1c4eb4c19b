/*
 * Forwards each debounced click to AboutActivity.onClick; the binding reference it receives is
 * stored but never read in this class.
 */
package com.torlaren.camera;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutClickListener extends DebouncingOnClickListener {
  final AboutActivity_ViewBinding binding;
  final AboutActivity activity;

  AboutClickListener(AboutActivity_ViewBinding binding, AboutActivity target) {
    this.binding = binding;
    this.activity = target;
  }

  @Override
  public void doClick(View v) {
    activity.onClick(v);
  }
}
