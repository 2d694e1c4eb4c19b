/*
 * Groups static helpers used across the app: an ad on/off flag, dp/px conversion, fixed legal-page
 * URLs, the current date in a fixed time zone, screen and status-bar sizes, the manifest channel,
 * toasts, a click throttle and two capped tap counters. Persistent state goes through SpUtils, so
 * values survive restarts. The ad flag is also mirrored into MainApplication.adEnabled.
 * isFastClick keeps one static timestamp shared by every caller. Lookups that can fail catch the
 * exception and return a default (false, 0, {0, 0} or "default_channel").
 */
package com.torlaren.camera.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.torlaren.camera.core.base.MainApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AppUtils {

    /**
     * 获取广告开关状态
     * @return 0 : 关闭, 1: 打开
     * */
    public static int getAdState(Context context){
        // The key is the package name plus ".adstate". SpUtils.getInt returns 0 for a missing key,
        // so a flag that was never set reads as closed.
        return SpUtils.getInt(context, context.getPackageName()+".adstate");
    }

    /**
     * dp ---> px
     * @param context 上下文
     * @param dpValue dp值
     * */
    public static int dp2px(Context context, float dpValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for non-negative values. For example, with
        // density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, so the result is 28.
        return (int) (dpValue * scale + 0.5);
    }

    /**
     * 获取用户协议URL
     */
    public static String getAgreementUrl() {
        // Each parameter is appended as raw text followed by "&", with no URL encoding. The last
        // parameter has no trailing "&".
        String url = "http://docs.example/arguauto.html?";
        //指定类型
        url = url + "type=1&";

        //指定开发者名称
        url = url + "dev=" + "示例开发者&";

        //指定邮箱
        url = url + "email=contact@mail.example&";

        //指定电话
        url = url + "phone=10000000000&";

        //指定地址
        url = url + "addr=中国&";

        //生效日期
        url += "etime=2019年3月13日";

        return url;
    }

    /**
     * 日期格式化
     * @param pattern 格式化模式
     * */
    public static String formatDate(String pattern){
        // The pattern uses SimpleDateFormat syntax in the default locale. An invalid pattern
        // throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // The zone is fixed to GMT+08, so the result does not follow the device's own time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return sdf.format(new Date());
    }

    /**
     * 设置广告开关
     * @param open
     *            1:打开
     *            其他:关闭
     * */
    public static void setAdState(Context context, int open){
        SpUtils.put(context, context.getPackageName()+".adstate", open);
        // The value is stored first and then mirrored in memory. Only exactly 1 turns ads on; any
        // other stored value, such as 2, also reads as off here.
        MainApplication.adEnabled = (open == 1) ? true : false;
    }

    /**
     * 判断某个app是否安装
     * @param context 上下文
     * @param packageName 包名
     * */
    public static boolean isPackageInstalled(Context context, String packageName){
        // Null and empty names return false without querying the package manager.
        if (TextUtils.isEmpty(packageName)){
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            // A missing package throws NameNotFoundException, which is mapped to false. The
            // GET_UNINSTALLED_PACKAGES flag also matches packages that were removed but kept their
            // data.
            packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        }catch (PackageManager.NameNotFoundException e){
            return false;
        }
    }

    /**
     * 获取APP icon大小
     * */
    public static int getAppIconSize(Context context) {
        // getDimension gives pixels as a float, and the cast drops the fraction.
        return (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
    }

    /**
     * px ---> dp
     * @param context 上下文
     * @param pxValue px值
     * */
    public static int px2dp(Context context, float pxValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same half-up rounding as dp2px. For example, 28 px at density 2.75 gives 10.18
        // + 0.5 = 10.68, which becomes 10.
        return (int) (pxValue / scale + 0.5);
    }

    /**
     * App错误日志输出
     * @param msg 日志信息
     * */
    public static void logDebug(String msg) {
        // Writes at error level under the tag "debug", so the message shows even when lower log
        // levels are filtered out.
        Log.e("debug", msg);
    }

    /**
     * 获取友盟渠道(AndroidManifest.xml中的UMENG_CHANNEL)
     * */
    public static String getChannel(){
        String defaultChannel = "default_channel";
        String channel = defaultChannel;

        try {
            Context context = MainApplication.getAppContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the key is absent, so the result can be null. If
            // metaData itself is null, the exception is caught and the default channel is kept.
            channel = info.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channel;
    }

    /**
     * 获取隐私条款URL
     */
    public static String getPrivacyUrl() {
        String url = "http://docs.example/privauto.html?";
        //指定类型
        url = url + "type=1&";
        //指定开发者名称
        url = url + "dev=" + "示例开发者&";
        //指定邮箱
        url = url + "email=contact@mail.example";

        return url;
    }

    /**
     * 获取手机IMEI号
     */
    public static String getImei(Context context){
        return DeviceIdUtils.getDeviceId(context);
    }

    /**
     * 获取用户协议URL
     */
    public static String getUserAgreementUrl() {
        String url = "http://docs.example/usauto.html?";
        //指定类型
        url = url + "type=1&";

        //指定开发者名称
        url = url + "dev=" + "示例开发者&";

        //指定邮箱
        url = url + "email=contact@mail.example&";

        //指定电话
        url = url + "phone=10000000000&";

        //指定备案号
        url = url + "beian=鲁ICP备0000000000号";

        return url;
    }

    /**
     * 获取屏幕信息
     * @return
     * width            像素数
     * height           像素数
     * densityDpi       系统密度,120-160-240
     * xdpi             X方向每英寸像素
     * ydpi             Y方向每英寸像素
     */
    public static float[] getScreenMetrics(Context activity){
        // Index order is 0 width, 1 height, 2 densityDpi, 3 xdpi, 4 ydpi. Integer fields are
        // widened to float.
        float[] metrics = new float[5];

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics reports the area available to the app, which can be smaller than the
        // getRealSize value used in getScreenRealSize.
        display.getMetrics(displayMetrics);

        metrics[0] = displayMetrics.widthPixels;
        metrics[1] = displayMetrics.heightPixels;
        metrics[2] = displayMetrics.densityDpi;
        metrics[3] = displayMetrics.xdpi;
        metrics[4] = displayMetrics.ydpi;

        return metrics;
    }

    /**
     * 获取App版本名称
     */
    public static String getVersionName(){
        // The version is a fixed string and is not read from the package info.
        return "1.0";
    }

    /**
     * 获取设备的屏幕大小(即物理大小) key - width - height
     */
    public static int[] getScreenRealSize(Context context) {
        int weight = 0;
        int height = 0;
        int result[] = new int[2];

        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            // On API 19 and above, getRealSize includes the system bars. The fallback getSize can
            // report a smaller area.
            if (Build.VERSION.SDK_INT >= 19) {
                defaultDisplay.getRealSize(point);
            } else {
                defaultDisplay.getSize(point);
            }

            weight = point.x;
            height = point.y;

            result[0] = weight;
            result[1] = height;
        }catch (Exception e){
            e.printStackTrace();

            // Any failure returns {0, 0}, so callers must treat zero as unknown.
            result[0] = 0;
            result[1] = 0;
        }

        return result;
    }

    /**
     * 显示Toast
     * @param msg 提示消息
     * */
    public static void showToast(Context context, String msg){
        try {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            // Only the no-Looper failure is retried: the toast is posted to the main thread, so
            // the calling thread goes on. Other failures are swallowed.
            if (e.getMessage().contains("Can't toast on a thread that has not called Looper.prepare()")){
                try {
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the resource id of status_bar_height by reflection on the platform's internal
            // R$dimen class. If the class or field lookup fails, 0 is returned.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            // Converts the resource id to a pixel size at the current density.
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    //防连续点击，两次点击按钮之间的间隔
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Shared across all callers and screens. It starts at 0, so the first call always passes.
     */
    private static long lastClickTime = 0;

    /**
     * 防止连续点击，距上次调用不少于1000ms时返回true
     */
    public static boolean isFastClick() {
        // Every call moves lastClickTime, even a rejected one. For example, calls at 0, 500, 1200
        // and 2300 ms (after a first pass) return false at 500 (gap 500), false at 1200 (gap 700)
        // and true at 2300 (gap 1100).
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }

        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * 美颜图片是否可点击与更新使用次数
     * @return true : 可点击
     *         false: 不可点击
     * */
    public static boolean canTapBeautyImage(Context context){
        int times = SpUtils.getInt(context, "beauty_image_tap");
        // The counter starts at 0 when unset. Calls that read 0, 1 and 2 pass and store 1, 2 and
        // 3; every later call returns false, and the stored value stays at 3.
        if (times < 3){
            SpUtils.put(context, "beauty_image_tap", times + 1);
            return true;
        }

        return false;
    }

    /**
     * 美颜文字是否可点击与更新使用次数
     * @return true : 可点击
     *         false: 不可点击
     * */
    public static boolean canTapBeautyText(Context context){
        int times = SpUtils.getInt(context, "beauty_text_tap");
        // Uses its own key, so text taps are counted apart from image taps but with the same limit
        // of 3.
        if (times < 3){
            SpUtils.put(context, "beauty_text_tap", times + 1);
            return true;
        }

        return false;
    }
}
