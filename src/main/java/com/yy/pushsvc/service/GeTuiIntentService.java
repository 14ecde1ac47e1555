/*
 * Handles callbacks from the GeTui SDK's intent service base class. Only the client ID callback
 * does anything: it writes the ID to the Android log under the GTIntentService tag. The pid,
 * message data, online state, command result, notification arrival and notification click
 * callbacks are all left empty.
 */
package com.yy.pushsvc.service;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GeTuiIntentService extends GTIntentService {

    /**
     * 接收sdk服务的pid
     *
     * @param context mContext
     * @param pid mPid
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     * onReceiveClientId 接口返回 ClientID
     *
     * @param context mContext
     * @param clientid mClientid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // The client ID is logged in full; if it is null, string concatenation prints the text
        // null.
        Log.i("GTIntentService", "onReceiveClientId: "+clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }
}
