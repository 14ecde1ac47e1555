/*
 * Sets up the Hiido statistics SDK at startup. It fills an options object from HiidoSDK.b() and a
 * start-options object, then passes both, with a uid callback, to the SDK instance in three calls.
 * Any exception from those calls is logged and not rethrown, so a failed init never reaches the
 * caller.
 */
package com.dorvarex.flashdog.hiido

import android.content.Context
import com.dorvarex.flashdog.basesdk.utils.DebugLogger
import com.dorvarex.flashdog.constants.AppChannel
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.api.e
import com.yy.hiidostatis.api.h

/**
 * <p> Init ha sdk
 */

object HiidoInitializer {

    private const val logTag: String = "a"

    private const val businessType = 110

    // supplies the current uid to the Hiido SDK
    private object UidProvider : e {
        override fun getCurrentUid(): Long {
            // Each call delegates to fetchUid, so the SDK receives whatever uid that returns,
            // which is 0L here.
            return fetchUid()
        }
    }

    private fun fetchUid(): Long {
        return 0L
    }

    fun init(context: Context) {
        val hiidoTestIp: String? = null
        DebugLogger.info(logTag, "initHiido hiidoTestIp = $hiidoTestIp")
        val initOption = HiidoSDK.b()
        // The test-address branch runs only for a non-null, non-empty value; with hiidoTestIp set
        // to null it is skipped.
        if (hiidoTestIp != null && hiidoTestIp.isNotEmpty()) {
            initOption.a = 0
            initOption.d = hiidoTestIp
        }
        initOption.e = false
        initOption.i = businessType

        val channel = AppChannel.getChannel()
        val startOptions = h()

        startOptions.b("YOUR_HIIDO_APP_KEY")
        startOptions.a("YOUR_HIIDO_APP_KEY")

        startOptions.c(channel)
        startOptions.d("2.1.11")

        try {
            val api = HiidoSDK.instance()
            api.a(initOption)
            api.a(context, startOptions, UidProvider)
            api.a(context)
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLogger.error(logTag, " init Hiido Error e = $e")
        }

    }

}
