/*
 * Answers questions about the device maker from Build.MANUFACTURER, compared without case. It
 * reads the MIUI version property through reflection on the hidden SystemProperties class.
 */
package com.yy.pushsvc.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * The device maker, from Build.MANUFACTURER, and whether it runs MIUI (the ro.miui.ui.version.name property), which
 * MiPush needs.
 */
public class DeviceBrand {
    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMiDevice() {
        return isXiaomi();
    }

    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMiui() {
        try {
            // Reflection is used because SystemProperties is not public API. Any failure, such as
            // a missing class or method, counts as not MIUI, and a null or empty name also gives
            // false.
            Object name = Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "ro.miui.ui.version.name");
            return !TextUtils.isEmpty((String) name);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMiPushSupported() {
        return isMiui();
    }
}
