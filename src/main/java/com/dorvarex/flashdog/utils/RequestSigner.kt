/*
 * Produces an MD5 signature over request parameters plus a constant key.
 */
package com.dorvarex.flashdog.utils

import tv.athena.util.hash.MD5Utils

/**
 * Signs a request: the MD5 of its parameters as "k=v" sorted by key and joined by "&", followed by the app's key.
 */
object RequestSigner {

    private const val KEY = "YOUR_SIGN_KEY"

    fun sign(params: Map<String, String>): String {
        // Map entries print as k=v, so {b=2, a=1} signs "a=1&b=2" followed by the key. Keys sort
        // case-sensitively.
        return MD5Utils.getMD5String(params.toSortedMap().entries.joinToString("&") + KEY)
    }
}
