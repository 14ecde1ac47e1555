/*
 * Rewrites a url's scheme between http and https according to a per-host table. Both convert
 * methods take the host from getHost and ask needsConvert whether the table wants the rewrite. In
 * every other case, including null, they return the url unchanged. The table is shared by all
 * callers and held in a concurrent map.
 */
package com.dorvarex.flashdog.webview.util

import java.net.URI
import java.util.concurrent.ConcurrentMap

object UrlSchemeConverter {

    /** Java callers reach the converter as UrlSchemeConverter.instance. */
    @JvmField
    val instance = this

    /**
     * Maps a host, or FORCE, to 1 to convert; any other value turns conversion off.
     */
    private var hostMap: ConcurrentMap<String, Int>? = null

    private const val HTTPS = "https:"
    private const val HTTP = "http:"
    private const val FORCE = "force"

    /**
     * Returns null for input not starting with "http". Returns the whole url when it has no host
     * or fails to parse.
     */
    fun getHost(url: String?) : String?{
        if (url != null && url.startsWith("http")) {
            try {
                val uri = URI(url)
                return uri.host ?: url
            }catch (t : Throwable) {
                return url
            }
        }
        return null
    }

    // An entry for the host decides; without one, the FORCE entry applies to every host
    fun needsConvert(host: String) : Boolean {
        // False while hostMap is null or empty, so no url is rewritten then.
        hostMap?.let {
            if (it.size > 0) {
                if (it.containsKey(host)) {
                    // A host entry wins over FORCE: with {a.com=0, force=1}, a.com gives false and
                    // any other host gives true.
                    return (it[host] == 1)
                } else if(it.containsKey(FORCE)) {
                    return (it[FORCE] == 1)
                }
            }
        }
        return false
    }

    fun convertToHttps(url: String ?) : String? {
        url?.let {
            // A url starting with https: does not start with http:, so only plain http urls get
            // past this check.
            if(url.isNotEmpty() && url.startsWith(HTTP)) {
                val host = getHost(url)
                host?.let {
                    if(host.isNotEmpty() && !host.startsWith(HTTPS)) {
                        if(needsConvert(host)) {
                            // "http:" has no regex metacharacters, and startsWith guarantees the
                            // first match is the scheme.
                            return HTTP.toRegex().replaceFirst(url, HTTPS)
                        }
                    }
                }
            }
        }
        return url
    }

    /**
     * The reverse of convertToHttps, under the same host rules.
     */
    fun convertToHttp(url: String ?) : String? {
        url?.let {
            if(url.isNotEmpty() && url.startsWith(HTTPS)) {
                val host = getHost(url)
                host?.let {
                    if(host.isNotEmpty() && !host.startsWith(HTTP)) {
                        if(needsConvert(host)) {
                            return HTTPS.toRegex().replaceFirst(url, HTTP)
                        }
                    }
                }
            }
        }
        return url
    }

}
