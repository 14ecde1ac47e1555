/*
 * Gives subclasses two protected helpers that change only the current window: one draws content
 * behind a transparent status bar, the other sets or clears the fullscreen flag.
 */
package com.dorvarex.flashdog.basesdk

import android.graphics.Color
import android.os.Build
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager

open class BaseActivity : AppCompatActivity() {

    companion object {
    }
    protected fun setTransparentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            // Lays content out under the status bar and asks for dark status icons; assigning
            // systemUiVisibility replaces any UI flags set earlier.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    protected fun setFullScreenOrNot(fullScreen: Boolean) {
        if (fullScreen) {
            val params = window.attributes
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.attributes = params
        } else {
            val params = window.attributes
            // Masks out just the fullscreen bit so other window flags survive; reassigning
            // attributes makes the window apply the change.
            params.flags = params.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = params
        }
    }
}
