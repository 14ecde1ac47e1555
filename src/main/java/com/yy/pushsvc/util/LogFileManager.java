/*
 * Reads the first line of the config file named by LogFileConfig and, when it is non-empty, passes
 * it to PushLogger as the log dir. A missing file leaves PushLogger's dir unchanged, so
 * PushLogger.init then falls back to pushlog under the files dir.
 */
package com.yy.pushsvc.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Sets the push log dir: the one stored in the log config file, else the one YYPush.setLogDir gives.
 */
public class LogFileManager {
    private static final LogFileManager instance = new LogFileManager();

    public static LogFileManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Must come first: getLogPath is null before LogFileConfig.init, and new File with a null
        // path throws.
        LogFileConfig.getInstance().init(context);
        File config = new File(LogFileConfig.getInstance().getLogPath());
        if (!config.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(config))) {
            String line = reader.readLine();
            if (line != null && !line.isEmpty()) {
                setLogPath(line);
            }
        } catch (Exception e) {
            PushLogger.getInstance().log("LogFileManager.init error: " + ExceptionUtil.getStackTrace(e));
        }
    }

    public void setLogPath(String path) {
        PushLogger.getInstance().setLogDir(path);
    }
}
