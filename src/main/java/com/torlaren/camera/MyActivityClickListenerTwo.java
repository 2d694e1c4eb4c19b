/*
 * Delivers clicks to MyActivity.onClick with the view that was clicked, once ButterKnife's
 * debouncing base class has dropped rapid repeats.
 */
package com.torlaren.camera;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MyActivityClickListenerTwo extends DebouncingOnClickListener {
    final MyActivity_ViewBinding binding;
    final MyActivity target;

    MyActivityClickListenerTwo(MyActivity_ViewBinding myActivity_ViewBinding, MyActivity myActivity) {
        this.binding = myActivity_ViewBinding;
        this.target = myActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.onClick(view);
    }
}
