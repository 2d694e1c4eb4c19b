/*
 * Base activity that, in onCreate, caches screen metrics and creates the RxPermissions helper,
 * then runs a permission flow for whatever getPermissions returns. requestAllPermissions reports
 * true at once when all listed permissions are already granted. Otherwise it subscribes to
 * RxPermissions.requestEach and tallies one emission per permission in shared fields. On the last
 * emission it reports success, shows a retry dialog whose confirm starts a new round, or shows a
 * dialog pointing to the app's system settings. Each dialog's other outcome ends in
 * onPermissionResult(false), and calling requestAllPermissions before onCreate does nothing.
 */
package com.torlaren.camera.core.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torlaren.camera.R;
import com.torlaren.camera.core.util.AppUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;

/**
 * 描    述：基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate from AppUtils, so subclasses can read them only after super.onCreate
     * has run.
     */
    protected int screenWidth;
    protected int screenHeight;
    protected int appIconSize;
    protected int statusBarHeight;

    /**
     * grantedCount adds up the grants of one round of requestEach emissions. responseCount counts
     * emissions until it equals the permission count.
     */
    private int grantedCount = 0;//授权的个数
    private int responseCount = 0;//响应的回调

    /**
     * Created in onCreate; requestAllPermissions returns without any callback while this is still
     * null.
     */
    private RxPermissions rxPermissions;
    /**
     * Set when any permission in the round is denied but may still be asked again; cleared when
     * the round completes.
     */
    private boolean deniedFlag = false;//拒绝标识
    /**
     * Set when any permission is denied with no rationale to show, which is treated as a permanent
     * denial; cleared when the round completes.
     */
    private boolean foreverDeniedFlag = false;//拒绝且不再询问标识

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(this);
        // Index 0 is used as width and index 1 as height; the int casts truncate any fraction.
        float[] screenMetrics = AppUtils.getScreenMetrics(this);
        screenWidth = (int) screenMetrics[0];
        screenHeight = (int) screenMetrics[1];
        appIconSize = AppUtils.getAppIconSize(this);
        statusBarHeight = AppUtils.getStatusBarHeight(this);
    }

    /**
     * Generic return lets callers assign the view to a typed variable without a cast.
     */
    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * 权限异常提示框
     */
    private void showSettingsDialog() {
        try {
            // Shown after a permanent denial; any exception while building or showing it is
            // swallowed, and then no result is reported.
            new AlertDialog
                    .Builder(this, android.R.style.Theme_DeviceDefault_Dialog)
                    .setTitle("警告")
                    .setIcon(R.drawable.dialog_icon)
                    .setMessage("您拒绝了某些必要权限的申请,该APP将无法正常使用,请到系统设置中手动开启权限!")
                    .setPositiveButton("立即开启", (dialogInterface, i) -> {
                        dialogInterface.cancel();
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package: URI opens the details page for this app; if no activity
                            // can handle it, the exception is ignored and the result is still
                            // reported as false.
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                        // Reported false at once, whatever the user later does in settings; a
                        // later requestAllPermissions call would pick up any grants made there.
                        onPermissionResult(false);
                    })
                    .setNegativeButton("取消", (dialogInterface, i) -> {
                        dialogInterface.cancel();
                        onPermissionResult(false);
                    })
                    .create()
                    .show();
        } catch (Exception e) {
        }
    }

    /**
     * 用户再次申请提示
     */
    private void showRetryDialog() {
        try {
            new AlertDialog
                    .Builder(this, android.R.style.Theme_DeviceDefault_Dialog)
                    .setTitle("提示")
                    .setIcon(R.drawable.dialog_icon)
                    .setMessage("您拒绝了某些必要权限的申请,该APP将无法正常使用,请重新授权")
                    .setPositiveButton("确定", (dialogInterface, i) -> {
                        dialogInterface.cancel();
                        // Starts a fresh round, and the counters were already zeroed when the
                        // previous round finished.
                        requestAllPermissions();
                    })
                    .setNegativeButton("取消", (dialogInterface, i) -> {
                        dialogInterface.cancel();
                        onPermissionResult(false);
                    })
                    .create()
                    .show();
        } catch (Exception e) {

        }
    }

    //子类实现方法
    protected abstract String[] getPermissions();

    //权限请求结果回调
    protected void onPermissionResult(boolean result) {

    }

    /**
     * 请求全部权限
     */
    @SuppressLint("CheckResult")
    protected void requestAllPermissions() {
        try {
            // A null permission array means no system request and no onPermissionResult call at
            // all.
            if (rxPermissions == null || getPermissions() == null) {
                return;
            }
            // If every listed permission is already granted, true is reported without showing any
            // system dialog.
            boolean isAllGranted = true;
            for (String permission : getPermissions()) {
                if (!rxPermissions.isGranted(permission)) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                //已经全部授权
                onPermissionResult(true);
                return;
            }
            // requestEach emits one Permission per requested name, which is why the count is
            // compared with the array length below.
            rxPermissions.requestEach(getPermissions())
                    .subscribe(permission -> {
                        if (permission.granted) {
                            //授予权限
                            grantedCount++;
                        } else {
                            if (permission.shouldShowRequestPermissionRationale) {
                                deniedFlag = true;
                            } else {
                                // No rationale after a denial means the system will no longer ask,
                                // so this round is treated as permanently denied.
                                foreverDeniedFlag = true;
                            }
                        }
                        responseCount++;//请求回调
                        // With 3 permissions, the outcome is decided on the 3rd emission. The
                        // counters and flags go back to 0 so a retry is judged on its own answers.
                        if (responseCount == getPermissions().length) {
                            // Values are copied before the fields are cleared so that the decision
                            // below uses this round's answers.
                            int granted = grantedCount;
                            boolean denied = deniedFlag, foreverDenied = foreverDeniedFlag;
                            responseCount = grantedCount = 0;
                            deniedFlag = foreverDeniedFlag = false;
                            // Permanent denial takes priority: if one permission is denied
                            // normally and another permanently, the settings dialog is chosen.
                            if (foreverDenied) {
                                AppUtils.logDebug("申请权限失败,并且不再询问");
                                if (granted < getPermissions().length) {
                                    showSettingsDialog();
                                }
                            } else if (denied) {
                                AppUtils.logDebug("拒绝权限,下次再申请");
                                showRetryDialog();
                            } else {
                                AppUtils.logDebug("成功获取了所有权限");
                                // Reached only when neither denial flag was set in this round.
                                onPermissionResult(true);
                            }
                        }
                    });

        } catch (Exception e) {
            // A failure here is only logged, and onPermissionResult is not called.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
