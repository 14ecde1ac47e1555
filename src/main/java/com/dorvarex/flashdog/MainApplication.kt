/*
 * Sets up each app process when Android creates it: onCreate first initializes BasicConfig, then
 * init runs the remaining SDK setup in a fixed sequence. Process-wide values are stored in
 * AppGlobals early, so later steps such as log setup can read them. In processes whose name
 * contains ":x", game lifecycle events from RxBus are passed to PlayTimeTracker through a
 * singleton consumer. The companion object exposes a Handler on the main thread.
 */
package com.dorvarex.flashdog

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.multidex.MultiDexApplication
import android.text.TextUtils
import com.facebook.FacebookSdk
import com.fb.gameassist.event.GameLifecycle
import com.fb.gameassist.event.PubgAssistLifecycleChangedEvent
import com.dorvarex.flashdog.appsflyer.AppsFlyerImpl
import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref
import com.dorvarex.flashdog.basesdk.middleware.CrashMiddleWare
import com.dorvarex.flashdog.basesdk.rxbus.RxBus
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.hiido.HiidoInitializer
import com.dorvarex.flashdog.jsapi.DeviceModule
import com.dorvarex.flashdog.jsapi.PlatformModule
import com.dorvarex.flashdog.push.PushServiceFactory
import com.dorvarex.flashdog.ramadan.PlayTimeTracker
import com.dorvarex.flashdog.utils.CommonUtils
import com.dorvarex.flashdog.utils.ProcessUtils
import com.dorvarex.flashdog.webview.api.JsApiRegistry
import com.dorvarex.flashdog.webview.api.WebViewConfig
import io.reactivex.functions.Consumer
import java.util.Locale
import tv.athena.klog.api.ILogService
import tv.athena.share.api.IShareService
import tv.athena.util.AppGlobals
import tv.athena.util.DeviceUtils
import tv.athena.util.ProcessorUtils
import tv.athena.util.StringUtils

class MainApplication : MultiDexApplication() {

