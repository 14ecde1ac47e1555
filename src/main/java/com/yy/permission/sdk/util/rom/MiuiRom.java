/*
 * Reads the MIUI major version from a system property and turns each value into a style predicate.
 */
package com.yy.permission.sdk.util.rom;

import android.os.Build;

import com.yy.permission.sdk.rominfo.RomInfoManager;

/**
 * MIUI generations, from the major version in ro.miui.ui.version.name ("V5" … "V12"); 0 off MIUI.
 */
public class MiuiRom {

    static int version() {
        String name = RomInfoManager.readSystemProperty("ro.miui.ui.version.name");
        try {
            // All non-digits are dropped, so "V12" gives 12. A null or digitless name throws here,
            // and the catch returns 0.
            int v = Integer.parseInt(name.replaceAll("\\D", ""));
            // Three or more digits are cut by one place: "V125" becomes 125 and then 12.
            return v >= 100 ? v / 10 : v;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Each predicate reads the property again, so calling several of them costs one lookup each.
     */
    public static boolean isBaseStyle() { return version() == 5; }
    public static boolean isSixthStyle() { return version() == 6; }
    public static boolean isSeventhStyle() { return version() == 7; }
    public static boolean isBaseStyleVariant() { return version() == 8; }
    public static boolean isFirstStyle() { return version() == 9; }
    public static boolean isTenthStyle() { return version() == 10; }
    public static boolean isFirstStyleVariant() { return version() == 11; }

    /** From Android 6 the base-style MIUI pages look like the first style. */
    public static boolean usesFirstStyle() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M; }
}
