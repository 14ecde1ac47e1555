/*
 * Resets the push SDK's static state by reflection and collects the broadcasts the SDK sent to the
 * test app's push action. Tests call freshProcess before anything reads the SDK's singletons,
 * because it replaces or clears those instances and empties their pending values. pushBroadcasts
 * reads Robolectric's record of every broadcast sent so far in the current test.
 */
package com.yy.pushsvc;

import android.content.Intent;

import com.yy.pushsvc.request.BindAccountManager;
import com.yy.pushsvc.request.OtherTokenSender;
import com.yy.pushsvc.receiver.TokenCallbackManager;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.PushDBHelper;
import com.yy.pushsvc.simplify.TokenStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The push SDK keeps its state in statics, which outlive one test in Robolectric's shared class loader: this puts
 * them back as a fresh process has them.
 */
public class PushTestSupport {
    public static void freshProcess() {
        ReflectionHelpers.setStaticField(YYPush.class, "mInit", false);
        ReflectionHelpers.setStaticField(PushDBHelper.class, "instance", null);
        // TokenStore gets a newly built instance through its constructor, whereas the PushDBHelper
        // slot is only set to null.
        ReflectionHelpers.setStaticField(TokenStore.class, "instance", ReflectionHelpers.callConstructor(TokenStore.class));
        ReflectionHelpers.setStaticField(AppPushInfo.class, "isDealFcmToken", false);
        ReflectionHelpers.setStaticField(AppPushInfo.class, "mYYKey", 0);
        ReflectionHelpers.setField(BindAccountManager.getInstance(), "pendingAccount", "");
        ReflectionHelpers.setField(OtherTokenSender.getInstance(), "pendingToken", "");
        TokenCallbackManager.getInstance().setTokenCallback(null);
        AppPushInfo.setPushTestEnvIp(null);
    }

    /** The broadcasts sent so far to the app's push receiver (action com.yy.pushsrv.<appKey>). */
    public static List<Intent> pushBroadcasts() {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Only app key 1001, the key the tests dispatch with, is kept, and the intents stay in
            // the order they were sent.
            if ("com.yy.pushsrv.1001".equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }
}
