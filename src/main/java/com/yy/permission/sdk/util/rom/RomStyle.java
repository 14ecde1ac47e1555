/*
 * Compares the number MiuiRom.version() returns with 12, so a version of exactly 12 already
 * counts.
 */
package com.yy.permission.sdk.util.rom;

public class RomStyle {
    /** MIUI 12 and later. */
    public static boolean isTwelfthStyle() {
        return MiuiRom.version() >= 12;
    }
}
