/*
 * Android Service whose onCreate, onStartCommand, onDestroy and onLowMemory run the superclass
 * step first and then call into a_2, while onBind returns whatever a_2 gives.
 */
package com.yy.pushsvc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.a_2;

/**
 * 将Service的生命周期回调交给个推SDK处理
 */
public class GeTuiPushService extends Service{

    public void onCreate() {
        super.onCreate();
        a_2.a().a(this);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The start mode returned to Android comes from the a_2 call; the result from super is
        // discarded.
        return a_2.a().a(this, intent, flags, startId);
    }

    public IBinder onBind(Intent intent) {
        return a_2.a().a(intent);
    }

    public void onDestroy() {
        super.onDestroy();
        a_2.a().c();
    }

    public void onLowMemory() {
        super.onLowMemory();
        a_2.a().b();
    }
}
