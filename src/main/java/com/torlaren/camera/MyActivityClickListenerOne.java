/*
 * Forwards a click to MyActivity.onClick with the clicked view, after ButterKnife's debouncing
 * base class has filtered out rapid repeat clicks.
 */
package com.torlaren.camera;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MyActivityClickListenerOne extends DebouncingOnClickListener {
    final MyActivity_ViewBinding binding;
    final MyActivity target;

    MyActivityClickListenerOne(MyActivity_ViewBinding myActivity_ViewBinding, MyActivity myActivity) {
        this.binding = myActivity_ViewBinding;
        this.target = myActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.onClick(view);
    }
}
