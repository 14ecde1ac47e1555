/*
 * Reads only the platform SDK level, so the answer stays fixed for the life of the process.
 */
package com.yy.permission.sdk.util.rom;

import android.os.Build;

public class RomFlags {
    /** Android before app-ops (API 19). */
    public static boolean isLegacyRom() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }
}
