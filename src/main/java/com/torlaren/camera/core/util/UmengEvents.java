/*
 * Sends custom analytics events through MobclickAgent.onEvent. Each event starts from
 * buildCommonParams, which adds a device id, the day, the manifest channel and the app version.
 * The event then adds its own entry and sends the map under a fixed event id. Numeric codes are
 * mapped to string keys or values by switch statements. onPageStart and onPageEnd pass page names
 * straight through and are expected to be called in matching pairs.
 */
package com.torlaren.camera.core.util;

import android.content.Context;

import com.torlaren.camera.core.base.MainApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.TreeMap;

/**
 * 友盟自定义事件
 * */
public class UmengEvents {

    /**
     * 构建公共Map参数
     * */
    private static TreeMap<String, String> buildCommonParams(){
        // TreeMap keeps the parameters sorted by key. Every value is gathered on each call, so
        // each event reads the preferences and the package metadata again.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("imei", AppUtils.getImei(MainApplication.getAppContext()));
        // The day is formatted in the GMT+08 zone set by AppUtils.formatDate.
        params.put("date", AppUtils.formatDate("yyyy-MM-dd"));
        params.put("channel", AppUtils.getChannel());
        params.put("version", AppUtils.getVersionName());
        return params;
    }

    /**
     * 主页Tab切换
     * @param index 主页底部Tab页，(中文,英文)=>
     *              (图库,tuku)   0
     *              (我的,my)     1
     *              (编辑,edit)   2
     *              (拼图,temp_pintu)   3
     *              (滤镜相机,filter_camera)   4
     *              (美颜相机,beauty_camera)   5
     * */
    public static void onMainPageEvent(Context context, int index){
        // -1 means no tab and sends nothing.
        if (index == -1){
            return;
        }

        TreeMap<String, String> params = buildCommonParams();

        String key = "";
        // Indexes 6 and 7 are also mapped, beyond the six listed above. Any other index leaves the
        // key as "", so the time is stored under an empty key.
        switch (index){
            case 0:{
                key = "tuku";
                break;
            }
            case 1:{
                key = "my";
                break;
            }
            case 2:{
                key = "edit";
                break;
            }
            case 3:{
                key = "temp_pintu";
                break;
            }
            case 4:{
                key = "filter_camera";
                break;
            }
            case 5:{
                key = "beauty_camera";
                break;
            }
            case 6:{
                key = "free_pintu";
                break;
            }
            case 7:{
                key = "taoke";
                break;
            }
        }
        // The tab name becomes the parameter key, and its value is the time to the hour in the
        // "yyyy-MM-dd HH" pattern.
        params.put(key, AppUtils.formatDate("yyyy-MM-dd HH"));
        MobclickAgent.onEvent(context, "mainpage", params);
    }

    /**
     * 广告展示点击
     * @param pos 广告位置,(英文)=>
     *            csj_splash       10
     *            csj_video        20
     *            csj_exp_178      30
     *            csj_exp_img      31
     *            csj_exp_video    32
     *            csj_exp_152      40
     *            csj_exp_056      50
     *            tt_splash        60
     *            tt_video         70
     *            tt_native        80
     * @param action 展示,点击 0 : 展示
     *                        1 : 点击
     * */
    public static void onAdsEvent(Context context, int pos, int action){
        // Negative positions are ignored. A non-negative code that has no case still sends an
        // event, with an empty key.
        if (pos < 0){
            return;
        }

        TreeMap<String, String> params = buildCommonParams();

        String key = "";
        switch (pos){
            case 10:{
                key = "csj_splash";
                break;
            }
            case 20:{
                key = "csj_video";
                break;
            }
            case 30:{
                key = "csj_exp_178";
                break;
            }
            case 31:{
                key = "csj_exp_img";
                break;
            }
            case 32:{
                key = "csj_exp_video";
                break;
            }
            case 40:{
                key = "csj_exp_152";
                break;
            }
            case 50:{
                key = "csj_exp_056";
                break;
            }
            case 60:{
                key = "tt_splash";
                break;
            }
            case 70:{
                key = "tt_video";
                break;
            }
            case 80:{
                key = "tt_native";
                break;
            }
        }

        String value = "";
        // An action other than 0 or 1 leaves the value empty. For example, pos 31 with action 1
        // adds csj_exp_img=click.
        switch (action){
            case 0:{
                value = "show";
                break;
            }
            case 1:{
                value = "click";
                break;
            }
        }

        params.put(key, value);
        MobclickAgent.onEvent(context, "advs", params);
    }

    /**
     * 反馈事件
     * */
    public static void onFeedbackEvent(Context context, String event, String type, String content){
        TreeMap<String, String> params = buildCommonParams();
        // The event name is used as the parameter key, with the value formatted as
        // "[type]content". For example, type "ui" and content "slow" give "[ui]slow".
        params.put(event, "[" + type + "]" + content);
        MobclickAgent.onEvent(context, "fankui", params);
    }

    /**
     * 用户离开页面
     * */
    public static void onPageEnd(String pageName){
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 口令展示点击
     * @param oper 0:show
     *             1:click
     *             2:coupon
     * */
    public static void onOperEvent(Context context, int oper){
        TreeMap<String, String> params = buildCommonParams();

        String key = "";
        // An unknown code leaves "oper" set to "".
        switch (oper){
            case 0:{
                key = "show";
                break;
            }
            case 1:{
                key = "click";
                break;
            }
            case 2:{
                key = "coupon";
                break;
            }
        }
        params.put("oper", key);

        //加入日期
        params.put("dt", AppUtils.formatDate("yyyy-MM-dd"));

        // "dt" repeats the day already stored under "date" in the common parameters.
        MobclickAgent.onEvent(context, "tblm", params);
    }

    /**
     * 用户进入页面
     * */
    public static void onPageStart(String pageName){
        MobclickAgent.onPageStart(pageName);
    }
}
