/*
 * Handles a tap on a Huawei notification: it initializes the logger and event reporter, reads
 * msgid, pushid and a Base64 payload from the launch intent's URI query, and dispatches them to
 * TokenStore as a NotificationClicked event for the Huawei channel. The activity shows nothing and
 * closes at once.
 */
package com.yy.pushsvc.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.yy.pushsvc.request.EventReporter;
import com.yy.pushsvc.util.PushLogger;
import com.yy.pushsvc.util.ExceptionUtil;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.TokenStore;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHuaweiActivity extends Activity {

    private static final String TAG = "PushHuaweiActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception is logged; the activity finishes either way.
        super.onCreate(savedInstanceState);

        try {
            AppPushInfo.getYYPushVersion(getApplicationContext());
            PushLogger.getInstance().init(getApplicationContext());
            PushLogger.getInstance().setTag("huaweiPush");
            PushLogger.getInstance().log("PushHuaweiActivity.onCreate:" + "StartPushHuaweiActivity");

            EventReporter.getInstance().init(getApplicationContext());
            parseIntent(getIntent());
        } catch (Exception e) {
            PushLogger.getInstance().log("PushHuaweiActivity.onCreate, " + "exception:" + ExceptionUtil.getStackTrace(e));
        }
        finish();

        Log.e(TAG, "onCreate: ");
    }

    /**
     * The query must list msgid, pushid and payload in that order, for example
     * "msgid=12&pushid=34&payload=X"; any other order dispatches nothing. A missing URI or a
     * non-numeric id throws, and onCreate catches it.
     */
    private void parseIntent(Intent intent) {
        String query = intent.getData().getQuery();
        if(query.startsWith("msgid")) {
            long msgid = Long.parseLong(intent.getData().getQueryParameter("msgid"));
            // Drops text up to the first '&'; with no '&', indexOf gives -1 and the whole query is
            // kept, so the pushid check below fails.
            String queryFromPushId = query.substring(query.indexOf("&") + 1);
            if(queryFromPushId.startsWith("pushid")) {
                long pushid = Long.parseLong(intent.getData().getQueryParameter("pushid"));
                String queryFromPayload = queryFromPushId.substring(queryFromPushId.indexOf("&") + 1);
                if(queryFromPayload.startsWith("payload")) {
                    // The payload is cut from the raw query, not read with getQueryParameter, so
                    // it is not URL-decoded and runs to the end of the query.
                    String payload = queryFromPayload.substring(queryFromPayload.indexOf("=") + 1);//Base64编码的payload

                    if (payload.equals("")) {
                        return;
                    }

                    JSONObject msgObj = new JSONObject();
                    try {
                        msgObj.put("msgid", msgid);
                        // Bytes from Base64 are turned into text with the platform default
                        // charset; invalid Base64 throws and is caught in onCreate.
                        msgObj.put("payload", new String(Base64.decode(payload, Base64.DEFAULT)));
                        msgObj.put("pushid", pushid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    TokenStore.getInstance().load(this);
                    TokenStore.getInstance().dispatchNotification(getApplicationContext(), "NotificationClicked",
                            ThirdPartyPushType.PUSH_TYPE_HUAWEI, msgObj);
                }
            }
        }

    }
}
