/*
 * Resolves hostnames for OkHttp through the GSLB HTTP DNS service, keeps results in a map shared
 * by every instance, and falls back to system DNS. Literal IPv4 addresses skip GSLB. The download
 * host is resolved by lookupDownload, which merges in a second CDN host's IPs. Only non-empty
 * results are cached.
 */
package com.quaredex.basesdk.gslb

import com.dorvarex.flashdog.basesdk.utils.Logger
import tv.athena.util.StringUtils
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Dns

/**
 * @Description: GSLB DNS
 */
class BaseDns : Dns {

    /**
     * Time of this instance's last cache store. At 0, the first lookup on a new instance always
     * misses the cache.
     */
    private var lastLookupTime: Long = 0
    companion object {
        private val addressCache = ConcurrentHashMap<String, ArrayList<InetAddress>>()
    }

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String?): List<InetAddress> {
        if (isNotIP(hostname!!)) {
            var cacheHit: Boolean
            val start = System.currentTimeMillis()
            var addresses: ArrayList<InetAddress>? = null
            // One timestamp covers all hosts, so five minutes after the last store every cached
            // entry is bypassed, though none is removed.
            if (isCacheValid()) {
               addresses = addressCache[hostname]
            }
            if (addresses == null || addresses.isEmpty()) {
                cacheHit = false
                addresses = ArrayList()
                if (hostname == "cdn.app.example") {
                    addresses.addAll(lookupDownload(hostname))
                } else {
                    addresses.addAll(lookupGslb(hostname))
                }
                // Empty results are not stored, so a host that failed is resolved again on the
                // next call.
                if (addresses.isNotEmpty()) {
                    addressCache[hostname] = addresses
                    lastLookupTime = System.currentTimeMillis()
                }
            } else {
                cacheHit = true
            }
            if (addresses.isNotEmpty()) {
                Logger.info("BaseDns", "[HTTP] lookup host cacheHit:$cacheHit cost:" + (System.currentTimeMillis() - start) + "ms addresses:" + addresses)
                return addresses
            }
        } else {
            Logger.info("BaseDns", "No need use GSLB dns !")
        }
        // Reached for literal IPs, or when resolving produced nothing. The system resolver throws
        // UnknownHostException if it also fails.
        return Dns.SYSTEM.lookup(hostname)
    }

    @Throws(UnknownHostException::class)
    private fun lookupDownload(hostname: String): ArrayList<InetAddress> {
        val addresses = ArrayList<InetAddress>()
        val downloadIps = lookupGslb(hostname)
        addresses.addAll(downloadIps)
        // Each cdn1 address is rebuilt with the download hostname and the same raw bytes, then
        // added after the download host's own addresses.
        val cdnIps = lookupGslb("cdn1.app.example")
        if (cdnIps.isNotEmpty()) {
            cdnIps.mapTo(addresses) {
                InetAddress.getByAddress("cdn.app.example", it.address)
            }
        }
        return addresses
    }

    private fun isCacheValid(): Boolean {
        // 5 * 60 * 1000 = 300000 ms. A store at t followed by a lookup at t + 300001 counts as
        // expired.
        if (System.currentTimeMillis() - lastLookupTime > 5 * 60 * 1000) {
            Logger.info("BaseDns", "cache timeout!!!")
            return false
        }
        return true
    }

    @Throws(UnknownHostException::class)
    private fun lookupGslb(hostname: String): List<InetAddress> {
        val addresses = ArrayList<InetAddress>()
        val service = GslbManager.getIpsByHost(hostname)
        if (service != null) {
            if (!StringUtils.isEmpty(service.mIps)) {
                val ips = service.mIps
                val size = ips.size
                var i = 0
                while (i < size) {
                    try {
                        val ip = ips[i]
                        // A malformed entry makes parseIpv4Address or getByAddress throw. That
                        // entry is skipped and the rest are still tried.
                        val address = InetAddress.getByAddress(hostname, parseIpv4Address(ip))
                        addresses.add(address)
                    } catch (ignore: Throwable) {

                    }
                    i++
                }
                if (addresses.isNotEmpty()) {
                    return addresses
                } else {
                    Logger.warn("BaseDns", "lookup host Success! But parseIpv4Address Error! Host: ${service.mHost} ErrorCode:${service.mErrorCode} IPS:${service.mIps.toList()}")
                }
            } else {
                Logger.error("BaseDns", "lookup host:$hostname getIpsByHost is null !")
            }
        } else {
            Logger.error("BaseDns", "lookup host:$hostname getIpsByHost is null !")
        }
        // Any GSLB failure ends in system DNS, so lookupDownload may merge system results too.
        return Dns.SYSTEM.lookup(hostname)
    }

    private fun isNotIP(address: String): Boolean {
        if (address.length < 7 || address.length > 15 || "" == address) {
            return true
        }
        var i = 0
        while (i < address.length) {
            val c = address[i]
            if (c != '.' && !Character.isDigit(c)) {
                return true
            }
            i++
        }
        return false
    }

    private fun parseIpv4Address(ip: String): ByteArray {
        val quads = ByteArray(4)
        val strings = ip.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (i in quads.indices) {
            quads[i] = strings[i].toInt().toByte()
        }
        return quads
    }

}
