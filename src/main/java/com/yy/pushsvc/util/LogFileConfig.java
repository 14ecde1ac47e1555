/*
 * Computes the config file's path once, as pushlog.cfg under the app's files dir; later init calls
 * keep the first path.
 */
package com.yy.pushsvc.util;

import android.content.Context;

import java.io.File;

/**
 * Where the log config file lies: a small file whose first line is the push log dir (written by YYPush.setLogDir).
 */
public class LogFileConfig {
    private static final LogFileConfig instance = new LogFileConfig();

    private volatile String logPath;

    public static LogFileConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (logPath == null) {
            logPath = new File(context.getFilesDir(), "pushlog.cfg").getPath();
        }
    }

    /**
     * Null until init has run; LogFileManager calls init before it reads this.
     */
    public String getLogPath() {
        return logPath;
    }
}
