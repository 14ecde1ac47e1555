/*
 * Reads the GeTui and JPush keys from the manifest meta-data, returning null when the entry or the
 * whole meta-data bundle is absent. It tells GeTui's service process apart by its process-name
 * suffix. The disabled checks always return false.
 */
package com.yy.pushsvc.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

/**
 * GeTui and JPush are used only when the manifest gives their keys (meta-data PUSH_APPID and JPUSH_APPKEY).
 */
public class ThirdPartyUtils {
    private static final String GETUI_PROCESS_SUFFIX = ":pushservice";

    public static String getGeTuiAppId(Context context) {
        return getMetaString(context, "PUSH_APPID");
    }

    public static boolean isGeTuiDisabled() {
        return false;
    }

    public static String getJiGuangAppKey(Context context) {
        return getMetaString(context, "JPUSH_APPKEY");
    }

    public static boolean isJiGuangDisabled() {
        return false;
    }

    /**
     * True in GeTui's own service process (GeTuiPushService runs in ":pushservice").
     */
    public static boolean isGTServiceProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without a process list there is no way to tell, so the answer is false.
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            // Finds this process by pid, then judges only its name: a name ending in
            // ":pushservice" gives true, and the main process gives false.
            if (info.pid == Process.myPid()) {
                return info.processName != null && info.processName.endsWith(GETUI_PROCESS_SUFFIX);
            }
        }
        return false;
    }

    private static String getMetaString(Context context, String name) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getString gives null for a missing key or for a non-string value, such as a
            // purely numeric meta-data value stored as an integer.
            return meta == null ? null : meta.getString(name);
        } catch (Exception e) {
            return null;
        }
    }
}
