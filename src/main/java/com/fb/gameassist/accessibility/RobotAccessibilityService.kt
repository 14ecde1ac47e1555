/*
 * Accessibility service that only reports. While a static flag is on, each view-click event it
 * receives goes to RxBus with the clicked view's checked state, tagged with the usage permit
 * value.
 */
package com.fb.gameassist.accessibility

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent
import com.dorvarex.flashdog.basesdk.rxbus.RxBus
import com.fb.gameassist.event.SettingCheckedEvent
import com.quaredex.basesdk.permit.PermitValue

/**
 * Watches the usage-access settings page while the app waits there for the grant: a switch the
 * user turns is posted as a SettingCheckedEvent.
 */
class RobotAccessibilityService : AccessibilityService() {

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        // Clicks are ignored while the flag is off, which is its state until
        // setAutoConfirmEnabled(true) is called.
        if (autoConfirmEnabled && event.eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            RxBus.getInstance().post(SettingCheckedEvent(PermitValue.USAGE.value, event.isChecked))
        }
    }

    override fun onInterrupt() {
    }

    companion object {
        @Volatile
        private var autoConfirmEnabled = false

        @JvmStatic
        fun setAutoConfirmEnabled(enabled: Boolean) {
            autoConfirmEnabled = enabled
        }
    }
}
