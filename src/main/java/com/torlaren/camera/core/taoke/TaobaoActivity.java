/*
 * Shows a tab bar over a pager whose pages are TaobaoFragment instances, one per subcategory in
 * subCates. subCates starts empty, so the tab adapter and the pager adapter both report zero items
 * at first. loadCategories then starts a request, and its TaobaoCateCallback replaces the list and
 * notifies both adapters. The tab navigator and the pager read the same list by count and index,
 * so they keep the same number of pages in the same order. Page change callbacks are registered
 * but do nothing.
 */
package com.torlaren.camera.core.taoke;

import android.Manifest;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlaren.camera.R;
import com.torlaren.camera.app.net.PackageCheckHelper;
import com.torlaren.camera.core.base.BaseActivity;
import com.torlaren.camera.core.bean.SubCateBean;
import com.torlaren.camera.core.util.StatusbarUtil;
import com.torlaren.camera.core.util.UmengEvents;
import com.torlaren.camera.core.view.tab.CommonNavigatorAdapter;
import com.torlaren.camera.core.view.tab.IndicatorBinder;
import com.torlaren.camera.core.view.tab.MagicIndicator;
import com.torlaren.camera.core.view.tab.navigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

public class TaobaoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
  /**
   * TaobaoCateCallback replaces this list as a whole rather than filling it. Both adapters read
   * this field on every call, so they see the new list once notified.
   */
  List<SubCateBean> subCates = new ArrayList<>();
  TaobaoPagerAdapter pagerAdapter;
  @BindView(1637) MagicIndicator magicIndicator;
  @BindView(1641) ViewPager viewPager;
  @BindView(1639) ScrollView scrollView;
  /**
   * Created with the activity itself before onCreate runs. It reads subCates only when asked for a
   * count or a view.
   */
  CommonNavigatorAdapter navigatorAdapter = new TaobaoTabAdapter(this);

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    supportRequestWindowFeature(1);
    supportRequestWindowFeature(8);
    setContentView(R.layout.activity_taobao);
    ButterKnife.bind(this);
    StatusbarUtil.setTransparentStatusBar(this);
    StatusbarUtil.setMarshmallowDarkMode(this, false);
    scrollView.setHorizontalFadingEdgeEnabled(false);
    scrollView.setHorizontalScrollBarEnabled(false);
    scrollView.setVerticalFadingEdgeEnabled(false);
    scrollView.setVerticalScrollBarEnabled(false);
    pagerAdapter = new TaobaoPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(this);
    viewPager.setCurrentItem(0);
    CommonNavigator navigator = new CommonNavigator(this);
    navigator.setAdapter(navigatorAdapter);
    magicIndicator.setNavigator(navigator);
    IndicatorBinder.bind(magicIndicator, viewPager);
    pagerAdapter.notifyDataSetChanged();
    // Started only after both adapters exist, because the category callback calls
    // notifyDataSetChanged on both of them.
    loadCategories();
    UmengEvents.onOperEvent(this, 0);
    requestAllPermissions();
  }

  private void loadCategories() {
    PackageCheckHelper.requestCategories(new TaobaoCateCallback(this));
  }

  @Override protected void onPermissionResult(boolean success) {
    super.onPermissionResult(success);
  }

  /**
   * Storage read and write permissions for this screen.
   */
  @Override protected String[] getPermissions() {
    return new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
  }

  @Override public void onPageScrollStateChanged(int state) {
  }

  @Override public void onPageSelected(int position) {
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  /**
   * Builds one page per subcategory. fragments records each created page under its position.
   */
  class TaobaoPagerAdapter extends FragmentPagerAdapter {
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public TaobaoPagerAdapter(@NonNull FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return subCates.size();
    }

    @NonNull @Override
    public Fragment getItem(int position) {
      // The subcategory id reaches the fragment as a string in its arguments; for example, id 42
      // becomes "42".
      TaobaoFragment fragment = TaobaoFragment.newInstance(subCates.get(position).getSubcid() + "");
      fragments.append(position, fragment);
      return fragment;
    }

    /**
     * The position serves as the item id. FragmentPagerAdapter therefore looks for an existing
     * fragment under that position's tag and calls getItem only when none is found.
     */
    @Override public long getItemId(int position) {
      return position;
    }
  }
}
