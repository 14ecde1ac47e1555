/*
 * Starts and wires together the push SDK's channels: GeTui, JiGuang, FCM, and either Xiaomi or
 * Huawei push, plus the SDK's own server registration. `init` stores the Xiaomi credentials and
 * context, registers the token callback and sets the static `mInit` flag. It then hands everything
 * else to one background thread, which runs the channel setups in a fixed order and finally
 * resends any stored unreported statistics. The account and tag methods only delegate to the
 * request managers and return their error codes. The Xiaomi fields and `mContext` written by
 * `init` are read later on the worker thread.
 */
package com.yy.pushsvc;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yy.pushsvc.request.PushChannelStore;
import com.yy.pushsvc.request.TagManager;
import com.yy.pushsvc.request.BindAccountManager;
import com.yy.pushsvc.request.RegisterManager;
import com.yy.pushsvc.request.OtherTokenSender;
import com.yy.pushsvc.request.DelTagManager;
import com.yy.pushsvc.request.EventReporter;
import com.yy.pushsvc.request.PushTokenReporter;
import com.yy.pushsvc.request.HttpStatReporter;
import com.yy.pushsvc.util.LogFileManager;
import com.yy.pushsvc.util.LogFileConfig;
import com.yy.pushsvc.util.PushLogger;
import com.yy.pushsvc.util.ThirdPartyUtils;
import com.yy.pushsvc.util.DeviceBrand;
import com.yy.pushsvc.receiver.YYPushKitErrorCodes;
import com.yy.pushsvc.receiver.TokenCallbackRegistry;
import com.yy.pushsvc.receiver.TokenCallbackManager;
import com.yy.pushsvc.service.ForegroundLiveService;
import com.yy.pushsvc.service.GeTuiIntentService;
import com.yy.pushsvc.service.GeTuiPushService;
import com.yy.pushsvc.service.KeepLiveJobService;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.thirdparty.GeTuiLiveActivity;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton facade; all state besides the scheduling fields lives on the instance returned by
 * `getInstace`.
 */
public class YYPush {
    private Context mContext = null;
    /**
     * Empty by default, so `canUseXiaoMi` stays false until `init` supplies a non-empty id and
     * key.
     */
    private String mXiaomiId = "";
    private String mXiaomiKey = "";


    /**
     * Built only on the Huawei branch of the worker thread; `getTokenSync` reads it from the
     * connection callback.
     */
    private HuaweiApiClient client;

    /**
     * Read by `schedulerJob` as the gate for job scheduling; nothing in this class assigns it.
     */
    private volatile boolean mIsUseJobSchedulerFlag = true;
    /**
     * Incremented once per scheduled job, so the four jobs of a first call get ids 0, 1, 2 and 3.
     */
    private volatile int mJobId     = 0;
    /**
     * Lower bound of the random minute window that `calculateSchedulerDelay` picks from.
     */
    private static int  schedulerMinute = 20;
    private static Set<Integer> schedulerHour = new HashSet<>();
    /**
     * Static, so one successful `init` blocks every later `init` call for the life of the process.
     */
    private static volatile boolean mInit = false;

    private static String TAG = "YYPush";

    private static YYPush mIntance = null;
    /**
     * Creates the instance on first call and starts the `PushLogger` runnable on its own named
     * thread at that moment only; later calls return the same object.
     */
    public static YYPush getInstace() {

        if (mIntance == null) {
            mIntance = new YYPush();
            Thread tLog = new Thread(PushLogger.getInstance());
            tLog.setName("YY_PushSdk_MainLog");
            tLog.start();
        }
        return mIntance;
    }

    public interface IYYPushTokenCallback {
        void onSuccess(String token);
        void onFailed(YYPushKitErrorCodes errorCodes);
        void onUpdateServerUninstallFcmToken(String fcm_token);
    }

