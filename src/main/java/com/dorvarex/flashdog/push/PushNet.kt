/*
 * Registers this device's push token with a push server. updateToken picks the test or release app
 * id and endpoint from BasicConfig. It fills a JSON body with the token and device details, passes
 * it to the HTTP helper and logs the reply. getCommonTraceId and getTimeZone supply the trace id
 * and the whole-hour offset used in that body, and all members sit in the companion object, so no
 * instance is needed.
 */
package com.dorvarex.flashdog.push

import android.util.Log

import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.hiido.impl.HiidoImpl
import com.dorvarex.flashdog.utils.DeviceUtils
import com.google.gson.JsonObject
import com.ysbing.glint.http.GlintHttpListener
import com.ysbing.glint.http.a
import com.yy.pushsvc.simplify.AppPushInfo

import java.util.Calendar
import java.util.Random

import tv.athena.util.NetworkUtils

class PushNet {

    companion object {

        fun updateToken(token: String) {
            // Computed once so that the traceId in the query string and the one in the body carry
            // the same value.
            val trace_id = getCommonTraceId()
            val jsonObject = JsonObject()

            val test = BasicConfig.getInstance().isTest
            val appid = if (test) {
                "YOUR_TEST_APP_ID"
            } else {
                "YOUR_APP_ID"
            }
            // The test server is reached at the push test env address when one is set; the release
            // server only over TLS.
            val url = if (test) {
                "http://${AppPushInfo.getPushTestEnvIp() ?: "push-api-test.example"}/mobpush/updateToken?traceId=$trace_id&sign="
            } else {
                "https://push-api.example/mobpush/updateToken?traceId=$trace_id&sign="
            }

            jsonObject.addProperty("appid", appid)
            jsonObject.addProperty("uid", "0")
            jsonObject.addProperty("country", DeviceUtils.getCountry())
            jsonObject.addProperty("lang", DeviceUtils.getLanguage())
            jsonObject.addProperty("online", "1")
            jsonObject.addProperty("platform", "3")
            jsonObject.addProperty("token", token)
            jsonObject.addProperty("version", "2.1.11")
            jsonObject.addProperty("model", DeviceUtils.getModel())
            jsonObject.addProperty("os", "Android")
            jsonObject.addProperty("osVersion", DeviceUtils.getOsVersion())
            jsonObject.addProperty("netType", NetworkUtils.getNetworkType(BasicConfig.getInstance().appContext))
            jsonObject.addProperty("hdid", HiidoImpl.getHdid())
            jsonObject.addProperty("brand", DeviceUtils.getBrand())
            jsonObject.addProperty("traceId", trace_id)
            // Sent as a string such as "8", not as a JSON number.
            jsonObject.addProperty("timeZone", getTimeZone().toString())


            Log.i("PushReceiverProxy", jsonObject.toString())
            val http = a.a(url, jsonObject)
            // Only success is handled: the reply is logged and nothing else is done with it.
            http.a(object : GlintHttpListener<String>() {
                @Throws(Exception::class)
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    Log.i("PushReceiverProxy", result)
                }
            })
        }

        fun getCommonTraceId(): String {
            val random = Random()
            // This is string concatenation, not addition. The millis are followed by a draw in
            // 1000..90000999, so millis 123 and draw 5005 give "1235005". The suffix has 4 to 8
            // digits, so the id length varies.
            return (System.currentTimeMillis().toString() + (random.nextInt(90000000) + 1000))
        }

        fun getTimeZone(): Int {
            val gc = Calendar.getInstance()
            // Moving the calendar back by the standard zone offset leaves timeInMillis behind the
            // current time by that offset. ZONE_OFFSET leaves out daylight saving, so it is not
            // counted. For UTC+5:30 the gap is 19800000 ms, and dividing by 3600000 truncates to
            // 5.
            gc.add(Calendar.MILLISECOND, -gc.get(Calendar.ZONE_OFFSET))
            val date = gc.timeInMillis
            val diff = System.currentTimeMillis() - date
            return (diff / (1000 * 60 * 60)).toInt()
        }
    }
}
