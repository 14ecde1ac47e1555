/*
 * Holds the application context for the whole process; get throws until init has run.
 */
package com.fb.gameassist.utils

import android.annotation.SuppressLint
import android.content.Context

/**
 * The application context of the assist's process, set by GameAssistMainService when it starts.
 */
@SuppressLint("StaticFieldLeak")
object AppContext {
    private lateinit var context: Context

    fun init(context: Context) {
        // Keeping the application context avoids holding on to a short-lived component.
        this.context = context.applicationContext
    }

    fun get(): Context = context
}
