/*
 * Registers a token callback by storing it in TokenCallbackManager, replacing any previous one,
 * and always reports SUCCESS, even when the callback is null.
 */
package com.yy.pushsvc.receiver;

import com.yy.pushsvc.YYPush;

public class TokenCallbackRegistry {
    private final static TokenCallbackRegistry INGSTANCE = new TokenCallbackRegistry();

    public static TokenCallbackRegistry getInstance() {
        return INGSTANCE;
    }
    private TokenCallbackRegistry(){}

    public YYPushKitErrorCodes registerTokenCallback(YYPush.IYYPushTokenCallback cb) {
        TokenCallbackManager.getInstance().setTokenCallback(cb);
        return YYPushKitErrorCodes.SUCCESS;
    }
}
