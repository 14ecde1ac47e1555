/*
 * Hosts the settings screens. startAction launches it. onCreate makes the status bar transparent,
 * clears fullscreen and adds AboutFragment over the whole content area with a back-stack entry.
 * Back presses pop fragments until only that first entry is left, then close the activity.
 * Activity results go on to the share service when one is found.
 */
package com.dorvarex.flashdog.setttings.ui

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import tv.athena.platform.components.AeFragmentActivity
import tv.athena.share.api.IShareService

class SettingsActivity : AeFragmentActivity() {

    companion object {

        fun startAction(context: Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatus()
        setFullScreenOrNot(false)
        showAboutFragment()
    }

    private fun showAboutFragment() {
        supportFragmentManager.beginTransaction().add(
            android.R.id.content,
            AboutFragment.create(null),
            "AboutFragment"
        ).addToBackStack(null).commit()
    }

    /**
     * Share results come back to this activity: the share service hands them to the back-end that asked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The lookup result is used with ?., so when it yields null the result is dropped.
        tv.athena.c.a.a.a.a(IShareService::class.java)?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // A count of 1 means only AboutFragment is left; popping it would leave an empty window,
        // so the activity finishes instead.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected fun setTransparentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            // LAYOUT_FULLSCREEN lets content draw beneath the status bar, which the transparent
            // color then shows through; LIGHT_STATUS_BAR asks for dark status icons.
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

            decorView.systemUiVisibility = option

            window.statusBarColor = Color.TRANSPARENT
        }
    }

    protected fun setFullScreenOrNot(isFullScreen: Boolean) {
        if (isFullScreen) {
            val attrs = window.attributes
            attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.attributes = attrs
        } else {
            val attrs = window.attributes
            // ANDing with the inverted flag clears only the fullscreen bit and keeps every other
            // window flag as it was.
            attrs.flags = attrs.flags and (WindowManager.LayoutParams.FLAG_FULLSCREEN.inv())
            window.attributes = attrs
        }
    }
}
