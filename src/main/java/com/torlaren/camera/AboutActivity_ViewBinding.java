/*
 * Wires an AboutActivity to its views. The constructor fills the web view and progress bar fields
 * and attaches an AboutClickListener to the connect_back view, and unbind undoes this. The binding
 * must exist before the activity reads those fields, and unbind may run only once.
 */
package com.torlaren.camera;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;
    private View backView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity aboutActivity, View view) {
        this.target = aboutActivity;
        aboutActivity.webView = Utils.findRequiredViewAsType(view, R.id.about_web, "field 'webView'", WebView.class);
        aboutActivity.pb = Utils.findRequiredViewAsType(view, R.id.about_progress, "field 'pb'", ProgressBar.class);
        View connectBack = Utils.findRequiredView(view, R.id.connect_back, "method 'onClick'");
        this.backView = connectBack;
        connectBack.setOnClickListener(new AboutClickListener(this, aboutActivity));
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity aboutActivity = this.target;
        // target doubles as the bound flag: the first call nulls it, so a second call skips this
        // block and throws below.
        if (aboutActivity != null) {
            this.target = null;
            aboutActivity.webView = null;
            aboutActivity.pb = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
