/*
 * Passes each debounced click straight to MyActivity.onClick, with the clicked view as its
 * argument. The debouncing comes from ButterKnife's base class.
 */
package com.torlaren.camera;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MyActivityClickListenerThree extends DebouncingOnClickListener {
    final MyActivity_ViewBinding binding;
    final MyActivity target;

    MyActivityClickListenerThree(MyActivity_ViewBinding myActivity_ViewBinding, MyActivity myActivity) {
        this.binding = myActivity_ViewBinding;
        this.target = myActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.onClick(view);
    }
}