    companion object {
        /**
         * Bound to the main looper when the companion initializes, so runnables posted from any
         * thread run on the UI thread.
         */
        private val uiHandler = Handler(Looper.getMainLooper())

        fun getUIHandler(): Handler {
            return uiHandler
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Must run before init(), because initRuntimeInfo and getExtInfo read isDebuggable from
        // BasicConfig.
        BasicConfig.getInstance().init(this)
        BasicConfig.getInstance().appId = "falshdog-android-mobile"
        init()
    }

    /**
     * Order matters: initRuntimeInfo must come before initKlog, which reads AppGlobals.processName
     * with a non-null assertion.
     */
    private fun init() {
        //multi process
        MultiProcessSharedPref.getInstance().init(this)
        //runtime info
        initRuntimeInfo()
        //AppsFlyer
        AppsFlyerImpl.getInstance().init(this)
        //Klog
        initKlog()
        //Hiido
        initHiido()
        //crash middleware
        initCrashMiddleWare()
        //Push
        initPush()
        //FacebookSdk
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID")
        FacebookSdk.sdkInitialize(this)
        //Share
        tv.athena.c.a.a.a.a(IShareService::class.java)?.b()?.a()

        JsApiRegistry.register(PlatformModule())
        JsApiRegistry.register(DeviceModule())

        // With a version name of "2.1.11", the suffix becomes "flashdog/2.1.11".
        WebViewConfig.setUserAgentSuffix("flashdog/" + CommonUtils.getAppVersionName(this))

        val curProcessName = ProcessUtils.getProcessName(this)
        // Only a process whose name contains ":x", such as "com.dorvarex.flashdog:x", subscribes.
        // The main process, named just by the package, skips this.
        if (!TextUtils.isEmpty(curProcessName)) {
            curProcessName?.let {name ->
                if (name.contains(":x")) {
                    // Each PubgAssistLifecycleChangedEvent posted on RxBus goes to
                    // LifecycleConsumer.accept.
                    RxBus.getInstance().toObservable(PubgAssistLifecycleChangedEvent::class.java).subscribe(LifecycleConsumer)
                }
            }
        }
    }

    private fun initRuntimeInfo() {
        // A null process name is kept as an empty string.
        AppGlobals.context = this
        AppGlobals.packageName = getPackageName()
        AppGlobals.processName = ProcessorUtils.getMyProcessName() ?: ""
        AppGlobals.isDebug = BasicConfig.getInstance().isDebuggable
        // True only when the process name equals the package name. A ":x" process, or a null name
        // stored as "", gives false.
        AppGlobals.isMainProcess = StringUtils.equal(AppGlobals.processName, AppGlobals.packageName)
    }

    private fun initKlog() {
        // The Long argument is 1024*1024*100 = 104,857,600 and the Int argument is 1024*1024*4 =
        // 4,194,304. processName is non-null here because initRuntimeInfo stored "" in place of
        // null.
        tv.athena.c.a.a.a.a(ILogService::class.java)
            ?.b()
            ?.a((1024 * 1024 * 100).toLong())
            ?.b(1024 * 1024 * 4)
            ?.a(tv.athena.klog.api.b.a.a())
            ?.a(AppGlobals.processName!!)
            ?.a()
    }

    /**
     * Hiido sdk 初始化
     */
    private fun initHiido() {
        HiidoInitializer.init(this)
    }

    private fun initCrashMiddleWare() {
        CrashMiddleWare.init(getExtInfo())
    }

    private fun initPush() {
        PushServiceFactory.instance().service.start(this)
        PushServiceFactory.instance().service.stop(this)
    }

    /**
     * Reads the process name again with the same "" fallback. Every key starts with a literal
     * "<br/>" prefix. The version code, version name and build string are fixed literals, not read
     * from the installed package.
     */
    private fun getExtInfo(): Map<String, String> {
        val processName = ProcessorUtils.getMyProcessName() ?: ""
        val locale = Locale.getDefault()
        return mapOf(
            "<br/>Locale" to locale.country,
            "<br/>ProcessName" to processName,
            "<br/>AndroidId" to DeviceUtils.getAndroidID(),
            "<br/>DeviceSerial" to DeviceUtils.deviceSerial,
            "<br/>VersionCode" to 1377.toString(),
            "<br/>VersionName" to "2.1.11",
            "<br/>AndroidVersionCode" to Build.VERSION.SDK_INT.toString(),
            "<br/>IsDebug" to BasicConfig.getInstance().isDebuggable.toString(),
            "<br/>build" to "20190626-1377-r88b994a7d9617c340ad67b2c77f5315db3e7f9f2"
        )
    }

    /**
     * As an object, it is one shared, stateless instance used by every subscription.
     */
    private object LifecycleConsumer: Consumer<PubgAssistLifecycleChangedEvent> {
        override fun accept(t: PubgAssistLifecycleChangedEvent) {
           onLifecycleChanged(t)
        }

        /**
         * 监听生命周期
         */
        private fun onLifecycleChanged(event: PubgAssistLifecycleChangedEvent) {
            // Each PlayTimeTracker call swallows any Throwable, so a failure there does not reach
            // the RxBus stream. Lifecycle values other than RESUMED, STARTED and PAUSED are
            // ignored.
            when (event.lifecycle) {
                GameLifecycle.RESUMED -> {
                    try {
                        PlayTimeTracker.resume()
                    } catch (t: Throwable) {}
                }

                GameLifecycle.STARTED -> {
                    try {
                        PlayTimeTracker.start()
                    } catch (t: Throwable) {}
                }

                GameLifecycle.PAUSED -> {
                    try {
                        PlayTimeTracker.pause()
                    } catch (t: Throwable) {}
                }
                else -> {

                }
            }
        }
    }
}
