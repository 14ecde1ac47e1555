package com.yy.permission.sdk.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/**
 * Usage access (type 10): the GET_USAGE_STATS app-op allows this app.
 */
public class UsageStatsChecker {
    @TargetApi(21)
    public static boolean hasUsageAccess(Context context) {
        if (context == null) {
            return false;
        }
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }
}
