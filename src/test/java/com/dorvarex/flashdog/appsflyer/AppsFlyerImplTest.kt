/*
 * Exercises the AppsFlyer integration with a MockWebServer set as both the HTTP and the HTTPS
 * proxy. Each simulated launch sets the stored last launch time, reports, and reads the Host
 * header of the next request. This shows on which days the stable-use event goes out.
 */
package com.dorvarex.flashdog.appsflyer

import android.app.Application
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppsFlyerImplTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer() // the AppsFlyer SDK's requests end here, on loopback

    @Before
    fun setUp() {
        server.start()
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", "${server.port}")
        }
        BasicConfig.getInstance().init(app)
        AppsFlyerImpl.getInstance().init(app)
    }

    @After
    fun tearDown() {
        for (scheme in listOf("http", "https")) {
            // proxyHost needs no reset, since setUp set it to the same loopback address.
            System.setProperty("$scheme.proxyPort", "9") // back to the closed port the build sets
        }
        server.shutdown()
    }

    private fun launchAfter(daysAgo: Int?): String? {
        val prefs = app.getSharedPreferences("appsflyer-data", 0)
        if (daysAgo != null) {
            // Moves the stored time back by whole days, so daysAgo 1 makes this launch fall on the
            // next calendar day.
            val last = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -daysAgo) }
            prefs.edit().putLong("last_launch_time", last.timeInMillis).commit()
        }
        AppsFlyerImpl.getInstance().reportAppsFlyerEvent(app)
        // Only launches expected to send get the long wait, so an expected silence costs just two
        // seconds.
        return server.takeRequest(if (daysAgo == 1 || daysAgo == null) 20L else 2L, TimeUnit.SECONDS)?.getHeader("Host")
    }

    @Test
    fun stableUsingEventGoesOnTheFirstAndANextDayLaunchOnly() {
        assertEquals("events.appsflyer.com", launchAfter(null))
        // The first launch also records its event name under prev_event_name.
        assertEquals("stable_using_event", app.getSharedPreferences("appsflyer-data", 0).getString("prev_event_name", null))
        assertNull(launchAfter(0))
        assertNull(launchAfter(2))
        assertEquals("events.appsflyer.com", launchAfter(1))
    }
}
