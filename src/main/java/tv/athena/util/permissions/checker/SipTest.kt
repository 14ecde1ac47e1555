/*
 * Probes SIP permission by opening and closing a dummy local SIP profile. Devices without SIP
 * support, or without a manager, are treated as granted.
 */
package tv.athena.util.permissions.checker

import android.content.Context
import android.net.sip.SipManager
import android.net.sip.SipProfile

internal class SipTest(private val mContext: Context) : PermissionTest {

    override fun test(): Boolean {
        // There is nothing to check when SIP is unsupported, so the probe passes.
        if (!SipManager.isApiSupported(mContext)) {
            return true
        }
        val manager = SipManager.newInstance(mContext) ?: return true
        val profile = SipProfile.Builder("permission", "127.0.0.1").setPassword("password").build()
        // Opening a profile throws SecurityException without the permission
        manager.open(profile)
        // Close the opened profile so the probe does not leave it registered.
        manager.close(profile.uriString)
        return true
    }
}
