/*
 * Posts the given stats array to /push/stat. Only when the answer's code is 0 does it mark each
 * entry as reported in TokenStore by its msgID and stat pair. A failed request or a non-zero code
 * leaves every entry unmarked.
 */
package com.yy.pushsvc.request;

import android.content.Context;

import com.yy.pushsvc.simplify.TokenStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends message arrival and click statistics to the push server; those it accepts are marked as reported, the others
 * are sent again at the next start.
 */
public class HttpStatReporter {
    private static final HttpStatReporter instance = new HttpStatReporter();

    public static HttpStatReporter getInstance() {
        return instance;
    }

    public void report(final Context context, final JSONArray stats) {
        JSONObject body = new JSONObject();
        try {
            body.put("stats", stats);
        } catch (Exception ignored) {
            // A JSONArray is always accepted.
        }
        RegisterManager.post(context, "/push/stat", body, new RegisterManager.Reply() {
            @Override
            public void onReply(JSONObject answer) {
                // code() gives -1 for a failed request, so network errors also stop here.
                if (RegisterManager.code(answer) != 0) {
                    return;
                }
                for (int i = 0; i < stats.length(); i++) {
                    // Reads msgID and stat back from the same objects that were sent, as a long
                    // and an int.
                    JSONObject stat = stats.optJSONObject(i);
                    TokenStore.getInstance().updateReportState(context, stat.optLong("msgID"), stat.optInt("stat"));
                }
            }
        });
    }
}
