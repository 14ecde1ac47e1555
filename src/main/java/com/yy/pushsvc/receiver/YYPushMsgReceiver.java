/*
 * Base broadcast receiver that decodes push-service intents and passes each kind of data to an
 * overridable hook that does nothing by default, so a subclass handles only the events it needs.
 * Before dispatch, onReceive sets up LogFileConfig and then, unless the logger is already
 * initialized, the shared PushLogger from a path file. One intent can trigger several hooks:
 * message payload, token, bind, unbind, set-tag and delete-tag results are each tested
 * independently, followed by a notification click or arrival. Because onReceive is final,
 * subclasses can change only the hooks.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yy.pushsvc.util.LogFileConfig;
import com.yy.pushsvc.util.PushLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class YYPushMsgReceiver extends BroadcastReceiver {
    private static final String TAG = "YYPushMsgReceiver";
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        PushLogger.getInstance().log("YYPushMsgReceiver.onReceive received broadcast, intent action="+((intent==null) ? "null" : intent.getAction()));
        // LogFileConfig must be initialized before initLog, because initLog asks it for the log
        // path.
        LogFileConfig.getInstance().init(context.getApplicationContext());
        initLog(context.getApplicationContext());
        // The message hook runs only when both payload and ChannelType are present; a missing
        // MsgID still delivers the message, using the 0 default.
        if (intent.hasExtra("payload")
                && intent.hasExtra("ChannelType")
        ) {
            PushLogger.getInstance().log("YYPushMsgReceiver.onReceive intent contens payload.");
            long msgID = intent.getLongExtra("MsgID", 0);
            byte[] payload = intent.getByteArrayExtra("payload");
            String pushType = intent.getStringExtra("ChannelType");
            onPushMessageReceived(msgID, payload, pushType, context);
        }
        // An invalid token returns from onReceive itself. If the token bytes or RealTokenType are
        // missing, the bind, unbind, tag and notification checks below are skipped for this
        // intent.
        if (intent.hasExtra("token_key_v1")) {
            byte[] token = intent.getByteArrayExtra("token_key_v1");
            // The token is turned into a String with the platform default charset, and only for
            // the log line; the hook receives the raw bytes.
            String tString = (token == null) ? "null" : new String(token);
            String tokenType = intent.getStringExtra("RealTokenType");
            if(token == null || tokenType == null) {
                PushLogger.getInstance().log("YYPushMsgReceiver.onReceive invalid token or push type or token type");
                return;
            }
            // Any token type except the exact string yypush is flagged third-party. The comparison
            // is case-sensitive, so for example YYPush would count as third-party.
            boolean isThirdParty = !tokenType.equals("yypush");
            PushLogger.getInstance().log("YYPushMsgReceiver.onReceive intent contains token, token="+tString+", tokentype = "+tokenType);
            onTokenReceived(tokenType, token, isThirdParty, context);
        }
        if (intent.hasExtra("RegPushAppRes")) {
            PushLogger.getInstance().log("YYPushMsgReceiver.onReceive intent contains reg push app res.");
            // The code falls back to -1 only when the extra exists but is not an int, since
            // hasExtra already passed; account is null when that extra is absent.
            int code = intent.getIntExtra("RegPushAppRes", -1);
            String account = intent.getStringExtra("account");
            onAppBindRes(code, account, context);
        }
        if (intent.hasExtra("UnregPushAppRes")) {
            PushLogger.getInstance().log("YYPushMsgReceiver.onReceive intent contains unreg push app res.");
            int code = intent.getIntExtra("UnregPushAppRes", -1);
            String account = intent.getStringExtra("account");
            onAppUnbindRes(code, account, context);
        }
        if (intent.hasExtra("setTagRes")) {
            PushLogger.getInstance().log("YYPushMsgReceiver.onReceive intent contains set tag res.");
            int code = intent.getIntExtra("setTagRes", -1);
            onSetTagRes(code, context);
        }
        if (intent.hasExtra("delTagRes")) {
            PushLogger.getInstance().log("YYPushMsgReceiver.onReceive intent contains del tag res.");
            int code = intent.getIntExtra("delTagRes", -1);
            onDelTagRes(code, context);
        }
        // Notification events are chosen by PushBroadcastType, independently of the checks above;
        // any other value, or none, dispatches nothing. Both branches read the payload from
        // NotificationPayload rather than payload, and default MsgID to -1.
        String broadcastType = intent.getStringExtra("PushBroadcastType");
        if (broadcastType != null) {
            if (broadcastType.equals("NotificationClicked")) {
                long notificationID=intent.getLongExtra("MsgID", -1);
                byte[] payload = intent.getByteArrayExtra("NotificationPayload");
                String channelType = intent.getStringExtra("ChannelType");
                PushLogger.getInstance().log("YYPushMsgReceiver.onReceive notification is clicked="+notificationID);
                onNotificationClicked(notificationID, payload, channelType, context);
            } else if (broadcastType.equals("NotificationArrived")) {
                long notificationID=intent.getLongExtra("MsgID", -1);
                byte[] payload = intent.getByteArrayExtra("NotificationPayload");
                String channelType = intent.getStringExtra("ChannelType");
                PushLogger.getInstance().log("YYPushMsgReceiver.onReceive notification is arrived="+notificationID);
                onNotificationArrived(notificationID, payload, channelType, context);
            }
        }
    }

    /**
     * Initializes the shared PushLogger only when it is not yet initialized and the log path file
     * exists. The file's first line, if there is one, becomes the log directory before init. An
     * empty file still leads to init, but no directory is set.
     */
    private final void initLog(Context context) {
        if(PushLogger.getInstance().isInitialized()) {
            return;
        }
        BufferedReader reader = null;
        try {
            String logpath = LogFileConfig.getInstance().getLogPath();
            Log.i(TAG, "YYPushMsgReceiver.initLog log path="+logpath);
            File logFile = new File(logpath);
            // When the file is missing, the logger stays uninitialized, so the next broadcast
            // repeats this whole check.
            if(logFile.exists() == false) {
                Log.i(TAG, "YYPushMsgReceiver.initLog log file not exist");
                return;
            }
            reader = new BufferedReader(new FileReader(logFile));
            String line = reader.readLine();
            if (line != null) {
                PushLogger.getInstance().setLogDir(line);
            }
            PushLogger.getInstance().init(context);
        } catch (Exception e) {
            // Failures while reading or initializing are only printed, and onReceive goes on
            // dispatching either way.
            e.printStackTrace();
        } finally {
            // The finally block runs on every exit, including the early returns. The reader is
            // still null if the method returned before opening the file.
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     *  明文透传的消息
     * @param msgID 消息ID,为0说明未获取到
     * @param payload 消息内容
     * @param channelType 推送通道
     * @param context mContext
     */
    public void onPushMessageReceived(long msgID, byte[] payload, String channelType, Context context) {}

    /**
     * 注册push回调
     * @param code  结果码,未获取到时为-1
     * @param account 待绑定的账号
     * @param context
     */
    public void onAppBindRes(int code, String account, Context context){}

    /**
     * 取消注册回调
     * @param code 结果码,未获取到时为-1
     * @param account 待解除的账号
     * @param context
     */
    public void onAppUnbindRes(int code,String account, Context context){}

    /**
     *  收到的push通道token
     */
    public void onTokenReceived(String type, byte[] token, boolean isThirdParty, Context context){}

    /**
     * 通知消息点击回调
     * @param msgID 消息ID,为-1说明未获取到
     * @param payload 消息内容
     * @param channelType 推送通道
     * @param context
     */
    public void onNotificationClicked(long msgID, byte[] payload, String channelType, Context context) {}

    /**
     * 通知消息到达回调
     * @param msgID 消息ID,为-1说明未获取到
     * @param payload 消息内容
     * @param channelType 推送通道
     * @param context
     */
    public void onNotificationArrived(long msgID, byte[] payload, String channelType, Context context) {}

    /**
     * 添加tag回调
     * @param code  结果码,未获取到时为-1
     * @param context
     */
    public void onSetTagRes(int code, Context context) {
    }

    /**
     * 删除tag回调
     * @param code  结果码,未获取到时为-1
     * @param context
     */
    public void onDelTagRes(int code, Context context) {
    }
}
