/*
 * Accessibility service that posts each window change to RxBus and publishes itself through a
 * static field while the system has it bound.
 */
package com.fb.gameassist.accessibility

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.view.accessibility.AccessibilityEvent
import com.dorvarex.flashdog.basesdk.rxbus.RxBus
import com.fb.gameassist.event.WindowStateChangedEvent

/**
 * Tells the assist which app's window comes up (WindowStateChangedEvent) while the user has it on.
 */
class GameAssistAccessibilityService : AccessibilityService() {

    override fun onServiceConnected() {
        super.onServiceConnected()
        // Set when the system connects the service and cleared in onUnbind, so getInstance is null
        // outside that span. @Volatile makes the change visible to other threads.
        instance = this
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        if (event.eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            // Posted for every app, with the package name as the event gives it, which may be
            // null; listeners decide which package matters.
            RxBus.getInstance().post(WindowStateChangedEvent(event.packageName))
        }
    }

    /**
     * Nothing to stop, as the service keeps no work running.
     */
    override fun onInterrupt() {
    }

    override fun onUnbind(intent: Intent?): Boolean {
        instance = null
        return super.onUnbind(intent)
    }

    companion object {
        @Volatile
        private var instance: GameAssistAccessibilityService? = null

        /**
         * The service while it is connected, else null.
         */
        @JvmStatic
        fun getInstance(): GameAssistAccessibilityService? = instance
    }
}
