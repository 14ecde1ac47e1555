/*
 * Stand-in for Android's SIP API, which the SDK 35 jar that the app compiles against no longer holds: the members
 * the app calls, answering from the device's SIP feature and the app's USE_SIP permission.
 */
package android.net.sip;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class SipManager {
    private final Context context;

    private SipManager(Context context) {
        this.context = context;
    }

    public static boolean isApiSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SIP);
    }

    public static SipManager newInstance(Context context) {
        return isApiSupported(context) ? new SipManager(context) : null;
    }

    /**
     * Only checks USE_SIP; Android's open also opens the profile for SIP calls.
     */
    public void open(SipProfile localProfile) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.USE_SIP) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Requires " + Manifest.permission.USE_SIP);
        }
    }

    public void close(String localProfileUri) {
    }
}
