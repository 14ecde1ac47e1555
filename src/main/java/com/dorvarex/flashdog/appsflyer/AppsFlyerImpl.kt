/*
 * Sets up AppsFlyer attribution and records a daily-return event. The shared instance from
 * getInstance is the entry point. init stores the install channel once in the "appsflyer-data"
 * preferences, registers conversion and purchase-validation listeners, configures AppsFlyerLib and
 * then starts tracking. Install conversion data goes from the listener into reportAppsFlyer, which
 * hands it to HiidoSDK as JSON. reportAppsFlyerEvent is called on its own and uses the same
 * preferences file, where it keeps the last launch time that nextDay compares against.
 */
package com.dorvarex.flashdog.appsflyer

import android.app.Application
import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener
import com.appsflyer.AppsFlyerLib
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.basesdk.utils.DebugLogger
import com.dorvarex.flashdog.constants.AppChannel
import com.yy.hiidostatis.api.HiidoSDK
import org.json.JSONObject
import java.util.Calendar
import java.util.Date

class AppsFlyerImpl {
    // 一天的毫秒数
    private val dayInMillis = 24 * 60 * 60 * 1000

    companion object {
        /**
         * Created once with the companion object, so every getInstance call returns this same
         * object.
         */
        private val instance = AppsFlyerImpl()
        fun getInstance(): AppsFlyerImpl {
            return instance
        }
    }

