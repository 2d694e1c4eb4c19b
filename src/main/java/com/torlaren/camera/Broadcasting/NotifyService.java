package com.torlaren.camera.Broadcasting;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by NetworkReceiver when a network is available; it has no work of its own, so it stops
 * once started.
 */
public class NotifyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
