/*
 * Starts NotifyService when a broadcast arrives and either the Wi-Fi or the mobile network reports
 * itself available.
 */
package com.torlaren.camera.Broadcasting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent){
        // Both network types come from the same ConnectivityManager. If neither is available the
        // method does nothing, so no service start is requested.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo dataInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        //设备可能没有WIFI或移动网络，此时对应的信息为null
        if((networkInfo != null && networkInfo.isAvailable()) || (dataInfo != null && dataInfo.isAvailable())){
            // Each qualifying broadcast calls startService again. A service that is already
            // running gets another onStartCommand rather than a second instance.
            Intent i = new Intent(context, NotifyService.class);
            context.startService(i);
        }
    }
}
