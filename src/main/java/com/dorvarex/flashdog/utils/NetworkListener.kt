/*
 * A broadcast receiver that turns each received intent into one of two callbacks set beforehand,
 * chosen by a fresh network check rather than by the intent's contents.
 */
package com.dorvarex.flashdog.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the connectivity broadcast and calls back whether a network is now connected.
 */
class NetworkListener : BroadcastReceiver() {
    private var onNetworkAvailable: (() -> Unit)? = null
    private var onNetworkUnavailable: (() -> Unit)? = null

    fun setOnNetworkAvailable(callback: () -> Unit) {
        onNetworkAvailable = callback
    }

    fun setOnNetworkUnavailable(callback: () -> Unit) {
        onNetworkUnavailable = callback
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A callback that was never set is skipped. Each broadcast re-checks the state, so
        // repeated broadcasts can fire the same callback again.
        if (isNetworkAvailable(context)) onNetworkAvailable?.invoke() else onNetworkUnavailable?.invoke()
    }
}