    fun init(context: Context) {
        val channel = AppChannel.getChannel()
        // 记录安装渠道：官方渠道写 INSTALL_STORE，其他渠道写 preInstallName
        if (channel == AppChannel.Official) {
            // Each key is written only while absent, so the first channel recorded on the device
            // is kept even if a later launch reports a different channel.
            if (!context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE)
                    .contains("INSTALL_STORE")
            ) {
                context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit()
                    .putString("INSTALL_STORE", channel)
                    .apply()
            }
        } else {
            if (!context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE)
                    .contains("preInstallName")
            ) {
                context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit()
                    .putString("preInstallName", channel)
                    .apply()
            }
        }
        val conversionDataListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onInstallConversionDataLoaded(conversionData: Map<String, String>) {
                DebugLogger.log(
                    "AppsFlyerImpl",
                    "onInstallConversionDataLoaded: $conversionData"
                )
                // Only successful install conversion data is forwarded; failures and app-open
                // attribution are only logged.
                reportAppsFlyer(conversionData)
            }

            override fun onInstallConversionFailure(errorMessage: String) {
                DebugLogger.log(
                    "AppsFlyerImpl",
                    "onInstallConversionFailure: $errorMessage"
                )
            }

            override fun onAppOpenAttribution(attributionData: Map<String, String>) {
                DebugLogger.log("AppsFlyerImpl", "onAppOpenAttribution: $attributionData")
            }

            override fun onAttributionFailure(errorMessage: String) {
                DebugLogger.log("AppsFlyerImpl", "onAttributionFailure: $errorMessage")
            }
        }

        AppsFlyerLib.getInstance().init(
            "YOUR_APPSFLYER_DEV_KEY",
            conversionDataListener,
            BasicConfig.getInstance().appContext
        )
        AppsFlyerLib.getInstance().setCustomerUserId(getHdid())
        AppsFlyerLib.getInstance().setCustomerUserId(BasicConfig.getInstance().getUserId().toString())
        AppsFlyerLib.getInstance().setDebugLog(true)
        AppsFlyerLib.getInstance().setCollectAndroidID(true)
        AppsFlyerLib.getInstance().setCollectIMEI(false)
        // listener for in-app purchase validation
        AppsFlyerLib.getInstance()
            .registerValidatorListener(BasicConfig.getInstance().appContext, object : AppsFlyerInAppPurchaseValidatorListener {
                override fun onValidateInApp() {
                    DebugLogger.log(
                        "AppsFlyerImpl",
                        "onValidateInApp: "
                    )
                }

                override fun onValidateInAppFailure(error: String) {
                    DebugLogger.log(
                        "AppsFlyerImpl",
                        "onValidateInAppFailure: $error"
                    )
                }
            })
        // This call comes after the key, user id and collection options have been set on the
        // shared AppsFlyerLib instance.
        AppsFlyerLib.getInstance()
            .startTracking(BasicConfig.getInstance().appContext.applicationContext as Application)
    }

    private fun getHdid(): String {
        return HiidoSDK.instance().b(BasicConfig.getInstance().appContext)
    }

    private fun reportAppsFlyer(map: Map<String, String>) {
        var data: String = ""
        // An empty map leaves data as the empty string rather than the "{}" that JSONObject would
        // produce.
        if (!map.isEmpty()) {
            DebugLogger.log("AppsFlyerImpl", "conversionData is not empty!")
            data = JSONObject(map).toString()
        }
        DebugLogger.log("AppsFlyerImpl", "data:$data")
        HiidoSDK.instance().a(data)
    }

    // 活跃 上报
    fun reportAppsFlyerEvent(context: Context) {
        // Fires stable_using_event on the first recorded launch or when this launch falls on the
        // calendar day right after the previous one. For example, a launch on day 100 followed by
        // one on day 101 fires, but day 100 followed by day 102 does not, and further launches on
        // the same day never fire.
        val prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE)
        val lastLaunchTime = prefs.getLong("last_launch_time", 0)
        val now = System.currentTimeMillis()
        if (lastLaunchTime == 0L || nextDay(lastLaunchTime, now)) {
            AppsFlyerLib.getInstance().trackEvent(context, "stable_using_event", null)
        }
        // Overwritten on every call, so each check compares against the immediately previous
        // launch, not the last launch that fired.
        prefs.edit().putLong("last_launch_time", now).apply()
    }

    /**
     * Compares local calendar days, using the default time zone that Calendar.getInstance applies
     * to both timestamps.
     */
    private fun nextDay(lastLaunchTime: Long, currentLaunchTime: Long): Boolean {
        // 根据最后一次启动时间算出年和一年中的第几天
        val nextlaunchTimeCalendar = Calendar.getInstance()
        nextlaunchTimeCalendar.time = (Date(lastLaunchTime))
        val lastLaunchYear = nextlaunchTimeCalendar[Calendar.YEAR]
        val lastTimeDay = nextlaunchTimeCalendar[Calendar.DAY_OF_YEAR]
        DebugLogger.log("AppsFlyerImpl", "The last launch time : $lastTimeDay")

        // 算出当前的年和一年中的第几天
        val currentLaunchTimeCalendar = Calendar.getInstance()
        currentLaunchTimeCalendar.time = (Date(currentLaunchTime))
        val currentDay = currentLaunchTimeCalendar[Calendar.DAY_OF_YEAR]
        val currentYear = currentLaunchTimeCalendar[Calendar.YEAR]

        // 判断当前应用启动时是否是同年。
        if (currentYear == lastLaunchYear) {
            // Within one year, only a difference of exactly one day-of-year counts; for example,
            // day 59 then day 60 is true and day 59 then day 61 is false.
            if (currentDay - lastTimeDay == 1) {
                return true
            }
        } else {
            // 不是同年的话，判断当前是否为上次启动的后一天
            // 先把时分秒都置为0，算出基准时间
            nextlaunchTimeCalendar[Calendar.HOUR] = 0
            nextlaunchTimeCalendar[Calendar.MINUTE] = 0
            nextlaunchTimeCalendar[Calendar.SECOND] = 0
            nextlaunchTimeCalendar[Calendar.MILLISECOND] = 0
            // Clears the time fields, adds one day and compares only the resulting day-of-year.
            // For example, a last launch on Dec 31 rolls over to day 1, which matches a launch on
            // Jan 1.
            val resetTime = nextlaunchTimeCalendar.timeInMillis + dayInMillis
            nextlaunchTimeCalendar.time = Date(resetTime)
            val resetDay = nextlaunchTimeCalendar[Calendar.DAY_OF_YEAR]
            if (resetDay == currentDay) {
                return true
            }
        }
        return false
    }

}
