/*
 * Maps permission type codes to a status by running the matching check: overlay permission, usage
 * access or the accessibility service.
 */
package com.yy.permission.sdk.util;

import android.content.Context;
import android.os.Build;

public class RomPermissionChecker {
    /**
     * For types 1, 10 and 12 it returns 3 when granted and 2 when not. Any other type returns
     * defaultStatus unchanged.
     */
    public static int checkPermission(Context context, int type, int defaultStatus) {
        switch (type) {
            case 1:
                return hasFloatPermission(context) ? 3 : 2;
            case 10:
                if (checkSpecialAccess(context)) {
                    return 3;
                }
                return 2;
            case 12:
                if (isAccessibilityServiceOn(context)) {
                    return 3;
                }
                return 2;
            default:
                return defaultStatus;
        }
    }

    public static boolean hasFloatPermission(Context context) {
        return OverlayPermissionUtil.hasOverlayPermission(context);
    }

    public static boolean checkSpecialAccess(Context context) {
        // Below API 21 it returns true without checking. From API 21, UsageStatsChecker decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return UsageStatsChecker.hasUsageAccess(context);
        }
        return true;
    }

    /**
     * Same result as AccessibilityUtil.isAccessibilityEnabled, so a null context gives false.
     */
    public static boolean isAccessibilityServiceOn(Context context) {
        return AccessibilityUtil.isAccessibilityEnabled(context);
    }
}
