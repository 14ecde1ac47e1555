/*
 * Turns runtime-permission results into callbacks. Results arriving through
 * onRequestPermissionsResult are posted to the main handler after a 100 ms delay. They are then
 * split by grant state: the success action receives every requested permission, and the failure
 * action receives only the denied ones. A null action is skipped.
 */
package tv.athena.util.permissions.request

import android.content.pm.PackageManager
import android.support.v4.app.FragmentActivity
import java.util.Arrays
import tv.athena.util.permissions.helper.MainHandler

internal class MPermissionRequest(fragmentActivity: FragmentActivity,
                                  private val mPermissions: Array<out String>) :
        BasePermissionRequest<List<String>>(fragmentActivity), IRequestExecutor, IPermissionRequestListener {

    private fun dispatchResult(permissions: Array<String>, grantResults: IntArray) {
        val denied: MutableList<String> = ArrayList()

        // The two arrays are matched by index. For example, permissions [A, B] with results
        // [GRANTED, DENIED] gives denied = [B], so only failAction runs.
        for (index in grantResults.indices) {
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                denied.add(permissions[index]);
            }
        }
        if (denied.isEmpty()) {
            successAction()?.onAction(Arrays.asList(*permissions))
        } else {
            failAction()?.onAction(denied)
        }
    }

    override fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
        MainHandler.get().postDelayed({
            dispatchResult(permissions, grantResults)
        }, 100)
    }

}
