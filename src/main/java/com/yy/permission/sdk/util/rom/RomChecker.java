/*
 * Two ROM checks that decide which guide to use, both delegating to RomFeatures; on other ROMs
 * both are false.
 */
package com.yy.permission.sdk.util.rom;

/**
 * ROMs whose accessibility guide needs the floating-window permission first (MIUI), or whose
 * settings pages need the floating guide (ColorOS, Funtouch OS).
 */
public class RomChecker {
    public static boolean isOverlayGuideRequired() {
        return RomFeatures.isMiui();
    }

    public static boolean isFloatGuideRequired() {
        return RomFeatures.isColorOs() || RomFeatures.isFuntouchOs();
    }
}
