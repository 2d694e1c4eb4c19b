/*
 * Sets up process-wide state when the app starts. The static block registers default refresh
 * header and footer factories, and attachBaseContext installs MultiDex. onCreate then stores the
 * application context and screen size in statics and runs the HTTP client, third-party SDK, Umeng
 * and ad SDK setup in that order. The static getters return null or 0 until onCreate has run.
 */
package com.torlaren.camera.core.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torlaren.camera.R;
import com.torlaren.camera.sdk.init.ThirdPartySdkInit;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.SpUtils;
import com.qq.e.comm.managers.GDTADManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainApplication extends Application {
    /**
     * Held statically so code without a Context can reach one through getAppContext. It stays null
     * until onCreate assigns it.
     */
    private static Context appContext;
    /**
     * Both sizes come from AppUtils.getScreenMetrics as ints, and they stay 0 until onCreate.
     */
    private static int screenWidth;
    private static int screenHeight;

    // 广点通初始化后按本地保存的广告索引设置
    public static boolean adEnabled = false;

    static {
        // Runs once when the class loads, so every SmartRefreshLayout without a header of its own
        // gets this one. The layout takes these theme colors, the spinner uses the Translate style
        // and the last-refresh time is hidden.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((DefaultRefreshHeaderCreator) (context, layout) -> {
            layout.setPrimaryColorsId(R.color.primaryColor, R.color.accentColor);//全局设置主题颜色
            ClassicsHeader header = new ClassicsHeader(context);
            header.setSpinnerStyle(SpinnerStyle.Translate);
            header.setEnableLastTime(false);
            return header;
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator((DefaultRefreshFooterCreator) (context, layout) -> (ClassicsFooter) new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate));
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate, so classes outside the main dex resolve
        // during the setup that follows.
        MultiDex.install(this);
    }

    // 广告
    protected void initAdSdk() {
        // 穿山甲
        if (!TextUtils.isEmpty("")) {
            TTAdSdk.init(this,
                    new TTAdConfig.Builder()
                            .appId("")
                            .appName(getPackageName())
                            .useTextureView(true) //使用TextureView控件播放视频
                            .titleBarTheme(1) //落地页主题
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .debug(false) //调试模式
                            .directDownloadNetworkType(4, 5, 3, 1)
                            .supportMultiProcess(true)//是否支持多进程
                            .asyncInit(true)//是否异步初始化sdk
                            .build());
        }

        // 广点通
        if (!TextUtils.isEmpty("")) {
            GDTADManager.getInstance().initWith(this, "");
            // True only when the stored int equals exactly 1; any other stored value leaves ads
            // off. The read goes through appContext, so it depends on onCreate having set that
            // first.
            adEnabled = SpUtils.getInt(appContext, "qingljjad_spindex") == 1;
        }
    }

    // 第三方SDK
    protected void initExtraSdk() {
        // A failure here is printed and swallowed, so onCreate still goes on to Umeng and the ad
        // SDKs.
        try {
            ThirdPartySdkInit.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // okHttp
    protected void initHttpClient() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request orig = chain.request();
                // addHeader appends rather than replaces, so a request that already has Accept or
                // Content-Type is sent with both values. The original method and body are kept.
                Request.Builder builder = orig.newBuilder()
                        .addHeader("Accept", "application/json")
                        .addHeader("Content-Type", "application/json; charset=utf-8")

                        .method(orig.method(), orig.body());
                builder.addHeader("User-Type", "MOBILE");

                return chain.proceed(builder.build());
            }
        };
        // Connect and read timeouts are both 5 seconds, and the built client is handed to
        // OkHttpUtils.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                // 增加拦截器
                .addInterceptor(interceptor)
                .readTimeout(5, TimeUnit.SECONDS)
                .build());
    }

    // 初始化友盟sdk
    protected void initUmeng() {
        /**
         * 预初始化
         */
        UMConfigure.preInit(
                this,
                "YOUR_UMENG_APP_KEY",
                AppUtils.getChannel());


        // 关闭日志
        UMConfigure.setLogEnabled(false);
        // 开启日志加密
        UMConfigure.setEncryptEnabled(true);
        // 开启进程事件统计
        UMConfigure.setProcessEvent(true);


        /**
         * 初始化友盟sdk
         */
        UMConfigure.init(
                this,
                "YOUR_UMENG_APP_KEY",
                AppUtils.getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE,
                "");


        /**
         * 设置自动采集方式
         */
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        // Index 0 is taken as width and index 1 as height. The casts drop any fraction, so 1079.6
        // becomes 1079.
        float[] screenMetrics = AppUtils.getScreenMetrics(appContext);
        screenWidth = (int) screenMetrics[0];
        screenHeight = (int) screenMetrics[1];
        initHttpClient();
        initExtraSdk();
        initUmeng();
        // An exception from initHttpClient or initUmeng would end onCreate before this runs;
        // initExtraSdk catches its own.
        initAdSdk();
    }
}
