package com.fb.gameassist.usage

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Process
import android.os.SystemClock
import android.support.annotation.RequiresApi
import com.fb.gameassist.accessibility.RobotAccessibilityService
import com.fb.gameassist.event.SettingCheckedEvent
import com.dorvarex.flashdog.basesdk.utils.Logger
import com.quaredex.basesdk.permit.IPermitEvent
import com.quaredex.basesdk.permit.PermitEvent
import com.quaredex.basesdk.permit.PermitValue
import com.dorvarex.flashdog.basesdk.rxbus.RxBus
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.Timer
import java.util.TimerTask
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicInteger

@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
@RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
class UsageStatsManagerWrapper private constructor(private val context: Context) {
    private val usageStatsManager: UsageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    private val opsManager: AppOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    /**
     * Handler() binds to the looper of the thread that creates the singleton, so the first
     * getInstance call must come from a thread that has a looper.
     */
    private val handler : Handler = Handler()
    private var task : TimerTask? = null
    private var settingCheckedDisposable: Disposable? = null

    companion object {
        private const val USAGE_SETTINGS_ACTION = "android.settings.USAGE_ACCESS_SETTINGS"
        private const val SCAN_INTERVAL_TIME = 5 * 1000L
        private const val DEFAULT_CLASS_NAME = "default_class_name"
        private const val TAG = "UsageStatsManagerWrapper"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: UsageStatsManagerWrapper? = null

        fun getInstance(context: Context): UsageStatsManagerWrapper {
            // The field is volatile and checked again under the lock, so only one instance is ever
            // published.
            return INSTANCE ?: synchronized(UsageStatsManagerWrapper::class.java) {
                INSTANCE ?: let {
                    // Only the application context is kept, so the singleton never holds an
                    // activity.
                    UsageStatsManagerWrapper(context.applicationContext).also { usageStatsManagerWrapper ->
                        INSTANCE = usageStatsManagerWrapper
                    }
                }
            }
        }
    }

