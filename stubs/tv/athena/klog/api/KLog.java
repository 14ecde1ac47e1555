/*
 * Stand-in for the maker's klog logger: writes to Android's log at or above the level that ILogService's
 * configuration sets.
 */
package tv.athena.klog.api;

import android.util.Log;

public final class KLog {
    static volatile int level = Log.VERBOSE;

    private KLog() {
    }

    public static void d(String tag, String msg) {
        if (level <= Log.DEBUG) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (level <= Log.INFO) Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (level <= Log.WARN) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
