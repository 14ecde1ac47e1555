package com.yy.pushsvc;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.PushDBHelper;
import com.yy.pushsvc.simplify.TokenStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushSdkStartTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        PushTestSupport.freshProcess();
        server.start();
        app = RuntimeEnvironment.getApplication();
        AppPushInfo.setPushTestEnvIp("127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void initRegistersDisablesUnusedChannelsSchedulesJobsAndSendsUnsentStats() throws Exception {
        PushDBHelper.getInstance(app).addReportStatistics("FCM", 7, 8, 4, "fcm-token");
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"token\":\"yy-1\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));

        YYPush.getInstace().init(app, null, "", "", "2.1.11");

        RecordedRequest register = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/push/register", register.getPath());
        JSONObject body = new JSONObject(register.getBody().readUtf8());
        assertEquals(1001, body.getInt("appKey"));
        assertEquals("YOUR_PUSH_AUTH_TICKET", body.getString("ticket"));
        RecordedRequest stats = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/push/stat", stats.getPath());
        JSONObject stat = new JSONObject(stats.getBody().readUtf8()).getJSONArray("stats").getJSONObject(0);
        assertEquals(7, stat.getLong("msgID"));
        assertEquals(4, stat.getInt("stat"));

        // The server's token is stored and broadcast as the "yypush" token.
        waitFor(() -> TokenStore.getInstance().getToken().equals("yy-1"));
        Intent token = PushTestSupport.pushBroadcasts().get(0);
        assertEquals("yy-1", new String(token.getByteArrayExtra("token_key_v1")));
        assertEquals("yypush", token.getStringExtra("RealTokenType"));
        // The accepted statistic is not sent again.
        waitFor(() -> PushDBHelper.getInstance(app).getUnReportedStatistics().length() == 0);

        // GeTui and JPush have no keys in the manifest: their components are switched off.
        PackageManager pm = app.getPackageManager();
        for (Class<?> c : new Class<?>[]{com.igexin.sdk.PushReceiver.class, cn.jpush.android.service.PushReceiver.class,
                cn.jpush.android.service.DownloadProvider.class, cn.jpush.android.service.DaemonService.class}) {
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(new ComponentName(app, c)));
        }
        // Neither a Xiaomi nor a Huawei device: four keep-alive jobs, around 10, 14, 18 and 22 o'clock.
        List<android.app.job.JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(4, jobs.size());
        assertEquals("com.yy.pushsvc.service.KeepLiveJobService", jobs.get(0).getService().getClassName());
    }

    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
