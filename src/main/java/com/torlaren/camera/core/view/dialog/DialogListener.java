package com.torlaren.camera.core.view.dialog;

import android.view.View;

/**
 * description：自定义dialog回调 <br>
 */
public interface DialogListener {

    //显示dialog
    void onShow();

    //dialog内控件点击事件
    void onClick(View view);

    //dialog关闭
    void onClose();


}
