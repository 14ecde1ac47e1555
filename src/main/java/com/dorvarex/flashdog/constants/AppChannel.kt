/*
 * Resolves the app's distribution channel name from the channel ID in the app metadata, read
 * through the shared BasicConfig application context. getChannel turns the placeholder digit runs
 * back into separators, then maps a few short raw names onto the fixed channel constants and
 * passes any other value through unchanged.
 */
package com.dorvarex.flashdog.constants

import com.dorvarex.flashdog.basesdk.task.BasicConfig
import tv.athena.util.AppMetaDataUtil

/**
 * <p>渠道相关</p>
 */
object AppChannel {
    val ApkPure = "ApkPure"
    val SoftSonic = "softsonic"
    val NineAppsInt = "9apps_int"
    val AptoideInt = "aptoide_int"
    val OfficialAds = "official-ads"
    val UptodownInt = "uptodown_int"
    val Official = "official"
    val XiaoMiInt = "xiaomiglobal_int"
    val VivoInt = "vivoglobal_int"
    val OppoInt = "oppo_int"

    // 原始渠道名中分别代替 "_" 和 "-" 的字符串
    val UnderscoreCode = "11111"
    val HyphenCode = "22222"


    /**
     * 获取渠道名
     */
    fun getChannel(): String {
        var afChannel = getAfChannel()
        if (afChannel.contains(UnderscoreCode)) {
            afChannel = afChannel.replace(UnderscoreCode, "_")
        }
        if (afChannel.contains(HyphenCode)) {
            afChannel = afChannel.replace(HyphenCode, "-")
        }
        // Decoding runs before these checks, so a raw value such as "aptoide11111int" becomes
        // "aptoide_int". Only the four exact short names are rewritten; for example, "uptodown"
        // returns "uptodown_int".
        if (afChannel == "9apps") {
            return NineAppsInt
        } else if (afChannel == "officialAds") {
            return OfficialAds
        } else if (afChannel == "uptodown") {
            return UptodownInt
        } else if (afChannel == "aptoide") {
            return AptoideInt
        }
        return afChannel
    }


    /**
     * 获取原始渠道名
     */
    fun getAfChannel(): String {
        val bc = BasicConfig.getInstance()
        val appCtx = bc.appContext
        return AppMetaDataUtil.getChannelID(appCtx)
    }


}
