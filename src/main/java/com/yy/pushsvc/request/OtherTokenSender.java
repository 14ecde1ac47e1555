/*
 * Sends a vendor token to /push/otherToken once TokenStore has a YY push token; until then it
 * keeps the latest one in pendingToken, where getPendingToken exposes it. Unbinding posts
 * /push/unbindAccount at once and routes the reply code, -1 on failure, to
 * TokenStore.dispatchUnBindRes.
 */
package com.yy.pushsvc.request;

import android.content.Context;

import com.yy.pushsvc.receiver.YYPushKitErrorCodes;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.TokenStore;

import org.json.JSONObject;

/**
 * Sends a third-party token ("xiaomi:..", "fcm:..") to the push server under the device's YY push token, keeping
 * it until that token exists; also unbinds accounts (result broadcast as UnregPushAppRes).
 */
public class OtherTokenSender {
    private static final OtherTokenSender instance = new OtherTokenSender();

    /**
     * Only the newest unsent token is kept: an earlier pending one is overwritten, and any send
     * clears it.
     */
    private volatile String pendingToken = "";

    public static OtherTokenSender getInstance() {
        return instance;
    }

    public String getPendingToken() {
        return pendingToken;
    }

    public void sendToken(String otherToken) {
        Context context = RegisterManager.context();
        // Unlike bindAccount, a missing context is not reported: the token is simply held, the
        // same as one that arrives before the YY token.
        if (context == null || TokenStore.getInstance().getToken().isEmpty()) {
            pendingToken = otherToken;
            return;
        }
        pendingToken = "";
        JSONObject body = new JSONObject();
        try {
            body.put("otherToken", otherToken);
        } catch (Exception ignored) {
            // A string is always accepted.
        }
        // No reply handler, so the server's answer to a token upload is not read. pendingToken was
        // already cleared above, so an upload that fails is only logged by post.
        RegisterManager.post(context, "/push/otherToken", body, null);
    }

    /**
     * Does not wait for a token: the account is posted with whatever token TokenStore holds when
     * the request runs.
     */
    public YYPushKitErrorCodes unBindAccount(final String account) {
        final Context context = RegisterManager.context();
        if (context == null) {
            return YYPushKitErrorCodes.NOT_INIT;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("account", account);
        } catch (Exception ignored) {
            // A string is always accepted.
        }
        RegisterManager.post(context, "/push/unbindAccount", body, new RegisterManager.Reply() {
            @Override
            public void onReply(JSONObject answer) {
                TokenStore.getInstance().dispatchUnBindRes(context, AppPushInfo.getYYKey(context), account, RegisterManager.code(answer));
            }
        });
        return YYPushKitErrorCodes.SUCCESS;
    }
}
