/*
 * Holds one lazily created HttpDnsService and answers host-to-IP queries for BaseDns. The first
 * getIpsByHost call builds the service from the app context, registers the hosts to pre-resolve
 * and enables it. Later calls reuse that service. While useGslb is false, every query returns
 * null.
 */
package com.quaredex.basesdk.gslb

import android.content.Context
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.yy.gslbsdk.DnsResultInfo
import com.yy.gslbsdk.HttpDnsService

/**
 * @Description: GSLB Manager
 */
object GslbManager {

    /**
     * Null until the first getIpsByHost call; init is the only place that sets it.
     */
    private var httpDnsService: HttpDnsService? = null
    private var useGslb = true

    /**
     * Init GSLB
     * @param context Android 上下文
     */
    private fun init(context: Context) {

        // GSLB Config Params
        val APP_ID = "YOUR_GSLB_APP_ID"
        val DEFAULT_LANGUAGE: String? = null
        val DEFAULT_AREA: String? = null
        // The country comes from the device locale; language and area are passed as null.
        val DEFAULT_COUNTRY = context.resources.configuration.locale.country

        httpDnsService = HttpDnsService.getService(context, APP_ID, DEFAULT_LANGUAGE, DEFAULT_AREA, DEFAULT_COUNTRY)
        // Registers the list built below as the hosts to pre-resolve, before the service is
        // enabled.
        httpDnsService!!.setPreResolveHosts(buildPreResolveHosts())
        httpDnsService!!.setEnabled(true)
    }

    //需要加速的域名
    private fun buildPreResolveHosts(): ArrayList<String> {
        // The list includes both cdn.app.example and cdn1.app.example, the two hosts BaseDns
        // merges for downloads.
        return ArrayList<String>().apply {
            add("app.example")
            add("q-dynamic.app.example")
            add("q-www.app.example")
            add("www.app.example")
            add("api.app.example")
            add("cdn.app.example")
            add("cdn1.app.example")
            add("iupdateplf.app.example")
            add("updateplftest.app.example")
            add("iapipubless.app.example")
            add("iapipublesstest.app.example")
            add("crash.app.example")
            add("inforeceiver.app.example")
            add("push.app.example")
            add("hd.app.example")
            add("config.app.example")
            add("hdcrash.app.example")
            add("os-zc.app.example")
            add("os-aq.app.example")
            add("os-lgn.app.example")
            add("dynamic.app.example")
            add("q-api.app.example")
            add("developer.app.example")
            add("api-test.app.example")
            add("dynamic-test.app.example")
            add("dynamic-test.game.example")
            add("dynamic.game.example")
            add("api.game.example")
            add("api-test.game.example")
            add("task.game.example")
            add("task-test.game.example")
        }
    }

    /**
     * Get IP by Host
     * @param host Host
     */
    fun getIpsByHost(host: String): DnsResultInfo? {
        if (useGslb) {
            if (httpDnsService == null) {
                val context = BasicConfig.getInstance().appContext
                init(context)
            }
            // This may still return null or a result with no IPs; BaseDns checks for both.
            return httpDnsService!!.getIpsByHost(host)
        }
        // Null makes BaseDns log an error and use system DNS.
        return null
    }

}
