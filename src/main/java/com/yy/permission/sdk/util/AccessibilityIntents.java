/*
 * Builds the intent that opens the system Settings page for toggling this app's accessibility
 * service, and decides whether that guide should be shown.
 */
package com.yy.permission.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.yy.permission.sdk.core.PermissionConfig;
import com.yy.permission.sdk.util.rom.RomAccessibilityFlags;

public class AccessibilityIntents {
    /**
     * Copied once when this class initializes, so a later change to
     * PermissionConfig.accessibilityServiceName does not reach it.
     */
    private static final String serviceClassName = PermissionConfig.accessibilityServiceName;

    /**
     * True when the ROM is flagged guide-only, or when it is not flagged as restricted.
     */
    public static boolean shouldShowAccessibilityGuide() {
        return RomAccessibilityFlags.isAccessibilityGuideOnly() || !RomAccessibilityFlags.isAccessibilityRestricted();
    }

    public static Intent buildAccessibilityIntent(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN");
        String packageName = context.getPackageName();
        // Launches the Settings main activity and passes show_fragment extras naming the toggle
        // page and one service, identified as package/class.
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
        Bundle bundle = new Bundle();
        String title = PermissionConfig.accessibilityTitle;
        bundle.putString("preference_key", packageName + "/" + serviceClassName);
        bundle.putParcelable("component_name", new ComponentName(packageName, serviceClassName));
        String summary = PermissionConfig.accessibilitySummary;
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        // Below API 19 the fragment is named as a nested class of AccessibilitySettings, and the
        // bundle also carries service_component_name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            bundle.putString("service_component_name", packageName + "/" + serviceClassName);
            intent.putExtra(":android:show_fragment", "com.android.settings.AccessibilitySettings$ToggleAccessibilityServicePreferenceFragment");
        } else {
            intent.putExtra(":android:show_fragment", "com.android.settings.accessibility.ToggleAccessibilityServicePreferenceFragment");
        }
        intent.putExtra(":android:show_fragment_args", bundle);
        return intent;
    }
}
