/*
 * Checks BaseDns.lookup with answers taken from the gslb.hosts system property, a comma-separated
 * list of host=address pairs. A host listed there resolves to its address, and cdn.app.example
 * also gets the address of cdn1.app.example after its own. A host whose listed answer is not an
 * address falls back to the system resolver.
 */
package com.quaredex.basesdk.gslb

import android.app.Application
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseDnsTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = BasicConfig.getInstance().init(app)

    @After
    fun tearDown() {
        // System properties are JVM-wide, so the mapping is cleared before the next test.
        System.clearProperty("gslb.hosts")
    }

    @Test
    fun hostsResolveThroughGslbAndTheDownloadHostAlsoGetsCdn1() {
        System.setProperty("gslb.hosts", "task.example=127.0.0.2,cdn.app.example=127.0.0.3,cdn1.app.example=127.0.0.4")
        val dns = BaseDns()

        val task = dns.lookup("task.example")
        assertEquals(listOf("task.example/127.0.0.2"), task.map { it.toString() })
        val download = dns.lookup("cdn.app.example")
        // The host's own address comes first, then the one added from cdn1.
        assertEquals(listOf("cdn.app.example/127.0.0.3", "cdn.app.example/127.0.0.4"), download.map { it.toString() })
    }

    @Test
    fun aHostWhoseGslbAnswerIsNoAddressFallsBackToTheSystem() {
        System.setProperty("gslb.hosts", "localhost=not-an-ip")
        // not-an-ip is no address, so the system answer for localhost is used, and every address
        // it gives is a loopback address.
        assertTrue(BaseDns().lookup("localhost").all { it.isLoopbackAddress })
    }
}
