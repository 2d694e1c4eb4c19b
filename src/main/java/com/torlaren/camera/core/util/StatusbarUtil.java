/*
 * Static helpers for the status bar: reading its height, coloring it, turning its icons dark, and
 * undoing translucent-mode changes. setLightStatusBar drives the common path. It colors the bar
 * through setStatusBarColor, which on API 19 and 20 uses a translucent window plus a
 * StatusBarTintHelper view. It then picks a dark-icon method from the API level and from RomUtils,
 * which probes system properties once and caches the ROM name in static fields.
 * setTranslucentStatus reverses a fake status-bar view and a top margin, found only by the view
 * tags "statusBarView" and "marginAdded".
 */
package com.torlaren.camera.core.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @decs ：适配Android 4.4 + 状态栏高度获取、颜色设置、图标颜色及半透明设置的工具类
 * 适配小米、魅族
 */
public class StatusbarUtil {

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, so the height then
        // stays 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 状态栏透明, 并移除假的状态栏、还原内容布局的 Margin
     */
    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Only the first child of the content frame is adjusted; if the content frame is empty
        // this is null, which restoreMarginTop and the check below tolerate.
        View childAt = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        removeFakeStatusBar(activity);
        // The height must match the one used when the margin was added, or the top margin ends up
        // off by the difference.
        restoreMarginTop(childAt, getStatusBarHeight(activity));
        if (childAt != null) {
            // Turns off system-window insets on that child so it lays out under the now
            // translucent bar.
            ViewCompat.setFitsSystemWindows(childAt, false);
        }
    }

    /**
     * 设置内容根布局的 fitsSystemWindows
     *
     * @param activity 当前页面
     * @param isFit    FitsSystemWindows
     */
    public static void setRootFitsSystemWindows(Activity activity, boolean isFit) {
        // Below API 19 this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentViewGroup = activity.findViewById(android.R.id.content);
            if (contentViewGroup.getChildCount() > 0) {
                // The cast assumes the first content child is a ViewGroup.
                ViewGroup rootView = (ViewGroup) contentViewGroup.getChildAt(0);
                if (rootView != null) {
                    rootView.setFitsSystemWindows(isFit);
                }
            }
        }
    }

    /**
     * 状态栏设为白色, 需要时按系统设置深色字体图标;
     * 无法设置深色字体时状态栏改为浅灰色
     */
    public static void setLightStatusBar(Activity activity, boolean isDarkColor) {
        setStatusBarColor(activity, Color.WHITE); //设置状态栏背景色

        if (isDarkColor) {//深色字体
            int type;
            // On API 23 and up, type 3 reaches the default branch of setStatusBarDarkMode and uses
            // the native flag. Below API 23, MIUI uses type 0 and Flyme type 1. Example: on API
            // 21, a ROM that is neither gets a light-gray bar and keeps its icons.
            if (Build.VERSION.SDK_INT >= 23) {
                type = 3;
            } else if (RomUtils.isMiui()) {
                type = 0;
            } else {
                if (!RomUtils.isFlyme()) {
                    setStatusBarColor(activity, Color.LTGRAY);
                    return;
                }
                type = 1;
            }
            setStatusBarDarkMode(activity, type, isDarkColor);//设置状态栏字体颜色
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param statusColor 状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        // API 21 and up set the color directly, and API 19–20 go through the tint view; older
        // versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            //设置状态栏颜色
            window.setStatusBarColor(statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //先将状态栏设置为透明
            setTransparentStatusBar(activity);
            //4.4 版本通过着色 View 改变状态栏颜色
            StatusBarTintHelper tintHelper = new StatusBarTintHelper(activity);
            // Order matters: the helper built above only adds its tint view if the translucent
            // flag is already set, and that view starts GONE, so it must be made visible before
            // the color shows. Each call builds a new helper, whose tint view replaces the previous
            // one in the decor view.
            tintHelper.setStatusBarTintVisible(true);
            tintHelper.setStatusBarTintColor(statusColor);
        }
    }

    /**
     * Android 4.4 及以上状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            View decorView = window.getDecorView();
            // Layout fullscreen together with layout stable lets content draw behind the status
            // bar while keeping inset sizes steady.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // Assigning these flags replaces every system UI flag, including
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so call setMarshmallowDarkMode after this, not
            // before.
            decorView.setSystemUiVisibility(option);

            // The window draws the bar color only with this flag; the transparent color then shows
            // the content beneath.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色透明

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // This is the flag that the StatusBarTintHelper constructor checks before adding its
            // tint view.
            attributes.flags |= bits;
            window.setAttributes(attributes);
        }
    }

    /**
     * 状态栏字体图标为暗色 【MIUI】
     *
     * @return 设置成功返回 true
     */
    public static boolean setMiuiDarkMode(Activity activity, boolean dark) {
        boolean result = false;
        try {
            Window window = activity.getWindow();
            Class clazz = activity.getWindow().getClass();
            @SuppressLint("PrivateApi")
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the Class object passed as the receiver is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getDeclaredMethod("setExtraFlags", int.class, int.class);
            extraFlagField.setAccessible(true);
            // setExtraFlags(value, mask) changes only the bits in mask: the dark flag is set when
            // dark is true and cleared otherwise, and other extra flags are kept.
            extraFlagField.invoke(window, dark ? darkModeFlag : 0x0000, darkModeFlag);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 可以切换状态栏图标颜色 【MEIZU】
     *
     * @return 设置成功返回 true
     */
    public static boolean setMeizuDarkMode(Activity activity, boolean dark) {
        boolean result = false;
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Both fields are looked up on the platform LayoutParams class; on builds that lack
            // them, the lookup throws and the method returns false.
            Field darkField = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkField.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit is a static constant, read with a null receiver, while meizuFlags is read
            // from this window's own attributes.
            int bit = darkField.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // Writing the changed attributes back is what applies the change.
            window.setAttributes(lp);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 状态栏字体图标为暗色，改变状态栏文字图标颜色 (Android 6.0 及以上)
     *
     * @return 设置成功返回 true
     */
    public static boolean setMarshmallowDarkMode(Activity activity, boolean dark) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                // Only the light-status-bar bit is touched, and other UI flags are kept. Example:
                // dark on flags that already contain the bit leaves newUI equal to oldUI, so no
                // call is made, yet true is still returned.
                int oldUI = decorView.getSystemUiVisibility();
                int newUI = oldUI;
                if (dark) {
                    newUI |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    newUI &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                if (newUI != oldUI) {
                    decorView.setSystemUiVisibility(newUI);
                }
                result = true;
            }
        }
        // Returns false below API 23 or when there is no decor view.
        return result;
    }

    /**
     * @param type 0: MIUI, 1: FLYME, 其他: Android 6.0 原生方式
     * @return 设置成功返回 true
     */
    public static boolean setStatusBarDarkMode(Activity activity, int type, boolean dark) {
        boolean result = false;
        // setLightStatusBar passes 3 for the native flag; like any value other than 0 or 1, it
        // reaches the default branch.
        switch (type) {
            case 0:
                result = setMiuiDarkMode(activity, dark);//字体颜色
                break;
            case 1:
                result = setMeizuDarkMode(activity, dark);
                break;
            default:
                result = setMarshmallowDarkMode(activity, dark);
                break;
        }
        return result;
    }

    /**
     * 移除假的状态栏View
     */
    private static void removeFakeStatusBar(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // findViewWithTag returns only the first match, so each call removes one fake bar.
        View statusBarView = decorView.findViewWithTag("statusBarView");
        if (statusBarView != null) {
            decorView.removeView(statusBarView);
        }
    }

    /**
     * 恢复被添加的 View 的 Margin
     *
     * @param view            内容布局
     * @param statusBarHeight 状态栏高度
     */
    private static void restoreMarginTop(View view, int statusBarHeight) {
        if (view == null) {
            return;
        }

        Object marginAdded = view.getTag();
        // The tag check makes the subtraction happen once, since the tag is cleared afterward.
        // Example: a 72 px top margin with a 72 px bar becomes 0.
        if (marginAdded != null && "marginAdded".equals(marginAdded)) {
            // The cast requires FrameLayout layout params, which hold for a direct child of the
            // content frame.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin -= statusBarHeight;
            view.setLayoutParams(layoutParams);
            // setTag(null) clears the whole default tag, not just this marker.
            view.setTag(null);
        }

    }

    /**
     * Android 4.4 状态栏/导航栏着色
     */
    static class StatusBarTintHelper {
        // status bar tint 配置
        private final StatusBarConfig config;
        /**
         * True when the theme or the window flags ask for a translucent status bar. The status
         * tint view exists exactly when this is true, which is why the setters check it first.
         */
        private boolean statusBarTranslucent;
        /**
         * Also forced to false when the config finds no navigation bar, so no navigation tint view
         * is added in that case.
         */
        private boolean navigationBarTranslucent;
        private View statusBarTintView;
        private View navigationBarTintView;
        /**
         * Records the last visibility passed to setStatusBarTintVisible.
         */
        private boolean tintVisible;// default off. 是否显示通知栏，true显示，false不显示
        /**
         * Read once per process in the static block. "1" forces the navigation bar hidden and "0"
         * forces it shown; any other value, including null, defers to the platform resource.
         */
        private static String mainKeysProperty;

        static {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 读取 qemu.hw.mainkeys, 用于判断导航栏显示的覆盖设置
                try {
                    // The method fetched and invoked is SystemProperties.get(String); any
                    // Throwable, such as the class being absent, leaves the property null.
                    Class clazz = Class.forName("android.os.SystemProperties");
                    Method getLongMethod = clazz.getDeclaredMethod("get", String.class);
                    getLongMethod.setAccessible(true);
                    mainKeysProperty = (String) getLongMethod.invoke(null, "qemu.hw.mainkeys");
                } catch (Throwable e) {
                    mainKeysProperty = null;
                }
            }
        }

        /**
         * 构造函数: 根据窗口的半透明设置添加状态栏和导航栏着色 View
         *
         * @param activity 当前页面
         */
        @SuppressLint("ResourceType")
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public StatusBarTintHelper(Activity activity) {
            Window rootWindow = activity.getWindow();
            ViewGroup contentView = (ViewGroup) rootWindow.getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int[] attrs = new int[]{android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation};
                TypedArray typedArray = activity.obtainStyledAttributes(attrs);
                try {
                    // The theme attributes are read first, and the finally block recycles the
                    // TypedArray even if a read throws.
                    statusBarTranslucent = typedArray.getBoolean(0, false);
                    navigationBarTranslucent = typedArray.getBoolean(1, false);
                } finally {
                    typedArray.recycle();
                }

                WindowManager.LayoutParams localLayoutParams = rootWindow.getAttributes();
                int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                // Window flags can only turn these values on, so either the theme or the flags is
                // enough. Example: a theme without translucency, after setTransparentStatusBar on
                // API 19, still gives true here.
                if ((localLayoutParams.flags & bits) != 0) {
                    statusBarTranslucent = true;
                }
                bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                if ((localLayoutParams.flags & bits) != 0) {
                    navigationBarTranslucent = true;
                }
            }

            // The config receives the values from before the navigation-bar override below.
            config = new StatusBarConfig(activity, statusBarTranslucent, navigationBarTranslucent);

            // Without a navigation bar height, there is nothing to tint there.
            if (!config.hasNavigationBarFlag()) {
                navigationBarTranslucent = false;
            }
            // The navigation flag is settled before the status view is built, because
            // addStatusBarTintView reads it to set the right margin.
            if (statusBarTranslucent) {
                addStatusBarTintView(activity, contentView);
            }
            if (navigationBarTranslucent) {
                addNavigationBarView(activity, contentView);
            }

        }

        private void addNavigationBarView(Context context, ViewGroup rootView) {
            navigationBarTintView = new View(context);
            FrameLayout.LayoutParams params;
            int gravity;
            // isTablet is true in every portrait layout, so a bottom strip is used there; a
            // right-side strip occurs only in landscape with a smallest width under 600 dp.
            if (config.isTablet()) {
                gravity = Gravity.BOTTOM;
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        config.getNavigationBarHeight());
            } else {
                gravity = Gravity.RIGHT;
                params = new FrameLayout.LayoutParams(config.getNavigationBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            }
            params.gravity = gravity;
            navigationBarTintView.setLayoutParams(params);
            navigationBarTintView.setBackgroundColor(0x99000000);
            navigationBarTintView.setVisibility(View.GONE);
            rootView.addView(navigationBarTintView);
        }

        private void addStatusBarTintView(Context context, ViewGroup rootView) {
            statusBarTintView = new View(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
            params.gravity = Gravity.TOP;
            if (navigationBarTranslucent && !config.isTablet()) {
                // 导航栏在右侧时避开导航栏
                params.rightMargin = config.getNavigationBarWidth();
            }
            statusBarTintView.setLayoutParams(params);
            statusBarTintView.setBackgroundColor(0x99000000);
            statusBarTintView.setVisibility(View.GONE);
            // Removing the previously tagged view keeps a single tint view in the decor, even when
            // a new helper is built on every color change.
            View oldTintView = rootView.findViewWithTag("statusBarTintView");
            if (oldTintView != null) {
                rootView.removeView(oldTintView);
            }
            statusBarTintView.setTag("statusBarTintView");
            rootView.addView(statusBarTintView);
        }

        /**
         * 设置状态栏着色颜色
         */
        public void setStatusBarTintColor(int tintColor) {
            // Does nothing when the bar is not translucent, since the tint view was never created.
            if (statusBarTranslucent) {
                statusBarTintView.setBackgroundColor(tintColor);
            }
        }

        /**
         * 因有些页面不显示通知栏
         */
        public void setStatusBarTintVisible(boolean visible) {
            this.tintVisible = visible;
            if (statusBarTranslucent) {
                statusBarTintView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Snapshot of bar sizes and orientation, taken once in the private constructor; the values
         * do not follow later rotation, so a new helper is needed after a configuration change.
         */
        public static class StatusBarConfig {

            private final int statusBarHeight;
            private final int navigationBarHeight;
            private final int navigationBarWidth;
            private final int actionBarHeight;
            private final boolean hasNavigationBar;
            private final boolean statusBarTranslucent;
            private final boolean navigationBarTranslucent;
            private final boolean portrait;
            private final float smallestWidthDp;

            @SuppressLint("NewApi")
            private float getSmallestWidthDp(Activity activity) {
                DisplayMetrics metrics = new DisplayMetrics();
                // Real metrics include the system bar areas, while plain metrics exclude them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                } else {
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                }
                // Dividing pixels by density gives dp: 1080×1920 px at density 3.0 is 360×640 dp,
                // so 360 is returned.
                float widthDp = metrics.widthPixels / metrics.density;
                float heightDp = metrics.heightPixels / metrics.density;
                return Math.min(widthDp, heightDp);
            }

            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            private int getActionBarHeight(Context context) {
                int result = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    final TypedValue tv = new TypedValue();
                    // The theme's actionBarSize is a dimension converted to pixels with the
                    // display metrics; below API 14 the result stays 0.
                    context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                    result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
                }
                return result;
            }

            private int getDimensionByName(Resources resources, String name) {
                // Looks up a platform dimension by name and returns 0 when the resource is absent.
                int id = resources.getIdentifier(name, "dimen", "android");
                return id > 0 ? resources.getDimensionPixelSize(id) : 0;
            }

            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            private int getNavigationBarHeightFor(Context context) {
                // Relies on portrait already being set by the constructor.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH
                        || !checkNavigationBarShown(context)) {
                    return 0;
                }
                Resources resources = context.getResources();
                // Portrait uses the normal height resource, and landscape uses its landscape
                // variant.
                return getDimensionByName(resources, portrait ? "navigation_bar_height"
                        : "navigation_bar_height_landscape");
            }

            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            private int getNavigationBarWidthFor(Context context) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH
                        || !checkNavigationBarShown(context)) {
                    return 0;
                }
                return getDimensionByName(context.getResources(), "navigation_bar_width");
            }

            /**
             * check whether the device shows a navigation bar
             */
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            private boolean checkNavigationBarShown(Context context) {
                boolean show;
                Resources resources = context.getResources();
                // config_showNavigationBar is a platform boolean resource. When it is missing, the
                // permanent menu key decides instead, and a device that has one is treated as
                // having no navigation bar.
                int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
                if (resourceId != 0) {
                    boolean hasNav = resources.getBoolean(resourceId);
                    // check override flag (see static block)
                    if ("1".equals(mainKeysProperty)) {
                        show = false;
                    } else if ("0".equals(mainKeysProperty)) {
                        show = true;
                    } else {
                        show = hasNav;
                    }
                } else { // fallback: check for a permanent menu key
                    show = !ViewConfiguration.get(context).hasPermanentMenuKey();
                }
                return show;
            }

            public boolean isTablet() {
                // Example: a 360 dp phone returns true in portrait and false in landscape, while a
                // 600 dp device returns true in both.
                return smallestWidthDp >= 600 || portrait;
            }

            public int getStatusBarHeight() {
                return statusBarHeight;
            }

            public int getNavigationBarHeight() {
                return navigationBarHeight;
            }

            public int getNavigationBarWidth() {
                return navigationBarWidth;
            }

            public boolean hasNavigationBarFlag() {
                // Derived only from the navigation bar height being above 0; the width is not
                // considered.
                return hasNavigationBar;
            }

            private StatusBarConfig(Activity activity, boolean translucentStatusBar,
                                    boolean traslucentNavBar) {
                Resources res = activity.getResources();
                // Field order matters: portrait must be set before the navigation sizes, which
                // choose their resource from it.
                portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                smallestWidthDp = getSmallestWidthDp(activity);
                statusBarHeight = getDimensionByName(res, "status_bar_height");
                actionBarHeight = getActionBarHeight(activity);
                navigationBarHeight = getNavigationBarHeightFor(activity);
                navigationBarWidth = getNavigationBarWidthFor(activity);
                hasNavigationBar = (navigationBarHeight > 0);

                statusBarTranslucent = translucentStatusBar;
                navigationBarTranslucent = traslucentNavBar;
            }
        }
    }

    /**
     * Detects the ROM by running getprop, caching the first answer in static fields for the rest
     * of the process.
     */
    static class RomUtils {

        public static boolean isFlyme() {
            return isRom("FLYME");
        }

        public static boolean isMiui() {
            return isRom("MIUI");
        }

        private static String romName;
        private static String romDisplayVersion;

        /**
         * @param desiredRom 期望的 ROM 名称, 如 MIUI、FLYME
         */
        public static boolean isRom(String desiredRom) {
            // After the first probe, every call only compares against the cached name, so no shell
            // command runs again. The comparison is case-sensitive and the names are upper case,
            // so pass "MIUI", not "miui".
            if (romName != null) {
                return romName.equals(desiredRom);
            }

            //MIUI
            romDisplayVersion = getSystemProperty("ro.miui.ui.version.name");
            // Probe order decides ties: the first property with a non-empty value wins, starting
            // with MIUI, then EMUI, OPPO, VIVO and SMARTISAN.
            if (!TextUtils.isEmpty(romDisplayVersion)) {
                romName = "MIUI";
                return romName.equals(desiredRom);
            }
            //EMUI
            romDisplayVersion = getSystemProperty("ro.build.version.emui");
            if (!TextUtils.isEmpty(romDisplayVersion)) {
                romName = "EMUI";
                return romName.equals(desiredRom);
            }

            //OPPO
            romDisplayVersion = getSystemProperty("ro.build.version.opporom");
            if (!TextUtils.isEmpty(romDisplayVersion)) {
                romName = "OPPO";
                return romName.equals(desiredRom);
            }
            //VIVO
            romDisplayVersion = getSystemProperty("ro.vivo.os.version");
            if (!TextUtils.isEmpty(romDisplayVersion)) {
                romName = "VIVO";
                return romName.equals(desiredRom);
            }
            romDisplayVersion = getSystemProperty("ro.smartisan.version");
            if (!TextUtils.isEmpty(romDisplayVersion)) {
                //SMARTISAN
                romName = "SMARTISAN";
                return romName.equals(desiredRom);
            }
            //FLYME
            romDisplayVersion = Build.DISPLAY;
            // Flyme is recognised from the build display string rather than from a property.
            if (romDisplayVersion.toUpperCase().contains("FLYME")) {
                romName = "FLYME";
                return romName.equals(desiredRom);
            }
            romDisplayVersion = "unknown";
            // As a fallback, the manufacturer is upper-cased, so "acme" becomes "ACME", and isRom
            // returns true only for that name.
            romName = Build.MANUFACTURER.toUpperCase();
            return romName.equals(desiredRom);
        }

        public static String getSystemProperty(String propName) {
            String line;
            BufferedReader input = null;
            try {
                // Runs the getprop shell command and keeps only the first line of output; isRom
                // treats a null or empty line as absent.
                Process p = Runtime.getRuntime().exec("getprop " + propName);
                input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                line = input.readLine();
                input.close();
            } catch (IOException ex) {
                // An IOException while starting the command or reading its output returns null.
                return null;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return line;
        }
    }

    /**
     * Marker annotation with no elements, kept only in source, so nothing of it exists at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewType {
    }
}
