/*
 * Builds analytics events for notifications, launch settings, banners, feature details,
 * permissions and sharing. Each event is tagged with a fixed event ID and label pair and forwarded
 * through one private helper to HiidoImpl.sendEventStatistic with a leading 0. Public methods only
 * assemble a property map keyed key1 onward. Some maps send their values as strings, while others
 * send raw Ints or nullable values.
 */
package com.dorvarex.flashdog.event

import android.support.v4.app.NotificationManagerCompat
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.hiido.impl.HiidoImpl
import com.dorvarex.flashdog.utils.CpuInfo

/**
 * <p>上报工具类</p>
 */
object HiidoReporter {

    /**
     * Returns silently for a null or empty event ID. The label and properties are passed on
     * unchanged, even when they are null.
     */
    private fun reportEvent(eventId: String?, label: String?, properties: Map<String, Any?>?) {
        if (eventId.isNullOrEmpty()) {
            // eventId不能为空
            return
        }

        HiidoImpl.sendEventStatistic(0, eventId, label, properties)
    }

    /**
     * 10101,0003
     * 通知权限是否开启（1：开启，2：未开启）
     */
    fun reportNotificationPermission() {
        val basicConfig = BasicConfig.getInstance()
        // Reads the app's notification setting through NotificationManagerCompat and reports 1
        // when notifications are enabled and 2 otherwise.
        reportEvent("10101", "0003", mapOf("key1" to if (NotificationManagerCompat.from(basicConfig.appContext).areNotificationsEnabled()) 1 else 2))
    }


    /**
     * 10001,0001
     * 启动上报：各项设置、游戏包名、CPU型号、开启的功能数量、开启的功能
     */
    fun reportLaunchApp(
            mode : Int,
            resolution: Int,
            graphics: Int,
            fps: Int,
            anti: Int,
            style: Int,
            lightEffect: Int,
            shadow: Boolean,
            gpu: Boolean,
            gamePackageName: String,
            featureCount : Int,
            featureOpened: String
    ) {
        //获取CPU型号
        val cpuModelName = CpuInfo.getCpuModel()?.fullName?:""

        // The CPU model falls back to an empty string when CpuInfo gives null or has no full name.
        // Every setting is converted to a string, so a shadow value of true is sent as "true".
        reportEvent("10001", "0001", mapOf(
                "key1" to mode.toString(),
                "key2" to resolution.toString(),
                "key3" to graphics.toString(),
                "key4" to fps.toString(),
                "key5" to anti.toString(),
                "key6" to style.toString(),
                "key7" to lightEffect.toString(),
                "key8" to shadow.toString(),
                "key9" to gpu.toString(),
                "key10" to gamePackageName,
                "key11" to cpuModelName,
                "key12" to featureCount.toString(),
                "key13" to featureOpened
        ))
    }

    /**
     * 10001,0003
     * banner点击（位置）
     */
    fun reportBannerClickEvent(position: Int) {
        // The position is sent under key2, and this map has no key1.
        reportEvent("10001", "0003", mapOf(
                "key2" to position.toString()
        ))
    }

    /**
     * 10001,0004
     * 功能详情打开（功能名字）
     */
    fun reportFeatureDetailEvent(featureName: String) {
        reportEvent("10001", "0004", mapOf(
                "key1" to featureName
        ))
    }

    /**
     * 10007,0001
     * 权限状态（位置、状态、功能名字）
     */
    fun reportPermissionStatusEvent(location: Int, status: Int, featureName: String) {

        // Unlike the launch event, these values keep their Int type rather than being converted to
        // strings.
        reportEvent("10007", "0001", mapOf(
                "key1" to location,
                "key2" to status,
                "key3" to featureName
        ))
    }

    /**
     * 10101,0001
     * 通知点击（推送id）
     */
    fun reportNotification(pushId: String)
    {
        reportEvent("10101", "0001", mapOf(
                "key1" to pushId
        ))

    }
    /**
     * 10201,0001
     * 分享入口点击
     */
    fun reportShareEntranceClick(entrance : Int)
    {
        reportEvent("10201", "0001", mapOf(
                "key1" to entrance
        ))

    }
    /**
     * 10201,0003
     * 分享点击（app key1, 入口 key5）
     */
    fun reportShareClick(app : Int, entrance : Int)
    {
        reportEvent("10201", "0003", mapOf(
                "key1" to app,
                "key5" to entrance
        ))

    }
    /**
     * 10201,0002
     * 分享结果（app、结果、失败码、失败原因、入口）
     * app为-1时不上报
     */
    fun reportShareResult(

            app : Int,
            result : Int,
            failCode : Int? = 0,
            failReason : String? = "",
            entrance : Int
    )
    {
        // An app value of -1 skips the report entirely. failCode and failReason default to 0 and
        // an empty string, but callers may pass null, which is forwarded unchanged.
        if(app == -1)
            return
        reportEvent("10201","0002", mapOf(
                "key1" to app,
                "key2" to result,
                "key3" to failCode,
                "key4" to failReason,
                "key5" to entrance
        ))

    }
}
