/*
 * Starts a GoodsServer on the shop_server_url port before each test, loaded from
 * GoodsServer.DEFAULT_DATA, and stops it after each test. Tests open TaobaoActivity, wait for its
 * category tabs, pick a TaobaoFragment page and then drive its refresh layout, sort bar, list and
 * move-top button, checking goods and views after each asynchronous load. waitFor polls a
 * condition while real time passes and the paused main looper is advanced, since requests run off
 * the main thread and post their results back. The last test calls PackageCheckHelper.check
 * directly and checks that it delivers the server's ad state, or an error, on the main looper.
 */
package com.torlaren.camera.core.taoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.R;
import com.torlaren.camera.app.net.PackageCheckHelper;
import com.torlaren.camera.core.bean.DtkBean;
import com.torlaren.camera.core.view.tab.title.TabTitleView;
import com.torlaren.camera.sdk.http.AdRequestCallback;
import com.torlaren.goodsserver.GoodsServer;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;

/** The shopping list and the ad-state check against the goods server stand-in on the loopback port of shop_server_url. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Started fresh for each test. Some tests stop it themselves so that requests fail.
     */
    private GoodsServer server;

    @Before
    public void startServer() throws Exception {
        // Only the port of the app's configured url is used, so the app's own requests reach this
        // server unchanged.
        int port = HttpUrl.get(RuntimeEnvironment.getApplication().getString(R.string.shop_server_url)).port();
        // start returns the server itself, so construction, start and assignment happen in one
        // expression.
        server = new GoodsServer(port, Paths.get(GoodsServer.DEFAULT_DATA)).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall-clock time, after which the test fails.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Sleeps so background network threads can progress, then advances the main looper's
            // clock by 100 ms, running posted tasks and any delayed ones that fall due.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // One more second of looper time after success, so delayed tasks posted along with the
        // final result run before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opened as the home screen's fourth tile does; waits for the tabs. */
    private TaobaoActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaobaoActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TaobaoActivity activity = Robolectric.buildActivity(TaobaoActivity.class, intent).setup().get();
        // The tab count rises above zero only once the category request has returned, so this
        // waits out the server round trip.
        waitFor(() -> activity.pagerAdapter.getCount() > 0);
        return activity;
    }

    private static TaobaoFragment page(TaobaoActivity activity, int index) throws InterruptedException {
        // Idling after setCurrentItem lets the pager attach the page and mark it visible.
        activity.viewPager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The visible fragment with a view is the selected page; fragments the pager keeps for
            // neighbouring pages have a false user-visible hint.
            if (f instanceof TaobaoFragment && f.getUserVisibleHint() && f.getView() != null) {
                TaobaoFragment fragment = (TaobaoFragment) f;
                // && binds tighter than ||, so the wait ends either when the layout is idle with
                // goods, or when the empty-layout text matches on its own, even if refreshLayout
                // is still null.
                waitFor(() -> fragment.refreshLayout != null && fragment.refreshLayout.getState() == RefreshState.None
                        && !fragment.goods.isEmpty() || "暂无数据".contentEquals(emptyText(fragment).getText()));
                return fragment;
            }
        }
        // Reached only when no attached fragment is visible after the selection.
        throw new AssertionError("no visible page " + index);
    }

    private static TextView emptyText(TaobaoFragment fragment) {
        // Before the adapter exists, a new TextView with empty text is returned so callers need no
        // null check, and that text never matches the empty-data text.
        return fragment.adapter == null ? new TextView(RuntimeEnvironment.getApplication())
                : fragment.adapter.getEmptyLayout().findViewById(R.id.emptyTextId);
    }

    /**
     * Depth-first walk that adds every TabTitleView to out in layout child order, so
     * tabs(...).get(2) is the third tab met in that order.
     */
    private static List<TabTitleView> tabs(View view, List<TabTitleView> out) {
        if (view instanceof TabTitleView) out.add((TabTitleView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tabs(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static List<String> titles(View view, List<String> out) {
        // Reads each tab's current text, in the order tabs collects them.
        for (TabTitleView tab : tabs(view, new ArrayList<>())) out.add(tab.getText().toString());
        return out;
    }

    private static void loadMore(TaobaoFragment fragment, int expectedSize) throws InterruptedException {
        // autoLoadMore returns false when loading more cannot start, so this also asserts that
        // more pages are still available.
        assertTrue(fragment.refreshLayout.autoLoadMore());
        // Waits for both the expected size and an idle layout, so the next load or assertion
        // starts from RefreshState.None.
        waitFor(() -> fragment.goods.size() == expectedSize && fragment.refreshLayout.getState() == RefreshState.None);
    }

    @Test
    public void tabsComeFromTheBeautySubcategories() throws Exception {
        TaobaoActivity activity = open();
        // Tab titles and their order come from the server's subcategories, one page per tab.
        assertEquals(List.of("面膜", "口红", "护肤套装", "香水"), titles(activity.magicIndicator, new ArrayList<>()));
        assertEquals(4, activity.pagerAdapter.getCount());
        TabTitleView tapped = tabs(activity.magicIndicator, new ArrayList<>()).get(2);
        tapped.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.viewPager.getCurrentItem());
        // The tapped tab changes to the tab_selected colour.
        assertEquals(activity.getResources().getColor(R.color.tab_selected), tapped.getCurrentTextColor());
    }

    @Test
    public void noCategoriesNoPages() throws Exception {
        // With the server down, the category request fails; the activity is built directly because
        // open would wait for tabs that never arrive.
        server.stop();
        TaobaoActivity activity = Robolectric.buildActivity(TaobaoActivity.class).setup().get();
        // A short real sleep lets the failed request return before the looper is advanced.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, activity.pagerAdapter.getCount());
        assertTrue(titles(activity.magicIndicator, new ArrayList<>()).isEmpty());
    }

    @Test
    public void firstPageShowsGoodsCells() throws Exception {
        TaobaoFragment fragment = page(open(), 0);
        // Page one holds 10 goods; the id, title and price texts checked below are those of the
        // first item the server returns for this page.
        assertEquals(10, fragment.goods.size());
        assertEquals("612345679037", fragment.goods.get(0).getGoodsId());
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        View cell = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("玻尿酸补水保湿面膜 20片装", ((TextView) cell.findViewById(R.id.goods_title)).getText().toString());
        assertEquals("40元券", ((TextView) cell.findViewById(R.id.coupon_text)).getText().toString());
        assertEquals("￥19", ((TextView) cell.findViewById(R.id.actual_price)).getText().toString());
        // The price texts carry their own prefixes, down to the leading space of the
        // original-price text.
        assertEquals(" 原价:59", ((TextView) cell.findViewById(R.id.original_price)).getText().toString());
        assertEquals("月销量 19001 件", ((TextView) cell.findViewById(R.id.month_sales)).getText().toString());
    }

    @Test
    public void sortBarSortsByNewestSalesAndPriceUpDownUp() throws Exception {
        TaobaoFragment fragment = page(open(), 0);
        View root = fragment.getView();
        root.findViewById(R.id.sort_newest).performClick();
        waitFor(() -> !fragment.goods.isEmpty());
        assertEquals("612345681503", fragment.goods.get(0).getGoodsId());

        root.findViewById(R.id.sort_sales).performClick();
        waitFor(() -> !fragment.goods.isEmpty());
        // With 'S' and direction -1, month sales must not rise from one item to the next.
        assertOrdered(fragment.goods, 'S', -1);

        RadioButton price = root.findViewById(R.id.sort_price);
        // Expected icon after each of the three taps: down, up, then down again.
        int[] icons = {R.drawable.sort_price_down, R.drawable.sort_price_up, R.drawable.sort_price_down};
        for (int i = 0; i < 3; i++) {
            price.performClick();
            waitFor(() -> !fragment.goods.isEmpty());
            // Taps i = 0 and 2 expect ascending prices (direction 1), and tap i = 1 expects
            // descending prices (direction -1).
            assertOrdered(fragment.goods, 'P', i == 1 ? -1 : 1);
            assertTrue(price.isChecked());
            // Index 2 of getCompoundDrawables is the right-hand drawable, and Robolectric's shadow
            // records the resource id it was created from.
            Drawable icon = price.getCompoundDrawables()[2];
            assertEquals(icons[i], shadowOf(icon).getCreatedFromResId());
        }
        // Popularity brings back the first-page order and resets the price icon to
        // sort_price_normal.
        root.findViewById(R.id.sort_popularity).performClick();
        waitFor(() -> !fragment.goods.isEmpty());
        assertEquals("612345679037", fragment.goods.get(0).getGoodsId());
        assertEquals(R.drawable.sort_price_normal, shadowOf(price.getCompoundDrawables()[2]).getCreatedFromResId());
    }

    /**
     * Compares neighbours: Float.compare(b, a) times direction must be at least 0. Direction 1
     * allows equal or rising values and -1 equal or falling ones; prices 9 then 12 give compare 1,
     * which passes for 1 and fails for -1. Sales are widened to float for the same check.
     */
    private static void assertOrdered(List<DtkBean> goods, char key, int direction) {
        assertEquals(10, goods.size());
        for (int i = 1; i < goods.size(); i++) {
            float a = key == 'S' ? goods.get(i - 1).getMonthSales() : goods.get(i - 1).getActualPrice();
            float b = key == 'S' ? goods.get(i).getMonthSales() : goods.get(i).getActualPrice();
            assertTrue(key + " order at " + i, Float.compare(b, a) * direction >= 0);
        }
    }

    @Test
    public void loadingMoreAppendsPagesUntilNoMore() throws Exception {
        TaobaoFragment fragment = page(open(), 0);
        // Page two appends 10 more items, for 20 in all.
        loadMore(fragment, 20);
        assertEquals(20, ((RecyclerView) fragment.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        loadToTheEnd(fragment);
        // Pull to refresh starts again at page 1.
        assertTrue(fragment.refreshLayout.autoRefresh());
        // Refresh replaces the list with the 10 items of page one instead of appending to it.
        waitFor(() -> fragment.goods.size() == 10 && fragment.refreshLayout.getState() == RefreshState.None);
        loadMore(fragment, 20);
        loadToTheEnd(fragment);
        // So does a sort change, after which more pages load again.
        fragment.getView().findViewById(R.id.sort_sales).performClick();
        waitFor(() -> fragment.goods.size() == 10 && fragment.refreshLayout.getState() == RefreshState.None);
        loadMore(fragment, 20);
    }

    private static void loadToTheEnd(TaobaoFragment fragment) throws InterruptedException {
        // The third page adds the last 3 items: 10 + 10 + 3 = 23.
        loadMore(fragment, 23);
        // The fourth page is empty: the list stays and loading more is over.
        assertTrue(fragment.refreshLayout.autoLoadMore());
        waitFor(() -> fragment.refreshLayout.getState() == RefreshState.None);
        assertEquals(23, fragment.goods.size());
        // Once the end is known, autoLoadMore refuses to start another load.
        assertFalse(fragment.refreshLayout.autoLoadMore());
    }

    @Test
    public void moveTopShowsAfterTwoScreensAndScrollsBack() throws Exception {
        TaobaoFragment fragment = page(open(), 0);
        loadMore(fragment, 20);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        View moveTop = fragment.getView().findViewById(R.id.move_top);
        // Scrolls to the last of the 20 loaded items, far enough for the move-top button to
        // appear.
        list.smoothScrollToPosition(19);
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(View.VISIBLE, moveTop.getVisibility());
        moveTop.performClick();
        // The click hides the button at once, before the scroll back has finished.
        assertEquals(View.GONE, moveTop.getVisibility());
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        // The first attached child is at adapter position 0, so the list is back at the top.
        assertEquals(0, list.getChildAdapterPosition(list.getChildAt(0)));
    }

    @Test
    public void emptyFirstPageShowsTheEmptyView() throws Exception {
        // The fourth tab's category has no goods on the server, so page returns through the
        // empty-text branch of its wait.
        TaobaoFragment fragment = page(open(), 3);
        assertTrue(fragment.goods.isEmpty());
        assertEquals("暂无数据", emptyText(fragment).getText().toString());
        assertTrue(fragment.adapter.hasEmptyView());
    }

    @Test
    public void tappingGoodsOpensItsCouponLinkInTheShoppingApp() throws Exception {
        TaobaoActivity activity = open();
        TaobaoFragment fragment = page(activity, 0);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // The container view of the second item, at adapter position 1.
        View cell = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_container);
        // Drains intents already queued, so that only intents started by the clicks are seen
        // below.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the storage permission request made at start
        }
        cell.performClick();
        // While the shopping app's package is not installed, the click shows a toast and opens
        // nothing.
        assertEquals("您未安装手机淘宝APP,请安装", ShadowToast.getTextOfLatestToast());
        // Gives any background work time to run before checking that still nothing was started.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Installing a package with this name in the shadow package manager is enough for the next
        // click to take the opening path.
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(activity.getPackageManager()).installPackage(taobao);
        cell.performClick();
        // The intent is started asynchronously, so the test peeks until it appears before
        // consuming it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened uri carries the tapped item's goods id as its itemId parameter.
        assertEquals(Uri.parse("https://uland.taobao.com/coupon/edetail?itemId=" + fragment.goods.get(1).getGoodsId()),
                opened.getData());
    }

    @Test
    public void adStateCheckGivesTheServersStateAndFailsOnError() throws Exception {
        // A new server reports ad state 0, and the response body is passed back as the string.
        assertEquals("0", check());
        server.setAdState(1);
        assertEquals("1", check());
        server.stop();
        // Once the server is stopped, the connection fails and onLoadError runs.
        assertEquals("error", check());
    }

    private String check() throws InterruptedException {
        // A one-slot array so the anonymous callback can store the outcome; null means that no
        // callback has run yet.
        String[] result = new String[1];
        PackageCheckHelper.check(RuntimeEnvironment.getApplication().getPackageName(), new AdRequestCallback() {
            @Override
            public void onLoadError(int code, String msg) {
                // Each callback asserts it runs on the main looper, which waitFor drives by idling
                // it.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                result[0] = "error";
            }

            @Override
            public void onLoadSuccess(String body) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                result[0] = body;
            }
        });
        waitFor(() -> result[0] != null);
        assertNotNull(result[0]);
        return result[0];
    }
}
