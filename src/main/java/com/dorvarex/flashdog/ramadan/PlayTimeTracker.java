/*
 * Counts foreground play time per day in a multi-process MMKV store and offers reports to
 * PlayTimeReporter as it crosses 10, 20 and 30 minutes. start runs once, and only while the plug
 * flag is enabled; resume then posts tick on the UI handler every minute, and pause removes it.
 * Each tick adds one minute to the stored total, resets the store when the date changes, and
 * schedules the next tick.
 */
package com.dorvarex.flashdog.ramadan;

import com.dorvarex.flashdog.MainApplication;
import com.dorvarex.flashdog.basesdk.task.BasicConfig;
import com.dorvarex.flashdog.basesdk.utils.Logger;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 记录游戏时长
 */
public class PlayTimeTracker {
    private static final long TICK_INTERVAL;
    private static final long PLUG_FD_THRESHOLD;
    private static final long PLUG_FD3_THRESHOLD;
    private static final long PLUG_FD5_THRESHOLD;
    // one shared instance so removeCallbacks finds the posted task
    private static final Runnable TICK_TASK = PlayTimeTracker::tick;
    private static MMKV mmkv;

    /**
     * started is never reset, so pause and resume only work after start, and start runs at most
     * once per process.
     */
    private static boolean started;
    /**
     * tick returns without reposting while this is true, which ends the loop.
     */
    private static boolean paused;

    static {
        TICK_INTERVAL = TimeUnit.MINUTES.toMillis(1);
        PLUG_FD_THRESHOLD = TimeUnit.MINUTES.toMillis(10);
        PLUG_FD3_THRESHOLD = TimeUnit.MINUTES.toMillis(20);
        PLUG_FD5_THRESHOLD = TimeUnit.MINUTES.toMillis(30);
    }

    public static void start() {
        if (!PlayTimeReporter.isPlugEnabled()) {
            return;
        }
        if (started) {
            return;
        }
        initStorage();
        started = true;
        resume();
    }

    /**
     * synchronized so two threads cannot open the store twice; the instance is created on first
     * use.
     */
    private static synchronized void initStorage() {
        if (mmkv == null) {
            mmkv = MMKV.mmkvWithID(storeId(), MMKV.MULTI_PROCESS_MODE);
        }
    }


    private static void tick() {
        if (paused) {
            return;
        }
        try {
            initStorage();
            String today = todayDate();
            String saveDate = mmkv.getString(dateKey(), "");
            // On a new day clearAll wipes the whole store, date included, so the total read next
            // starts from 0; e.g. 45 minutes saved yesterday becomes 1 minute after today's first
            // tick.
            if (!today.equals(saveDate)) {
                //新的一天
                clearStorage();
            }
            String timeKey = timeKey();
            long time = mmkv.getLong(timeKey, 0L);
            // Time grows by one full interval per tick, not by wall-clock time. A pause removes
            // the pending tick and resume waits a full minute again, so a partial minute before a
            // pause is not counted.
            time += TICK_INTERVAL;

            long plugFdThreshold = PLUG_FD_THRESHOLD;
            if (BasicConfig.getInstance().isDebuggable()) {
                plugFdThreshold = TimeUnit.MINUTES.toMillis(10);
            }

            long plugFd3Threshold = PLUG_FD3_THRESHOLD;
            if (BasicConfig.getInstance().isDebuggable()) {
                plugFd3Threshold = TimeUnit.MINUTES.toMillis(20);
            }

            long plugFd5Threshold = PLUG_FD5_THRESHOLD;
            if (BasicConfig.getInstance().isDebuggable()) {
                plugFd5Threshold = TimeUnit.MINUTES.toMillis(30);
            }

            // Each tick reports only the highest level reached, again on every later tick until
            // that level's report succeeds. Example: from 20 to 29 min each tick offers usePlug_fd3.
            if (time >= plugFd5Threshold) {
                PlayTimeReporter.reportCompletion("usePlug_fd5");
            } else if (time >= plugFd3Threshold) {
                PlayTimeReporter.reportCompletion("usePlug_fd3");
            } else if (time >= plugFdThreshold) {
                PlayTimeReporter.reportCompletion("usePlug_fd");
            }

            mmkv.putLong(timeKey, time);
            // Saved after the total so the next tick sees today's date and keeps adding.
            mmkv.putString(dateKey(), todayDate());

            Logger.info("[Ramadan] PlayTimeTask", timeKey + "=>" + TimeUnit.MILLISECONDS.toMinutes(time) + "min");
        } catch (Throwable e) {
            Logger.error("[Ramadan] PlayTimeTask", "", e);
        }
        // Reposted even when the step above threw, so a single failure does not stop the count.
        MainApplication.Companion.getUIHandler().postDelayed(TICK_TASK, TICK_INTERVAL);
    }

    private static String todayDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * resume and start the task
     * <p>
     */
    public static void resume() {
        if (!started) {
            return;
        }
        Logger.info("[Ramadan] PlayTimeTask", timeKey() + ":resume");
        //make sure it's only running one instance;
        MainApplication.Companion.getUIHandler().removeCallbacks(TICK_TASK);
        MainApplication.Companion.getUIHandler().postDelayed(TICK_TASK, TICK_INTERVAL);
        paused = false;
    }

    /**
     * pause the task
     */
    public static void pause() {
        if (!started) {
            return;
        }

        Logger.info("[Ramadan] PlayTimeTask", timeKey() + ":pause");
        MainApplication.Companion.getUIHandler().removeCallbacks(TICK_TASK);
        paused = true;
    }

    private static void clearStorage() {
        initStorage();
        mmkv.clearAll();
    }

    private static String dateKey() {
        return timeKey() + "_date";
    }

    private static String storeId() {
        return "Ramadan_PUBG";
    }

    private static String timeKey() {
        return "pubg_foreground_time";
    }

}
