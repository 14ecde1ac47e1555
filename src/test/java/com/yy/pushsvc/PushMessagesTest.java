/*
 * Checks the push service's entry points for four channels. They are an FCM data message through
 * PushFirebaseMessagingService, a Xiaomi receive broadcast, a Huawei notification click opened as
 * a yypush deep link in PushHuaweiActivity, and a Huawei pass-through broadcast. Each must end in
 * a broadcast to the app's own package carrying the channel, the message id and the payload bytes,
 * which PushTestSupport.pushBroadcasts collects. The FCM path also reports statistics over HTTP,
 * which AppPushInfo sends to a MockWebServer on localhost started for each test.
 */
package com.yy.pushsvc;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.google.firebase.messaging.RemoteMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.thirdparty.PushFirebaseMessagingService;
import com.yy.pushsvc.thirdparty.PushHuaweiActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        PushTestSupport.freshProcess();
        server.start();
        app = RuntimeEnvironment.getApplication();
        // Points the push backend at the mock server's port so the stats report can be read back.
        AppPushInfo.setPushTestEnvIp("127.0.0.1:" + server.getPort());
        // TokenStore loads after the fresh process and the server address are set.
        TokenStore.getInstance().load(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void fcmDataMessageIsBroadcastOnceAndReported() throws Exception {
        // One queued reply for the one stats request expected.
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        PushFirebaseMessagingService service = Robolectric.buildService(PushFirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("payload", "{\"title\":\"Hi\"}");
        data.putString("msgid", "41");
        data.putString("pushid", "42");

        service.onMessageReceived(new RemoteMessage(data));
        // The same message arrives twice, yet one broadcast and one report are expected, so the
        // repeat of msgid 41 is dropped.
        service.onMessageReceived(new RemoteMessage(data));

        List<Intent> sent = PushTestSupport.pushBroadcasts();
        assertEquals(1, sent.size());
        assertEquals("FCM", sent.get(0).getStringExtra("ChannelType"));
        // The msgid string "41" arrives as the long extra 41.
        assertEquals(41, sent.get(0).getLongExtra("MsgID", 0));
        assertEquals("{\"title\":\"Hi\"}", new String(sent.get(0).getByteArrayExtra("payload")));
        // The broadcast is limited to the app's own package.
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
        // Waits up to ten seconds for the report to reach the server.
        RecordedRequest stats = server.takeRequest(10, TimeUnit.SECONDS);
        JSONObject stat = new JSONObject(stats.getBody().readUtf8()).getJSONArray("stats").getJSONObject(0);
        assertEquals(128, stat.getInt("type"));
        // pushID is the pushid string 42 read as a number; the test also expects type 128 and stat
        // 2.
        assertEquals(42, stat.getLong("pushID"));
        assertEquals(2, stat.getInt("stat"));
        // No second request arrives within 500 ms, so the duplicate was not reported.
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void xiaomiNotificationClickIsBroadcastAsClicked() {
        MiPushMessage message = new MiPushMessage();
        // The payload is itself JSON inside a string, so the broadcast must carry the unescaped
        // {"pushId":"6"}.
        message.setContent("{\"msgid\":5,\"pushid\":6,\"payload\":\"{\\\"pushId\\\":\\\"6\\\"}\"}");
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("key_message", message));
        // Delivers the broadcast to the receiver registered for the Xiaomi action.
        shadowOf(app.getMainLooper()).idle();

        Intent clicked = PushTestSupport.pushBroadcasts().get(0);
        assertEquals("NotificationClicked", clicked.getStringExtra("PushBroadcastType"));
        assertEquals("Xiaomi", clicked.getStringExtra("ChannelType"));
        assertEquals(5, clicked.getLongExtra("MsgID", 0));
        assertEquals("{\"pushId\":\"6\"}", new String(clicked.getByteArrayExtra("NotificationPayload")));
    }

    @Test
    public void huaweiNotificationClickOpensPushHuaweiActivityWhichBroadcastsAndFinishes() {
        // Base64 without line breaks keeps the payload usable in a URI query; the activity must
        // decode it back to the JSON.
        String payload = Base64.encodeToString("{\"pushId\":\"10\"}".getBytes(), Base64.NO_WRAP);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("yypush://huawei?msgid=9&pushid=10&payload=" + payload));
        // Only create() runs, so the broadcast and the finish must happen in onCreate.
        ActivityController<PushHuaweiActivity> controller = Robolectric.buildActivity(PushHuaweiActivity.class, view).create();

        Intent clicked = PushTestSupport.pushBroadcasts().get(0);
        assertEquals("NotificationClicked", clicked.getStringExtra("PushBroadcastType"));
        assertEquals("HUAWEI", clicked.getStringExtra("ChannelType"));
        assertEquals(9, clicked.getLongExtra("MsgID", 0));
        assertEquals("{\"pushId\":\"10\"}", new String(clicked.getByteArrayExtra("NotificationPayload")));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void huaweiPassThroughMessageIsBroadcast() {
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("msg_data", "{\"msgid\":3,\"payload\":\"p\"}".getBytes()));
        shadowOf(app.getMainLooper()).idle();

        Intent message = PushTestSupport.pushBroadcasts().get(0);
        assertEquals("HUAWEI", message.getStringExtra("ChannelType"));
        // The payload string p passes through as its bytes.
        assertEquals("p", new String(message.getByteArrayExtra("payload")));
    }
}
