/*
 * Looks up one package through the app context's PackageManager and, when it is present, sends an
 * event report through RamadanTaskRepository. A server-accepted report sets a
 * MultiProcessSharedPref flag, which isInstallReported reads to block further reports.
 */
package com.dorvarex.flashdog.ramadan;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;

import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref;
import com.dorvarex.flashdog.basesdk.task.BasicConfig;
import com.dorvarex.flashdog.basesdk.utils.Logger;
import com.dorvarex.flashdog.task.repo.RamadanTaskRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports once that the com.evvara.quaredex package is installed, and remembers a success in a
 * multi-process preference.
 */
public class InstallFlashDogTask {

    public static boolean isInstallReported() {
        return MultiProcessSharedPref.Companion.getInstance().getBoolean("from_llb_task", false);
    }

    public static void checkQuaredex() {
        if (isPackageInstalled("com.evvara.quaredex")) {
            reportInstall();
        }
    }

    private static boolean isPackageInstalled(String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // which is mapped to false.
            return BasicConfig.getInstance().getAppContext().getPackageManager().getApplicationInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @SuppressLint("CheckResult")
    private static void reportInstall() {
        // The flag is written only after a successful response, so checks made while a report is
        // still in flight send it again.
        if (isInstallReported()) {
            return;
        }
        Logger.info("[Ramadan] InstallFlashDogTask", "taskComplete");
        // The request runs on an io thread and its result is handled on the main thread.
        RamadanTaskRepository.INSTANCE.eventReport("fdFromllb_pubg", "fdFromllb")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model == null) {
                        return;
                    }
                    Logger.info("[Ramadan] InstallFlashDogTask", "taskComplete eventReport:" + model);
                    // Status 0 or 200 counts as success; any other status leaves the flag unset,
                    // so the next checkQuaredex reports again. Errors are only logged.
                    if (model.getStatus() == 0 || model.getStatus() == 200) {
                        MultiProcessSharedPref.Companion.getInstance().putBoolean("from_llb_task", true);
                    }
                }, throwable -> Logger.error("[Ramadan] InstallFlashDogTask", "", throwable));
    }
}
