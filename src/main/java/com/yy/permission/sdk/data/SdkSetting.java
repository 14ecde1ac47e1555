/*
 * A single instance is built once from the application context. Later init calls return it
 * unchanged, even with another context, and getInstance only reads it.
 */
package com.yy.permission.sdk.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Values substituted for "$key$" in the rule texts and intents: this app's name and package.
 */
public class SdkSetting {
    private static SdkSetting instance;
    private final Map<String, String> extras = new HashMap<>();

    private SdkSetting(Context context) {
        // String.valueOf turns the CharSequence label into a plain String for the map.
        extras.put("app_name", String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
        extras.put("package_name", context.getPackageName());
    }

    public static synchronized SdkSetting init(Context context) {
        if (instance == null) {
            instance = new SdkSetting(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Null until init has run.
     */
    public static SdkSetting getInstance() {
        return instance;
    }

    /**
     * Returns the live map, not a copy, so a change made by one caller is seen by all.
     */
    public Map<String, String> getExtras() {
        return extras;
    }
}