    /**
     * Returns at once if already initialised, ignoring the new callback and credentials. Otherwise
     * it records the values, registers the callback and starts the background setup. It does not
     * wait for any channel to finish.
     */
    public void init(Context context, IYYPushTokenCallback callback, String xiaomiID, String xiaomiKey, String appVersion) {
        if (mInit) {
            PushLogger.getInstance().log("YYPush.init already mInit=" + mInit);
            return;
        }

        mXiaomiId = xiaomiID;
        mXiaomiKey = xiaomiKey;
        mContext = context;

        AppPushInfo.setXiaomiId(xiaomiID);
        AppPushInfo.setXiaomiKey(xiaomiKey);
        AppPushInfo.getYYPushVersion(context);
        AppPushInfo.setAppVersion(appVersion);

        PushLogger.getInstance().setTag("YYPush-App");

        TokenCallbackRegistry.getInstance().registerTokenCallback(callback);

        LogFileManager.getInstance().init(context);

        // Set before the worker starts, so a second `init` call made while setup is still running
        // is also ignored.
        mInit = true;
        asyncinitAllPush(context);
    }

    /**
     * 设置日志文件保存的路径，并把该路径写入到日志配置文件里面。
     * @param path log 文件的路径
     */
    public void setLogDir(String path) {
        //1: 每次肯定要设置
        PushLogger.getInstance().setLogDir(path);

        //2：当前path写入到文件里面
        setLogPathToFile(path);
    }

    /**
     * Overwrites the log config file with the given path, writing an empty string for null, then
     * points `LogFileManager` at it. Any exception is only logged, and in that case
     * `LogFileManager` keeps its old path.
     */
    private void setLogPathToFile(String path) {
        try {
            String logConfigPath = LogFileConfig.getInstance().getLogPath();
            File file = new File(logConfigPath);

            if (path == null) {
                path = "";
            }
            // `FileWriter` without the append flag truncates the file, so the file holds only the
            // latest path.
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write(path);
            fileWriter.close();

            //重新设置
            LogFileManager.getInstance().setLogPath(path);
        } catch(Exception e) {
            android.util.Log.e("PushLog", e.getMessage() + "");
        }
    }

