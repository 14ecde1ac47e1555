/*
 * Probes fine-location access by asking the GPS provider for its last known location. A
 * SecurityException propagates to the caller uncaught.
 */
package tv.athena.util.permissions.checker

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager

internal class LocationFineTest(private val mContext: Context) : PermissionTest {

    @SuppressLint("MissingPermission")
    override fun test(): Boolean {
        // If the location service is absent or has an unexpected type, the probe returns false.
        val manager = mContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                ?: return false
        // Throws SecurityException without the permission
        manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        // Success only means no exception was thrown. The returned location is discarded.
        return true
    }
}
