/*
 * Prefixes a vendor token with its channel name and hands it to OtherTokenSender; for example,
 * channel xiaomi and token abc become "xiaomi:abc". init does nothing.
 */
package com.yy.pushsvc.request;

import android.content.Context;

/**
 * Reports a third-party channel's token to the push server, as "channel:token".
 */
public class PushTokenReporter {
    private static final PushTokenReporter instance = new PushTokenReporter();

    public static PushTokenReporter getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public void saveToken(String channelType, String token) {
        OtherTokenSender.getInstance().sendToken(channelType + ":" + token);
    }
}
