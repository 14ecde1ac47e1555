/*
 * Finds which app and activity are in the foreground each time the base task calls onJobStarted,
 * and tells registered callbacks when either changes. Below Lollipop it reads the top running
 * task. On later versions it asks UsageStatsManagerWrapper for the latest move-to-foreground event
 * in a time window, and the window starts at the last event's timestamp. The last package and
 * activity names persist between polls and are the baseline for detecting changes. Callers chain
 * the add methods to register listeners, and getInstance replaces a stopped task with a fresh one.
 */
package com.fb.gameassist.common

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.fb.gameassist.usage.UsageStatsManagerWrapper
import com.dorvarex.flashdog.basesdk.task.BaseIntervalTask
import com.dorvarex.flashdog.basesdk.utils.Logger

class ForegroundActivityCheckingTask private constructor(context: Context)
    : BaseIntervalTask(context, 1000, "ForgroundActivityCheckingTask") {

    private val mActivityManager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    private val mUsageStatsWrapper: UsageStatsManagerWrapper = UsageStatsManagerWrapper.getInstance(context)

    /**
     * Timestamp of the last usage event seen; 0 means no event has been seen yet.
     */
    private var mLastUsageTime: Long = 0
    private var mLastFgPkgName = ""
    private var mLastFgActivityName = ""

    /**
     * Callbacks receive the old package, the new package and the new activity, in that order.
     */
    private var mActivityChangeListeners: ArrayList<(String, String, String) -> Unit>? = null
    private var mOrientationListeners: ArrayList<(Boolean) -> Unit>? = null

    override fun onJobStarted() {
        checkTopActivity()
    }

    private fun checkTopActivity() {
        var fgPkg = ""
        var fgActivity = ""
        var hasFgChanged = false

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            @Suppress("DEPRECATION")
            val runningTasks = mActivityManager.getRunningTasks(1)
            if (runningTasks != null && runningTasks.size > 0 && runningTasks[0].topActivity != null) {
                fgPkg = runningTasks[0].topActivity.packageName
                fgActivity = runningTasks[0].topActivity.className
            }
            // On this path every poll counts as a fresh reading, so orientation listeners are
            // never called.
            hasFgChanged = true
        } else {
            val currentTime = System.currentTimeMillis()
            val startTime =
                if (mLastUsageTime != 0L && mLastUsageTime < currentTime) mLastUsageTime else currentTime - 1000 * 60
            val endTime = currentTime + sForegroundQueryWindow
            val usageEvent = mUsageStatsWrapper.getMoveToForegroundComponent(startTime, endTime)
            if (usageEvent == null) {
                // With no event in the window the previous names are kept, so nothing counts as
                // changed and hasFgChanged stays false.
                fgPkg = mLastFgPkgName
                fgActivity = mLastFgActivityName
            } else {
                fgPkg = usageEvent.packageName
                fgActivity = usageEvent.className
                mLastUsageTime = usageEvent.timeStamp
                hasFgChanged = true
            }
        }

        var componentName: ComponentName? = null
        // When this app itself is on top, the real target is sought in a recent task whose base
        // intent type holds a flattened component name.
        if (fgPkg == context.packageName) {
            val cp: ComponentName? = findComponentForActivity(fgPkg, fgActivity)
            if (cp != null) {
                fgPkg = cp.packageName
                fgActivity = cp.className
            }
            componentName = cp
            Logger.info(TAG, " top activity  packageName=" + fgPkg + "  activityName=" + fgActivity + "  cp = " + componentName)
        }

        // Comparisons ignore case, and an empty package or blank activity never counts as a
        // change.
        val pkgChanged = fgPkg.length > 0 && !fgPkg.equals(mLastFgPkgName, true)
        val activityChanged = fgActivity.isBlank().not() &&  !fgActivity.equals(mLastFgActivityName, true)
        // While a foreground process of this app is named with a ":p" number, listeners get an
        // empty old package and this app's package, and the stored names are left unchanged.
        if (isVaAppProcessForeground(context)) {
            mActivityChangeListeners?.forEach { it.invoke("", context.packageName, fgActivity) }
        } else {
            if (pkgChanged || activityChanged) {
                Logger.info(TAG, "top activity has changed,  oldPkgName =" + mLastFgPkgName + "  newPkgName =" + fgPkg + "  newActivityName = " + fgActivity)
                mActivityChangeListeners?.forEach { it.invoke(mLastFgPkgName, fgPkg, fgActivity) }
                mLastFgPkgName = fgPkg
                mLastFgActivityName = fgActivity
            } else if (!hasFgChanged) {
                // Runs on every poll with no new reading and no change, reporting the current
                // landscape state even if it has not flipped.
                mOrientationListeners?.forEach { it.invoke(isScreenLandscape) }
            }
        }
    }

    /**
     * 根据包名和 ActivityName 查找对应的 ComponentName
     */
    private fun findComponentForActivity(packageName: String?, activityName: String?): ComponentName? {
        // Integer.MAX_VALUE asks for every recent task; from Lollipop on, the system may return
        // only the caller's own tasks.
        val recentTasks = mActivityManager.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE)
        for (task in recentTasks) {
            val cp = task.baseIntent.component ?: continue
            if (packageName == cp.packageName && activityName == cp.className) {
                val intentStr = task.baseIntent.type
                if (intentStr != null) {
                    // unflattenFromString returns null when the type is not in "package/class"
                    // form.
                    return ComponentName.unflattenFromString(task.baseIntent.type)
                }
            }
        }
        return null
    }

    private fun isVaAppProcessForeground(context: Context): Boolean {
        val runningAppProcesses = mActivityManager.runningAppProcesses
        for (processInfo in runningAppProcesses) {
            Logger.info(TAG, " runningAppProcesses  processName=" + processInfo.processName + "  importance=" + processInfo.importance + "  pid = " + processInfo.pid + " uid = " + processInfo.uid)
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // Only foreground processes are checked, and the first one whose name parses to a
                // number returns true.
                if (parseVPid(processInfo.processName, context) != -1) {
                    return true
                }
            }
        }
        return false
    }

    private fun parseVPid(processName: String?, context: Context): Int {
        if (processName.isNullOrEmpty()) {
            return -1
        }
        // Example: for package "com.fb.gameassist", the process name "com.fb.gameassist:p3" yields
        // 3, while ":pX" or ":x1" yields -1.
        val startPrefix = context.packageName + ":p"
        if (processName.startsWith(startPrefix)) {
            try {
                return Integer.parseInt(processName.substring(startPrefix.length))
            } catch (e: NumberFormatException) {
                // ignore
            }
        }
        return -1
    }

    private val isScreenLandscape: Boolean
        get() {
            return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        }

    fun addForgroundActivityChangeListener(listener: (String, String, String) -> Unit): ForegroundActivityCheckingTask {
        if (mActivityChangeListeners == null) {
            mActivityChangeListeners = ArrayList()
        }
        // contains compares function objects, so registering the same lambda instance twice keeps
        // one copy, but an equal-looking new lambda is added again.
        if (mActivityChangeListeners?.contains(listener) == false) {
            mActivityChangeListeners?.add(listener)
        }
        return this
    }

    fun addOrientationChangeListener(listener: (Boolean) -> Unit): ForegroundActivityCheckingTask {
        if (mOrientationListeners == null) {
            mOrientationListeners = ArrayList()
        }
        if (mOrientationListeners?.contains(listener)  == false) {
            mOrientationListeners?.add(listener)
        }
        return this
    }

    fun clearAllListeners() {
        mActivityChangeListeners?.clear()
        mOrientationListeners?.clear()
    }

    companion object {
        private const val TAG = "ForegroundActivityCheckingTask"

        /**
         * Extends the query end this many milliseconds past the current time.
         */
        private var sForegroundQueryWindow = 2500L

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var sInstance: ForegroundActivityCheckingTask? = null

        fun getInstance(context: Context): ForegroundActivityCheckingTask {
            var instance = sInstance
            if (instance == null || instance.stopped) {
                synchronized(ForegroundActivityCheckingTask::class.java) {
                    instance = sInstance
                    // A stopped task's thread has ended, so a new task takes its place.
                    if (instance == null || instance!!.stopped) {
                        // A replacement starts with no listeners and no remembered names, so
                        // callers must register their listeners again.
                        instance = ForegroundActivityCheckingTask(context.applicationContext)
                        sInstance = instance
                    }
                }
            }
            return instance!!
        }
    }
}
