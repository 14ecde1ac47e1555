/*
 * Passes messages to Logger only when BasicConfig says the app is debuggable, checking on every
 * call; before BasicConfig.init, nothing is written.
 */
package com.dorvarex.flashdog.basesdk.utils

import com.dorvarex.flashdog.basesdk.task.BasicConfig

/**
 * A log that writes only while the app is debuggable.
 */
object DebugLogger {

    private fun enabled() = BasicConfig.getInstance().isDebuggable

    fun log(tag: String, msg: String) {
        if (enabled()) Logger.log(tag, msg)
    }

    fun info(tag: String, msg: String) {
        if (enabled()) Logger.info(tag, msg)
    }

    fun error(tag: String, msg: String) {
        if (enabled()) Logger.error(tag, msg)
    }
}
