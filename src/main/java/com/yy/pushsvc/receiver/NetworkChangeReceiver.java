/*
 * Retries Xiaomi push registration whenever this receiver gets a broadcast, but only if the app
 * has a Xiaomi ID and key, the device is a Xiaomi brand, no system token is stored yet (empty
 * string) and the network is connected. Any exception from these checks or from registration is
 * logged and swallowed, so the broadcast never fails.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.yy.pushsvc.util.ConnectionChecker;
import com.yy.pushsvc.util.DeviceBrand;
import com.yy.pushsvc.util.PushLogger;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.TokenStore;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PushLogger.getInstance().log("NetworkChangeReceiver.onReceive, network changed, check thirdparty and umeng token.");
            // The conditions short-circuit in order, so the token store and connectivity are read
            // only after the ID, key and brand tests pass.
            if ((!TextUtils.isEmpty(AppPushInfo.getXiaomiID())) && (!TextUtils.isEmpty(AppPushInfo.getXiaomiKey()))
                    && DeviceBrand.isMiDevice() && TokenStore.getInstance().getSysToken(context).equals("")
                    && ConnectionChecker.isNetworkConnected(context)) {
                PushLogger.getInstance().log("NetworkChangeReceiver.onReceive, current xiaomitoken is null, net is connected, call the RegisterXiaomiSdk again");
                MiPushClient.registerPush(context, AppPushInfo.getXiaomiID(), AppPushInfo.getXiaomiKey());
            }
        } catch (Exception e) {
            PushLogger.getInstance().log("NetworkChangeReceiver.onReceive, exception:"+e.toString());
        }
    }

}
