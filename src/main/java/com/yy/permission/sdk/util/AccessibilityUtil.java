/*
 * Checks whether this app's accessibility service is enabled in secure settings, and resolves the
 * private directory that RomInfoParser searches for a rules file.
 */
package com.yy.permission.sdk.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.dorvarex.flashdog.basesdk.task.BasicConfig;
import com.dorvarex.flashdog.basesdk.utils.Logger;
import com.yy.permission.sdk.core.PermissionConfig;

public class AccessibilityUtil {
    public static boolean isAccessibilityEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // Stays 0 when the setting is missing, which makes the method return false.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Example: package com.example.app with service com.example.app.Svc gives
        // "com.example.app/com.example.app.Svc", the form looked for in the enabled list.
        String serviceComponent = context.getPackageName() + "/" + PermissionConfig.accessibilityServiceName;
        if (accessibilityEnabled == 1) {
            // The enabled-services setting holds entries joined by ':', and each entry is compared
            // without regard to case. A null setting gives false.
            TextUtils.SimpleStringSplitter simpleStringSplitter = new TextUtils.SimpleStringSplitter(':');
            String enabledServices = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            Logger.info("AccessibilityUtil", "isAccessibilitySettingOn settingValue" + enabledServices);
            if (enabledServices != null) {
                simpleStringSplitter.setString(enabledServices);
                while (simpleStringSplitter.hasNext()) {
                    if (simpleStringSplitter.next().equalsIgnoreCase(serviceComponent)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns null when BasicConfig has no context yet. Otherwise getDir creates the private
     * permission_sdk directory if it is missing and returns its absolute path.
     */
    public static String getAccessibilityDir() {
        Context context = BasicConfig.getInstance().getContext();
        if (context == null) {
            return null;
        }
        return context.getDir("permission_sdk", 0).getAbsolutePath();
    }
}
