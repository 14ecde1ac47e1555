/*
 * Exposes device details to web pages through the JS bridge under the module name "device". invoke
 * dispatches on the method name: "deviceInfo" builds a JSON object of app and device fields, and
 * "hdid" returns only the value from HiidoImpl.getHdid. Each result goes both to the optional
 * callback and back as a ResultData serialised by JsonParser. Any other name or any thrown error
 * yields a default ResultData.
 */
package com.dorvarex.flashdog.jsapi

import android.os.Build
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.basesdk.utils.Logger
import com.dorvarex.flashdog.hiido.impl.HiidoImpl
import com.dorvarex.flashdog.utils.CommonUtils
import com.dorvarex.flashdog.utils.DeviceUtils
import com.dorvarex.flashdog.utils.GuidProvider
import com.dorvarex.flashdog.webview.api.IJsApiModule
import com.dorvarex.flashdog.webview.api.IJsSupportWebApi
import com.dorvarex.flashdog.webview.bean.ResultData
import com.dorvarex.flashdog.webview.util.JsonParser
import org.json.JSONException
import org.json.JSONObject

class DeviceModule : IJsApiModule {

    private val deviceInfo = object : IJsApiModule.IJsApiMethod {
        override operator fun invoke(
            param: String,
            callback: IJsApiModule.JsCallback?,
            webApi: IJsSupportWebApi
        ): String {
            val data = ResultData<String>()
            // On a JSONException the payload becomes a small JSON error string, with code "1" and
            // the exception text, in place of the device object.
            val deviceInfo = try {
                val jsonObject = JSONObject()
                jsonObject.put("os", "android")
                jsonObject.put("appVersion", CommonUtils.getAppVersionName(BasicConfig.getInstance().context))
                // imei and mac are always sent as empty strings.
                jsonObject.put("imei", "")
                // hiido's device id
                jsonObject.put("hdid", HiidoImpl.getHdid())
                jsonObject.put("machine", Build.DEVICE)
                jsonObject.put("osVersion", Build.VERSION.RELEASE)
                jsonObject.put("guid", GuidProvider.getGuid())
                jsonObject.put("mac", "")
                jsonObject.put("country", DeviceUtils.getCountry())
                jsonObject.put("language", DeviceUtils.getLanguage())
                jsonObject.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
                "{\"code\":\"1\",\"msg\":\"$e\"}"
            }
            data.data = deviceInfo
            // The callback receives the bare device JSON wrapped in single quotes, while the
            // return value carries it as the data field of a ResultData.
            callback?.invokeCallback("'$deviceInfo'")
            return JsonParser.toJson(data)
        }

        override fun methodName(): String = "deviceInfo"
    }

    override fun moduleName(): String = "device"

    override fun release() {
    }

    override operator fun invoke(
        method: String,
        param: String,
        callback: IJsApiModule.JsCallback?,
        webApi: IJsSupportWebApi
    ): String {
        try {
            when (method) {
                "deviceInfo" -> return deviceInfo.invoke(param, callback, webApi)
                "hdid" -> {
                    val data = ResultData<String>()
                    data.data = HiidoImpl.getHdid()
                    // Unlike deviceInfo, the callback here gets the whole serialised ResultData,
                    // not just the id.
                    callback?.invokeCallback("'${JsonParser.toJson(data)}'")
                    return JsonParser.toJson(data)
                }
                else -> {
                }
            }
        } catch (t: Throwable) {
            // Any throwable is logged and then falls through to the same default result as an
            // unknown method name.
            Logger.error("DeviceModule", "", t)
        }
        // Unknown method names and failures both return a ResultData built with -1 and two empty
        // strings.
        return JsonParser.toJson(ResultData<String>(-1, "", ""))
    }
}
