/*
 * Keep-alive service that moves itself into the foreground in a way that depends on the API level.
 * Below Jelly Bean MR2 it goes foreground with a bare Notification. From MR2 up to, but not
 * including, N it builds a notification with the app's icon, goes foreground and starts
 * InnerService. InnerService reuses that icon through the shared static field, posts a
 * notification with the same id 1, then stops foreground, removing the notification, and stops
 * itself. On N and above only the default start handling runs.
 */
package com.yy.pushsvc.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.yy.pushsvc.util.PushLogger;

/**
 * 以前台方式运行的保活Service
 */
public class ForegroundLiveService extends Service {
    /**
     * Written by the outer service before it starts InnerService, and read there; 0 means no icon,
     * so InnerService skips all its work.
     */
    private static volatile int notificationIcon = 0;

    /**
     * 服务创建时回调
     */
    public void onCreate() {
        super.onCreate();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                startForeground(1, new Notification());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                String pkname = getPackageName();
                PackageInfo pminfo = getPackageManager().getPackageInfo(pkname, 0);
                int icon = pminfo.applicationInfo.icon;
                // An app whose icon is 0 neither goes foreground nor starts InnerService on these
                // API levels.
                if (icon != 0) {
                    notificationIcon = icon;
                    Notification.Builder builder = new Notification.Builder(this);
                    builder.setSmallIcon(notificationIcon);
                    Notification notification = builder.build();
                    startForeground(1, notification);
                    startService(new Intent(this, InnerService.class));
                    Log.i("ForegroundLiveService", "onStartCommand");
                    PushLogger.getInstance().log("ForegroundLiveService.onStartCommand start InnerService");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The start mode always comes from the default Service implementation, whichever branch
        // ran.
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public IBinder onBind(Intent intent) {
        return null;
    }
    public static class InnerService extends Service{
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            PushLogger.getInstance().log("InnerService.onStartCommand");
            try{
                if (notificationIcon != 0) {
                    Notification.Builder builder = new Notification.Builder(this);
                    builder.setSmallIcon(notificationIcon);
                    Notification notification = builder.build();
                    // Uses the same id 1 as the outer service; stopForeground(true) then takes the
                    // notification down again right away.
                    startForeground(1, notification);
                    stopForeground(true);
                    stopSelf();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

    }
}
