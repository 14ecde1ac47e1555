/*
 * Delegates to RomFeatures, so Samsung here means ROM id 8 from RomInfoManager, not the Build
 * manufacturer.
 */
package com.yy.permission.sdk.util.rom;

public class SamsungRom {
    public static boolean isSamsung() {
        return RomFeatures.isSamsung();
    }
}