    /**
     * Runs all channel setup off the caller's thread. Config and logger come first so later steps
     * can log. The token store is loaded before its push switches are read. Only then do GeTui,
     * the GT-process check, server registration, keep-alive, JiGuang, FCM, Xiaomi/Huawei and the
     * statistics resend run, in that order.
     */
    private void asyncinitAllPush(final Context context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogFileConfig.getInstance().init(context);
                PushLogger.getInstance().init(context);

                PushLogger.getInstance().log(TAG + ".asyncinitAllPush use ThirdPartyPush, manufacturer=" + Build.MANUFACTURER);
                // The GeTui and JiGuang switches checked below come from this loaded store.
                TokenStore.getInstance().load(context);

                // GeTui starts only when an app id exists, it is not disabled, and the stored
                // switch is on; otherwise its receiver is disabled.
                if (ThirdPartyUtils.getGeTuiAppId(context) != null && !ThirdPartyUtils.isGeTuiDisabled() && TokenStore.getInstance().getGeTuiPushSwitch()) {
                    PushLogger.getInstance().log(TAG + ".asyncinitAllPush register GeTui Push Sdk");
                    // 初始化个推推送服务
                    try {
                        // Calls `PushManager`'s declared method `c` through reflection with the
                        // application context and `GeTuiLiveActivity`. Any failure is printed and
                        // does not stop the `initialize` call that follows.
                        Method methodC = PushManager.class.getDeclaredMethod("c", new Class[]{Context.class, Class.class});
                        methodC.setAccessible(true);
                        methodC.invoke(PushManager.getInstance(), new Object[]{context.getApplicationContext(), GeTuiLiveActivity.class});
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    PushManager.getInstance().initialize(context, GeTuiPushService.class);
                    PushManager.getInstance().registerPushIntentService(context, GeTuiIntentService.class);
                } else {
                    PushLogger.getInstance().log(TAG + ".asyncinitAllPush do not register GeTui Push Sdk");
                    // Disabling the receiver with `DONT_KILL_APP` changes the manifest component
                    // state without restarting the app.
                    ComponentName receiver = new ComponentName(context, com.igexin.sdk.PushReceiver.class);
                    PackageManager pm = context.getPackageManager();
                    pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }

                // In the GT service process the thread stops here. Reporters, server registration,
                // keep-alive, JiGuang, FCM, Xiaomi/Huawei and the statistics resend are all
                // skipped.
                if (ThirdPartyUtils.isGTServiceProcess(context)) {
                    PushLogger.getInstance().log(TAG + ".asyncinitAllPush:run current process is GTServiceProcess");
                    return;
                }

                // Both reporters are initialised before `registerYYPush` and before the FCM
                // listener uses them.
                EventReporter.getInstance().init(context);
                PushTokenReporter.getInstance().init(context);

                registerYYPush(context);

                //通过jobservice保活，huawei/xiaomi 除外
                if (!(Build.MANUFACTURER.equals("Xiaomi") || Build.MANUFACTURER.equals("HUAWEI"))) {
                    schedulerJob(context);
                    try {
                        // The foreground keep-alive service is started only below Android N; on N
                        // and later only the scheduled jobs are used.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            Intent intent = new Intent(context, ForegroundLiveService.class);
                            context.startService(intent);
                        }
                    } catch (Exception e) {
                        PushLogger.getInstance().log(TAG + ".asyncinitAllPush Exception:" + e);
                    }
                }

                //是否初始化极光推送
                if (ThirdPartyUtils.getJiGuangAppKey(context) != null && !ThirdPartyUtils.isJiGuangDisabled() && TokenStore.getInstance().getJiGuangPushSwitch()) {
                    PushLogger.getInstance().log(TAG + ".asyncinitAllPush init JiGuang Push SDK");
                    cn.jpush.android.api.JPushInterface.setDebugMode(false);
                    cn.jpush.android.api.JPushInterface.init(context);
                } else {
                    PushLogger.getInstance().log(TAG + ".asyncinitAllPush do not init JiGuang Push SDK");
                    // Same three conditions as GeTui. When any of them fails, the JiGuang
                    // receiver, provider and service are disabled so they do not start.
                    disableJiGuangPushComponent(context);
                }

                //FCM
                try {
                    // The flag is set before the listener is attached, so later runs skip FCM
                    // whenever `AppPushInfo` reports it already set.
                    if (!AppPushInfo.isDealFcmToken()) {
                        AppPushInfo.setIsDealFcmToken(true);
                        FirebaseInstanceId.getInstance().getInstanceId()
                                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                        // A failed token fetch is only logged; no callback is
                                        // made.
                                        if (!task.isSuccessful()) { //获取FCM token失败
                                            PushLogger.getInstance().log(TAG + ".asyncinitAllPush getInstanceId failed:" + task.getException());
                                            return;
                                        }

                                        String firebaseToken = task.getResult().getToken();

                                        // Null or empty tokens end the listener silently, without
                                        // dispatch, report or callback.
                                        if (firebaseToken == null || firebaseToken.equals("")) {
                                            return;
                                        }

                                        //if result is json, convert to string only if it contains token attribute
                                        //如果是json，检查token字段，如果没有就认为token为null
                                        if (isJsonObject(firebaseToken)) {
                                            EventReporter.getInstance().reportEvent(0L,
                                                    "FcmTokenCallBackIsJsonObject",
                                                    TokenStore.getInstance().getToken());
                                            try {
                                                JSONObject obj = new JSONObject(firebaseToken);
                                                firebaseToken = obj.getString("token");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        PushLogger.getInstance().log(TAG + ".asyncinitAllPush Fcm Token:" + firebaseToken);
                                        // The token is dispatched locally and then queued for the
                                        // server under channel name `FCM`.
                                        TokenStore.getInstance().dispatchToken(context, "FCM", firebaseToken);

                                        // 上报fcm token到pushsdk服务器
                                        PushTokenReporter.getInstance().saveToken("FCM", firebaseToken);

                                        // The callback gets the channel-prefixed form; a token
                                        // "abc" is delivered as "fcm:abc".
                                        String pushToken = "fcm:" + firebaseToken;
                                        if (TokenCallbackManager.getInstance().getTokenCallback() != null) {
                                            TokenCallbackManager.getInstance().getTokenCallback().onSuccess(pushToken);
                                            PushLogger.getInstance().log(TAG + ".asyncinitAllPush, call IYYPushTokenCallback.onSuccess, token = " + pushToken);
                                        }
                                    }
                                });
                    }
                } catch (Exception e) {
                    PushLogger.getInstance().log(TAG + ".asyncinitAllPush exception:" + e);
                }

