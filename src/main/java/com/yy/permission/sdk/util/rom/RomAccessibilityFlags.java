/*
 * Two complementary answers from RomVersion.isSupported: on any device exactly one of them is
 * true.
 */
package com.yy.permission.sdk.util.rom;

/**
 * How the accessibility settings can be opened: vendor ROMs only through their accessibility
 * list with a guide; stock Android straight on this app's toggle.
 */
public class RomAccessibilityFlags {
    public static boolean isAccessibilityGuideOnly() {
        return RomVersion.isSupported();
    }

    public static boolean isAccessibilityRestricted() {
        return !RomVersion.isSupported();
    }
}
