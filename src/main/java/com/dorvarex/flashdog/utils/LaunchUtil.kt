/*
 * Finds which of a fixed list of game packages is installed, starts a package's launch activity,
 * and opens a store page or search for a package. The installed package is looked up once and
 * cached in curInstallPkgName, with hasInitPkg as the guard, so later installs or removals are not
 * seen while this object lives. Opening a store tries a store-app intent first, then the caller's
 * market package, then a web URL, and each step runs only if the previous startActivity throws.
 */
package com.dorvarex.flashdog.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.dorvarex.flashdog.basesdk.utils.DebugLogger
import com.dorvarex.flashdog.constants.AppChannel

object LaunchUtil {
    /**
     * Order matters: the scan stops at the first installed entry, so if several are installed the
     * earliest one in this array is reported.
     */
    private val pubgPackages = arrayOf("com.tencent.ig", "com.tencent.tmgp.pubgmhd", "com.pubg.krmobile", "com.vng.pubgmobile", "com.tencent.iglite", "com.tencent.igce")

    fun getDownloadPackageName():String = "com.tencent.ig"

    /**
     * An empty string means none of the listed packages was found; the value is only meaningful
     * once hasInitPkg is true.
     */
    private var curInstallPkgName: String = ""

    /**
     * Runs the scan on the first call only; a cached empty result is returned as is, so a missing
     * game is not checked again.
     */
    fun getInstallPubgPackageName(context: Context): String {
        if (!hasInitPkg) {
            updateCurPubgPackageName(context)
        }
        return curInstallPkgName
    }

    private var hasInitPkg = false

    private fun updateCurPubgPackageName(context: Context) {
        // Reset first so that a scan finding nothing leaves an empty name rather than an older
        // result.
        curInstallPkgName = ""
        for (pkg in pubgPackages) {
            if (isAppInstalled(context, pkg)) {
                curInstallPkgName = pkg
                break
            }
        }
        hasInitPkg = true
    }

    fun launchGame(context: Context, pkgName: String) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity or
        // cannot be found; then nothing starts and the caller gets no signal.
        val intent = context.packageManager.getLaunchIntentForPackage(pkgName)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    public fun isAppInstalled(context: Context, packageName: String): Boolean {
        val pm = context.packageManager
        var installed = false
        try {
            val packageInfo = pm.getPackageInfo(packageName, 0)
            if (packageInfo != null) {
                installed = true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            installed = false
        }

        return installed
    }


    /**
     * launch app from app market
     */
    fun launchAppMarketAction(context: Context, packageName: String, marketPkg: String?, searchGameName: String = "") {
        if (packageName.isEmpty()) return

        // launch app market in phone
        var uri: Uri? = null
        // A non-empty search name switches from the package's details page to a store search
        // query.
        if (searchGameName.isEmpty()) {
            uri = Uri.parse("market://details?id=$packageName")
        } else {
            uri = Uri.parse("market://search?q=$searchGameName")
        }
        with(Intent(Intent.ACTION_VIEW, uri)) {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                // The Play Store package is the default, and a matching channel replaces it; if
                // the chosen store is not installed, startActivity throws and control falls to the
                // catch below.
                setPackage("com.android.vending")

                if(AppChannel.XiaoMiInt == AppChannel.getChannel()) {
                    setPackage("com.xiaomi.market")
                }  else if(AppChannel.VivoInt == AppChannel.getChannel()) {
                    setPackage("com.vivo.appstore")
                } else if(AppChannel.OppoInt  == AppChannel.getChannel()) {
                    setPackage("com.oppo.market")
                }
                context.startActivity(this)
            } catch (anfe: Exception) {

                try {
                    // marketPkg may be null, which clears the package restriction so any app that
                    // handles the market URI can open it.
                    setPackage(marketPkg)
                    context.startActivity(this)
                } catch (e: Exception) {

                    // launch website

                    val  uri: Uri?
                    if (searchGameName.isEmpty()) {
                        // The last fallback is the same target as a web URL, opened by whatever
                        // app handles https links.
                        uri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    } else {
                        uri = Uri.parse("https://play.google.com/store/search?q=$searchGameName&c=apps")
                    }

                    with(Intent(Intent.ACTION_VIEW, uri)) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        try {
                            context.startActivity(this)
                        } catch (e: Exception) {
                            // When every attempt fails, the failure is only logged and nothing is
                            // reported to the caller.
                            DebugLogger.log("LaunchUtil", "Failed to launch app market!")
                        }
                    }
                }
            }
        }

    }

}
