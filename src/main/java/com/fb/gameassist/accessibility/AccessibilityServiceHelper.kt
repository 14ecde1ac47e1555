/*
 * Reads the system's secure accessibility settings to tell whether the assist's accessibility
 * service is on. The user turns it on in system settings, so this code only reads.
 */
package com.fb.gameassist.accessibility

import android.content.ComponentName
import android.content.Context
import android.provider.Settings

object AccessibilityServiceHelper {

    /**
     * Whether the user has turned GameAssistAccessibilityService on in the accessibility settings.
     */
    fun isEnabled(context: Context): Boolean {
        // The global switch comes first: when accessibility is off as a whole, the service list is
        // not read.
        if (Settings.Secure.getInt(context.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) return false
        val enabled = Settings.Secure.getString(context.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) ?: return false
        val service = ComponentName(context, GameAssistAccessibilityService::class.java)
        // The list holds flattened component names joined by ':'. Comparing ComponentName values
        // matches both the full form and the short '.Class' form.
        return enabled.split(':').any { ComponentName.unflattenFromString(it) == service }
    }
}
