// Stand-in for Xiaomi MiPush's MiPushClient: a device push service that is not rebuilt. registerPush only records the
// last app id and key it was asked to register; no registration result ever comes from it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static volatile String registeredAppId;
    public static volatile String registeredAppKey;

    public static void registerPush(Context context, String appId, String appKey) {
        registeredAppId = appId;
        registeredAppKey = appKey;
    }
}