                //APP也需要注册小米
                Set<String> supportChannels = new HashSet<String>();
                if (canUseXiaoMi()) {
                    supportChannels.add("Xiaomi");
                    PushChannelStore.getInstance().saveChannels(supportChannels);
                    PushLogger.getInstance().log(TAG + ".asyncinitAllPush, register xiaomi push sdk");
                    MiPushClient.registerPush(context, mXiaomiId, mXiaomiKey);
                } else if (canUseHuaWei() && isSupportHms(context)) {
                    supportChannels.add("HUAWEI");
                    PushChannelStore.getInstance().saveChannels(supportChannels);
                    PushLogger.getInstance().log(TAG + ".asyncinitAllPush, register huawei push sdk");
                    // The client is built once per run; `connect` is asynchronous, and the token
                    // request starts from `onConnected`.
                    client = new HuaweiApiClient.Builder(mContext)
                            .addApi(HuaweiPush.PUSH_API)
                            .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected() {
                                    PushLogger.getInstance().log(TAG + ".asyncinitAllPush HuaweiApiClient 连接成功");
                                    getTokenSync();
                                }

                                @Override
                                public void onConnectionSuspended(int cause) {
                                    PushLogger.getInstance().log(TAG + ".asyncinitAllPush HuaweiApiClient 连接断开");
                                }
                            })
                            .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                                @Override
                                public void onConnectionFailed(ConnectionResult result) {
                                    PushLogger.getInstance().log(TAG + ".asyncinitAllPush HuaweiApiClient连接失败，错误码：" + result.getErrorCode());
                                    if (HuaweiApiAvailability.getInstance().isUserResolvableError(result.getErrorCode())) {
                                        result.getErrorCode();
                                    }
                                }
                            }).build();
                    client.connect();
                }


                //all Push sdk inited
                JSONArray unreportedStatistics = TokenStore.getInstance().getUnReportedStatistics(context);
                if (unreportedStatistics != null) {
                    PushLogger.getInstance().log(TAG + ".asyncinitAllPush , db has reportStastics begin to call doReportStatisticsByHttp");
                    HttpStatReporter.getInstance().report(context, unreportedStatistics);
                } else {
                    PushLogger.getInstance().log(TAG + ".asyncinitAllPush , db has no reportStastics");
                }
            }
        });
        thread.start();
    }

    /**
     * Disables the JiGuang receiver, download provider and daemon service, keeping the app process
     * alive.
     */
    private void disableJiGuangPushComponent(Context context) {
        ComponentName jgCRname = new ComponentName(context, cn.jpush.android.service.PushReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(jgCRname, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        ComponentName jgPRname = new ComponentName(context, cn.jpush.android.service.DownloadProvider.class);
        pm.setComponentEnabledSetting(jgPRname, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        ComponentName jgSRname = new ComponentName(context, cn.jpush.android.service.DaemonService.class);
        pm.setComponentEnabledSetting(jgSRname, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    private void registerYYPush(Context context) {
        RegisterManager.getInstance().register(context);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Delegates to `BindAccountManager` and returns its error code unchanged.
     */
    public YYPushKitErrorCodes bindAccount(final String account) {
        return BindAccountManager.getInstance().bindAccount(account);
    }

    /**
     * Unbinding goes through `OtherTokenSender`, not `BindAccountManager`.
     */
    public YYPushKitErrorCodes unBindAccount(final String account) {
        return OtherTokenSender.getInstance().unBindAccount(account);
    }

    /**
     * `isReset` is passed through untouched; its meaning is decided by `TagManager`.
     */
    public YYPushKitErrorCodes setTag(final JSONArray tags, boolean isReset) {
        return TagManager.getInstance().setTag(tags, isReset);
    }

    public YYPushKitErrorCodes delTag(final JSONArray tags) {
        return DelTagManager.getInstance().delTag(tags);
    }

    /**
     * Uploads a click for the FCM channel with the given message and push ids through the token
     * store's statistics path.
     */
    public void uploadFcmClickEvtToHiido(Context context, long msgId, long pushId) {
        PushLogger.getInstance().log(TAG + ".uploadFcmClickEvt msgid:" + msgId + ",pushid:" + pushId);
        TokenStore.getInstance().uploadFcmReportStatistics(context, "FCM", msgId, pushId, 4);
    }


    /**
     * Requires a Xiaomi device with MiPush support, non-empty id and key from `init`, and the
     * `AppPushInfo` switch.
     */
    private boolean canUseXiaoMi(){
        return ((DeviceBrand.isXiaomi() && DeviceBrand.isMiPushSupported())
                && !TextUtils.isEmpty(mXiaomiId) && !TextUtils.isEmpty(mXiaomiKey) && AppPushInfo.getUseXiaomi());
    }

    private boolean canUseHuaWei() {
        return DeviceBrand.isHuawei() && AppPushInfo.getUseHuawei();
    }

    /**
     * True only when HMS availability reports `ConnectionResult.SUCCESS`.
     */
    private boolean isSupportHms(Context context) {
        return (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == ConnectionResult.SUCCESS);
    }

    /**
     * When the client is disconnected it only reconnects; a later `onConnected` calls this method
     * again. When connected, it runs the blocking `await()` on a new thread so the HMS callback
     * thread is not held. Only the return code is logged.
     */
    private void getTokenSync() {
        try {
            if (!client.isConnected()) {
                PushLogger.getInstance().log(TAG + " 获取token失败，原因：HuaweiApiClient未连接");
                client.connect();
            } else {
                new Thread() {

                    @Override
                    public void run() {
                        try {
                            TokenResult result = HuaweiPush.HuaweiPushApi.getToken(client).await();
                            PushLogger.getInstance().log(TAG + " 同步接口获取push token retCode:" + result.getTokenRes().getRetCode());
                        } catch (Exception ex) {
                            PushLogger.getInstance().log(TAG + ".getTokenSync getToken exception:" + ex);
                        }
                    }
                }.start();

            }
        } catch (Exception ex) {
            PushLogger.getInstance().log(TAG + ".getTokenSync exception:" + ex);
        }
    }

    public void setPushTestEnvIp(String ip) {
        AppPushInfo.setPushTestEnvIp(ip);
    }

    /**
     * Plain token strings fail to parse and return false. It is true only for a JSON object that
     * has a `token` key.
     */
    private boolean isJsonObject(String token) {
        try {
            JSONObject object = new JSONObject(token);
            if (object.has("token")) {
                PushLogger.getInstance().log(TAG + ".isJsonObject getToken from fcm , token:" + object.getString("token"));
                return true;
            }
            return false;
        } catch (Exception ex) {
            PushLogger.getInstance().log(TAG + ".isJsonObject exception:" + ex);
            return false;
        }
    }

    /**
     * Schedules one keep-alive job per hour in `schedulerHour`, on Lollipop and later and while
     * the flag is set. Exceptions, including a missing scheduler service, are only logged.
     */
    private void schedulerJob(Context context) {
        try {
            PushLogger.getInstance().log(TAG + ".schedulerJob mIsUseJobSchedulerFlag = " + mIsUseJobSchedulerFlag);
            if (mIsUseJobSchedulerFlag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ComponentName componentName = new ComponentName(context, KeepLiveJobService.class);
                JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // Adding to a `HashSet` ignores duplicates, so repeated calls keep four hours.
                // `HashSet` iteration order is not the insertion order.
                schedulerHour.add(10);
                schedulerHour.add(14);
                schedulerHour.add(18);
                schedulerHour.add(22);
                for (Integer hour : schedulerHour) {
                    // Each job gets a fresh id from `mJobId`, so the four jobs do not replace one
                    // another.
                    JobInfo.Builder builder = new JobInfo.Builder(mJobId++, componentName);
                    long delay = calculateSchedulerDelay(hour, schedulerMinute);
                    // The delay is in minutes. The job may run no earlier than the delay and must
                    // run within 150 seconds after it; for a delay of 55 minutes the window is
                    // 3300 to 3450 seconds.
                    builder.setMinimumLatency(delay * 60 * 1000);
                    builder.setOverrideDeadline((delay * 60 + 150) * 1000);
                    builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                    builder.setRequiresDeviceIdle(false);
                    builder.setRequiresCharging(false);
                    jobScheduler.schedule(builder.build());
                }
            }
        } catch (Exception e) {
            PushLogger.getInstance().log("PushMgr.schedulerJob exception:" + e);
        }
    }

    /**
     * Returns minutes from now until the target hour plus a randomized minute, rolling over to the
     * next day when that time has already passed today.
     */
    private long calculateSchedulerDelay(int hour, int minute) {
        Time now = new Time();
        now.setToNow();
        int currentHour = now.hour;
        int currentMinute = now.minute;
        Random ran = new Random();
        int baseMinute = minute;
        minute += 30;
        // With `minute` 20: the bound becomes 50, `nextInt(50)` gives 0 to 49, `% 31` gives 0 to
        // 30, and adding 20 gives 20 to 50.
        minute = ran.nextInt(minute) % (minute - baseMinute + 1) + baseMinute;
        // A minute of 60 or more moves the target one hour on, wrapping 23 to 0; the minute is
        // then reduced modulo 60.
        if (minute >= 60) {
            hour ++;
            hour %= 24;
        }
        minute = minute % 60;
        Log.i(TAG, "calculateSchedulerDelay: currentHour:" + currentHour + ", currentMinute:" + currentMinute + ", schedulerHour:"
                + hour + ", schedulerMinute:" + minute);
        PushLogger.getInstance().log("currentHour = " + currentHour + ", currentMinute = " + currentMinute
                + ", schedulerHour = " + hour + ", schedulerMinute = " + minute);
        // 当前时间比目标时间小
        if (currentHour >= 0 && currentHour < hour) {
            // 目标时间在当前时间之后
            return (hour - currentHour) * 60 - currentMinute + minute;
        } else if (currentHour == hour) {
            // 时间在同一小时
            if (currentMinute < minute) {
                // 同一小时，分钟在之后
                return minute - currentMinute;
            } else {
                // Same hour but the minute has passed, so the next day is used: now 10:40, target
                // 10:35 gives 14×60 − 40 + 600 + 35 = 1435.
                return (24 - currentHour) * 60 - currentMinute + hour * 60 + minute;
            }
        } else {
            // 目标时间在当前时间之前需要延迟到明天
            return (24 - currentHour) * 60 - currentMinute + hour * 60 + minute;
        }
    }
}
