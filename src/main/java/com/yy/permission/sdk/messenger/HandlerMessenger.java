package com.yy.permission.sdk.messenger;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * A base class that provides functions to send Messages in the Handler
 */
public class HandlerMessenger implements MessageSender {

    protected Handler handler = null;

    /**
     * Send a message to the handler
     * @param msgType message type
     * @param param param for the handler callback
     */
    public void sendMessage(int msgType, Bundle param) {
        // Subclasses must assign the handler. Until they do, messages are dropped without error.
        if (handler == null) {
            return;
        }

        // obtainMessage takes a pooled message already targeted at this handler.
        Message message = handler.obtainMessage();
        message.what = msgType;
        message.setData(param);
        handler.sendMessage(message);
    }

}
