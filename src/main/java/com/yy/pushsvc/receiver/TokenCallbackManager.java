/*
 * Holds one process-wide token callback in an eagerly created instance; each set replaces the
 * earlier callback, and the getter returns null until one is set.
 */
package com.yy.pushsvc.receiver;

import com.yy.pushsvc.YYPush;

public class TokenCallbackManager {
    private final static TokenCallbackManager instance= new TokenCallbackManager();

    public static TokenCallbackManager getInstance() {
       return instance;
    }
    private TokenCallbackManager(){}
    private YYPush.IYYPushTokenCallback tokenCallback;

    public void setTokenCallback(YYPush.IYYPushTokenCallback cb) {
        tokenCallback = cb;
    }

    public YYPush.IYYPushTokenCallback getTokenCallback() {return tokenCallback;}
}
