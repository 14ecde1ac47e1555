/*
 * Starts the push service from PushServiceFactory against one MockWebServer. The server's
 * dispatcher files each request under its target and answers from the answers map, or with code 0.
 * The service sends from its own threads, so tests block on await until a given target arrives.
 * Debug tests reach the server through the push_test_env_ip pref. The release test instead routes
 * HTTPS through the JVM proxy properties and expects CONNECT tunnels.
 */
package com.dorvarex.flashdog.push;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ApplicationInfo;

import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref;
import com.dorvarex.flashdog.basesdk.task.BasicConfig;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.yy.pushsvc.PushTestSupport;
import com.yy.pushsvc.service.KeepLiveJobService;
import com.yy.pushsvc.simplify.PushDBHelper;
import com.yy.pushsvc.simplify.TokenStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import tv.athena.util.AppGlobals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push as the app starts it (MainApplication.initPush): a debug build points the push servers at the
 * "push_test_env_ip" pref, here this machine's MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Guarded by its own monitor. The dispatcher notifies on it at each arrival, so await wakes
     * without waiting out its poll interval.
     */
    private final Map<String, RecordedRequest> requests = new HashMap<>();
    /**
     * A concurrent map, because tests may fill it while the server thread reads it.
     */
    private final Map<String, String> answers = new java.util.concurrent.ConcurrentHashMap<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        PushTestSupport.freshProcess();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The request line's target without its query: a path, or host:port for a CONNECT.
                String path = request.getRequestLine().replaceAll("^\\S+ |[? ].*", "");
                // For example, POST /push/register?x=1 HTTP/1.1 is filed as /push/register, and
                // CONNECT push-svc.example:443 HTTP/1.1 as push-svc.example:443. A later request
                // to the same target replaces the earlier one.
                synchronized (requests) {
                    requests.put(path, request);
                    requests.notifyAll();
                }
                // Targets with no entry in answers get a body with code 0.
                return new MockResponse().setBody(answers.containsKey(path) ? answers.get(path) : "{\"code\":0}");
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        // The debuggable flag and setTest(true) together make the debug setup read
        // push_test_env_ip.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        BasicConfig.getInstance().init(app);
        BasicConfig.getInstance().setTest(true);
        MultiProcessSharedPref.Companion.getInstance().init(app);
        // The pref holds host:port of the local server, written before start so the first register
        // request already goes there.
        MultiProcessSharedPref.Companion.getInstance().edit().putString("push_test_env_ip", "127.0.0.1:" + server.getPort()).apply();
        // Names this process as the app's main one. startOutsideTheMainProcessDoesNothing renames
        // it to show that start then does nothing.
        AppGlobals.INSTANCE.setProcessName(app.getPackageName());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // BasicConfig is shared across tests, so its test flag is put back here.
        BasicConfig.getInstance().setTest(false);
    }

    /**
     * Waits up to 10 seconds, waking on each notify or every 100 ms. It returns null if the target
     * has not arrived by then.
     */
    private RecordedRequest await(String path) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        synchronized (requests) {
            while (!requests.containsKey(path) && System.currentTimeMillis() < end) {
                requests.wait(100);
            }
            return requests.get(path);
        }
    }

    @Test
    public void startRegistersDisablesUnusedChannelsSchedulesJobsAndSendsUnsentStats() throws Exception {
        // One unreported FCM statistic is stored before start, so start must send it to
        // /push/stat; its 7 and 4 come back as msgID and stat.
        PushDBHelper.getInstance(app).addReportStatistics("FCM", 7, 8, 4, "fcm-token");
        // The register answer carries the token yy-1 that the later checks expect.
        answers.put("/push/register", "{\"code\":0,\"token\":\"yy-1\"}");

        PushServiceFactory.instance().getService().start(app);

        JSONObject register = new JSONObject(await("/push/register").getBody().readUtf8());
        // appKey 1001 and the ticket must come from the app's push settings.
        assertEquals(1001, register.getInt("appKey"));
        assertEquals("YOUR_PUSH_AUTH_TICKET", register.getString("ticket"));
        JSONObject stat = new JSONObject(await("/push/stat").getBody().readUtf8()).getJSONArray("stats").getJSONObject(0);
        assertEquals(7, stat.getLong("msgID"));
        assertEquals(4, stat.getInt("stat"));
        // The server's token is stored and broadcast as the "yypush" token; the accepted statistic is not sent again.
        waitFor(() -> TokenStore.getInstance().getToken().equals("yy-1")
                && PushDBHelper.getInstance(app).getUnReportedStatistics().length() == 0);
        // The first push broadcast carries the token's bytes under token_key_v1 and its type under
        // RealTokenType.
        Intent token = PushTestSupport.pushBroadcasts().get(0);
        assertEquals("yy-1", new String(token.getByteArrayExtra("token_key_v1")));
        assertEquals("yypush", token.getStringExtra("RealTokenType"));

        // GeTui and JPush have no keys in the manifest: their components are switched off.
        PackageManager pm = app.getPackageManager();
        for (Class<?> c : new Class<?>[]{com.igexin.sdk.PushReceiver.class, cn.jpush.android.service.PushReceiver.class,
                cn.jpush.android.service.DownloadProvider.class, cn.jpush.android.service.DaemonService.class}) {
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(new ComponentName(app, c)));
        }
        // Neither a Xiaomi nor a Huawei device: four keep-alive jobs, around 10, 14, 18 and 22 o'clock.
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(4, jobs.size());
        // Only the first job's service class is checked. The count of four is what separates this
        // device type from the others.
        assertEquals(KeepLiveJobService.class.getName(), jobs.get(0).getService().getClassName());
    }

    /**
     * Polls every 20 ms and fails with timed out once 10 seconds pass. Unlike await, which returns
     * null, it fails the test itself.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void aReleaseBuildRegistersAndPostsTokensOnlyOverTls() throws Exception {
        // A release build has no push test env address. The JVM's https proxy setting leads the push servers here,
        // where an https request arrives as a tunnel.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        // Initialised again after the debuggable flag is cleared, so the release setup is taken.
        BasicConfig.getInstance().init(app);
        BasicConfig.getInstance().setTest(false);
        // Each property is saved first, so the finally block can restore it or clear it even when
        // an assertion fails.
        String[] keys = {"http.nonProxyHosts", "https.proxyHost", "https.proxyPort"};
        String[] saved = {System.getProperty(keys[0]), System.getProperty(keys[1]), System.getProperty(keys[2])};
        // http.nonProxyHosts also governs https in the JDK. Narrowed to localhost, it lets the
        // push hosts go through the proxy.
        System.setProperty(keys[0], "localhost");
        System.setProperty(keys[1], "127.0.0.1");
        System.setProperty(keys[2], String.valueOf(server.getPort()));
        try {
            PushServiceFactory.instance().getService().start(app);
            // Through a proxy, an https request arrives as CONNECT to host:443. Only the tunnel is
            // seen here, never the request inside it.
            assertEquals("CONNECT", await("push-svc.example:443").getMethod());

            // A register command whose result is reg-1 delivers a vendor token, which the service
            // then posts.
            app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName()).putExtra("key_command",
                    new MiPushCommandMessage("register", Collections.singletonList("reg-1"), 0, null)));
            shadowOf(app.getMainLooper()).idle();
            // The token post also arrives as a CONNECT to port 443 on the push API host.
            assertEquals("CONNECT", await("push-api.example:443").getMethod());
        } finally {
            for (int i = 0; i < keys.length; i++) {
                if (saved[i] == null) System.clearProperty(keys[i]); else System.setProperty(keys[i], saved[i]);
            }
        }
    }

    @Test
    public void startOutsideTheMainProcessDoesNothing() throws Exception {
        // A name with the :pushservice suffix marks a process other than the main one.
        AppGlobals.INSTANCE.setProcessName(app.getPackageName() + ":pushservice");
        PushServiceFactory.instance().getService().start(app);

        // takeRequest waits one second; null means no request reached the server in that time.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void aVendorTokenSetsTheTagsAndIsPostedToThePushApi() throws Exception {
        PushServiceFactory.instance().getService().start(app);
        // Waiting for registration first ensures the service is running before the token arrives.
        await("/push/register");

        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName()).putExtra("key_command",
                new MiPushCommandMessage("register", Collections.singletonList("reg-1"), 0, null)));
        shadowOf(app.getMainLooper()).idle();

        RecordedRequest update = await("/mobpush/updateToken");
        // traceId travels in the query, which the dispatcher's key drops, so it is checked on the
        // full path.
        assertTrue(update.getPath().contains("traceId="));
        JSONObject body = new JSONObject(update.getBody().readUtf8());
        // The token is prefixed with its vendor, so reg-1 is posted as xiaomi:reg-1.
        assertEquals("xiaomi:reg-1", body.getString("token"));
        assertEquals("YOUR_TEST_APP_ID", body.getString("appid"));
        assertEquals("Android", body.getString("os"));
        assertEquals("unknown", body.getString("netType"));
        // The tags come in order: the app version, then values prefixed sysVer-, model- and area-.
        JSONArray tags = new JSONObject(await("/push/setTag").getBody().readUtf8()).getJSONArray("tags");
        assertEquals("2.1.11", tags.getString(0));
        assertTrue(tags.getString(1).startsWith("sysVer-"));
        assertTrue(tags.getString(2).startsWith("model-"));
        assertTrue(tags.getString(3).startsWith("area-"));
    }
}