    fun isUsageStatsPermissionGranted(): Boolean {
        if (deviceVersionNotSupported()) return false
        try {
            val now = System.currentTimeMillis()
            val usageStatsList = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_BEST,
                now - SystemClock.uptimeMillis(),
                now
            )
            if (usageStatsList == null || usageStatsList.isEmpty()) return false
            val mode = opsManager.checkOp(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(),
                context.packageName
            )
            // In default mode the manifest permission decides
            if (mode == AppOpsManager.MODE_DEFAULT) return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
            return mode == AppOpsManager.MODE_ALLOWED
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return false
        }
    }

    /**
     * Opens the usage-access settings and watches for the grant, from the settings switch
     * (SettingCheckedEvent) or by polling the permission every SCAN_INTERVAL_TIME. The listener
     * gets GRANT, or TIMEOUT once the polls run out. A new call replaces the watch of an earlier one.
     */
    fun startAutoConfirmService(listener: IPermitEvent?) {
        Logger.info(TAG, "startAutoConfirmService()")
        task?.cancel()
        settingCheckedDisposable?.dispose()
        RobotAccessibilityService.setAutoConfirmEnabled(true)
        settingCheckedDisposable = RxBus.getInstance().toObservable(SettingCheckedEvent::class.java)
            .subscribe(SettingCheckedConsumer(this, context, listener), ErrorLogConsumer)
        task = UsageCheckTask(this, AtomicInteger(3), context, listener).also {
            Timer(TAG, true).schedule(it, SCAN_INTERVAL_TIME, SCAN_INTERVAL_TIME)
        }
        context.startActivity(Intent(USAGE_SETTINGS_ACTION).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun deviceVersionNotSupported(): Boolean  {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return true
        return false
    }


    fun getMoveToForegroundComponent(beginTime: Long, endTime: Long): ComponentBean?{
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return null

        val usageEventList: UsageEvents?
        try {
            usageEventList = usageStatsManager.queryEvents(beginTime, endTime)
        } catch (throwable: Throwable) {
            // If the query throws, this falls back to the most recently used package, with a
            // placeholder class name and time -1.
            return getTopComponentBean()
        }

        usageEventList ?: return null
        var packageName : String? = null
        var className : String? = null
        var time : Long = -1L
        // Events come in time order and each foreground event overwrites the previous one, so the
        // last move to foreground in the window wins.
        while (usageEventList.hasNextEvent()){
            val event = UsageEvents.Event()
            usageEventList.getNextEvent(event)
            if(event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND){
                packageName = event.packageName
                className = event.className
                time = event.timeStamp
            }
        }
        // Returns null when the window holds no foreground event.
        if (packageName == null || className == null) return null

        return ComponentBean(
            packageName,
            className,
            time
        )
    }

    private fun getTopPackageName(): String {
        if (deviceVersionNotSupported()) return ""

        var pkgName = ""
        val now = System.currentTimeMillis()
        // Only the last 5 seconds are scanned. A null result gives an empty name.
        val usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - SCAN_INTERVAL_TIME, now) ?: return pkgName
        // Sorted by last use, so the last key is the most recently used package
        val map = TreeMap<Long, UsageStats>()
        // Entries with the same lastTimeUsed overwrite each other, and the later one in the list
        // is kept.
        usageStatsList.forEach { map[it.lastTimeUsed] = it }
        if (!map.isEmpty()) {
            val usageStats = map[map.lastKey()] ?: return pkgName
            pkgName = usageStats.packageName ?: return pkgName
        }
        return pkgName
    }

    private fun getTopComponentBean(): ComponentBean {
        var pkgName = ""
        try {
            pkgName = getTopPackageName()
            Logger.info("UsageStasMange", "topPkgName $pkgName")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A time of -1 marks that no event timestamp is known. The name is empty if the lookup
        // failed.
        return ComponentBean(
            pkgName,
            DEFAULT_CLASS_NAME,
            -1L
        )
    }

    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            logError(t)
        }

        private fun logError(error: Throwable) {
            Logger.info(TAG, "error():${error.message}")
        }
    }

    // Reacts to the usage access setting being switched on
    private class SettingCheckedConsumer(private val wrapper: UsageStatsManagerWrapper, private val context: Context, private val listener: IPermitEvent?) : Consumer<SettingCheckedEvent> {
        override fun accept(event: SettingCheckedEvent) {
            onSettingChecked(event)
        }

        private fun onSettingChecked(event: SettingCheckedEvent) {
            val type = event.component1()
            val isChecked = event.component2()
            // Only a usage-access setting being switched on is handled. Other types and unchecked
            // events are ignored.
            if(type == PermitValue.USAGE.value && isChecked){
                RobotAccessibilityService.setAutoConfirmEnabled(false)
                wrapper.handler.postDelayed(object: Runnable {
                    override fun run() {
                        val appContext:Context = context.applicationContext
                        Logger.info(TAG, "startAutoConfirmService().restore(), ${appContext}")
                        val launchIntent = Intent()
                        launchIntent.setClassName(appContext, "com.dorvarex.flashdog.home.ui.GameDetailActivity")
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        appContext.startActivity(launchIntent)
                    }
                }, 200)
                listener?.onPermitEvent(PermitEvent.GRANT, PermitValue.USAGE)
                // Stops the polling task so it does not report a second grant or a later timeout.
                if(wrapper.task != null){
                    wrapper.task?.cancel()
                }
            }
        }
    }

    // Polls the permission until it is granted or the counter runs out
    private class UsageCheckTask(private val wrapper: UsageStatsManagerWrapper, private val counter: AtomicInteger, private val context: Context, private val listener: IPermitEvent?) : TimerTask(){

        override fun run() {
            // The counter is decremented before the check. Starting from 3, failing runs see 2, 1,
            // 0 and -1, so the timeout is reported on the fourth failing run.
            val count = counter.decrementAndGet()
            val isGranted = wrapper.isUsageStatsPermissionGranted()
            Logger.info(TAG, "startAutoConfirmService().loop():$isGranted")
            if (isGranted) {
                // Auto-confirm is switched off before the 200 ms delayed relaunch. The relaunch is
                // posted to the wrapper's handler instead of running on the timer thread.
                RobotAccessibilityService.setAutoConfirmEnabled(false)
                wrapper.handler.postDelayed(object: Runnable {
                    override fun run() {
                        val appContext:Context = context.applicationContext
                        Logger.info(TAG, "startAutoConfirmService().restore(), ${appContext}")
                        val launchIntent = Intent()
                        launchIntent.setClassName(appContext, "com.dorvarex.flashdog.home.ui.GameDetailActivity")
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        appContext.startActivity(launchIntent)
                    }
                }, 200)
                listener?.onPermitEvent(PermitEvent.GRANT, PermitValue.USAGE)
                this.cancel()
            } else {
                if(count < 0){
                    listener?.onPermitEvent(PermitEvent.TIMEOUT, PermitValue.USAGE)
                    this.cancel()
                }
            }
        }

    }
}
