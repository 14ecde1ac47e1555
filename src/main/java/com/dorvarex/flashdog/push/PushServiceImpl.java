/*
 * Starts the push SDK in the app's main process. start sets a test server address in debug builds,
 * enables vendor channels, then initializes the SDK with a callback. Each successful token
 * registers device tags and forwards the token to PushNet. stop does nothing.
 */
package com.dorvarex.flashdog.push;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref;
import com.dorvarex.flashdog.basesdk.task.BasicConfig;
import com.dorvarex.flashdog.basesdk.utils.Logger;
import com.dorvarex.flashdog.utils.CommonUtils;
import com.dorvarex.flashdog.utils.ProcessUtils;
import com.yy.pushsvc.YYPush;
import com.yy.pushsvc.receiver.YYPushKitErrorCodes;
import com.yy.pushsvc.simplify.AppPushInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import tv.athena.util.DeviceUtils;

@SuppressLint("CheckResult")
public class PushServiceImpl implements PushLifecycle {
    private List<String> pendingTokens = new ArrayList<>();

    @Override
    public void start(Context context) {
        if (BasicConfig.getInstance().isDebug()) {
            // Debug builds read the test address from shared preferences, with a built-in default.
            AppPushInfo.setPushTestEnvIp(MultiProcessSharedPref.Companion.getInstance().getString("push_test_env_ip", "203.0.113.1"));
        }
        String processName = ProcessUtils.getProcessName(context);
        // Any process whose name differs from the package name returns here, so the SDK is set up
        // only in the main one.
        if (!context.getPackageName().equals(processName)) {//判断不等于默认进程名称
            return;
        }

        String curVersion = CommonUtils.getAppVersionName(context);
        AppPushInfo.setUseXiaomi(true);
        AppPushInfo.setUseHuawei(true);
        YYPush.getInstace().init(context.getApplicationContext(), new YYPush.IYYPushTokenCallback() {
            @Override
            public void onSuccess(String token) {
                // Tags are sent before the token is reported, on every successful token.
                setPushTags();
                PushNet.Companion.updateToken(token);
            }

            @Override
            public void onFailed(YYPushKitErrorCodes errorCode) {

            }

            @Override
            public void onUpdateServerUninstallFcmToken(String token) {

            }
        }, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY", curVersion);
        // Logged right after init is requested, whatever the callback later reports.
        Logger.info("PushServiceImpl", "push start");
    }

    /**
     * 设置push的标签
     */
    private void setPushTags() {
        try {
            // Builds four tags, e.g. "1.2.0", "sysVer-10", "model-AB12", "area-US"; any failure is
            // logged as a warning and no tags are sent.
            JSONArray tags = new JSONArray();
            String appVersion = CommonUtils.getAppVersionName(BasicConfig.getInstance().getContext().getApplicationContext());
            tags.put(appVersion);
            String sysTag = "sysVer-" + DeviceUtils.getSystemVersion();//标识系统版本
            tags.put(sysTag);
            String model = "model-" + DeviceUtils.getSystemModel();//标识机型
            tags.put(model);
            String country = "area-" + DeviceUtils.getSystemCountry();//标识地区
            tags.put(country);
            YYPush.getInstace().setTag(tags, false);
        } catch (Exception e) {
            Logger.warn("PushServiceImpl", "", e);
        }
    }


    @Override
    public void stop(Context context) {

    }
}
