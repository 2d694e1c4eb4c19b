/*
 * Base fragment that inflates getLayoutId once and reuses that root view when the view is
 * recreated, binds ButterKnife to it, reads screen metrics, then calls initViews. On resume and
 * pause it reports page start and end to UmengEvents. Its permission flow mirrors the activity
 * base: requestAllPermissions checks getPermissions, requests missing ones with requestEach,
 * counts emissions, and ends in onPermissionResult, a retry dialog or a settings dialog.
 * getPermissions returns null here, so a request happens only when a subclass overrides it.
 */
package com.torlaren.camera.core.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torlaren.camera.R;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.UmengEvents;
import com.tbruyelle.rxpermissions3.RxPermissions;

/**
 * 描    述：基类
 */
public abstract class BaseFragment extends Fragment {

    protected int screenWidth;
    protected int screenHeight;
    protected int statusBarHeight;
    protected int appIconSize;

    /**
     * Created when the fragment is constructed, with a reference back to this fragment.
     */
    protected RecyclerView.OnScrollListener scrollListener = new FragmentScrollListener(this);

    /**
     * Released in onDestroy rather than when the view is destroyed.
     */
    private Unbinder unbinder;
    /**
     * Kept across onCreateView calls, so the same inflated tree is returned each time the view is
     * recreated.
     */
    private View rootView;
    private RxPermissions rxPermissions;

    private boolean deniedFlag = false;//拒绝标识
    private boolean foreverDeniedFlag = false;//拒绝且不再询问标识
    /**
     * There is no granted counter here: success is judged only by neither denial flag being set.
     */
    private int responseCount = 0;//响应的回调


    /**
     * 权限异常提示框
     */
    private void showSettingsDialog() {
        try {
            new AlertDialog
                    .Builder(getActivity(), android.R.style.Theme_DeviceDefault_Dialog)
                    .setTitle("警告")
                    .setIcon(R.drawable.dialog_icon)
                    .setMessage("您拒绝了某些必要权限的申请,该APP将无法正常使用,请到系统设置中手动开启权限!")
                    .setPositiveButton("立即开启", (dialogInterface, i) -> {
                        dialogInterface.cancel();
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Points the settings page at the host activity's package.
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                        // Reported false at once, whatever the user then changes in settings.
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
                    .Builder(getActivity(), android.R.style.Theme_DeviceDefault_Dialog)
                    .setTitle("提示")
                    .setIcon(R.drawable.dialog_icon)
                    .setMessage("您拒绝了某些必要权限的申请,该APP将无法正常使用,请重新授权")
                    .setPositiveButton("确定", (dialogInterface, i) -> {
                        dialogInterface.cancel();
                        // The new round clears both denial flags before it requests again.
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
    protected String[] getPermissions() {
        // Returning null makes requestAllPermissions return without any callback.
        return null;
    }


    //权限请求结果回调
    protected void onPermissionResult(boolean result) {
    }

    /**
     * 请求全部权限
     */
    @SuppressLint("CheckResult")
    protected void requestAllPermissions() {
        try {
            if (rxPermissions == null || getPermissions() == null) {
                return;
            }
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
            // Flags are cleared at the start of each round, and responseCount is cleared when a
            // round completes.
            deniedFlag = false;
            foreverDeniedFlag = false;
            rxPermissions.requestEach(getPermissions())
                    .subscribe(permission -> {
                        if (!permission.granted) {
                            if (permission.shouldShowRequestPermissionRationale) {
                                deniedFlag = true;
                            } else {
                                foreverDeniedFlag = true;
                            }
                        }
                        responseCount++;//请求回调
                        // With 2 permissions, the decision is made on the 2nd emission, after
                        // which the counter returns to 0 for the next round.
                        if (responseCount == getPermissions().length) {
                            responseCount = 0;
                            // A permanent denial takes priority over an ordinary one and leads to
                            // the settings dialog.
                            if (foreverDeniedFlag) {
                                AppUtils.logDebug("申请权限失败,并且不再询问");
                                showSettingsDialog();
                            } else if (deniedFlag) {
                                AppUtils.logDebug("拒绝权限,下次再申请");
                                showRetryDialog();
                            } else {
                                AppUtils.logDebug("成功获取了所有权限");
                                onPermissionResult(true);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int scrollOffset;

    @LayoutRes
    protected abstract int getLayoutId();

    public void onViewReady() {

    }

    protected View getCustomView() {
        return null;
    }

    /**
     * Valid only after onCreateView has set rootView; before that the lookup would run on null.
     */
    protected <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any permission request; requestAllPermissions does nothing while it is
        // null.
        rxPermissions = new RxPermissions(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Inflated only on the first call; attachToRoot is false so that the fragment
            // framework attaches it to the container.
            if (rootView == null) {
                rootView = inflater.inflate(getLayoutId(), container, false);
            }
            // Binds again on every onCreateView call, replacing the previous unbinder.
            unbinder = ButterKnife.bind(this, rootView);
            float[] screenMetrics = AppUtils.getScreenMetrics(getContext());
            screenWidth = (int) screenMetrics[0];
            screenHeight = (int) screenMetrics[1];
            statusBarHeight = AppUtils.getStatusBarHeight(getContext());
            appIconSize = AppUtils.getAppIconSize(getContext());
            // Runs after the metrics are set so that initViews can size views with them; on any
            // exception it is logged and rootView, possibly null, is still returned.
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    protected abstract void initViews();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if onCreateView never got as far as the bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every subclass reports under the same page name.
        UmengEvents.onPageEnd("fragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengEvents.onPageStart("fragment");
    }

}
