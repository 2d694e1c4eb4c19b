/*
 * Handles ExitDialog button clicks for MainActivity. The yes id finishes the activity and the no
 * id cancels the dialog. Other view ids and the show and close events are ignored.
 */
package com.torlaren.camera;

import android.view.View;

import com.torlaren.camera.core.view.dialog.DialogListener;

class ExitDialogClickListener implements DialogListener{

    final ExitDialog dialog;
    final MainActivity activity;

    ExitDialogClickListener(MainActivity activity, ExitDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A switch on R.id values compiles only while they are constants, which holds in an
        // application module but not in a library module.
        switch (id){
            case R.id.d_exit_yes:
                activity.finish();
                break;
            case R.id.d_exit_no:
                dialog.cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClose() {

    }
}
