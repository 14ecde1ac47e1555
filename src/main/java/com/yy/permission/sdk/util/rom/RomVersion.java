/*
 * Public entry points over the package-level ROM-id lookup in RomFeatures, which asks
 * RomInfoManager on every call.
 */
package com.yy.permission.sdk.util.rom;

public class RomVersion {
    /** Whether the detected ROM id is the given one. */
    public static boolean matches(int romId) {
        return RomFeatures.isRom(romId);
    }

    /** Whether the device runs a ROM listed in rom_info_data.json (not the 902 default). */
    public static boolean isSupported() {
        // romId() yields 902 whenever there is no app context, so this is also false before
        // BasicConfig holds one.
        return RomFeatures.romId() != 902;
    }
}
