/*
 * Fetches a recommended graphics profile (from the network, else a cached copy, else a bundled
 * asset) into backupConfig, shows its settings in the view, and edits the chosen app's
 * UserCustom.ini through userConfig. The view's choices come in through the change methods, which
 * write one group of cvars into the "UserCustom DeviceProfile" section via setValue and raise a
 * flag for that category. loadDefaultConfig then replays saved choices from ConfigShare or copies
 * unflagged categories from backupConfig, and saves the file. selectAppType or initUserConfig must
 * run first to open userConfig, and loadConfig must deliver before the copy methods have a source.
 * A failed file open sets hasError, which turns nearly every method into a no-op.
 */
package com.dorvarex.flashdog.apptype

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.fb.gameassist.pubgmobile.PubgSharePrefManager
import com.dorvarex.flashdog.Constants
import com.dorvarex.flashdog.config.repo.repository.GfxConfigDataRepository
import com.dorvarex.flashdog.http.HttpFileCacheManager
import com.dorvarex.flashdog.utils.INIConfig
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringReader

/**
 * The constructor is private, so instances are made only through init, which hands the new
 * presenter to the view; the view then holds the only reference to it.
 */
class GfxPresenter private constructor(private val gfxView: GfxContract.View)
    : GfxContract.Presenter {


    /**
     * Read once at construction; used for the asset fallback, ConfigShare and the
     * shared-preference switches.
     */
    private val context: Context = gfxView.getContext()
    /**
     * Defaults to TYPE_GP until selectAppType changes it; initUserConfig maps it to a package
     * folder.
     */
    private var appType = Constants.AppType.TYPE_GP
    /**
     * Holds the parsed recommended profile; it stays null until a loadConfig emission reaches the
     * main thread, and until then every write*Keys method does nothing.
     */
    private var backupConfig: INIConfig? = null
    /**
     * Null until initUserConfig first succeeds; if a later open fails it still points at the
     * earlier file, but hasError blocks every use.
     */
    private var userConfig: INIConfig? = null
    private var hasError: Boolean = false
    /**
     * The running fetch; it is replaced on each loadConfig call.
     */
    private var cpuDisposable: Disposable? = null

    /**
     * Each flag records that its change method wrote that category since the last initUserConfig,
     * so the matching write*Keys copy in loadDefaultConfig skips it and keeps the user's choice.
     */
    private var resolutionSet = false
    private var graphicsSet = false
    private var fpsSet = false
    private var styleSet = false
    private var lightEffectsSet = false
    private var antiAliasingSet = false
    private var shadowsSet = false

    init {
        gfxView.presenter = this
    }

    /**
     * This resets the flags and an earlier package's error, and opens the chosen package's
     * UserCustom.ini, creating the file and its folders if missing. An IOException sets hasError,
     * which makes apply, every change/write method and loadDefaultConfig do nothing, and makes
     * loadConfig only call its listener.
     */
    fun initUserConfig() {
        resolutionSet = false
        graphicsSet = false
        fpsSet = false
        styleSet = false
        lightEffectsSet = false
        antiAliasingSet = false
        shadowsSet = false
        hasError = false

        // The when is used as an expression, so it must cover every AppType value; adding a
        // constant to that enum fails to compile until a branch is added here.
        val appName = when (appType) {
            Constants.AppType.TYPE_GP -> "com.tencent.ig"
            Constants.AppType.TYPE_CN -> "com.tencent.tmgp.pubgmhd"
            Constants.AppType.TYPE_KR -> "com.pubg.krmobile"
            Constants.AppType.TYPE_VN -> "com.vng.pubgmobile"
            Constants.AppType.TYPE_LITE -> "com.tencent.iglite"
            Constants.AppType.TYPE_BETA -> "com.tencent.igce"
        }
        val sdCard = Environment.getExternalStorageDirectory()
        // String.format turns the File from getExternalStorageDirectory into its path for the
        // first %s; the second %s takes the package name chosen above.
        val filePath = "%s/Android/data/%s/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/UserCustom.ini"
        val file = File(String.format(filePath, sdCard, appName))
        // The result of mkdirs is not checked; if the folders cannot be made, createNewFile below
        // throws an IOException, which sets hasError.
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        try {
            if (!file.exists()) {
                file.createNewFile()
            }
            userConfig = INIConfig(file)
        } catch (e: IOException) {
            e.printStackTrace()
            hasError = true
        }
    }

    companion object {
        private const val KEY_CPU_CONFIG_CACHE = "KEY_CPU_CONFIG_CACHE"

        fun init(gfxView: GfxContract.View) {
            GfxPresenter(gfxView)
        }
    }

    override fun apply() {

        if (hasError) {
            return
        }
        try {
            // Removing and re-adding the section leaves it empty, and copySection then fills it
            // from the BackUp section of the same file, so edits made earlier in UserCustom
            // DeviceProfile are dropped. apply does not call save itself.
            userConfig?.removeSection("UserCustom DeviceProfile")
            userConfig?.addSection("UserCustom DeviceProfile")
            userConfig?.copySection("BackUp DeviceProfile", "UserCustom DeviceProfile")
            // The view is reset before the show calls below refill it from the rebuilt userConfig.
            gfxView.refresh()
            //获取配置
            applyGpu(userConfig)
            applyResolutionSetting(userConfig)
            applyFpsSetting(userConfig)
            applyStyleSetting(userConfig)
            applyLightEffectsSetting(userConfig)
            applyAntiAliasingSetting(userConfig)
            applyShadowsSetting(userConfig)
            applyShadowToggleSetting(userConfig)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun loadConfig(listener: () -> Unit) {

        if (hasError) {
            listener()
            return
        }
        // Disposing the earlier subscription stops a slower, older fetch from overwriting the view
        // or calling its listener after a newer call.
        cpuDisposable?.dispose()
        // The source emits exactly one reader and never completes. The network call and file reads
        // run on the io scheduler, and parsing and view updates run on the main thread.
        cpuDisposable = Observable.create(ObservableOnSubscribe<BufferedReader> { e ->
            try {
                //从网络上获取配置文件
                val response = GfxConfigDataRepository.getRecommendConfig().execute()

                if (response.isSuccessful) {
                    // A missing body gives an empty string. Empty data is not cached, so an
                    // earlier cached copy survives and is emitted in its place.
                    val data: String = response.body()?.data ?: ""
                    if (data.isNotEmpty()) {
                        HttpFileCacheManager.getInstance().put(KEY_CPU_CONFIG_CACHE, data)
                    }
                    e.onNext(if (data.isNotEmpty()) BufferedReader(StringReader(data)) else cacheData)
                } else {
                    // A non-success response code falls back to the cache or asset reader, just as
                    // an empty body does.
                    e.onNext(cacheData)
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                // If cacheData itself throws here, for example when the asset cannot be opened,
                // Observable.create passes the exception to ErrorHandler, which still calls the
                // listener.
                e.onNext(cacheData)
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    //解析http返回的配置文件
                    backupConfig = INIConfig(it)
                    // After the refresh, each category is shown from the recommended profile, and
                    // then the listener runs. Each loadConfig call reaches its listener once,
                    // either here or through ErrorHandler.
                    gfxView.refresh()

                    applyGpu(backupConfig)
                    applyResolutionSetting(backupConfig)
                    applyFpsSetting(backupConfig)
                    applyStyleSetting(backupConfig)
                    applyLightEffectsSetting(backupConfig)
                    applyAntiAliasingSetting(backupConfig)
                    applyShadowsSetting(backupConfig)
                    applyShadowToggleSetting(backupConfig)
                    listener()
                }, ErrorHandler(listener))

    }

    /**
     * Builds a new reader on each read. A cached body from an earlier successful fetch wins, and
     * the bundled pubg_default_config.ini is opened only when the cache returns null.
     */
    private val cacheData: BufferedReader
        @Throws(IOException::class)
        get() {
            var bufferedReader: BufferedReader?
            val data = HttpFileCacheManager.getInstance().get(KEY_CPU_CONFIG_CACHE)
            if (null == data) {
                val inputStream = context.resources.assets.open("pubg_default_config.ini")
                bufferedReader = BufferedReader(InputStreamReader(inputStream))

            } else {
                bufferedReader = BufferedReader(StringReader(data))
            }
            return bufferedReader
        }

    /**
     * Shows level 4 whenever the guard passes; the config's contents are not read.
     */
    private fun applyGpu(config: INIConfig?) {
        if (!hasError && config != null) {
            val high = 4
            gfxView.showGpu(high)
        }
    }

    /**
     * Like the other apply*Setting methods, this reads one category through a Constants helper and
     * forwards it to the view. The shared guard lets apply and loadConfig pass nullable configs
     * without checks.
     */
    private fun applyResolutionSetting(config: INIConfig?) {
        if (!hasError && config != null) {
            val resolution = Constants.Resolution.getResolutionScale(config)
            gfxView.showResolution(resolution)
        }
    }

    /**
     * FPS level comes from Constants.FPS.getFpsLevel on whichever config is passed: userConfig
     * from apply, backupConfig from loadConfig.
     */
    private fun applyFpsSetting(config: INIConfig?) {
        if (!hasError && config != null) {
            val fps = Constants.FPS.getFpsLevel(config)
            gfxView.showFPS(fps)
        }
    }

    private fun applyStyleSetting(config: INIConfig?) {
        if (!hasError && config != null) {
            val style = Constants.Style.getHdrStyle(config)
            gfxView.showStyle(style)
        }
    }

    private fun applyLightEffectsSetting(config: INIConfig?) {
        if (!hasError && config != null) {
            val effect = Constants.LightEffects.getBloomQuality(config)
            gfxView.showLightEffects(effect)
        }
    }

    private fun applyAntiAliasingSetting(config: INIConfig?) {
        if (!hasError && config != null) {
            val antiAliasing = Constants.AntiAliasing.getAntiAliasingMode(config)
            gfxView.showAntiAliasing(antiAliasing)
        }
    }

    /**
     * Shows a Boolean rather than a level, taken from Constants.Shadows.isShadowEnabled.
     */
    private fun applyShadowsSetting(config: INIConfig?) {
        if (!hasError && config != null) {
            val isEnabled = Constants.Shadows.isShadowEnabled(config)
            gfxView.showShadows(isEnabled)
        }
    }

    /**
     * Always shows the graphics toggle as true when a config is present; nothing is read from it.
     */
    private fun applyShadowToggleSetting(config: INIConfig?) {
        if (!hasError && config != null) {
            gfxView.showGraphics(true)
        }
    }

    /**
     * Setting 1 replays the saved positions through the change methods. Setting 0 copies each
     * category from backupConfig unless its flag is set. Any other value writes neither set, but
     * the resolution override and the save below still run.
     */
    override fun loadDefaultConfig() {
        if (!hasError && userConfig != null) {
            val shareConfig = ConfigShare.getConfig(context)
            when (shareConfig.setting) {
                1 -> {
                    // The order matters because key sets overlap. Graphics runs first, and
                    // resolution, light effects and shadows then overwrite its
                    // r.MobileContentScaleFactor, r.BloomQuality and shadow keys.
                    applyGraphics(shareConfig.graphics)
                    applyFps(shareConfig.fps)
                    applyResolution(shareConfig.resolution)
                    applyStyle(shareConfig.style)
                    applyLightEffects(shareConfig.lightEffect)
                    applyAntiAliasing(shareConfig.antiAliasing)
                    applyShadow(shareConfig.shadow)
                }
                0 -> {
                    writeGraphicsKeys()
                    writeFpsKeys()
                    writeResolutionKeys()
                    writeStyleKeys()
                    writeLightEffectKeys()
                    writeAntiAliasingKeys()
                    writeShadowKeys()
                }
                else -> {
                }
            }
            // When any assist switch is on, resolution is forced to 1280x720 after either branch,
            // replacing the saved or copied value.
            if (isPubgAssistsOpen) {
                changeResolution(Constants.Resolution.Type._1280x720)
            }
            try {
                // This is the only place that writes the file to disk. A failure is logged and
                // swallowed, so callers are not told.
                userConfig?.save()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * True if any one of the three stored switches is on.
     */
    private val isPubgAssistsOpen: Boolean
        get() {
            val instance = PubgSharePrefManager.getInstance(context)
            return instance.getPubgResourceMapSwitchStatus() || instance.getPubgSightSwitchStatus() || instance.getWeaponDetailSwitchStatus()
        }

    /**
     * Copies each resolution cvar from the recommended profile into the user section. An empty or
     * missing value is skipped, so the user file keeps its current value for that key.
     */
    private fun writeResolutionKeys() {
        if (!resolutionSet && backupConfig != null && userConfig != null) {
            for (key in Constants.Resolution.getCvarNames()) {
                val value = backupConfig?.getValue("UserCustom DeviceProfile", key)
                if (!TextUtils.isEmpty(value)) {
                    userConfig?.setValue("UserCustom DeviceProfile", key, value)
                }
            }
        }
    }

    /**
     * Same copy rule as writeResolutionKeys, applied to Constants.Graphics' cvar names and guarded
     * by graphicsSet.
     */
    private fun writeGraphicsKeys() {
        if (!graphicsSet && backupConfig != null && userConfig != null) {
            for (key in Constants.Graphics.getCvarNames()) {
                val value = backupConfig?.getValue("UserCustom DeviceProfile", key)
                if (!TextUtils.isEmpty(value)) {
                    userConfig?.setValue("UserCustom DeviceProfile", key, value)
                }
            }
        }
    }

    /**
     * Same copy rule, for the FPS cvars and guarded by fpsSet.
     */
    private fun writeFpsKeys() {
        if (!fpsSet && backupConfig != null && userConfig != null) {
            for (key in Constants.FPS.getCvarNames()) {
                val value = backupConfig?.getValue("UserCustom DeviceProfile", key)
                if (!TextUtils.isEmpty(value)) {
                    userConfig?.setValue("UserCustom DeviceProfile", key, value)
                }
            }
        }
    }

    /**
     * Same copy rule, for the style cvars and guarded by styleSet.
     */
    private fun writeStyleKeys() {
        if (!styleSet && backupConfig != null && userConfig != null) {
            for (key in Constants.Style.getCvarNames()) {
                val value = backupConfig?.getValue("UserCustom DeviceProfile", key)
                if (!TextUtils.isEmpty(value)) {
                    userConfig?.setValue("UserCustom DeviceProfile", key, value)
                }
            }
        }
    }

    /**
     * Same copy rule, for the light-effect cvars and guarded by lightEffectsSet.
     */
    private fun writeLightEffectKeys() {
        if (!lightEffectsSet && backupConfig != null && userConfig != null) {
            for (key in Constants.LightEffects.getCvarNames()) {
                val value = backupConfig?.getValue("UserCustom DeviceProfile", key)
                if (!TextUtils.isEmpty(value)) {
                    userConfig?.setValue("UserCustom DeviceProfile", key, value)
                }
            }
        }
    }

    /**
     * Same copy rule, for the anti-aliasing cvars and guarded by antiAliasingSet.
     */
    private fun writeAntiAliasingKeys() {
        if (!antiAliasingSet && backupConfig != null && userConfig != null) {
            for (key in Constants.AntiAliasing.getCvarNames()) {
                val value = backupConfig?.getValue("UserCustom DeviceProfile", key)
                if (!TextUtils.isEmpty(value)) {
                    userConfig?.setValue("UserCustom DeviceProfile", key, value)
                }
            }
        }
    }

    /**
     * Same copy rule, for the shadow cvars and guarded by shadowsSet.
     */
    private fun writeShadowKeys() {
        if (!shadowsSet && backupConfig != null && userConfig != null) {
            for (key in Constants.Shadows.getCvarNames()) {
                val value = backupConfig?.getValue("UserCustom DeviceProfile", key)
                if (!TextUtils.isEmpty(value)) {
                    userConfig?.setValue("UserCustom DeviceProfile", key, value)
                }
            }
        }
    }

    /**
     * Reopens the file for the new package, which also clears every category flag and any earlier
     * hasError.
     */
    override fun selectAppType(type: Constants.AppType) {
        appType = type
        initUserConfig()
    }

    /**
     * The -1 value is looked up in the BackUp section of the user's own file, not in backupConfig.
     * If the key is absent there, the user value is left unchanged. Other values are written
     * as the strings Constants' readers match: 0.5f becomes "0.5" and 1f becomes "1".
     */
    private fun setValue(value: Float, key: String) {
        // Example: given -1f for r.MSAACount, the BackUp value is looked up; given 4f, "4" is
        // written; given 0.75f, 0.75 % 1 is not 0, so "0.75" is written.
        if (!hasError && userConfig != null) {
            // -1 means: take the value from the backup profile
            val str = if (value == -1f) {
                userConfig?.getValue("BackUp DeviceProfile", key)
            } else if (value % 1 == 0f) value.toInt().toString() else value.toString()
            // str can be null only on the -1 path, when the BackUp section lacks the key.
            if (str != null) {
                userConfig?.setValue("UserCustom DeviceProfile", key, str)
            }
        }
    }

    override fun changeResolution(type: Constants.Resolution.Type) {
        if (!hasError && userConfig != null) {
            // Each key's number comes from Constants.Resolution.getResolutionValue, and -1 from
            // there defers to the BackUp section.
            val keys = listOf("r.MobileContentScaleFactor",
                    "r.PUBGLDR")
            for (key in keys) {
                setValue(Constants.Resolution.getResolutionValue(type, key), key)
            }
            // The flag is set even if setValue wrote nothing for some key, so a later
            // writeResolutionKeys copy is still skipped.
            resolutionSet = true
        }
    }

    override fun changeGraphics(type: Constants.Graphics.Type) {
        if (!hasError && userConfig != null) {
            // This list shares keys with the resolution, light-effect and shadow lists, so
            // whichever change method runs last decides those keys.
            val keys = listOf("r.UserQualitySetting",
                    "r.UserShadowSwitch",
                    "r.ShadowQuality",
                    "r.MobileContentScaleFactor",
                    "r.MobileHDR",
                    "r.Mobile.SceneColorFormat",
                    "r.BloomQuality",
                    "r.ACESStyle",
                    "r.MaterialQualityLevel",
                    "r.Shadow.MaxCSMResolution",
                    "r.Shadow.CSM.MaxMobileCascades",
                    "r.Shadow.DistanceScale",
                    "r.Mobile.DynamicObjectShadow",
                    "r.StaticMeshLODDistanceScale",
                    "foliage.LODDistanceScale",
                    "r.DetailMode",
                    "r.Streaming.PoolSize",
                    "r.EmitterSpawnRateScale",
                    "r.ParticleLODBias",
                    "r.MobileNumDynamicPointLights",
                    "r.DepthOfFieldQuality",
                    "r.RefractionQuality",
                    "foliage.MinLOD",
                    "r.MaxAnisotropy")

            for (key in keys) {
                setValue(Constants.Graphics.getQualityValue(type, key), key)
            }
            // Only graphicsSet is raised, even though shadow and bloom keys were also written; the
            // other categories' copies still run over those keys.
            graphicsSet = true
        }

    }

    override fun changeFPS(type: Constants.FPS.Type) {
        if (!hasError && userConfig != null) {
            // All four FPS tiers receive the value for the chosen type from
            // Constants.FPS.getFpsValue.
            val keys = listOf("r.PUBGDeviceFPSLow",
                    "r.PUBGDeviceFPSMid",
                    "r.PUBGDeviceFPSHigh",
                    "r.PUBGDeviceFPSHDR")
            for (key in keys) {
                setValue(Constants.FPS.getFpsValue(type, key), key)
            }
            fpsSet = true
        }
    }

    override fun changeStyle(type: Constants.Style.Type) {
        if (!hasError && userConfig != null) {
            // A single cvar carries the style choice.
            val keys = listOf("r.UserHDRSetting")
            for (key in keys) {
                setValue(Constants.Style.getHdrValue(type, key), key)
            }
            styleSet = true
        }
    }

    override fun changeLightEffects(type: Constants.LightEffects.Type) {
        if (!hasError && userConfig != null) {
            val keys = listOf("r.BloomQuality")
            for (key in keys) {
                setValue(Constants.LightEffects.getBloomValue(type, key), key)
            }
            lightEffectsSet = true
        }
    }

    override fun changeAntiAliasing(type: Constants.AntiAliasing.Type) {
        if (!hasError && userConfig != null) {
            // The four anti-aliasing cvars are set together so they stay consistent for the chosen
            // mode.
            val keys = listOf("r.UserMSAASetting",
                    "r.DefaultFeature.AntiAliasing",
                    "r.MobileMSAA",
                    "r.MSAACount")
            for (key in keys) {
                setValue(Constants.AntiAliasing.getAntiAliasingValue(type, key), key)
            }
            antiAliasingSet = true
        }
    }

    override fun changeShadows(type: Constants.Shadows.Type) {
        if (!hasError && userConfig != null) {
            // These six keys also appear in changeGraphics; when they run after it, these values
            // win.
            val keys = listOf("r.ShadowQuality",
                    "r.Shadow.MaxCSMResolution",
                    "r.Shadow.CSM.MaxMobileCascades",
                    "r.Shadow.DistanceScale",
                    "r.Mobile.DynamicObjectShadow",
                    "r.UserShadowSwitch")
            for (key in keys) {
                setValue(Constants.Shadows.getShadowValue(type, key), key)
            }
            shadowsSet = true
        }
    }

    /**
     * Maps the saved Boolean to the Enable or Disable type.
     */
    private fun applyShadow(isChecked: Boolean) {
        if (isChecked) {
            changeShadows(Constants.Shadows.Type.Enable)
        } else {
            changeShadows(Constants.Shadows.Type.Disable)
        }
    }

    /**
     * Positions 0 to 3 map to the four bloom levels. Any other position writes nothing, and since
     * setting 1 never calls the write*Keys copies, the file keeps its current values for that
     * category.
     */
    private fun applyLightEffects(position: Int) {
        when (position) {
            0 -> changeLightEffects(Constants.LightEffects.Type.Disable)

            1 -> changeLightEffects(Constants.LightEffects.Type.Low)

            2 -> changeLightEffects(Constants.LightEffects.Type.Medium)

            3 -> changeLightEffects(Constants.LightEffects.Type.high)
            else -> {
            }
        }
    }

    /**
     * Positions 0 to 4 map to the five styles; other positions are ignored, as in
     * applyLightEffects.
     */
    private fun applyStyle(position: Int) {
        when (position) {
            0 -> changeStyle(Constants.Style.Type.Classic)

            1 -> changeStyle(Constants.Style.Type.Colorful)

            2 -> changeStyle(Constants.Style.Type.Realistic)

            3 -> changeStyle(Constants.Style.Type.Soft)

            4 -> changeStyle(Constants.Style.Type.Movie)
            else -> {
            }
        }
    }

    /**
     * Positions 0 to 2 map to off, 2x and 4x; other positions are ignored.
     */
    private fun applyAntiAliasing(position: Int) {
        when (position) {
            0 -> changeAntiAliasing(Constants.AntiAliasing.Type.Disable)

            1 -> changeAntiAliasing(Constants.AntiAliasing.Type._2X)

            2 -> changeAntiAliasing(Constants.AntiAliasing.Type._4X)
            else -> {
            }
        }
    }

    /**
     * Positions 0 to 2 map to the 30, 40 and 60 FPS types; other positions are ignored.
     */
    private fun applyFps(position: Int) {
        when (position) {
            0 -> changeFPS(Constants.FPS.Type._30FP)
            1 -> changeFPS(Constants.FPS.Type._40FP)
            2 -> changeFPS(Constants.FPS.Type._60FP)
            else -> {
            }
        }
    }

    /**
     * Positions 0 to 6 map to the seven quality types. As a statement, this when needs no else, so
     * other positions write nothing.
     */
    private fun applyGraphics(position: Int) {

        when (position) {
            0 -> changeGraphics(Constants.Graphics.Type.So_Smooth)
            1 -> changeGraphics(Constants.Graphics.Type.Smooth_HD)
            2 -> changeGraphics(Constants.Graphics.Type.Smooth)
            3 -> changeGraphics(Constants.Graphics.Type.Balanced)
            4 -> changeGraphics(Constants.Graphics.Type.HD)
            5 -> changeGraphics(Constants.Graphics.Type.Smooth_HDR)
            6 -> changeGraphics(Constants.Graphics.Type.HDR)
        }

    }

    /**
     * Positions 0 to 5 map to the six resolution types; position 1 is the same 1280x720 that the
     * assist override forces.
     */
    private fun applyResolution(position: Int) {
        when (position) {
            0 -> changeResolution(Constants.Resolution.Type._960x540)
            1 -> changeResolution(Constants.Resolution.Type._1280x720)
            2 -> changeResolution(Constants.Resolution.Type._1440_HD)
            3 -> changeResolution(Constants.Resolution.Type._1600x900)
            4 -> changeResolution(Constants.Resolution.Type._1920x1080)
            5 -> changeResolution(Constants.Resolution.Type._2560x1440)
            else -> {
            }
        }
    }

    /**
     * Logs the failure and still calls the listener, so a caller waiting on loadConfig is released
     * even when the pipeline fails.
     */
    private class ErrorHandler(private val listener: () -> Unit) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            onError(throwable)
        }

        fun onError(throwable: Throwable) {
            throwable.printStackTrace()
            listener()
        }
    }
}
