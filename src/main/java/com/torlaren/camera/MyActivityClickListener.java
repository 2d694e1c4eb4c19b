/*
 * Forwards each click that passes ButterKnife's debounce to MyActivity.onClick with the clicked
 * view, so quick double taps trigger the activity's action only once.
 */
package com.torlaren.camera;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MyActivityClickListener extends DebouncingOnClickListener {

    final MyActivity_ViewBinding binding;
    final MyActivity activity;

    MyActivityClickListener(MyActivity_ViewBinding binding, MyActivity activity){
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p0) {
        activity.onClick(p0);
        }
}
