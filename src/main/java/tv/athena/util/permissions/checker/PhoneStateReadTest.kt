/*
 * Probes phone-state access by reading the device ID from TelephonyManager. A SecurityException
 * thrown by that read is not caught here.
 */
package tv.athena.util.permissions.checker

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager

internal class PhoneStateReadTest(private val mContext: Context) : PermissionTest {

    @SuppressLint("MissingPermission", "HardwareIds")
    override fun test(): Boolean {
        // If the telephony service is unavailable, the probe reports false.
        val manager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                ?: return false
        // Throws SecurityException without the permission
        manager.deviceId
        // The device ID value is discarded. Only the absence of an exception counts.
        return true
    }
}
