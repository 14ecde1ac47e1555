/*
 * Receives Huawei push callbacks. A token is reported to the channel store as success, dispatched
 * to TokenStore, saved and passed, prefixed with "huawei:", to any registered callback; a null
 * token or any exception in that path is reported as failure. Pass-through messages are decoded to
 * text and dispatched, and the dispatch result is returned to the SDK. Connection state changes
 * are only logged.
 */
package com.yy.pushsvc.thirdparty;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.yy.pushsvc.request.PushChannelStore;
import com.yy.pushsvc.request.PushTokenReporter;
import com.yy.pushsvc.util.PushLogger;
import com.yy.pushsvc.util.ExceptionUtil;
import com.yy.pushsvc.receiver.TokenCallbackManager;
import com.yy.pushsvc.simplify.TokenStore;

public class PushHuaweiPushReceiver extends PushReceiver {

    @Override
    public final void onToken(Context context, String token, Bundle bundle) {
        try {
            // A null token takes the failure branch with the same codes as a thrown exception.
            if (token != null && token.getBytes() != null) {
                PushChannelStore.getInstance().report(ThirdPartyPushType.PUSH_TYPE_HUAWEI, true, null, null, "400");

                TokenStore.getInstance().dispatchToken(context, ThirdPartyPushType.PUSH_TYPE_HUAWEI, token);

                PushTokenReporter.getInstance().saveToken(ThirdPartyPushType.PUSH_TYPE_HUAWEI, token);

                String combineToken = "huawei" + ":" + token;    // 第三方厂商token前缀标记，用于区分yy-push的token
                if (TokenCallbackManager.getInstance().getTokenCallback() != null) {
                    PushLogger.getInstance().log("PushHuaweiPushReceiver.onToken , call IYYPushTokenCallback.onSuccess, token = " + combineToken);
                    TokenCallbackManager.getInstance().getTokenCallback().onSuccess(combineToken);

                }
            } else {
                PushChannelStore.getInstance().report(ThirdPartyPushType.PUSH_TYPE_HUAWEI, false, "401", null, "410");
                PushLogger.getInstance().log("PushHuaweiPushReceiver.onToken token is null");
            }
        } catch (Exception e) {
            // Also reached when a later step fails after success was already reported, so both
            // reports can be sent for one token.
            PushChannelStore.getInstance().report(ThirdPartyPushType.PUSH_TYPE_HUAWEI, false, "401", null, "410");
            PushLogger.getInstance().log("PushHuaweiPushReceiver.onToken error: " + ExceptionUtil.getStackTrace(e));
        }
    }

    @Override
    public final boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // A null body is refused with false and nothing is dispatched.
        if (msg == null) {
            return false;
        }
        // Decoded with the platform default charset.
        String message = new String(msg);
        return TokenStore.getInstance().dispatchMessageJson(context, ThirdPartyPushType.PUSH_TYPE_HUAWEI, message);
    }

    @Override
    public final void onEvent(Context context, Event event, Bundle extras) {
    }

    private final boolean isStrInSquareBrackets(String str) {
        if (str == null) {
            return false;
        }
        return str.startsWith("[") && str.endsWith("]");
    }

    /**
     * Strips one pair of outer brackets: "[abc]" gives "abc", while "abc" is returned as a copy.
     */
    private final String getStrInSquareBrackets(String str) {
        if (!isStrInSquareBrackets(str)) {
            return new String(str);
        }
        return new String(str.substring(1, str.length() - 1));
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        PushLogger.getInstance().log("PushHuaweiPushReceiver.onPushState " + "Push连接状态为:" + pushState);
    }
}
