/*
 * Buffers timestamped lines in a shared list and appends them to push.log once init has set a dir,
 * writing on the thread that logs. log, init and run all end in flush, which holds the list's
 * lock, so lines keep their order across threads. A non-empty dir set before init is kept by init,
 * and one set afterwards redirects the next flush.
 */
package com.yy.pushsvc.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The push SDK's log: every line goes to logcat, and once init has run, to push.log in the log dir. Lines logged
 * before init wait in memory; run() (the "YY_PushSdk_MainLog" thread) writes what waits and ends.
 */
public class PushLogger implements Runnable {
    private static final PushLogger instance = new PushLogger();

    /**
     * Guarded by its own monitor and cleared only after every line was written, so after a write
     * failure the lines stay for the next flush.
     */
    private final List<String> pending = new ArrayList<>();
    private volatile String tag = "YYPush";
    private volatile String logDir;
    private volatile boolean initialized = false;

    public static PushLogger getInstance() {
        return instance;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLogDir(String dir) {
        logDir = dir;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(Context context) {
        if (logDir == null || logDir.isEmpty()) {
            // The default applies only when no dir was set beforehand, for example by
            // LogFileManager from the config file.
            logDir = new File(context.getFilesDir(), "pushlog").getPath();
        }
        // Set before flushing, because flush returns early while initialized is false.
        initialized = true;
        flush();
    }

    public void log(String msg) {
        // Logcat gets the line at once, whether or not init has run.
        Log.i(tag, msg);
        synchronized (pending) {
            pending.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + tag + " " + msg);
        }
        if (initialized) {
            flush();
        }
    }

    @Override
    public void run() {
        flush();
    }

    private void flush() {
        String dir = logDir;
        if (!initialized || dir == null) {
            return;
        }
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            File file = new File(dir, "push.log");
            file.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(file, true)) {
                for (String line : pending) {
                    writer.write(line + "\n");
                }
                pending.clear();
            } catch (Exception e) {
                Log.e(tag, "write log failed: " + e);
            }
        }
    }
}
