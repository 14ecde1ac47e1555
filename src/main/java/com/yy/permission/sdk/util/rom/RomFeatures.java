/*
 * Answers which ROM family the device runs by comparing the id RomInfoManager reports for the app
 * context with the fixed ids 1 to 9. It also turns the floating-window app-op mode from RomAppOps
 * into allowed and blocked checks. Every is* call asks RomInfoManager again, and this class keeps
 * no state of its own.
 */
package com.yy.permission.sdk.util.rom;

import android.content.Context;

import com.dorvarex.flashdog.basesdk.task.BasicConfig;
import com.yy.permission.sdk.rominfo.RomInfoManager;

/**
 * ROM families as detected by RomInfoManager from rom_info_data.json: type N is ROM id N there
 * (1 360 UI, 2 EMUI, 3 ColorOS, 4 Funtouch OS, 5 Flyme, 6 MIUI, 7 Smartisan OS, 8 Samsung,
 * 9 OnePlus), and their overlay-permission probes.
 */
public class RomFeatures {

    /**
     * Falls back to 902 when BasicConfig has no app context yet, so every is* check then answers
     * false, since none of them asks for 902.
     */
    static int romId() {
        Context context = BasicConfig.getInstance().getAppContext();
        return context == null ? 902 : RomInfoManager.getInstance(context).getRomId(false);
    }

    static boolean isRom(int romId) {
        return romId() == romId;
    }

    public static boolean is360Ui() { return isRom(1); }
    public static boolean isEmui() { return isRom(2); }
    public static boolean isColorOs() { return isRom(3); }
    public static boolean isFuntouchOs() { return isRom(4); }
    public static boolean isFlyme() { return isRom(5); }
    public static boolean isMiui() { return isRom(6); }
    public static boolean isSmartisanOs() { return isRom(7); }
    public static boolean isSamsung() { return isRom(8); }
    public static boolean isOnePlus() { return isRom(9); }

    /** True when the floating-window app-op allows this app. */
    public static boolean checkOverlayAllowed(Context context) {
        // Only a mode of exactly 0 counts as allowed; any other value RomAppOps returns counts as
        // blocked.
        return RomAppOps.getOpMode(context) == 0;
    }

    /** True when the floating-window app-op blocks this app. */
    public static boolean checkLegacyPermission(Context context) {
        // Always the opposite of checkOverlayAllowed, and so always equal to
        // checkSpecialPermission.
        return !checkOverlayAllowed(context);
    }

    /** True when the floating-window app-op blocks this app. */
    public static boolean checkSpecialPermission(Context context) {
        return !checkOverlayAllowed(context);
    }
}
