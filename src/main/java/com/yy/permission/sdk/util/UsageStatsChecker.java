/*
 * Reports whether the app holds usage access by asking the shared usage-stats wrapper; a null
 * context answers false without touching the wrapper.
 */
package com.yy.permission.sdk.util;

import android.content.Context;

import com.fb.gameassist.usage.UsageStatsManagerWrapper;

/**
 * Usage access (type 10), answered by the app's usage-stats wrapper.
 */
public class UsageStatsChecker {
    public static boolean hasUsageAccess(Context context) {
        return context != null
                && UsageStatsManagerWrapper.Companion.getInstance(context).isUsageStatsPermissionGranted();
    }
}
