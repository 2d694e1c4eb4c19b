/*
 * Hosts the media picker: a ViewPager with an image page, a video page or both, depending on the
 * static mode, plus a header switch button and a native ad slot. onCreate reads title,
 * maxSelection and mode from the intent extras, clears the shared selection lists in OpenGallery,
 * loads an ad and asks for storage permissions. The pages are attached only in onPermissionResult,
 * once access is granted. The public static fields are shared state: OpenGalleryItemListener reads
 * maxSelection and title and writes selectedCount, which onPostResume shows as the title. Ad
 * loading alternates between two providers through a stored index that the two ad listeners flip
 * after each successful render.
 */
package com.torlaren.camera.Camera.CameraGallery;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torlaren.camera.Camera.CameraGallery.Fragments.OneFragment;
import com.torlaren.camera.Camera.CameraGallery.Fragments.TwoFragment;
import com.torlaren.camera.R;
import com.torlaren.camera.core.ad.GdtNativeExpressAdManager;
import com.torlaren.camera.core.ad.TtNativeExpressAdManager;
import com.torlaren.camera.core.base.BaseActivity;
import com.torlaren.camera.core.base.BaseFragment;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class Gallery extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Title from the intent; OpenGalleryItemListener puts it back as the window title when the
     * selection drops to zero.
     */
    public static String title;
    /**
     * Selection cap read by OpenGalleryItemListener; a 0 in the intent is turned into
     * Integer.MAX_VALUE, so there is no limit.
     */
    public static int maxSelection;
    public static int mode; //image only (2), video only(3) or image and video(1)
    /**
     * Number of paths picked in OpenGallery, written by OpenGalleryItemListener and shown as the
     * title in onPostResume.
     */
    public static int selectedCount;
    private ViewPager viewPager;
    private int screenWidth3, screenHeight3;
    private ImageView switchButton;
    private TextView headerText;
    /**
     * 广告容器
     */
    private RelativeLayout adContainer;
    /**
     * Ad width in pixels, 90% of the screen width, e.g. 1080 gives 972.
     */
    private int adWidth;
    private TtNativeExpressAdManager.NativeAdCallback adListener = new GalleryAdListener(this);

    /**
     * gdt
     */
    private GdtNativeExpressAdManager.NativeExpressCallback nativeAdListener = new GalleryNativeAdListener(this);

    private void setupPager(ViewPager viewPager) {
        try {
            GalleryPagerAdapter adapter = new GalleryPagerAdapter(getSupportFragmentManager());
            // Only the pages that mode allows are added: mode 1 gives Images at 0 and Videos at 1,
            // mode 2 only Images, and mode 3 only Videos at position 0.
            if (mode == 1 || mode == 2)
                adapter.addFragment(new OneFragment(), "Images");
            if (mode == 1 || mode == 3)
                adapter.addFragment(new TwoFragment(), "Videos");

            viewPager.setAdapter(adapter);
            // A limit of 2 keeps both pages alive while the other one is shown.
            viewPager.setOffscreenPageLimit(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by both ad listeners on render; it clears the container first so only one ad view is
     * shown.
     */
    final void showAd(View adView) {
        if (adContainer == null || adView == null)
            return;

        adContainer.removeAllViews();
        adContainer.addView(adView);
    }

    private void loadAd() {
        // Index 0 picks the Tt provider and any other value picks the Gdt one; each listener
        // stores the other value after rendering, so successive loads alternate.
        if (SpUtils.getInt(this, "qingljjad_expindex") == 0) {
            TtNativeExpressAdManager.getInstance(this).loadAd(adWidth, 0, adListener);
        } else {
            GdtNativeExpressAdManager.getInstance(this).loadAd(-1, nativeAdListener);
        }
    }

    final void removeAd() {
        if (adContainer != null)
            adContainer.removeAllViews();
    }

    @Override
    protected void onPermissionResult(boolean granted) {
        super.onPermissionResult(granted);
        // Pages are built only after permission is granted, because the fragments list storage
        // media. Page 0 exists only when mode is 1, 2 or 3; onViewReady is called on it explicitly
        // because it is the page shown first.
        if (granted && viewPager != null) {
            setupPager(viewPager);
            ((BaseFragment) ((GalleryPagerAdapter) viewPager.getAdapter()).getItem(0)).onViewReady();
        }
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gallery_activity_gallery);
        adContainer = findViewById(R.id.adContainer);
        ImageView closeImage = findViewById(R.id.btn_close);
        closeImage.setOnClickListener(v -> onBackPressed());
        float[] wh = AppUtils.getScreenMetrics(this);
        screenWidth3 = (int) wh[0];
        screenHeight3 = (int) wh[1];
        headerText = findViewById(R.id.headertext);
        switchButton = findViewById(R.id.btn_switch);

        // Button width is 4% of the screen height, e.g. 2000 px tall gives 80 px; its height wraps
        // the image, and it sits at the right edge, vertically centred, 30 px in.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenHeight3 * 4/100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, 30, 0);

        switchButton.setLayoutParams(layoutParams);
        switchButton.setImageResource(R.drawable.camera_btn_video_b);
        switchButton.setOnClickListener(view -> {
            // setCurrentItem fires onPageSelected when the page changes, which then sets the
            // header text and icon for the page actually shown.
            if (viewPager.getCurrentItem() == 0) {
                headerText.setText("所有图片");
                switchButton.setImageResource(R.drawable.camera_btn_video_b);
                viewPager.setCurrentItem(1);
            } else {
                headerText.setText("所有视频");
                switchButton.setImageResource(R.drawable.camera_btn_camera_b);
                viewPager.setCurrentItem(0);
            }
        });

        title = getIntent().getExtras().getString("title");
        maxSelection = getIntent().getExtras().getInt("maxSelection");
        if (maxSelection == 0)
            maxSelection = Integer.MAX_VALUE;
        mode = getIntent().getExtras().getInt("mode");
        setTitle(title);
        // Reset so onPostResume does not show a count left over from an earlier session.
        selectedCount = 0;

        viewPager = findViewById(R.id.viewpager);

        // The selection lists are static and outlive this activity, so they are emptied for each
        // new picker session.
        OpenGallery.selectedFlags.clear();
        OpenGallery.selectedPaths.clear();
        viewPager.addOnPageChangeListener(this);

        adWidth = (int) (screenWidth3 * 0.9);

        loadAd();

        // Last step: the pager is filled in onPermissionResult once the result arrives.
        requestAllPermissions();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the header text and switch icon in step with the page, whether it changed by a
        // swipe or through the switch button; position 0 shows the image heading.
        if (position == 0) {
            headerText.setText("所有图片");
            switchButton.setImageResource(R.drawable.camera_btn_video_b);
        } else {
            headerText.setText("所有视频");
            switchButton.setImageResource(R.drawable.camera_btn_camera_b);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Holds fragments and titles in two parallel lists indexed by page position; addFragment must
     * be called before the adapter is set on the pager.
     */
    class GalleryPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // On return from OpenGallery, the count set there replaces the title; at zero, the title
        // set in onCreate stays.
        if (selectedCount > 0)
            setTitle(String.valueOf(selectedCount));
    }
}
