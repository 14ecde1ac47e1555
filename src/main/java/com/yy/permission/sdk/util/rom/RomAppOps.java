/*
 * Reads this app's mode for one app op through a reflective checkOpNoThrow call, with -1 meaning
 * it could not be read.
 */
package com.yy.permission.sdk.util.rom;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * The floating-window app-op (op 24, SYSTEM_ALERT_WINDOW), read by reflection as on older APIs.
 */
public class RomAppOps {

    public static boolean isAppOpsSupported() {
        // App ops exist from API 19; below that, getOpMode returns -1 without trying.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** The op mode, 0 when allowed; -1 when it cannot be read. */
    public static int getOpMode(Context context) {
        if (context == null || !isAppOpsSupported()) {
            return -1;
        }
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // The int-op overload is hidden from the public SDK, so it is reached by reflection.
            // Any failure, including a missing method, gives -1. The raw mode is returned, so
            // callers compare it with 0 themselves.
            return (Integer) AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class)
                    .invoke(manager, 24, Process.myUid(), context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
