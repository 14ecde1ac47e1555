/*
 * Acts as a launch pass-through: it styles the window, reports any push notification carried in
 * the intent, then gives d.a the write-storage permission with a callback that either moves on to
 * GameDetailActivity or, on the list-argument path, opens the app's settings page with a guide
 * overlay; both paths finish this activity.
 */
package com.dorvarex.flashdog.home.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import com.dorvarex.flashdog.appsflyer.AppsFlyerImpl
import com.dorvarex.flashdog.basesdk.BaseActivity
import com.dorvarex.flashdog.event.HiidoReporter
import com.evvara.quaredex.navigation.NavigationIntentParser
import com.ysbing.ypermission.d
import com.yy.permission.sdk.accessibilityopen.ToastTransparentActivity
import com.yy.permission.sdk.permissionguide.GuideConfigImpl
import com.yy.permission.sdk.permissionguide.GuideRegistry
import com.yy.permission.sdk.permissionguide.GuideViewBundle

class HomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatus()
        setFullScreenOrNot(false)
        // A missing intent, missing extras or missing payload string gives null here and skips the
        // report.
        NavigationIntentParser.parseNotifyInfo(intent?.extras?.getString("payload"))?.also { notifyInfo ->
            HiidoReporter.reportNotification("${notifyInfo.pushId}")
        }

        d.a(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), object : d.c() {
            override fun a() {
                GameDetailActivity.start(this@HomeActivity)
                // Zero animations and the finish() that follows mean this activity is never shown
                // on its own before the next screen.
                overridePendingTransition(0, 0)
                finish()
            }

            // Calls the superclass handling first, then opens settings and finishes;
            // noPermissionsList is not otherwise read here.
            override fun a(noPermissionsList: List<d.a>) {
                super.a(noPermissionsList)
                openAppSettings(this@HomeActivity, 0)
                finish()
            }
        })

        // Runs on each onCreate once d.a returns, whichever callback fires.
        AppsFlyerImpl.getInstance().reportAppsFlyerEvent(applicationContext)
    }

    // Opens the app details settings and shows a guide overlay on top of it
    private fun openAppSettings(host: Any, requestCode: Int) {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.fromParts("package", packageName, null)
        // If host is none of these types, no settings page opens, but the guide overlay below is
        // still started.
        when (host) {
            is Activity -> host.startActivityForResult(intent, requestCode)
            is Fragment -> host.startActivityForResult(intent, requestCode)
            is android.app.Fragment -> host.startActivityForResult(intent, requestCode)
        }
        // Registers the guide view under id 0 before the overlay activity is launched.
        GuideRegistry.getInstance().register(0, GuideViewBundle(0, GuideConfigImpl(this, null)))
        val transIntent = Intent(this@HomeActivity, ToastTransparentActivity::class.java)
        transIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        transIntent.putExtra("need_switch", true)
        transIntent.putExtra("float_type", 0)
        transIntent.putExtra("onekey_function", "tool_WTITE_STORAGE")
        startActivity(transIntent)
    }

}
