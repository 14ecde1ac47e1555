/*
 * Carries the package name of a window that came up, which may be null.
 */
package com.fb.gameassist.event

/**
 * Posted by GameAssistAccessibilityService when a window of the given package comes up.
 */
class WindowStateChangedEvent(private val packageName: CharSequence?) {
    fun packageName(): CharSequence? = packageName
}
