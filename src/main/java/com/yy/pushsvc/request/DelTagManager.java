/*
 * Queues a delete-tags POST on RegisterManager's single worker thread and returns right away; it
 * answers NOT_INIT only when YYPush has no context. The reply's code, or -1 when the request
 * failed or the answer was unreadable, goes to TokenStore.dispatchDelTagRes together with the app
 * key.
 */
package com.yy.pushsvc.request;

import android.content.Context;

import com.yy.pushsvc.receiver.YYPushKitErrorCodes;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.TokenStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Removes tags of the device on the push server; the server's result code is broadcast as delTagRes.
 */
public class DelTagManager {
    private static final DelTagManager instance = new DelTagManager();

    public static DelTagManager getInstance() {
        return instance;
    }

    /**
     * Unlike bindAccount, nothing waits for a token: post adds whatever TokenStore holds when the
     * request runs, even an empty one.
     */
    public YYPushKitErrorCodes delTag(JSONArray tags) {
        final Context context = RegisterManager.context();
        if (context == null) {
            return YYPushKitErrorCodes.NOT_INIT;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("tags", tags);
        } catch (Exception ignored) {
            // A JSONArray is always accepted.
        }
        RegisterManager.post(context, "/push/delTag", body, new RegisterManager.Reply() {
            @Override
            public void onReply(JSONObject answer) {
                TokenStore.getInstance().dispatchDelTagRes(context, AppPushInfo.getYYKey(context), RegisterManager.code(answer));
            }
        });
        return YYPushKitErrorCodes.SUCCESS;
    }
}
