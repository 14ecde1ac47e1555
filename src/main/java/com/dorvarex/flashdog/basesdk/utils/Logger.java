/*
 * Provides static wrappers over android.util.Log. d and debug write at DEBUG, i and info at INFO,
 * log at VERBOSE, warn at WARN and error at ERROR, some also with a throwable.
 */
package com.dorvarex.flashdog.basesdk.utils;

import android.util.Log;

/**
 * The app's log, written to Android's log.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debugThrowable(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /**
     * Formats with the default locale; a format that doesn't match its args throws before anything
     * is logged.
     */
    public static void errorFormat(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
