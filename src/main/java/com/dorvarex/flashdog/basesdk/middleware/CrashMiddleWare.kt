/*
 * Passes the ICrashService class to a static lookup and, only when that returns a service, hands
 * it extraInfo and a fixed tag string.
 */
package com.dorvarex.flashdog.basesdk.middleware

import tv.athena.crash.api.ICrashService

/**
 * FlashDog
 * Crash middle class
 */
object CrashMiddleWare {

    fun init(extraInfo: Map<String, String>) {
        val crashService = tv.athena.c.a.a.a.a(ICrashService::class.java)
        crashService?.apply {
            val crashReporter = a()
            crashReporter.a(extraInfo)
            a("FlashDog-android", "")
        }
    }
}
