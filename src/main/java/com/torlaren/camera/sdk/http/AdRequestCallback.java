package com.torlaren.camera.sdk.http;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of the server requests made by PackageCheckHelper: the body of a successful answer goes to
 * onLoadSuccess, a failed request, an error status or an exception thrown by onLoadSuccess to onLoadError.
 * Both are called on the main thread.
 */
public abstract class AdRequestCallback extends Callback<String> {

    public abstract void onLoadError(int code, String msg);

    public abstract void onLoadSuccess(String body);

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            return response.body() != null ? response.body().string() : null;
        } finally {
            response.close();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onLoadError(-1, e != null ? e.getMessage() : null);
    }

    @Override
    public void onResponse(String body, int id) {
        try {
            onLoadSuccess(body);
        } catch (Exception e) {
            e.printStackTrace();
            onLoadError(-1, e.getMessage());
        }
    }
}
