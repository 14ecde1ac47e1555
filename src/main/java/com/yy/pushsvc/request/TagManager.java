/*
 * Posts the tag list and the reset flag to /push/setTag and returns before the server answers; it
 * answers NOT_INIT only when YYPush has no context yet. The reply code, -1 for a failed request,
 * goes to TokenStore.dispatchSetTagRes with the app key.
 */
package com.yy.pushsvc.request;

import android.content.Context;

import com.yy.pushsvc.receiver.YYPushKitErrorCodes;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.TokenStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sets the device's tags on the push server; the server's result code is broadcast as setTagRes.
 */
public class TagManager {
    private static final TagManager instance = new TagManager();

    public static TagManager getInstance() {
        return instance;
    }

    /**
     * Like delTag, it does not wait for a YY token: post adds whatever token exists when the
     * request runs, even an empty one.
     */
    public YYPushKitErrorCodes setTag(JSONArray tags, boolean isReset) {
        final Context context = RegisterManager.context();
        if (context == null) {
            return YYPushKitErrorCodes.NOT_INIT;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("tags", tags);
            body.put("reset", isReset);
        } catch (Exception ignored) {
            // Only non-finite numbers are refused, and none are put.
        }
        RegisterManager.post(context, "/push/setTag", body, new RegisterManager.Reply() {
            @Override
            public void onReply(JSONObject answer) {
                TokenStore.getInstance().dispatchSetTagRes(context, AppPushInfo.getYYKey(context), RegisterManager.code(answer));
            }
        });
        return YYPushKitErrorCodes.SUCCESS;
    }
}
