/*
 * Forwards analytics events to the Hiido SDK singleton, implementing HiidoEvents. A map of
 * properties is filtered and converted into a Property, then passed through the Property overload
 * to sendToHiido; statistic content and the device id go straight to the SDK. Throwables from the
 * SDK calls are caught and logged, so sending never throws to the caller.
 */
package com.dorvarex.flashdog.hiido.impl

import android.text.TextUtils
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.basesdk.utils.DebugLogger
import com.dorvarex.flashdog.hiido.events.HiidoEvents
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.api.StatisContent
import com.yy.hiidostatis.defs.obj.Property

object HiidoImpl: HiidoEvents {

    /**
     * @HiidoEvents
     */
    override fun sendEventStatistic(uid: Long, eventId: String, label: String?, properties: Map<String, *>?) {
        DebugLogger.info("HIidoImpl", getStatisticLog(eventId, label, properties))

        // only valid type will be sent to yy server
        val property = Property()
        // Entries with an empty key or a null value are dropped. Strings are stored as strings and
        // every other Number as a double, so an Int 3 becomes 3.0. Other types, such as Boolean,
        // are ignored.
        properties?.forEach { (key, value) ->
            if (!TextUtils.isEmpty(key) && value != null) {
                when (value) {
                    is String -> property.putString(key, value)
                    is Double -> property.putDouble(key, value)
                    is Number -> property.putDouble(key, value.toDouble())
                    else -> {}
                }
            }
        }

        // When nothing survives filtering, for example with a null map or one holding only
        // Booleans, no event is sent at all.
        if (property.size() > 0) {
            sendEventStatistic(uid, eventId, label, property)
        }
    }

    /**
     * @HiidoEvents
     */
    override fun sendEventStatistic(uid: Long, eventId: String, label: String?, property: Property?) {
        sendToHiido(uid, eventId, label, property)
    }

    /**
     * @HiidoEvents
     */
    override fun sendStatisticContent(act: String, content: Any) {
        try {
            // Input that is not a StatisContent throws inside the try, so it ends up as a logged
            // error message instead of propagating.
            if (content is StatisContent) {
                HiidoSDK.instance().a(act, content)
            } else {
                throw IllegalArgumentException("type of content is not com.yy.hiidostatis.api.StatisContent")
            }
        }catch (e: Throwable){
            DebugLogger.error("HIidoImpl", "${e.message}")
        }
    }

    /**
     * @HiidoEvents
     *
     * return the unique id of android devices
     */
    override fun getHdid(): String {
        return HiidoSDK.instance().b(BasicConfig.getInstance().appContext)
    }

    /**
     * send event id to Hiido Server
     */
    private fun sendToHiido(uid: Long, eventId: String, label: String?, property: Property?) {
        try {
            HiidoSDK.instance().a(uid, eventId, label, property)
        }catch (e: Throwable){
            DebugLogger.error("HIidoImpl", "${e.message}")
        }
    }

    /**
     * build a log string according to event id info
     * @return event log info
     */
    private fun getStatisticLog(eventId: String, label: String?, properties: Map<String, *>?): String {
        return if (properties != null) {
            "event id: %s >> label id: %s >> property: %s".format(eventId, label, properties)
        } else {
            "event id: %s >> label id: %s".format(eventId, label)
        }
    }
}
