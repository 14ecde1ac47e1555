/*
 * Receives callbacks from the push SDK's message receiver. Token and bind/unbind results are only
 * logged before the base class handles them. Arrived messages and notifications are handed as raw
 * bytes to NavigationIntentParser. A clicked notification is parsed again and, when that yields a
 * NotifyInfo, opens HomeActivity in a new task with the payload text as an extra.
 */
package com.dorvarex.flashdog.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorvarex.flashdog.basesdk.task.BasicConfig;
import com.dorvarex.flashdog.basesdk.utils.Logger;
import com.dorvarex.flashdog.home.ui.HomeActivity;
import com.evvara.quaredex.navigation.NavigationIntentParser;
import com.yy.pushsvc.receiver.YYPushMsgReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

public class PushReceiverProxy extends YYPushMsgReceiver {

    public static String defaultUidPrefKey = "PREF_DEFAULT_UID";

    private AtomicBoolean registered = new AtomicBoolean(false);

    @Override
    public void onTokenReceived(String msg, byte[] token, boolean isPushToken, Context context) {
        // Bytes are decoded with the platform default charset, for logging only.
        Log.i("PushReceiverProxy", "onTokenReceived()"+msg + " "+new String(token));
        super.onTokenReceived(msg, token, isPushToken, context);
    }

    @Override
    public void onAppBindRes(int errorCode, String account, Context context) {
        Log.i("PushReceiverProxy", "onAppBindRes()"+errorCode + " account " + account);
        super.onAppBindRes(errorCode, account, context);
    }

    @Override
    public void onAppUnbindRes(int errorCode, String account, Context context) {
        Log.i("PushReceiverProxy", "onAppUnbindRes()"+errorCode + " account " + account);
        super.onAppUnbindRes(errorCode, account, context);
    }


    /**
     * Called when the client receives a message
     * @param msgID 消息ID
     * @param data  消息内容
     * @param channelType  消息渠道类型
     */
    @Override
    public void onPushMessageReceived(long msgID, byte[] data, String channelType, Context context) {
        Log.i("PushReceiverProxy","onPushMessageReceived " + new String(data) + "msgId = " + msgID + " channelType = " + channelType);
        // The returned NotifyInfo is discarded; only the parse call itself happens here.
        NavigationIntentParser.INSTANCE.parsePushMsg(data);
    }

    /**
     * Called when a notification message is received.
     */
    @Override
    public void onNotificationArrived(long msgId, byte[] data, String channelType, Context context) {
        Log.i("PushReceiverProxy","onNotificationArrived msgID = "+ msgId + " " + new String(data) + " channeltype: "+ channelType);
        NavigationIntentParser.INSTANCE.parsePushMsg(data);
    }

    /**
     * Called when a notification message is clicked on.
     * 点击某条通知
     */
    @Override
    public void onNotificationClicked(long msgId, byte[] data, String channelType, Context context) {
        Log.i("PushReceiverProxy","onNotificationClicked msgID = "+ msgId + " " + new String(data) + " channeltype: "+ channelType);
        launchHomeFromPush(channelType, msgId, data, context);
    }

    private void launchHomeFromPush(String pushChannelType, long id, byte[] data,  Context context) {
        // Parsing here means a click does not rely on a result stored from an earlier arrival
        // callback; a null result logs and launches nothing.
        NotifyInfo info = NavigationIntentParser.INSTANCE.parsePushMsg(data);
        if (info == null) {
            Logger.error("PushReceiverProxy","info = null");
            return;
        }

        Log.e("PushReceiverProxy","pushId:"+info.pushId);
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(Intent.ACTION_VIEW);
        // Marks the launch as coming from a push click; unlike the Firebase path, no pushid extra
        // is added.
        intent.putExtra("FROM_SCHEME_LAUNCH_ACTIVITY", true);
        try {
            // If decoding fails, the stack trace is printed and the activity still starts, just
            // without the payload extra.
            intent.putExtra("payload",new String(data,"UTF-8"));
        }catch (Exception e){
            e.printStackTrace();
        }
        // NEW_TASK is required because the start uses an application context, not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both the component and the start call use the context from BasicConfig, not the one
        // passed in.
        intent.setComponent(new ComponentName(BasicConfig.getInstance().getContext(), HomeActivity.class.getName()));
        BasicConfig.getInstance().getContext().startActivity(intent);
    }
}
