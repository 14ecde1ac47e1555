/*
 * Entry object for the assist's permission check, reachable through permissionHelper or through
 * the nested object directly.
 */
package com.fb.gameassist

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.fb.gameassist.usage.UsageStatsManagerWrapper

object GameAssistEntry {

    val permissionHelper = PermissionHelper

    /**
     * isEnable needs both grants. Below Android M the overlay grant is not checked at runtime, so
     * there only usage access counts.
     */
    object PermissionHelper {
        /**
         * Whether the assist may draw over the game and see which app is in front.
         */
        fun isEnable(context: Context): Boolean =
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) &&
                UsageStatsManagerWrapper.getInstance(context).isUsageStatsPermissionGranted()
    }
}
