/*
 * Builds, at class load, a static map that holds "click" mapped to API level 16, but only on
 * devices running API 16 or later.
 */
package com.yy.permission.sdk.rominfo;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class FeatureCodes {
    public static final Map<String, Integer> clickSdkLevels = new HashMap();

    public class EmptyHolder {
    }

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            clickSdkLevels.put("click", Integer.valueOf(Build.VERSION_CODES.JELLY_BEAN));
        }
    }
}
