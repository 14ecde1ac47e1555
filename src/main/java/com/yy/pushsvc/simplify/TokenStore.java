/*
 * Keeps one process-wide cache of push tokens per channel, backed by a PushDBHelper database, and
 * turns incoming tokens, messages, notifications and bind or tag results into broadcasts that go
 * only to the host app's own package. Tokens enter through dispatchToken or addToken, which update
 * the in-memory map, persist each channel type under its own database entry, then retry any
 * pending account bind or pending token send. Messages go through dispatchMessage, which drops
 * msgids already in the database, records the arrival, broadcasts the payload and, for the three
 * mapped third-party channels, stores and uploads a delivery statistic. load should run first so
 * the helper and the stored token are ready; several methods otherwise create the helper from a
 * Context on demand, and some do nothing while it is null.
 */
package com.yy.pushsvc.simplify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.pushsvc.request.BindAccountManager;
import com.yy.pushsvc.request.EventReporter;
import com.yy.pushsvc.request.HttpStatReporter;
import com.yy.pushsvc.request.OtherTokenSender;
import com.yy.pushsvc.thirdparty.ThirdPartyPushType.TokenTypeMask;
import com.yy.pushsvc.util.DeviceBrand;
import com.yy.pushsvc.util.ExceptionUtil;
import com.yy.pushsvc.util.PushLogger;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push Token的本地cache
 */
public class TokenStore {

    /**
     * Created when the class loads; the constructor is private, so getInstance is the only way to
     * reach the store.
     */
    private static TokenStore instance = new TokenStore();

    /**
     * Set by load or on demand by several methods from a Context, and used as a lock around
     * database work. While it is null, addToken keeps the yypush token only in memory and the
     * message-id methods do nothing.
     */
    private PushDBHelper dbHelper = null;
    /**
     * Holds the yypush token and device mac as persisted, and serves as the lock for getToken and
     * addToken; load replaces this object with the one read from the database.
     */
    private PushDBHelper.TokenInfo tokenInfo = new PushDBHelper.TokenInfo();
    /**
     * Only replaced or cleared in memory by this class, never read from or written to the database
     * here; its msgId string is parsed by getLastMsgId and sent with arrival records and client
     * events.
     */
    private PushDBHelper.MsgIdRecord lastMsg = new PushDBHelper.MsgIdRecord();
    //token map, key: channel type (yypush, Xiaomi, HUAWEI, FCM)
    private ConcurrentHashMap<String, String> tokens = new ConcurrentHashMap<String, String>();

    private TokenStore()
    {
    }

    /**
     * Binds the helper and reads the stored token info. With nothing stored, a fresh record gets
     * the device mac from AppPushInfo and an empty token, but it is not saved here; it reaches the
     * database the first time addToken stores a yypush token. A stored record with an empty mac or
     * null token is patched the same way, so getToken returns "" rather than null after load.
     */
    public synchronized void  load(Context ctx){
        dbHelper = PushDBHelper.getInstance(ctx);
        tokenInfo = dbHelper.getTokenInfo();
        if (tokenInfo == null) {
            tokenInfo = new PushDBHelper.TokenInfo();
            tokenInfo.reserved = null;
            //mac
            tokenInfo.mac = AppPushInfo.getMac(ctx).getBytes();
            //token
            tokenInfo.token = "";
        } else {
            // The mac is filled in memory only; nothing in this method writes it back.
            if (tokenInfo.mac == null || tokenInfo.mac.length == 0) {
                tokenInfo.mac = AppPushInfo.getMac(ctx).getBytes();
            }

            if (tokenInfo.token == null) {
                tokenInfo.token = "";
            }
        }
    }

    public static TokenStore getInstance(){
        return instance;
    }

