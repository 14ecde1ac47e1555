/*
 * Holds the play-time reporting state in MultiProcessSharedPref. markTaskStarted turns the
 * usePlug_fd5 flag on, and reportCompletion sends a named mark through RamadanTaskRepository and
 * records its success under the mark's own name.
 */
package com.dorvarex.flashdog.ramadan;

import android.annotation.SuppressLint;

import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref;
import com.dorvarex.flashdog.basesdk.utils.Logger;
import com.dorvarex.flashdog.task.repo.RamadanTaskRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 上报游戏时间使用
 *
 */
public class PlayTimeReporter {

    public static void markTaskStarted() {
        Logger.info("[Ramadan] PlayTimeTask", "taskStart");
        MultiProcessSharedPref.Companion.getInstance().putBoolean("usePlug_fd5", true);
    }

    public static boolean isPlugEnabled() {
        // usePlug_fd5 is also a mark name passed to reportCompletion. Once that report succeeds
        // the key is stored false, so this returns false, and all later reports and
        // PlayTimeTracker.start stop until markTaskStarted runs again.
        return MultiProcessSharedPref.Companion.getInstance().getBoolean("usePlug_fd5", false);
    }

    @SuppressLint("CheckResult")
    public static void reportCompletion(String taskName) {
        // Reports are sent only while the usePlug_fd5 flag is true, and a mark whose report
        // succeeded (its preference stored as false) is not sent again.
        if (!isPlugEnabled() || !MultiProcessSharedPref.Companion.getInstance().getBoolean(taskName, true)) {
            return;
        }
        Logger.info("[Ramadan] PlayTimeTask", "taskComplete");
        RamadanTaskRepository.INSTANCE.eventReport("flashDog_zy_pubg", taskName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model == null) {
                        return;
                    }
                    Logger.info("[Ramadan] PlayTimeTask", taskName + ":taskComplete eventReport:" + model);
                    // Only status 0 or 200 counts; other statuses and errors leave the mark to be
                    // sent on the next call.
                    if (model.getStatus() == 0 || model.getStatus() == 200) {
                        MultiProcessSharedPref.Companion.getInstance().putBoolean(taskName, false);
                    }
                }, throwable -> Logger.error("[Ramadan] PlayTimeTask", "", throwable));
    }
}
