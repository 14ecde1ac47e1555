/*
 * A singleton turns start-setting requests into Handler messages. sendStartSetting wraps
 * SceneParams in a Bundle under a fixed key and posts message 1. The handler then unpacks it and
 * initialises PermissionMonitor with the stored context. The context from the first getInstance
 * call is kept for the singleton's whole life.
 */
package com.yy.permission.sdk.messenger;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.yy.permission.sdk.PermissionMonitor;
import com.yy.permission.sdk.data.SceneParams;

/**
 * A messenger class that receives request messages
 * to start the internal settings
 */
public class SettingMessenger extends HandlerMessenger {

    private Context context = null;

    private static SettingMessenger instance;

    private SettingMessenger(Context context) {

        this.context = context;

        // The no-argument Handler binds to the Looper of the thread that first calls getInstance,
        // so messages are handled on that thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch(msg.what) {
                    case 1:
                        Bundle bundle = msg.getData();
                        // The key must match the one used in sendStartSetting, or params will be
                        // null.
                        SceneParams params = bundle.getParcelable("action_start_internal_setting");
                        PermissionMonitor.getInstance(SettingMessenger.this.context)
                                .init(SettingMessenger.this.context, params);
                        break;
                    default:
                        break;
                }

                super.handleMessage(msg);
            }

        };
    }

    public static synchronized SettingMessenger getInstance(Context context) {

        if (null == instance) {
            instance = new SettingMessenger(context);
        }
        return instance;
    }

    /**
     * A request to start the internal settings
     */
    public void sendStartSetting(SceneParams params) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("action_start_internal_setting", params);

        sendMessage(1, bundle);
    }

}
