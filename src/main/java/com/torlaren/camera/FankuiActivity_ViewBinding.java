/*
 * Fills FankuiActivity's five view fields from the inflated layout when the activity calls
 * ButterKnife.bind, and nulls them again on unbind. The back button is not bound here, because the
 * activity looks it up itself with findViewById. No listeners are attached, so unbind only has to
 * clear fields.
 */
package com.torlaren.camera;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FankuiActivity_ViewBinding implements Unbinder {
    private FankuiActivity target;

    @UiThread
    public FankuiActivity_ViewBinding(FankuiActivity fankuiActivity, View view) {
        // findRequiredViewAsType fails at once if an id is missing from the layout or has the
        // wrong view type, so a field is never left silently null.
        this.target = fankuiActivity;
        fankuiActivity.feedEditText = Utils.findRequiredViewAsType(view, R.id.feed_text, "field 'feedEditText'", EditText.class);
        fankuiActivity.feedTextLen = Utils.findRequiredViewAsType(view, R.id.feed_len_text, "field 'feedTextLen'", TextView.class);
        fankuiActivity.phoneText = Utils.findRequiredViewAsType(view, R.id.feed_phone, "field 'phoneText'", EditText.class);
        fankuiActivity.emailText = Utils.findRequiredViewAsType(view, R.id.feed_email, "field 'emailText'", EditText.class);
        fankuiActivity.submit = Utils.findRequiredViewAsType(view, R.id.feed_commit, "field 'submit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FankuiActivity fankuiActivity = this.target;
        // A null target means unbind already ran, which leads to the exception below.
        if (fankuiActivity != null) {
            this.target = null;
            fankuiActivity.feedEditText = null;
            fankuiActivity.feedTextLen = null;
            fankuiActivity.phoneText = null;
            fankuiActivity.emailText = null;
            fankuiActivity.submit = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
