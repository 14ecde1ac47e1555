/*
 * Forwards to NetworkUtilKt.isNetworkAvailable, so that function's idea of connected applies
 * unchanged.
 */
package com.yy.pushsvc.util;

import android.content.Context;

import com.dorvarex.flashdog.utils.NetworkUtilKt;

public class ConnectionChecker {
    public static boolean isNetworkConnected(Context context) {
        return NetworkUtilKt.isNetworkAvailable(context);
    }
}
