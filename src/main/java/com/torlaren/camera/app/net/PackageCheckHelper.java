package com.torlaren.camera.app.net;

import android.os.Handler;
import android.os.Looper;

import com.torlaren.camera.R;
import com.torlaren.camera.core.base.MainApplication;
import com.torlaren.camera.sdk.http.AdRequestCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the goods server (its address is the string shop_server_url): the ad state, the categories, a page of
 * goods and a coupon link. Each runs on OkHttpUtils' client; the callback is called on the main thread.
 */
public class PackageCheckHelper {

    /** Ad state of the package: the body is "0" or "1". */
    public static void check(String packageName, AdRequestCallback callback) {
        get(callback, "adstate", "package", packageName);
    }

    /** All categories: a JSON array of {cid, cname, cpic, subcategories: [{subcid, subcname, scpic}]}. */
    public static void requestCategories(AdRequestCallback callback) {
        get(callback, "categories");
    }

    /** One page of the goods of a sub-category: a JSON object {list: [goods]}, empty past the last page. */
    public static void requestGoodsList(int pageNum, int tabType, String subcid, int sortType, AdRequestCallback callback) {
        get(callback, "goods", "pageId", pageNum, "tabType", tabType, "subcid", subcid, "sort", sortType);
    }

    /** The coupon link of a goods item: a JSON object {couponClickUrl}. */
    public static void requestCouponLink(String goodsId, Callback callback) {
        get(callback, "coupon", "goodsId", goodsId);
    }

    private static <T> void get(Callback<T> callback, String path, Object... params) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            String server = MainApplication.getAppContext().getString(R.string.shop_server_url);
            HttpUrl.Builder url = HttpUrl.get(server).newBuilder().addPathSegment(path);
            for (int i = 0; i + 1 < params.length; i += 2) {
                url.addQueryParameter(String.valueOf(params[i]), String.valueOf(params[i + 1]));
            }
            Request request = new Request.Builder().url(url.build()).get().build();
            OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("Request failed with code " + response.code());
                        }
                        T result = callback.parseNetworkResponse(response, 0);
                        main.post(() -> callback.onResponse(result, 0));
                    } catch (Exception e) {
                        main.post(() -> callback.onError(call, e, 0));
                    }
                }
            });
        } catch (Exception e) {
            // No server address, or one that is not a URL: the request fails at once.
            main.post(() -> callback.onError(null, e, 0));
        }
    }
}
