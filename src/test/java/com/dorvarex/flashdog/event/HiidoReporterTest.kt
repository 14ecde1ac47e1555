/*
 * Checks that HiidoReporter's helpers turn their arguments into Hiido events, which are read back
 * from hiido_statis.txt in filesDir. The hdid must already be 32 characters long before
 * HiidoInitializer runs, and it must stay the same afterwards.
 */
package com.dorvarex.flashdog.event

import android.app.Application
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.hiido.HiidoInitializer
import com.dorvarex.flashdog.hiido.impl.HiidoImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HiidoReporterTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun eventsReachHiidoWithTheirIdLabelAndProperties() {
        BasicConfig.getInstance().init(app)
        val hdid = HiidoImpl.getHdid() // before Hiido is started
        assertEquals(32, hdid.length)
        HiidoInitializer.init(app)
        assertEquals(hdid, HiidoImpl.getHdid())

        HiidoReporter.reportNotification("42")
        HiidoReporter.reportPermissionStatusEvent(1, 2, "sight")
        // There are four report calls, so takeLast(3) can match the three expected lines only if
        // this negative-result call writes no event line at all.
        HiidoReporter.reportShareResult(-1, 0, entrance = 1)
        // Numbers are logged as doubles (2 becomes 2.0), and null arguments leave their keys out.
        // The line therefore holds key1, key2 and key5 (entrance 3) but no key3 or key4.
        HiidoReporter.reportShareResult(2, 1, null, null, 3)

        // Only lines starting with event are kept, so start or other records in the same file
        // cannot shift the last three.
        val events = File(app.filesDir, "hiido_statis.txt").readLines().filter { it.startsWith("event") }.takeLast(3)
        assertEquals(listOf(
                "event uid=0 id=10101 label=0001 {key1=42}",
                "event uid=0 id=10007 label=0001 {key1=1.0, key2=2.0, key3=sight}",
                "event uid=0 id=10201 label=0002 {key1=2.0, key2=1.0, key5=3.0}"), events)
    }
}
