/*
 * Receives Firebase Cloud Messaging data messages and token refreshes and hands both to
 * TokenStore. A data message's payload, msgid and pushid entries are packed into one JSON object
 * and dispatched under "FCM", while a notification-only message is just logged. A new token, plain
 * or wrapped as JSON with a "token" field, is unwrapped and saved. A worker thread then
 * initializes the event reporter, reports channel success and dispatches the token while
 * AppPushInfo's FCM flag is unset. Any registered token callback also gets the token, and the
 * context field carries the application context into the thread.
 */
package com.yy.pushsvc.thirdparty;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.yy.pushsvc.request.EventReporter;
import com.yy.pushsvc.request.PushChannelStore;
import com.yy.pushsvc.request.PushTokenReporter;
import com.yy.pushsvc.util.PushLogger;
import com.yy.pushsvc.receiver.TokenCallbackManager;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.TokenStore;

import org.json.JSONException;
import org.json.JSONObject;

public class PushFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "PushFirebaseMessagingSe";
    /**
     * Set in onNewToken just before the worker thread starts; the thread reads it, so it must be
     * assigned first.
     */
    Context context = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        Log.d(TAG, "From: " + from);
        PushLogger.getInstance().log("PushFirebaseMessagingService.onMessageReceived receive msg");

        // Defaults sent when a key is absent: 0 for both ids and an empty payload.
        long msgid = 0;
        long pushid = 0;
        String payload = "";

        // Only a non-empty data map leads to a dispatch; a message with just a notification part
        // ends after logging.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            if (remoteMessage.getData().containsKey("payload")) {
                payload = remoteMessage.getData().get("payload");
            }

            // An empty or non-numeric value keeps 0, as a missing key does.
            if (remoteMessage.getData().containsKey("msgid")) {
                try {
                    msgid = Long.parseLong(remoteMessage.getData().get("msgid"));
                } catch (NumberFormatException e) {
                }
            }

            if (remoteMessage.getData().containsKey("pushid")) {
                try {
                    pushid = Long.parseLong(remoteMessage.getData().get("pushid"));
                } catch (NumberFormatException e) {
                }
            }

            // For data {payload: "p", msgid: "12"} the dispatched object is
            // {"payload":"p","msgid":12,"pushid":0}, with the ids as numbers.
            JSONObject msgObj = new JSONObject();
            try {
                msgObj.put("payload", payload);
                msgObj.put("msgid", msgid);
                msgObj.put("pushid", pushid);

                TokenStore.getInstance().dispatchMessage(this, "FCM", msgObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(final String token) {
        try {
            // A token like {"token":"abc"} becomes "abc"; a plain token string is used as is.
            String newToken = token;
            if(isJsonObject(token)) {
                EventReporter.getInstance().reportEvent(0, "FcmTokenCallBackIsJsonObject", TokenStore.getInstance().getToken());
                JSONObject tokenJson = new JSONObject(token);
                newToken = tokenJson.getString("token");
            }
            PushLogger.getInstance().log("PushFirebaseMessagingSe.onNewToken NewToken:" + newToken);
            context = getApplicationContext();
            PushTokenReporter.getInstance().saveToken(ThirdPartyPushType.PUSH_TYPE_FCM, newToken);
            // The thread re-parses the original token instead of reusing newToken, and reaches the
            // same value either way.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    EventReporter.getInstance().init(context);
                    PushChannelStore.getInstance().report(ThirdPartyPushType.PUSH_TYPE_FCM, true, null, null, "500");
                    // The flag is set before dispatching, so while it stays true later token
                    // refreshes skip dispatchToken here, though saving and the channel report
                    // above still run.
                    if(!AppPushInfo.isDealFcmToken()) {
                        AppPushInfo.setIsDealFcmToken(true);
                        if(isJsonObject(token)) {
                            try {
                                EventReporter.getInstance().reportEvent(0, "FcmTokenCallBackIsJsonObject", TokenStore.getInstance().getToken());
                                JSONObject tokenJson = new JSONObject(token);
                                TokenStore.getInstance().dispatchToken(context, ThirdPartyPushType.PUSH_TYPE_FCM,
                                        tokenJson.getString("token"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            TokenStore.getInstance().dispatchToken(context, ThirdPartyPushType.PUSH_TYPE_FCM, token);
                        }
                    }
                }
            }).start();

            // With token "abc" the callback receives "fcm:abc".
            String combineToken = "fcm" + ":" + newToken;    // 第三方厂商token前缀标记，用于区分yy-push的token
            // onSuccess gets the prefixed token while onUpdateServerUninstallFcmToken gets the
            // bare one.
            if (TokenCallbackManager.getInstance().getTokenCallback() != null) {
                TokenCallbackManager.getInstance().getTokenCallback().onSuccess(combineToken);
                PushLogger.getInstance().log("PushFirebaseMessagingSe.onNewToken, call IYYPushTokenCallback.onSuccess, token = " + combineToken);
                TokenCallbackManager.getInstance().getTokenCallback().onUpdateServerUninstallFcmToken(newToken);
            }
        } catch (Exception e) {
            // Any exception here is only logged; one thrown after start() leaves the worker thread
            // running.
            PushLogger.getInstance().log("PushFirebaseMessagingSe.onNewToken exception:" + e);
        }
    }

    /**
     * Returns true only when str parses as a JSON object that has a "token" key; a plain token
     * fails to parse, is logged and gives false.
     */
    private boolean isJsonObject(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);
            if(jsonObject.has("token")) {
                PushLogger.getInstance().log("PushFirebaseMessagingSe.isJsonObject getToken from fcm , token:" + jsonObject.getString("token"));
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            PushLogger.getInstance().log("PushFirebaseMessagingSe.isJsonObject exception:" + e);
            return false;
        }
    }
}
