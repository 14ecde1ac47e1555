/*
 * Runs the push SDK inside Robolectric and checks where each token, message and result ends up:
 * the registered callback, the SDK's database, the pending-token slot and the broadcasts to the
 * app's receiver. Every test starts from PushTestSupport.freshProcess, then loads TokenStore from
 * the app and registers a callback that records successful tokens. Xiaomi results arrive as the
 * broadcast a MiPush client sends, and the main looper is idled so the app has handled each
 * broadcast before the asserts. TokenStore's dispatch methods are called directly to feed in
 * tokens, messages and results.
 */
package com.yy.pushsvc;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.yy.pushsvc.receiver.TokenCallbackRegistry;
import com.yy.pushsvc.receiver.YYPushKitErrorCodes;
import com.yy.pushsvc.receiver.YYPushMsgReceiver;
import com.yy.pushsvc.request.OtherTokenSender;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.PushDBHelper;
import com.yy.pushsvc.simplify.TokenStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
    private Application app;
    /**
     * Holds the tokens passed to onSuccess, in arrival order. JUnit builds a new test instance per
     * test, so the list starts empty each time.
     */
    private final List<String> callbackTokens = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs first so that the load and the callback registration below act on reset singletons,
        // not on what an earlier test left behind.
        PushTestSupport.freshProcess();
        app = RuntimeEnvironment.getApplication();
        TokenStore.getInstance().load(app);
        // Cleared so the network test can tell from this field whether a Xiaomi registration ran.
        MiPushClient.registeredAppId = null;
        // Only onSuccess records anything, so failures and FCM-uninstall updates leave
        // callbackTokens untouched.
        TokenCallbackRegistry.getInstance().registerTokenCallback(new YYPush.IYYPushTokenCallback() {
            @Override
            public void onSuccess(String token) {
                callbackTokens.add(token);
            }

            @Override
            public void onFailed(YYPushKitErrorCodes errorCodes) {
            }

            @Override
            public void onUpdateServerUninstallFcmToken(String fcmToken) {
            }
        });
    }

    /**
     * Sends a Xiaomi register result to the app's own package, then idles the main looper so it
     * has been handled when this returns. regId is the single command argument, and the reason is
     * null only for code 0; code 22022, for example, carries "failed".
     */
    private void xiaomiRegisterResult(long code, String regId) {
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName()).putExtra("key_command",
                new MiPushCommandMessage("register", Collections.singletonList(regId), code, code == 0 ? null : "failed")));
        shadowOf(app.getMainLooper()).idle();
    }

    @Test
    public void xiaomiTokenIsStoredBroadcastAndHandedToTheCallback() {
        xiaomiRegisterResult(0, "reg-1");

        // The callback gets the prefixed form xiaomi:reg-1, while the broadcast and the database
        // hold the bare reg-1.
        assertEquals(Collections.singletonList("xiaomi:reg-1"), callbackTokens);
        Intent token = PushTestSupport.pushBroadcasts().get(0);
        // The token travels as bytes under token_key_v1, decoded here with the default charset,
        // and the channel name travels under RealTokenType.
        assertEquals("reg-1", new String(token.getByteArrayExtra("token_key_v1")));
        assertEquals("Xiaomi", token.getStringExtra("RealTokenType"));
        assertEquals("reg-1", PushDBHelper.getInstance(app).getStrVal(AppPushInfo.DB_KEY_THIRD_PARTY_TOKEN));
        // No YY push token yet: the third-party token waits to be sent under it.
        assertEquals("Xiaomi:reg-1", OtherTokenSender.getInstance().getPendingToken());
    }

    @Test
    public void failedXiaomiRegistrationGivesNoToken() {
        // Uses the same regId as the success test, so only the nonzero code can account for the
        // missing token and broadcast.
        xiaomiRegisterResult(22022, "reg-1");

        assertEquals(0, callbackTokens.size());
        assertEquals(0, PushTestSupport.pushBroadcasts().size());
    }

    @Test
    public void tokensAreKeptPerChannelType() {
        TokenStore store = TokenStore.getInstance();
        store.dispatchToken(app, "yypush", "yy-1");
        store.dispatchToken(app, "FCM", "fcm-1");
        store.dispatchToken(app, "HUAWEI", "hw-1");
        // An empty FCM token after fcm-1. The stored FCM token stays fcm-1, and three broadcasts
        // are expected from four dispatches.
        store.dispatchToken(app, "FCM", "");

        assertEquals("yy-1", PushDBHelper.getInstance(app).getTokenInfo().token);
        assertEquals("fcm-1", PushDBHelper.getInstance(app).getStrVal(AppPushInfo.DB_KEY_FCM_TOKEN));
        assertEquals("hw-1", store.getSysToken(app));
        assertEquals(2 + 128, store.getRegisteredTypes());
        assertEquals(3, PushTestSupport.pushBroadcasts().size());
    }

    @Test
    public void networkBackWithoutXiaomiTokenRegistersXiaomiAgain() {
        ShadowBuild.setManufacturer("Xiaomi");
        AppPushInfo.setXiaomiId("xm-id");
        AppPushInfo.setXiaomiKey("xm-key");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // The first change reports a disconnected network and is expected to register nothing.
        // Only the connected change that follows registers, with the ID xm-id.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        // Idling the main looper after the send lets whatever handles connectivity changes in the
        // app run before the assert.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        shadowOf(app.getMainLooper()).idle();
        assertNull(MiPushClient.registeredAppId);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        shadowOf(app.getMainLooper()).idle();
        assertEquals("xm-id", MiPushClient.registeredAppId);

        // With a Xiaomi token stored, a network change registers nothing.
        MiPushClient.registeredAppId = null;
        // The network is still reported as connected, so the reg-2 token stored here is the only
        // difference from the change that registered.
        xiaomiRegisterResult(0, "reg-2");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        shadowOf(app.getMainLooper()).idle();
        assertNull(MiPushClient.registeredAppId);
    }

    /** Every kind of broadcast TokenStore sends reaches the matching callback of the app's receiver base. */
    @Test
    public void receiverDecodesEveryBroadcastTokenStoreSends() {
        final List<String> calls = new ArrayList<>();
        // Turns each callback into one line of text, so the whole decoded sequence can be compared
        // with a single list.
        YYPushMsgReceiver receiver = new YYPushMsgReceiver() {
            @Override
            public void onPushMessageReceived(long msgID, byte[] payload, String channelType, android.content.Context c) {
                calls.add("msg " + msgID + " " + new String(payload) + " " + channelType);
            }

            @Override
            public void onTokenReceived(String type, byte[] token, boolean isThirdParty, android.content.Context c) {
                calls.add("token " + type + " " + new String(token) + " " + isThirdParty);
            }

            @Override
            public void onAppBindRes(int code, String account, android.content.Context c) {
                calls.add("bind " + code + " " + account);
            }

            @Override
            public void onAppUnbindRes(int code, String account, android.content.Context c) {
                calls.add("unbind " + code + " " + account);
            }

            @Override
            public void onSetTagRes(int code, android.content.Context c) {
                calls.add("setTag " + code);
            }

            @Override
            public void onDelTagRes(int code, android.content.Context c) {
                calls.add("delTag " + code);
            }

            @Override
            public void onNotificationClicked(long msgID, byte[] payload, String channelType, android.content.Context c) {
                calls.add("clicked " + msgID + " " + new String(payload) + " " + channelType);
            }

            @Override
            public void onNotificationArrived(long msgID, byte[] payload, String channelType, android.content.Context c) {
                calls.add("arrived " + msgID + " " + new String(payload) + " " + channelType);
            }
        };
        TokenStore store = TokenStore.getInstance();
        store.dispatchMessageJson(app, "yypush", "{\"msgid\":1,\"payload\":\"a\"}");
        store.dispatchToken(app, "yypush", "t1");
        store.dispatchToken(app, "FCM", "t2");
        store.dispatchBindRes(app, 1001, "acc", 0);
        store.dispatchUnBindRes(app, 1001, "acc", 3);
        store.dispatchSetTagRes(app, 1001, 0);
        store.dispatchDelTagRes(app, 1001, 4);
        store.dispatchNotificationJson(app, "NotificationClicked", "yypush", "{\"msgid\":2,\"payload\":\"b\"}");
        store.dispatchNotificationJson(app, "NotificationArrived", "yypush", "{\"msgid\":3,\"payload\":\"c\"}");
        for (Intent intent : PushTestSupport.pushBroadcasts()) {
            // onReceive is called directly instead of registering the receiver, so each intent is
            // decoded at once and in send order.
            receiver.onReceive(app, intent);
        }

        // Traced: the JSON {"msgid":1,"payload":"a"} comes back as msgID 1 with payload a on
        // channel yypush. The bind, unbind, setTag and delTag codes 0, 3, 0 and 4 are the last
        // arguments of the dispatches, and the key 1001 does not reach the callbacks.
        assertEquals(java.util.Arrays.asList("msg 1 a yypush", "token yypush t1 false", "token FCM t2 true", "bind 0 acc",
                "unbind 3 acc", "setTag 0", "delTag 4", "clicked 2 b yypush", "arrived 3 c yypush"), calls);
    }
}
