/*
 * Posts an account to /push/bindAccount through RegisterManager.post, or parks it in
 * pendingAccount while TokenStore has no token yet. The call returns at once. The server's code
 * reaches TokenStore.dispatchBindRes later on RegisterManager's worker thread, and is -1 when the
 * request failed.
 */
package com.yy.pushsvc.request;

import android.content.Context;

import com.yy.pushsvc.receiver.YYPushKitErrorCodes;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.TokenStore;

import org.json.JSONObject;

/**
 * Binds an account to the device's YY push token. Without a token yet the account waits, and TokenStore binds it
 * when a token arrives; the server's result is broadcast as RegPushAppRes.
 */
public class BindAccountManager {
    private static final BindAccountManager instance = new BindAccountManager();

    /**
     * Holds only the latest account bound before a token existed: a second early call overwrites
     * the first, and a bind made once a token exists clears it. It is volatile so that a reader on
     * another thread sees the latest write.
     */
    private volatile String pendingAccount = "";

    public static BindAccountManager getInstance() {
        return instance;
    }

    public String getPendingAccount() {
        return pendingAccount;
    }

    public YYPushKitErrorCodes bindAccount(final String account) {
        final Context context = RegisterManager.context();
        if (context == null) {
            return YYPushKitErrorCodes.NOT_INIT;
        }
        // An empty token means no YY token has been dispatched yet; SUCCESS is still returned
        // although nothing is sent now.
        if (TokenStore.getInstance().getToken().isEmpty()) {
            pendingAccount = account;
            return YYPushKitErrorCodes.SUCCESS;
        }
        pendingAccount = "";
        JSONObject body = new JSONObject();
        try {
            body.put("account", account);
        } catch (Exception ignored) {
            // A string is always accepted.
        }
        RegisterManager.post(context, "/push/bindAccount", body, new RegisterManager.Reply() {
            @Override
            public void onReply(JSONObject answer) {
                TokenStore.getInstance().dispatchBindRes(context, AppPushInfo.getYYKey(context), account, RegisterManager.code(answer));
            }
        });
        return YYPushKitErrorCodes.SUCCESS;
    }
}
