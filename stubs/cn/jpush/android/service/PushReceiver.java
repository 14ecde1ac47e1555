// Stand-in for JPush's PushReceiver: a receiver the push code switches off when JPush is not used.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Ignores every broadcast, unlike JPush's receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
