/*
 * Treats a device as vivo exactly when RomFeatures detects Funtouch OS, ROM id 4; the manufacturer
 * is not checked.
 */
package com.yy.permission.sdk.util.rom;

public class VivoRom {
    public static boolean isVivo() {
        return RomFeatures.isFuntouchOs();
    }
}
