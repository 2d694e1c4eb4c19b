/*
 * Base fragment that delays loadData until the fragment is visible to the user and its activity
 * has been created, then runs it once per instance. Both onActivityCreated and setUserVisibleHint
 * call lazyLoadIfReady, so whichever of the two comes last starts the load. onCreateView inflates
 * the layout once, binds ButterKnife, reads screen metrics and detaches the cached root from any
 * old parent. A separate loading layout from initLoadingView backs showLoading and
 * showStateMessage, which switch between a spinner and a text line with an icon.
 */
package com.torlaren.camera.core.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.ybq.android.spinkit.SpinKitView;
import com.torlaren.camera.R;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.UmengEvents;

/**
 * 描    述：基类
 */
public abstract class BaseLazyFragment extends Fragment {

    protected int screenWidth;
    protected int screenHeight;
    protected int statusBarHeight;
    protected int appIconSize;

    protected RecyclerView.OnScrollListener scrollListener = new LazyFragmentScrollListener(this);
    private LinearLayout loadingContainer;
    private TextView emptyTextView;
    private SpinKitView loadingView;

    private Unbinder unbinder;
    private View rootView;
    /**
     * Set in onActivityCreated; one of the three conditions for the lazy load.
     */
    private boolean activityCreated;
    /**
     * Set only after loadData returns, so if loadData throws it stays false and the load is tried
     * again on the next trigger.
     */
    private boolean dataLoaded;

    int pageIndex;

    @LayoutRes
    protected abstract int getLayoutId();

    protected <T extends View> T findView(View root, int id) {
        return root.findViewById(id);
    }

    protected View initLoadingView(ViewGroup container) {
        // These three fields stay null until this runs, and until then showLoading and
        // showStateMessage return early.
        View view = getLayoutInflater().inflate(R.layout.layout_lazy, container, false);
        loadingContainer = findView(view, R.id.loadingContainerId);
        emptyTextView = findView(view, R.id.emptyTextId);
        loadingView = findView(view, R.id.loadingViewId);
        return view;
    }

    /**
     * 异常情况显示提示信息
     *
     * @param hint      提示信息
     * @param errorType 错误类型   0-无数据   其他-请求异常
     * @param layoutRule 布局方式    1-居中显示
     */
    public void showStateMessage(String hint, int errorType, int layoutRule) {
        try {
            if (emptyTextView == null) {
                return;
            }
            if (TextUtils.isEmpty(hint)) {
                // An empty hint gets a default by type: 0 gives the no-data text, and any other
                // value gives the network-error text.
                if (errorType == 0) {
                    hint = "暂无数据";
                } else {
                    hint = "网络出错了!";
                }
            }
            // The container is centered only when layoutRule is 1; the RelativeLayout params
            // assume its parent is a RelativeLayout.
            if (layoutRule == 1 && loadingContainer != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                loadingContainer.setLayoutParams(params);
            }
            emptyTextView.setText(hint);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            Drawable drawable;
            drawable = errorType == 0 ? getResources().getDrawable(R.drawable.empty_icon) :
                    getResources().getDrawable(R.drawable.error_icon);
            // Bounds are required because setCompoundDrawables uses them as they are. With
            // appIconSize 100: the empty icon is 150x150 and the error icon 220x220.
            drawable.setBounds(0, 0,
                    errorType == 0 ? (int) (appIconSize * 1.5) : (int) (appIconSize * 2.2),
                    errorType == 0 ? (int) (appIconSize * 1.5) : (int) (appIconSize * 2.2));
            emptyTextView.setCompoundDrawables(null, drawable, null, null);
            // Gap of 20 pixels between the icon and the text.
            emptyTextView.setCompoundDrawablePadding(20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected View getCustomView() {
        return null;
    }

    protected <T extends View> T findView(int id) {
        // Valid only after onCreateView has set rootView.
        return rootView.findViewById(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        lazyLoadIfReady();
    }

    private void lazyLoadIfReady() {
        try {
            // getUserVisibleHint defaults to true when no pager sets it, so a standalone fragment
            // loads as soon as its activity is created.
            if (getUserVisibleHint() && activityCreated && !dataLoaded) {
                loadData();
                dataLoaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求数据
     */
    protected abstract void loadData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            if (rootView == null) {
                rootView = inflater.inflate(getLayoutId(), container, false);
            }
            unbinder = ButterKnife.bind(this, rootView);
            float[] screenMetrics = AppUtils.getScreenMetrics(getContext());
            screenWidth = (int) screenMetrics[0];
            screenHeight = (int) screenMetrics[1];
            statusBarHeight = AppUtils.getStatusBarHeight(getContext());
            appIconSize = AppUtils.getAppIconSize(getContext());
            // A reused root may still be attached to the previous container; it is removed so that
            // it can be attached again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Null if onCreateView never got as far as the bind.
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

    /**
     * 调整布局大小
     */
    protected void adjustLayoutSize() {
        try {
            View view = getCustomView();
            if (view != null) {
                if (view instanceof FrameLayout) {
                    // Only FrameLayout views are resized. With appIconSize 100: 90x90, right
                    // margin 45, bottom margin 90, anchored bottom-right.
                    int widthAndHeight = (int) (appIconSize * 0.9);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthAndHeight, widthAndHeight);
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    params.setMargins(0, 0, widthAndHeight / 2, widthAndHeight);
                    view.setLayoutParams(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示加载状态
     */
    protected void showLoading() {
        try {
            // Does nothing until initLoadingView has run.
            if (loadingView == null || emptyTextView == null) {
                return;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Always centers the container, whereas showStateMessage centers it only for
            // layoutRule 1.
            loadingContainer.setLayoutParams(params);
            loadingView.setVisibility(View.VISIBLE);
            // Clears any empty or error icon left by showStateMessage.
            emptyTextView.setCompoundDrawables(null, null, null, null);
            emptyTextView.setText("数据加载中");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager calls this when the page becomes visible; if the activity already exists, this
        // starts the first load.
        lazyLoadIfReady();
    }
}
