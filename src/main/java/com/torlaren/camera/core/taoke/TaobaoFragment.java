/*
 * Shows one page of goods for a single subcategory as a two-column grid, with a sort bar above it
 * and pull-to-refresh and load-more around it. loadData reads the subcategory id from the
 * arguments, builds the views and sends the first request. Every request goes through loadGoods,
 * which passes pageNum, tabType, subcid and sortType with a GoodsListCallback. Sort taps and
 * refreshes reset to page 1 and clear goods first, while load more only raises the page. Tapping a
 * card first checks that a given package is installed, then requests a coupon link for that goods
 * id.
 */
package com.torlaren.camera.core.taoke;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.torlaren.camera.R;
import com.torlaren.camera.app.net.PackageCheckHelper;
import com.torlaren.camera.sdk.init.ThirdPartySdkInit;
import com.torlaren.camera.core.base.BaseLazyFragment;
import com.torlaren.camera.core.bean.DtkBean;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.UmengEvents;
import com.torlaren.camera.core.view.MyGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class TaobaoFragment extends BaseLazyFragment
        implements View.OnClickListener, OnItemChildClickListener,
        OnRefreshLoadMoreListener {
    TkListAdapter adapter;
    SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RadioGroup sortGroup;
    private RadioButton popularityButton, newestButton, salesButton, priceButton;//人气/最新/销量/价格
    @BindView(1638) FrameLayout moveTop;
    private View emptyView;
    private String subcid = "111744";//子分类id
    /**
     * Sent with each goods request; onRefresh resets it to -1.
     */
    private int tabType = -1;
    /**
     * The page of the next goods request. Sort changes and refreshes reset it to 1, and load more
     * adds one.
     */
    int pageNum = 1;
    private int sortType = 0;//0:人气,1:最新,2:销量,5、6:价格
    /**
     * Indexed by the price button's tag state: 0 before the price sort is chosen, 1 while sort
     * type 6 is active, 2 while sort type 5 is active.
     */
    private static final int[] sortIcons = new int[] {
            R.drawable.sort_price_normal,
            R.drawable.sort_price_down,
            R.drawable.sort_price_up };
    /**
     * Set on each item tap that starts a coupon request.
     */
    private int clickedPosition;
    /**
     * Passed to TkListAdapter as its data. onClick and onRefresh clear it before notifying the
     * adapter.
     */
    List<DtkBean> goods = new ArrayList<>();
    ThirdPartySdkInit.ResultListener resultListener = new JumpResultListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_taobao;
    }

    @Override
    protected View getCustomView() {
        return moveTop;
    }

    /**
     * Draws the icon right of the text as a square a quarter of the app icon size, e.g. 96 px
     * gives a 24 px icon.
     */
    private void setSortIcon(RadioButton button, int iconType) {
        Drawable drawable = getResources().getDrawable(sortIcons[iconType]);
        drawable.setBounds(0, 0, appIconSize / 4, appIconSize / 4);
        button.setCompoundDrawablePadding(10);
        button.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Stores the subcategory id under "subcid". loadData reads it back, so the arguments must be
     * set before the fragment loads.
     */
    public static TaobaoFragment newInstance(String subcId) {
        TaobaoFragment fragment = new TaobaoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subcid", subcId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requests the coupon link for one goods id; CouponJumpCallback receives the reply.
     */
    private void fetchCouponUrl(String goodsId) {
        PackageCheckHelper.requestCouponLink(goodsId, (Callback) new CouponJumpCallback(this));
    }

    /**
     * Each request carries the current field values, so callers set pageNum, tabType and sortType
     * before calling.
     */
    private void loadGoods() {
        PackageCheckHelper.requestGoodsList(pageNum, tabType,
                subcid, sortType, new GoodsListCallback(this));
    }

    @Override
    protected void loadData() {
        // Without arguments the field keeps its initial default. A missing key yields that same
        // default.
        if (getArguments() != null) {
            subcid = getArguments().getString("subcid", "111744");
        }
        sortGroup = (RadioGroup) findView(R.id.sort_group);
        // Height is 70% of the app icon size, truncated: 96 px gives 67.
        sortGroup.setLayoutParams(new RadioGroup.LayoutParams(screenWidth, (int) (appIconSize * 0.7)));
        popularityButton = (RadioButton) findView(sortGroup, R.id.sort_popularity);
        popularityButton.setText("人气");
        popularityButton.setOnClickListener(this);
        newestButton = (RadioButton) findView(sortGroup, R.id.sort_newest);
        newestButton.setText("最新");
        newestButton.setOnClickListener(this);
        salesButton = (RadioButton) findView(sortGroup, R.id.sort_sales);
        salesButton.setText("销量");
        salesButton.setOnClickListener(this);
        priceButton = (RadioButton) findView(sortGroup, R.id.sort_price);
        priceButton.setText("价格");
        priceButton.setOnClickListener(this);
        // The tag holds the price button's sort state. 0 means not yet chosen, so the first price
        // tap sorts with type 6.
        priceButton.setTag(0);
        setSortIcon(priceButton, 0);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        adjustLayoutSize();
        // The loading view is created inside the refresh layout and set as the adapter's empty
        // view, so it shows while goods is empty.
        emptyView = initLoadingView((ViewGroup) refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Two columns; TkListAdapter picks each card's margins by column parity.
        recyclerView.setLayoutManager(new MyGridLayoutManager(getContext(), 2));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFadingEdgeLength(0);
        recyclerView.setHorizontalFadingEdgeEnabled(false);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        adapter = new TkListAdapter(R.layout.item_taobao_goods, goods);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        // The fade-in runs only the first time each item appears.
        adapter.setAnimationFirstOnly(true);
        adapter.setHeaderWithEmptyEnable(true);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The first page loads as soon as the views are set up.
        showLoading();
        loadGoods();
    }

    @OnClick(1638)
    public void click(View view) {
        scrollToTop();
    }

    /**
     * Any exception is printed rather than thrown.
     */
    private void scrollToTop() {
        try {
            recyclerView.smoothScrollToPosition(0);
            moveTop.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Every sort change restarts at page 1 with an emptied list and a loading view before the
        // new request, and loading more is allowed again as after a refresh.
        try {
            pageNum = 1;
            refreshLayout.setNoMoreData(false);
            if (goods != null) {
                goods.clear();
            }
            adapter.notifyDataSetChanged();
            showLoading();
            int id = view.getId();
            sortGroup.check(id);
            // The price button cycles through its tag. 0 gives sort type 6 and tag 1, 1 gives 5
            // and tag 2, and 2 gives 6 and tag 1. Taps in a row therefore send 6, 5, 6, 5.
            if (id == R.id.sort_price) {
                int state = (int) priceButton.getTag();
                if (state == 0) {
                    sortType = 6;
                    priceButton.setTag(1);
                    setSortIcon(priceButton, 1);
                } else {
                    if (state == 1) {
                        sortType = 5;
                        priceButton.setTag(2);
                        setSortIcon(priceButton, 2);
                    } else if (state == 2) {
                        sortType = 6;
                        priceButton.setTag(1);
                        setSortIcon(priceButton, 1);
                    }
                }
            } else {
                // Any other sort button puts the price button back to state 0, so the next price
                // tap starts again with type 6.
                priceButton.setTag(0);
                setSortIcon(priceButton, 0);
                if (id == R.id.sort_popularity) {//人气
                    sortType = 0;
                } else if (id == R.id.sort_newest) {//最新
                    sortType = 1;
                } else if (id == R.id.sort_sales) {//销量
                    sortType = 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the request is sent even if a step above threw.
        loadGoods();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Nothing is requested unless the package named here is installed; a toast is shown
        // instead.
        if (!AppUtils.isPackageInstalled(getActivity(), "com.taobao.taobao")) {
            AppUtils.showToast(getActivity(), "您未安装手机淘宝APP,请安装");
            return;
        }
        try {
            if (goods != null) {
                // An out-of-range position throws here and the catch drops it, so no request or
                // event follows.
                DtkBean data = goods.get(position);
                if (data != null) {
                    fetchCouponUrl(data.getGoodsId());
                    clickedPosition = position;
                    UmengEvents.onOperEvent(getContext(), 1);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        try {
            scrollToTop();
            goods.clear();
            adapter.notifyDataSetChanged();
            pageNum = 1;
            // A refresh also resets tabType to -1 but keeps the chosen sortType.
            tabType = -1;
            this.refreshLayout.setNoMoreData(false);
            showLoading();
            loadGoods();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request, so the first load more asks for page 2.
        pageNum++;
        loadGoods();
    }
}
