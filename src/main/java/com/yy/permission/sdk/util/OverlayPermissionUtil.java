/*
 * Decides whether the app may draw overlay windows, choosing a check by ROM type and API level,
 * and opens or probes settings screens for granting it. hasOverlayPermission first asks
 * needsOverlayCheck whether a check applies at all. checkOverlayPermission then routes to a
 * ROM-specific helper, the app-op mode, canDrawOverlays, a reflective checkOp or an application
 * flag. openPermissionEditor and isIntentUnhandled work on IntentBuilder targets.
 */
package com.yy.permission.sdk.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref;
import com.yy.permission.sdk.model.guide.IntentBuilder;
import com.yy.permission.sdk.util.rom.RomAppOps;
import com.yy.permission.sdk.util.rom.RomFeatures;
import com.yy.permission.sdk.util.rom.RomFlags;
import com.yy.permission.sdk.util.rom.RomVersion;

public class OverlayPermissionUtil {
    public static boolean hasOverlayPermission(Context context) {
        // On API 21 and below, the permission is assumed granted unless the ROM is one of those
        // listed in needsOverlayCheck.
        if (!needsOverlayCheck()) {
            return true;
        }
        return checkOverlayPermission(context);
    }

    private static boolean checkOverlayPermission(Context context) {
        if (context == null) {
            return false;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // ROM type checks come before API-level checks. For 360 UI the answer is only the stored
        // "float_window_permission" flag.
        if (!RomFeatures.is360Ui()) {
            // Order matters: a device matching several ROM checks takes the first branch that
            // applies.
            if (!RomFeatures.isEmui() && !RomFeatures.isFlyme()) {
                if (RomFeatures.isFuntouchOs() && sdkInt >= Build.VERSION_CODES.N) {
                    return RomFeatures.checkOverlayAllowed(context);
                }
                // These ROM checks share checkOverlayAllowed with the Samsung case below.
                if (RomFeatures.isMiui() || RomFeatures.isColorOs()) {
                    return RomFeatures.checkOverlayAllowed(context);
                }
                if (RomFeatures.isSamsung()) {
                    return RomFeatures.checkOverlayAllowed(context);
                }
                // Reached by other ROMs and by Funtouch OS below API 24.
                if (!RomFeatures.isFuntouchOs()) {
                    // With app ops support below API 24, the op mode decides: a nonzero mode
                    // denies, and 0 falls through to the final return true.
                    if (RomAppOps.isAppOpsSupported() && sdkInt < Build.VERSION_CODES.N) {
                        if (RomAppOps.getOpMode(context) != 0) {
                            return false;
                        }
                    } else if (sdkInt >= Build.VERSION_CODES.M) {
                        // Reached from API 24 on, or from API 23 when app ops support is absent.
                        return canDrawOverlays(context);
                    } else {
                        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                            // API 19 to 22 without app ops support asks AppOpsManager about op 24.
                            return checkAppOp(context, 24);
                        }
                        // Below API 19, the permission is granted only when bit 27 (134217728) is
                        // set in the application flags.
                        return (context.getApplicationInfo().flags & 134217728) == 134217728;
                    }
                } else {
                    // Funtouch OS below API 24 is granted when checkLegacyPermission is false.
                    return !RomFeatures.checkLegacyPermission(context);
                }
            } else {
                // EMUI and Flyme are granted when checkSpecialPermission is false.
                return !RomFeatures.checkSpecialPermission(context);
            }
        } else if (MultiProcessSharedPref.getInstance().getBoolean("float_window_permission", false)) {
            return true;
        } else {
            return false;
        }
        // Only the app-ops branch with mode 0 reaches this line.
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean canDrawOverlays(Context context) {
        // Starts true, so the result is true below API 23 or when the reflective call throws.
        Boolean bool = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return bool.booleanValue();
        }
        try {
            // OnePlus reads the app-op mode instead of calling Settings.canDrawOverlays.
            if (RomFeatures.isOnePlus()) {
                if (RomAppOps.getOpMode(context) != 0) {
                    bool = false;
                }
                return bool.booleanValue();
            }
            bool = (Boolean) Settings.class.getDeclaredMethod("canDrawOverlays", new Class[]{Context.class}).invoke(null, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool.booleanValue();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkAppOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                return ((Integer) appOpsManager.getClass().getDeclaredMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke(appOpsManager, new Object[]{Integer.valueOf(op), Integer.valueOf(Binder.getCallingUid()), context.getPackageName()})).intValue() == 0;
            } catch (Exception e) {
                Log.e("OverlayPermission", String.valueOf(e.getMessage()));
                return false;
            }
        } else {
            Log.e("OverlayPermission", "Below API 19 cannot invoke!");
            return false;
        }
    }

    /**
     * Opens PermissionsEditorActivity in the builder's package, adding data and extras from the
     * builder. Returns true once startActivity does not throw. Any exception, such as no matching
     * activity, gives false.
     */
    public static boolean openPermissionEditor(Context context, IntentBuilder builder) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(builder.getPackageName(), "com.miui.permcenter.permissions.PermissionsEditorActivity"));
            intent.setPackage(builder.getPackageName());
            String data = builder.getData();
            if (data != null) {
                intent.setData(Uri.parse(data));
            }
            builder.applyExtra(intent);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean needsOverlayCheck() {
        // Always true above API 21. On older levels it is true only for the listed ROMs or when
        // app ops are supported.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP || RomFeatures.isEmui() || RomFeatures.isMiui() || RomFeatures.isSmartisanOs() || RomFeatures.isFlyme() || RomFeatures.isFuntouchOs() || RomFeatures.isColorOs() || RomVersion.matches(45) || RomFlags.isLegacyRom() || RomAppOps.isAppOpsSupported();
    }

    /**
     * True when no activity resolves the builder's intent under MATCH_DEFAULT_ONLY. Null arguments
     * or a query exception give false, the same as a resolvable intent.
     */
    public static boolean isIntentUnhandled(Context context, IntentBuilder builder) {
        if (context == null || builder == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = builder.createIntent();
        try {
            return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() <= 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
