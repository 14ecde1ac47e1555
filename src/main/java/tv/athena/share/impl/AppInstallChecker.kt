/*
 * Reports whether a package is installed: getPackageInfo succeeds, or throws NameNotFoundException
 * when the package is absent.
 */
package tv.athena.share.impl

import android.content.pm.PackageManager
import tv.athena.util.AppGlobals

object AppInstallChecker {

    fun isAppInstalled(packageName: String): Boolean = try {
        AppGlobals.context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