    /**
     * 返回YYPush的token
     * @return 通常用户返回YYPush平台颁发的token给app
     */
    public String getToken() {
        // Reads the token under the tokenInfo lock; any exception is swallowed and the method
        // falls through to the empty string.
        try {
            synchronized (tokenInfo) {
                return tokenInfo.token;
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Records a token for one channel type in the map, then persists it by type: "yypush" goes to
     * the token info, the two vendor types share the DBKeyThirdPartyToken entry, "FCM" uses
     * DBKeyFcmToken, and any other type stays only in memory. A null type or token makes the
     * ConcurrentHashMap put throw before anything is stored.
     */
    public void addToken(String type, String token) {
        synchronized (tokens) {
            PushLogger.getInstance().log("TokenStore.addToken, type = " + type + ",token = " + token);
            tokens.put(type, token);
        }
        if (dbHelper != null) {
            synchronized (dbHelper) {
                if (type.equals("yypush")) {
                    synchronized (tokenInfo) {
                        // Saves only on an empty or different token, so delivering the same yypush
                        // token again does not write the database.
                        if (tokenInfo.token == null || tokenInfo.token.equals("") || (!tokenInfo.token.equals(token))) {
                            tokenInfo.token = token;
                            dbHelper.saveTokenInfo(tokenInfo);
                        }
                    }
                } else {
                    if (type.equals("Xiaomi") || type.equals("HUAWEI")) {
                        // Both vendor channels write one key, so a later vendor token overwrites
                        // an earlier one; getSysToken later files the stored value under the
                        // vendor that matches the device brand.
                        dbHelper.addOrUpdateStrKey2StrVal("DBKeyThirdPartyToken", token);
                    } else if (type.equals("FCM")) {
                        dbHelper.addOrUpdateStrKey2StrVal("DBKeyFcmToken", token);
                    }
                }
            }
        } else {
            // Without a helper the yypush token lives only in memory, and a later load replaces
            // this object with whatever the database holds.
            if (type.equals("yypush")) {
                tokenInfo.token = token;
            }
        }

        // Any account bind or token send left pending is retried once a token of any type arrives;
        // getPendingAccount and getPendingToken must not return null, since equals is called on
        // them directly.
        if (!BindAccountManager.getInstance().getPendingAccount().equals("")) {
            BindAccountManager.getInstance().bindAccount(BindAccountManager.getInstance().getPendingAccount());
        }

        if (!OtherTokenSender.getInstance().getPendingToken().equals("")) {
            OtherTokenSender.getInstance().sendToken(OtherTokenSender.getInstance().getPendingToken());
        }
    }

    /**
     * Builds a sum of TokenTypeMask values from the map. At most one vendor is counted, the Xiaomi
     * key winning over the HUAWEI key, and FCM is added on top of either or alone. Example: keys
     * yypush, HUAWEI and FCM give TOKEN_HUAWEI + TOKEN_FCM; yypush alone gives 0. Only tokens
     * already in memory count, so values kept only in the database are missed until getSysToken or
     * getFcmToken loads them.
     */
    public int getRegisteredTypes() {
        synchronized (tokens) {
            int ret = 0;
            if (tokens.containsKey("Xiaomi")) {
                ret += TokenTypeMask.TOKEN_XIAOMI;
                if (tokens.containsKey("FCM")) {
                    ret += TokenTypeMask.TOKEN_FCM;
                }
            } else if (tokens.containsKey("HUAWEI")) {
                ret += TokenTypeMask.TOKEN_HUAWEI;
                if (tokens.containsKey("FCM")) {
                    ret += TokenTypeMask.TOKEN_FCM;
                }
            } else if (tokens.containsKey("FCM")) {
                ret += TokenTypeMask.TOKEN_FCM;
            }

            return ret;
        }
    }

    /**
     * Returns the vendor token, preferring the Xiaomi then the HUAWEI map entry. On a miss it
     * reads DBKeyThirdPartyToken, creating the helper from ctx if needed. Returns "" when ctx and
     * the helper are both null, when nothing is stored, or after any exception, which is logged.
     */
    public String getSysToken(Context ctx) {
        String sysToken = "";
        try {
            synchronized (tokens) {
                if (tokens.containsKey("Xiaomi")) {
                    sysToken = tokens.get("Xiaomi");
                } else if (tokens.containsKey("HUAWEI")) {
                    sysToken = tokens.get("HUAWEI");
                } else {
                    if (dbHelper == null) {
                        if (ctx == null) {
                            return "";
                        } else {
                            dbHelper = PushDBHelper.getInstance(ctx);
                        }
                    }
                    if (dbHelper.hasStrKey("DBKeyThirdPartyToken")) {
                        // The Xiaomi key needs both a Xiaomi device and MIUI; a device failing
                        // either check falls to the HUAWEI test, and on any other brand nothing is
                        // cached, so the database is read again on the next call.
                        if (DeviceBrand.isXiaomi() && DeviceBrand.isMiui()) {
                            tokens.put("Xiaomi", dbHelper.getStrVal("DBKeyThirdPartyToken"));
                        } else if (DeviceBrand.isHuawei()){
                            tokens.put("HUAWEI", dbHelper.getStrVal("DBKeyThirdPartyToken"));
                        }
                        // Read even when no map entry was made, so the caller still gets the
                        // stored value.
                        sysToken = dbHelper.getStrVal("DBKeyThirdPartyToken");
                    }
                }
            }
        } catch (Exception e) {
            PushLogger.getInstance().log("TokenStore.getSysToken:  exception" + e.toString());
            return "";
        }

        PushLogger.getInstance().log("TokenStore.getSysToken:  " + sysToken);

        return sysToken;
    }

    /**
     * Same lookup order as getSysToken for the FCM channel: map first, then DBKeyFcmToken, which
     * is copied into the map so later calls skip the database. Returns "" with no context and no
     * helper, when nothing is stored, or after any exception.
     */
    public String getFcmToken(Context ctx) {
        String fcmToken = "";
        try {
            synchronized (tokens) {
                if (tokens.containsKey("FCM")) {
                    fcmToken = tokens.get("FCM");
                } else {
                    if (dbHelper == null) {
                        if (ctx == null) {
                            return "";
                        } else {
                            dbHelper = PushDBHelper.getInstance(ctx);
                        }
                    }

                    if (dbHelper.hasStrKey("DBKeyFcmToken")) {
                        tokens.put("FCM", dbHelper.getStrVal("DBKeyFcmToken"));
                        fcmToken = dbHelper.getStrVal("DBKeyFcmToken");
                    }
                }
            }
        } catch (Exception e) {
            PushLogger.getInstance().log("TokenStore.getFcmToken, exception : " + e.toString());
            return "";
        }

        PushLogger.getInstance().log("TokenStore.getFcmToken: " + fcmToken);

        return fcmToken;
    }

    /**
     * Parses the record's msgId as a long; an empty id, an unparsable one, or a null msgId, whose
     * NullPointerException is caught, gives 0. Example: "12345" gives 12345, "12a" gives 0.
     */
    public long getLastMsgId() {
        synchronized (lastMsg) {
            try {
                if (!lastMsg.msgId.equals("")) {
                    return Long.parseLong(lastMsg.msgId);
                }
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Replaces the record only while a helper exists, so before load the call is dropped; the lock
     * is held on the old record, and later callers lock the new one.
     */
    public void setLastMsg(PushDBHelper.MsgIdRecord msgIdRecord) {
        if (dbHelper != null) {
            synchronized (dbHelper) {
                synchronized (lastMsg) {
                    this.lastMsg = msgIdRecord;
                }
            }
        }
    }

    /**
     * Clears the id in place rather than replacing the record, so getLastMsgId then returns 0; no
     * effect before a helper exists.
     */
    public void clearLastMsg() {
        if (dbHelper != null) {
            synchronized (dbHelper) {
                synchronized (lastMsg) {
                    lastMsg.msgId = "";
                }
            }
        }
    }

    /**
     * The duplicate check and the write happen under one lock on the helper, so two concurrent
     * saves of the same msgid cannot both pass the check.
     */
    public void saveArrivedMsg(PushDBHelper.ArrivedMsg arrivedMsg) {
        if (dbHelper != null) {
            synchronized (dbHelper) {
                if (!hasMsgId(arrivedMsg.msgId)) {
                    dbHelper.saveArrivedMsg(arrivedMsg);
                }
            }
        }
    }

    /**
     * Returns false when no helper exists, so before load every message looks new to
     * dispatchMessage.
     */
    public boolean hasMsgId(long msgid) {
        if (dbHelper != null) {
            synchronized (dbHelper) {
                return dbHelper.hasMsgId(msgid);
            }
        }
        return false;
    }

    /**
     * Forwards to the helper's flush under its lock; does nothing before a helper exists.
     */
    public void flush() {
        if (dbHelper != null) {
            synchronized (dbHelper) {
                if (dbHelper != null) {
                    dbHelper.flush();
                }
            }
        }
    }

    /**
     * Ignores a null or empty token; otherwise it is stored through addToken before the broadcast,
     * so a receiver that reads TokenStore on receipt already finds it. The token travels as bytes
     * in the platform default charset, together with its channel type.
     */
    public synchronized void dispatchToken(Context ctx, String channelType, String token) {
        PushLogger.getInstance().log("TokenStore.dispatcherToken, token from: " + channelType + ",value:" + token);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        addToken(channelType, token);
        String dispatcherAction = AppPushInfo.getPushReceiverAction(ctx);
        Intent intent = new Intent(dispatcherAction);
        intent.setPackage(ctx.getApplicationContext().getPackageName());
        intent.putExtra("token_key_v1", token.getBytes());
        intent.putExtra("RealTokenType", channelType);

        ctx.sendBroadcast(intent);
    }

    /**
     * Broadcasts the bind result code and account to the app's own package; appId is only logged,
     * never put in the intent.
     */
    public void dispatchBindRes(Context ctx, int appId, String account, int rescode) {
        PushLogger.getInstance().log("TokenStore.dispatchBindRes, appId/account/rescode = " + appId + "/" + account + "/" + rescode);
        String dispatcherAction = AppPushInfo.getPushReceiverAction(ctx);
        Intent intent = new Intent(dispatcherAction);
        intent.setPackage(ctx.getApplicationContext().getPackageName());
        intent.putExtra("RegPushAppRes", rescode);
        intent.putExtra("account", account);
        ctx.sendBroadcast(intent);
    }

    /**
     * Same shape as dispatchBindRes, using the UnregPushAppRes extra for the result code.
     */
    public void dispatchUnBindRes(Context ctx, int appId, String account, int rescode) {
        PushLogger.getInstance().log("TokenStore.dispatchUnBindRes, appId/account/rescode = " + appId + "/" + account + "/" + rescode);
        String dispatcherAction = AppPushInfo.getPushReceiverAction(ctx);
        Intent intent = new Intent(dispatcherAction);
        intent.setPackage(ctx.getApplicationContext().getPackageName());
        intent.putExtra("UnregPushAppRes", rescode);
        intent.putExtra("account", account);
        ctx.sendBroadcast(intent);
    }

    /**
     * Broadcasts the tag-set result code alone; appId is only logged.
     */
    public void dispatchSetTagRes(Context ctx, int appId, int rescode) {
        PushLogger.getInstance().log("TokenStore.dispatchSetTagRes, appID/rescode = " + appId + "/" + rescode);
        String dispatcherAction = AppPushInfo.getPushReceiverAction(ctx);
        Intent intent = new Intent(dispatcherAction);
        intent.setPackage(ctx.getApplicationContext().getPackageName());
        intent.putExtra("setTagRes", rescode);
        ctx.sendBroadcast(intent);
    }

    /**
     * Same as dispatchSetTagRes, using the delTagRes extra.
     */
    public void dispatchDelTagRes(Context ctx, int appId, int rescode) {
        PushLogger.getInstance().log("TokenStore.dispatchDelTagRes, appID/rescode = " + appId + "/" + rescode);
        String dispatcherAction = AppPushInfo.getPushReceiverAction(ctx);
        Intent intent = new Intent(dispatcherAction);
        intent.setPackage(ctx.getApplicationContext().getPackageName());
        intent.putExtra("delTagRes", rescode);
        ctx.sendBroadcast(intent);
    }

    /**
     * Parses the raw JSON and hands it to dispatchMessage; malformed JSON is logged and returns
     * false, the same result as a duplicate.
     */
    public boolean dispatchMessageJson(Context ctx, String channelType, String msgJson) {
        try {
            JSONObject msgJsonObj = new JSONObject(msgJson);
            return dispatchMessage(ctx, channelType, msgJsonObj);
        } catch (JSONException e) {
            PushLogger.getInstance().log("TokenStore.dispatcher msg (" + msgJson + ") error: " + ExceptionUtil.getStackTrace(e));
        }
        return false;
    }

    /**
     * Returns true only after the broadcast and reports succeed. Duplicates and exceptions return
     * false. Calls run one at a time, so the same msgid from two channels at once is dispatched once.
     */
    public synchronized boolean dispatchMessage(Context ctx, String channelType, JSONObject msgJsonObj) {
        try {
            // A missing or non-numeric msgid reads as 0, so all such messages share id 0 in the
            // duplicate check.
            long msgid = getJsonLong(msgJsonObj, "msgid");
            if (hasMsgId(msgid)) {
                PushLogger.getInstance().log("TokenStore.dispactherMsg from json msgid=" + msgid + ", db has same msgid and fiter the pushmsg.");
                return false;
            }
            // The arrival is stored before the broadcast, so the same msgid delivered again is
            // filtered even if a later step throws; an unknown channel puts a null token in the
            // record.
            PushDBHelper.ArrivedMsg arrivedMsg = new PushDBHelper.ArrivedMsg(msgid, String.valueOf(getLastMsgId()), channelType, tokens.get(channelType));
            saveArrivedMsg(arrivedMsg);

            String payload = getJsonString(msgJsonObj, "payload");
            long pushid = getJsonLong(msgJsonObj, "pushid");
            PushLogger.getInstance().log("TokenStore.dispactherMsg from json msgid=" + msgid + ", channeltype = " + channelType + ", payload = " + payload + ", pushid = " + pushid);
            String dispatcherAction = AppPushInfo.getPushReceiverAction(ctx);
            Intent intent = new Intent(dispatcherAction);

            intent.putExtra("ChannelType", channelType);
            // A missing payload becomes an empty byte array; the bytes use the platform default
            // charset.
            intent.putExtra("payload", payload.getBytes());
            intent.putExtra("MsgID", msgid);
            intent.setPackage(ctx.getApplicationContext().getPackageName());
            ctx.sendBroadcast(intent);

            //上报服务器
            if (getChannelCode(channelType) == -1)
            {
                //非第三方和FCM推送，不做上报
            } else {
                // Only the three mapped third-party channels reach here; any other type, yypush
                // included, maps to -1 and skips the server report. Vendor channels report the
                // vendor token, FCM its own token.
                String thirdToken = "";
                if (getChannelCode(channelType) != TokenTypeMask.TOKEN_FCM) {
                    thirdToken = getSysToken(ctx);
                } else {
                    thirdToken = getFcmToken(ctx);
                }

                JSONObject reportStat = new JSONObject();
                reportStat.put("type", getChannelCode(channelType));
                reportStat.put("msgID", msgid);
                reportStat.put("pushID", pushid);
                // Stat 2 matches the value dispatchNotification sends for an arrived notification;
                // a click sends 4.
                reportStat.put("stat", 2);
                reportStat.put("thirdToken", thirdToken);

                JSONArray reportArray = new JSONArray();
                reportArray.put(reportStat);

                // The statistic is stored through the helper as well as uploaded;
                // getUnReportedStatistics and updateReportState work on these stored rows.
                if (dbHelper != null) {
                    dbHelper.addReportStatistics(channelType, msgid, pushid, 2, thirdToken);
                } else {
                    dbHelper = PushDBHelper.getInstance(ctx);
                    dbHelper.addReportStatistics(channelType, msgid, pushid, 2, thirdToken);
                }

                HttpStatReporter.getInstance().report(ctx.getApplicationContext(), reportArray);
            }

            //客户端统计
            Property property = new Property();
            property.putString("msgid", String.valueOf(msgid));
            property.putString("pushid", String.valueOf(pushid));
            // The client event is sent for every dispatched message, yypush included, tagged with
            // the last message id.
            EventReporter.getInstance().reportEvent(getLastMsgId(), "PushMessageArrived", channelType, property);

            // Reached only after every step above ran without throwing.
            return true;
        } catch (Exception e) {
            PushLogger.getInstance().log("TokenStore.dispatcher msg (" + msgJsonObj.toString() + ") error: " + ExceptionUtil.getStackTrace(e));
        }
        return false;
    }

    /**
     * Parses raw JSON for dispatchNotification; malformed input is only logged, as nothing is
     * returned to the caller.
     */
    public void dispatchNotificationJson(Context ctx, String broadType, String channelType, String msgJson) {
        try {
            JSONObject msgJsonObj = new JSONObject(msgJson);
            dispatchNotification(ctx, broadType, channelType, msgJsonObj);
        } catch (JSONException e) {
            PushLogger.getInstance().log("TokenStore.dispatcher notification (" + msgJson + ") error: " + ExceptionUtil.getStackTrace(e));
        }
    }

    /**
     * Unlike dispatchMessage, this method neither filters duplicate msgids nor synchronizes, so
     * every call broadcasts and reports. An arrival record is saved only when the channel already
     * has a token in the map, and saveArrivedMsg still skips ids already stored.
     */
    public void dispatchNotification(Context ctx, String broadType, String channelType, JSONObject msgJsonObj) {
        try {
            long msgid = getJsonLong(msgJsonObj, "msgid");
            String payload = getJsonString(msgJsonObj, "payload");
            long pushid = getJsonLong(msgJsonObj, "pushid");
            if (tokens.containsKey(channelType)) {
                PushDBHelper.ArrivedMsg arrivedMsg = new PushDBHelper.ArrivedMsg(msgid, String.valueOf(getLastMsgId()), channelType, tokens.get(channelType));
                saveArrivedMsg(arrivedMsg);
            }

            PushLogger.getInstance().log("TokenStore.dispatcherNotification from json msgid=" + msgid + " broadcast type = " + broadType + ", msgtype = " + channelType);
            String dispatcherAction = AppPushInfo.getPushReceiverAction(ctx);
            Intent intent = new Intent(dispatcherAction);

            intent.putExtra("PushBroadcastType", broadType);
            intent.putExtra("NotificationPayload", payload.getBytes());
            intent.putExtra("MsgID", msgid);
            intent.putExtra("ChannelType", channelType);
            intent.setPackage(ctx.getApplicationContext().getPackageName());
            ctx.sendBroadcast(intent);

            String eventName = "";
            int flag = 2;
            // Any broadType other than "NotificationArrived" is treated as a click and reported
            // with stat 4 and the PushNotificationClicked event; a null broadType throws and is
            // caught below.
            if (broadType.equals("NotificationArrived")) {
                eventName = "PushNotificationArrived";
                flag = 2;
            } else {
                eventName = "PushNotificationClicked";
                flag = 4;
            }

            //上报服务器
            if (getChannelCode(channelType) == -1) {
                //非第三方和FCM推送，不做上报
            } else {
                // Same server report as in dispatchMessage, with the stat taken from flag.
                String thirdToken = "";
                if (getChannelCode(channelType) != TokenTypeMask.TOKEN_FCM) {
                    thirdToken = getSysToken(ctx);
                } else {
                    thirdToken = getFcmToken(ctx);
                }

                JSONObject reportStat = new JSONObject();
                reportStat.put("type", getChannelCode(channelType));
                reportStat.put("msgID", msgid);
                reportStat.put("pushID", pushid);
                reportStat.put("stat", flag);
                reportStat.put("thirdToken", thirdToken);

                JSONArray reportArray = new JSONArray();
                reportArray.put(reportStat);

                if (dbHelper != null) {
                    dbHelper.addReportStatistics(channelType, msgid, pushid, flag, thirdToken);
                } else {
                    dbHelper = PushDBHelper.getInstance(ctx);
                    dbHelper.addReportStatistics(channelType, msgid, pushid, flag, thirdToken);
                }

                HttpStatReporter.getInstance().report(ctx.getApplicationContext(), reportArray);
            }

            //客户端数据上报
            Property property = new Property();
            property.putString("msgid", String.valueOf(msgid));
            property.putString("pushid", String.valueOf(pushid));

            EventReporter.getInstance().reportEvent(getLastMsgId(), eventName, channelType, property);
        } catch (Exception e) {
            PushLogger.getInstance().log("TokenStore.dispatchNotification msg (" + msgJsonObj.toString() + ") error: " + ExceptionUtil.getStackTrace(e));
        }

    }

    /**
     * Returns "" when the key is absent or getString throws; the failure is printed, not rethrown.
     */
    private String getJsonString(JSONObject msgJsonObj, String key) {
        String value = "";
        if (msgJsonObj.has(key)) {
            try {
                value = msgJsonObj.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Returns 0 when the key is absent or getLong throws, so callers cannot tell a missing id from
     * a real 0.
     */
    private long getJsonLong(JSONObject msgJsonObj, String key) {
        long value = 0;
        if (msgJsonObj.has(key)) {
            try {
                value = msgJsonObj.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Maps the three third-party channel names to their TokenTypeMask value and anything else to
     * -1; matching is case-sensitive, so "huawei" gives -1, and a null name throws.
     */
    private int getChannelCode(String channelType) {
        if (channelType.equals("Xiaomi")) {
            return TokenTypeMask.TOKEN_XIAOMI;
        } else if (channelType.equals("HUAWEI")) {
            return TokenTypeMask.TOKEN_HUAWEI;
        } else if (channelType.equals("FCM")) {
            return TokenTypeMask.TOKEN_FCM;
        }

        return -1;
    }

    /**
     * Passes the msgid and flag to the helper, creating it from ctx when none exists yet.
     */
    public void updateReportState(Context ctx, long msgid, int flag) {
        if (dbHelper != null) {
            dbHelper.updateReportState(msgid, flag);
        } else {
            dbHelper = PushDBHelper.getInstance(ctx);
            dbHelper.updateReportState(msgid, flag);
        }
    }

    /**
     * Returns the helper's unreported rows, or null in place of an empty array, so callers must
     * check for null; the else branch runs the same query after creating the helper from ctx.
     */
    public synchronized JSONArray getUnReportedStatistics(Context ctx) {
        PushLogger.getInstance().log("TokenStore.getUnReportedStasticsFromDb");

        JSONArray reportArray = null;

        if (dbHelper != null) {
            reportArray = dbHelper.getUnReportedStatistics();
            if (reportArray.length() != 0) {
                return reportArray;
            }
        } else {
            dbHelper = PushDBHelper.getInstance(ctx);
            reportArray = dbHelper.getUnReportedStatistics();
            if (reportArray.length() != 0) {
                return reportArray;
            }
        }

        return null;
    }

    /**
     * Builds one statistic for the given channel but reports the FCM token whatever channelType
     * is, then stores and uploads it. With a null context and no helper it neither stores nor
     * uploads, though getFcmToken and the client event still run; the event name is fixed as
     * PushNotificationClicked regardless of flag.
     */
    public synchronized void uploadFcmReportStatistics(Context context, String channelType, long msgid, long pushId, int flag) {
        PushLogger.getInstance().log("TokenStore.uploadFcmReportStatistics channelType:" + channelType + ", msgID:" + msgid + ", pushId:" + pushId + ", state :" + flag);
        try {
            JSONObject reportJsonObj = new JSONObject();
            String fcmToken = getFcmToken(context);

            reportJsonObj.put("type", getChannelCode(channelType));
            reportJsonObj.put("msgID", msgid);
            reportJsonObj.put("pushID", pushId);
            reportJsonObj.put("stat", flag);
            reportJsonObj.put("thirdToken", fcmToken);

            JSONArray reportArray = new JSONArray();
            reportArray.put(reportJsonObj);

            if (dbHelper != null) {
                dbHelper.addReportStatistics(channelType, msgid, pushId, flag, fcmToken);
            } else if (context != null) {
                dbHelper = PushDBHelper.getInstance(context);
                dbHelper.addReportStatistics(channelType, msgid, pushId, flag, fcmToken);
            }

            if (context != null) {
                HttpStatReporter.getInstance().report(context.getApplicationContext(), reportArray);
            }

            //客户端数据上报
            Property property = new Property();
            property.putString("msgid", String.valueOf(msgid));
            property.putString("pushid", String.valueOf(pushId));
            EventReporter.getInstance().reportEvent(getLastMsgId(), "PushNotificationClicked", channelType, property);
        } catch (Exception e) {
            PushLogger.getInstance().log("TokenStore.uploadFcmReportStatistics exception:" + e);
        }
    }

    /**
     * Writes the switch value on a new thread, so the call returns before the write lands and a
     * getJiGuangPushSwitch call right after may still see the old value. The try covers only
     * creating and starting the thread, not the work in run.
     */
    public void saveJiGuangPushSwitch(final Context context, final String value) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dbHelper != null) {
                        PushLogger.getInstance().log("TokenStore.saveJiGuangPushSwitchToDb mDbHelper is not null, call addOrUpdateStrKey2StrVal");
                        dbHelper.addOrUpdateStrKey2StrVal("DBKeyJiGuangPushSwitch", value);
                    } else {
                        PushLogger.getInstance().log("TokenStore.saveJiGuangPushSwitchToDb mDbHelper is null, call PushDBHelper first and then call addOrUpdateStrKey2StrVal");
                        dbHelper = PushDBHelper.getInstance(context);
                        dbHelper.addOrUpdateStrKey2StrVal("DBKeyJiGuangPushSwitch", value);
                    }
                }
            }).start();
        } catch (Exception e) {
            PushLogger.getInstance().log("TokenStore.saveJiGuangPushSwitchToDb exception:" + e);
        }
    }

    /**
     * Same as saveJiGuangPushSwitch, for the DBKeyGeTuiPushSwitch key.
     */
    public void saveGeTuiPushSwitch(final Context context, final String value) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (dbHelper != null) {
                        PushLogger.getInstance().log("TokenStore.saveGeTuiPushSwitchToDb mDbHelper is not null, call addOrUpdateStrKey2StrVal");
                        dbHelper.addOrUpdateStrKey2StrVal("DBKeyGeTuiPushSwitch", value);
                    } else {
                        PushLogger.getInstance().log("TokenStore.saveGeTuiPushSwitchToDb mDbHelper is null, call PushDBHelper first and then call addOrUpdateStrKey2StrVal");
                        dbHelper = PushDBHelper.getInstance(context);
                        dbHelper.addOrUpdateStrKey2StrVal("DBKeyGeTuiPushSwitch", value);
                    }
                }
            }).start();
        } catch (Exception e) {
            PushLogger.getInstance().log("TokenStore.saveGeTuiPushSwitchToDb exception:" + e);
        }
    }

    /**
     * Only the exact stored string "true" counts as on; any other stored value is off, and a
     * missing key or missing helper counts as on. Example: stored "TRUE" returns false. This
     * method never creates the helper, so before load it returns true.
     */
    public boolean getJiGuangPushSwitch() {
        if (dbHelper != null) {
            if (dbHelper.hasStrKey("DBKeyJiGuangPushSwitch")) {
                if (dbHelper.getStrVal("DBKeyJiGuangPushSwitch").equals("true")) {
                    PushLogger.getInstance().log("TokenStore.getJiGuangPushSwitch JiGuangSwitch is on");
                    return true;
                } else {
                    PushLogger.getInstance().log("TokenStore.getJiGuangPushSwitch JiGuangSwitch is off");
                    return false;
                }
            } else {
                PushLogger.getInstance().log("TokenStore.getJiGuangPushSwitch db has no JiGuangSwitch");
                return true;
            }
        } else {
            PushLogger.getInstance().log("TokenStore.getJiGuangPushSwitch mDbHelper is null");
            return true;
        }
    }

    /**
     * Same rules as getJiGuangPushSwitch for the DBKeyGeTuiPushSwitch key, including true before
     * any helper exists.
     */
    public boolean getGeTuiPushSwitch() {
        if (dbHelper != null) {
            if (dbHelper.hasStrKey("DBKeyGeTuiPushSwitch")) {
                if (dbHelper.getStrVal("DBKeyGeTuiPushSwitch").equals("true")) {
                    PushLogger.getInstance().log("TokenStore.getGeTuiPushSwitch GeTuiSwitch is on");
                    return true;
                } else {
                    PushLogger.getInstance().log("TokenStore.getGeTuiPushSwitch GeTuiSwitch is off");
                    return false;
                }
            } else {
                PushLogger.getInstance().log("TokenStore.getGeTuiPushSwitch db has no GeTuiSwitch");
                return true;
            }
        } else {
            PushLogger.getInstance().log("TokenStore.getGeTuiPushSwitch mDbHelper is null");
            return true;
        }
    }
}
