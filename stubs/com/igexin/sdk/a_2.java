// Stand-in for GeTui's service manager under its obfuscated name a_2: the app's GeTui service and activity hand it
// their lifecycle calls; with no GeTui service here it keeps nothing running.
package com.igexin.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Service service) {
    }

    public int a(Service service, Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

    public IBinder a(Intent intent) {
        return null;
    }

    public void a(Activity activity) {
    }

    public void b() {
    }

    public void c() {
    }
}
