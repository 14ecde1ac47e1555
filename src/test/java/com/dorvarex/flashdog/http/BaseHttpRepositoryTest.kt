/*
 * Points a repository's test host at a MockWebServer on a loopback address through the gslb.hosts
 * property. It calls the repository and checks the request path, the Host header, the common
 * headers and the timing record written to hiido_statis.txt. A second repository keeps its hosts
 * in stored fields, which are set only after the base constructor has run, and must still reach
 * the test host.
 */
package com.dorvarex.flashdog.http

import android.app.Application
import android.content.pm.ApplicationInfo
import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.hiido.HiidoInitializer
import com.dorvarex.flashdog.hiido.impl.HiidoImpl
import com.dorvarex.flashdog.task.repo.RamadanTaskRepository
import com.dorvarex.flashdog.task.repo.api.RamadanTaskApi
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class BaseHttpRepositoryTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer() // the app's API host, on a loopback address that the GSLB setting names
    // One address per test run: the task host's addresses stay in the DNS cache of the repository, which outlives a test.
    private val loopback = ProcessHandle.current().pid().let { "127.0.${it / 250 % 250 + 1}.${it % 250 + 1}" }

    @Before
    fun setUp() {
        // The address comes from the process id. For pid 70000, 70000 / 250 = 280 and 280 % 250 =
        // 30, so the third part is 31; 70000 % 250 = 0, so the fourth part is 1, giving
        // 127.0.31.1.
        server.start(InetAddress.getByName(loopback), 80)
        System.setProperty("gslb.hosts", "task-test.example=$loopback")
        // The app is marked debuggable before the init calls, so the repositories pick their test
        // host.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        BasicConfig.getInstance().init(app)
        MultiProcessSharedPref.getInstance().init(app)
        HiidoInitializer.init(app)
    }

    @After
    fun tearDown() {
        System.clearProperty("gslb.hosts")
        server.shutdown()
    }

    @Test
    fun aRepositoryCallsTheTestHostWithTheCommonHeadersAndItsTimingsReachHiido() {
        // Exactly one response is queued, so a second request from the call would find nothing to
        // answer.
        server.enqueue(MockResponse().setBody("{\"status\":200,\"message\":\"ok\"}"))

        // blockingFirst waits on this thread for the first reply, so the request and the timing
        // line exist before the checks.
        val reply = RamadanTaskRepository.eventReport("flashDog_zy_pubg", "usePlug_fd").blockingFirst()

        assertEquals(200, reply.status)
        val request = server.takeRequest()
        assertEquals("task-test.example", request.getHeader("Host"))
        // The act argument goes first in the query, and the hdid follows it.
        assertTrue(request.path, request.path.startsWith("/userinfo/eventReport.do?act=flashDog_zy_pubg&hdid="))
        val headers = request.headers
        val common = listOf("compAppid", "stype", "country", "lang", "platform", "version", "model", "os", "osVersion",
                "netType", "hdid", "brand", "traceId", "timeZone")
        // filter keeps the list's order, so the two lists are equal only if every common header is
        // present and non-empty.
        assertEquals(common, common.filter { !headers[it].isNullOrEmpty() })
        assertEquals(HiidoImpl.getHdid(), headers["hdid"])
        // Robolectric's default network has no type name.
        assertEquals("unknown", headers["netType"])

        // last picks the newest timing line. It must name the full URL on the test host and the
        // response code.
        val timing = File(app.filesDir, "hiido_statis.txt").readLines().last { it.startsWith("content act=luluboxtransqcstats") }
        assertTrue(timing, timing.contains("url=http://task-test.example/userinfo/eventReport.do?act=flashDog_zy_pubg"))
        assertTrue(timing, timing.contains("rescode=200"))
    }

    /** Its hosts are stored in its own fields, which are set only after the base class is built. */
    private object StoredHostsRepository : BaseHttpRepository<RamadanTaskApi>() {
        override val productHost = "http://task.example"
        override val testHost = "http://task-test.example"
        /**
         * service is the API instance that the base class builds from the hosts, and the four
         * arguments pass straight to eventReport.
         */
        fun report() = service.eventReport("flashDog_zy_pubg", "hdid", "usePlug_fd", "sign")
    }

    @Test
    fun aRepositoryWhoseHostsAreStoredInFieldsCallsItsTestHost() {
        server.enqueue(MockResponse().setBody("{\"status\":200,\"message\":\"ok\"}"))
        assertEquals(200, StoredHostsRepository.report().blockingFirst().status)
        // The Host header shows the test host was chosen even though the fields were still unset
        // while the base class was being built.
        assertEquals("task-test.example", server.takeRequest().getHeader("Host"))
    }
}
