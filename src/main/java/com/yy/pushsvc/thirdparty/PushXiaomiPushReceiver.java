/*
 * Receives Xiaomi MiPush callbacks and forwards them to TokenStore under the Xiaomi channel.
 * Pass-through content is dispatched as a message, while notification arrival and clicks are
 * dispatched as notifications named NotificationArrived and NotificationClicked; exceptions in
 * these are logged. A successful register result reports success, then saves and dispatches the
 * registration id and hands it, prefixed with "xiaomi:", to any registered callback. Other
 * outcomes are reported to the channel store as failures.
 */
package com.yy.pushsvc.thirdparty;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.yy.pushsvc.request.PushChannelStore;
import com.yy.pushsvc.request.PushTokenReporter;
import com.yy.pushsvc.util.PushLogger;
import com.yy.pushsvc.util.ExceptionUtil;
import com.yy.pushsvc.receiver.TokenCallbackManager;
import com.yy.pushsvc.simplify.TokenStore;

import java.util.List;

public class PushXiaomiPushReceiver extends PushMessageReceiver {
    @Override
    public final void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // A thrown exception, including from a null message, is only logged, so the SDK callback
        // never sees it.
        try {
            String passMessage = message.getContent();
            TokenStore.getInstance().dispatchMessageJson(context, ThirdPartyPushType.PUSH_TYPE_XIAOMI, passMessage);
        } catch (Exception e) {
            PushLogger.getInstance().log("PushXiaomiPushReceiver.onReceivePassThroughMessage unmarshall failed: " + ExceptionUtil.getStackTrace(e));
        }
    }

    @Override
    public final void onNotificationMessageArrived(Context context, MiPushMessage message) {
        try {
            final String passMessage = message.getContent();
            // Same content path as pass-through, but as a notification event with its name; the
            // click handler below differs only in that name.
            TokenStore.getInstance().dispatchNotificationJson(context, "NotificationArrived", ThirdPartyPushType.PUSH_TYPE_XIAOMI, passMessage);
        } catch (Exception e) {
            PushLogger.getInstance().log("PushXiaomiPushReceiver.onNotificationMessageArrived unmarshall failed: " + ExceptionUtil.getStackTrace(e));
        }
    }

    @Override
    public final void onNotificationMessageClicked(Context context, MiPushMessage message) {
        try {
            final String passMessage = message.getContent();
            TokenStore.getInstance().dispatchNotificationJson(context, "NotificationClicked", ThirdPartyPushType.PUSH_TYPE_XIAOMI, passMessage);
        } catch (Exception e) {
            PushLogger.getInstance().log("PushXiaomiPushReceiver.onNotificationMessageClicked unmarshall failed: " + ExceptionUtil.getStackTrace(e));
        }
    }

    @Override
    public final void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The registration id is the first command argument, or null when the list is null or
        // empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Comparing from the literal keeps a null command out of this branch without a
        // NullPointerException.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                PushLogger.getInstance().log("PushXiaomiPushReceiver.onReceiveRegisterResult regid is " + cmdArg1);
                if (cmdArg1 != null && cmdArg1.getBytes() != null) {
                    PushChannelStore.getInstance().report(ThirdPartyPushType.PUSH_TYPE_XIAOMI, true, null, null, "300");
                }

                // A null id reports failure and returns, so nothing is saved, dispatched or passed
                // to the callback.
                if (null == cmdArg1) {
                    PushChannelStore.getInstance().report(ThirdPartyPushType.PUSH_TYPE_XIAOMI, false, "401", null, "310");
                    return;
                } else if (cmdArg1.getBytes() == null) {
                    PushChannelStore.getInstance().report(ThirdPartyPushType.PUSH_TYPE_XIAOMI, false, "401", null, "310");
                    PushLogger.getInstance().log("PushXiaomiPushReceiver.onReceiveRegisterResult regid.bytes is null");
                }
                PushTokenReporter.getInstance().saveToken(ThirdPartyPushType.PUSH_TYPE_XIAOMI, cmdArg1);
                
                TokenStore.getInstance().dispatchToken(context, ThirdPartyPushType.PUSH_TYPE_XIAOMI, cmdArg1);

                // An id "r1" reaches the callback as "xiaomi:r1".
                String combineToken = "xiaomi" + ":" + cmdArg1;    // 第三方厂商token前缀标记，用于区分yy-push的token
                if (TokenCallbackManager.getInstance().getTokenCallback() != null) {
                    TokenCallbackManager.getInstance().getTokenCallback().onSuccess(combineToken);
                    PushLogger.getInstance().log("PushXiaomiPushReceiver.onReceiveRegisterResult, call IYYPushTokenCallback.onSuccess, token = " + combineToken);
                }
            } else {
                // The failure code is the SDK result code as text, e.g. 22 gives "22", with the
                // SDK's reason attached.
                PushChannelStore.getInstance().report(ThirdPartyPushType.PUSH_TYPE_XIAOMI, false, String.valueOf(message.getResultCode()), message.getReason(), "310");
                PushLogger.getInstance().log("PushXiaomiPushReceiver.onReceiveRegisterResult failed, errorcode = " + message.getResultCode() + ", message = " + message.toString());
            }
        } else {
            // Any command other than register lands here, with the command name sent in the error
            // code slot.
            PushChannelStore.getInstance().report(ThirdPartyPushType.PUSH_TYPE_XIAOMI, false, command, null, "310");
            PushLogger.getInstance().log("PushXiaomiPushReceiver.onReceiveRegisterResult command failed, command = " + command);
        }
    }
}
