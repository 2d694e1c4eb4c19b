/*
 * Debounced click handler that passes each accepted click on a bound view to TaobaoFragment.click,
 * which tells views apart by the View argument.
 */
package com.torlaren.camera.core.taoke;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FragmentClickListener extends DebouncingOnClickListener {

    final TaobaoFragment_ViewBinding binding;
    final TaobaoFragment fragment;

    FragmentClickListener(TaobaoFragment_ViewBinding binding, TaobaoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.click(view);
    }
}
