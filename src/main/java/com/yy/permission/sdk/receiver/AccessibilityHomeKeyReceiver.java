/*
 * Hides GuideViewManager's floating guide when the screen turns off, or when the system closes
 * dialogs because the home key was pressed.
 */
package com.yy.permission.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.permission.sdk.ui.GuideViewManager;

/**
 * Takes the floating guide down when the user leaves with the home key or the screen goes off.
 */
public class AccessibilityHomeKeyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Close-system-dialogs is also broadcast for other reasons; only the "homekey" reason
        // extra hides the guide.
        if (Intent.ACTION_SCREEN_OFF.equals(action) || (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)
                && "homekey".equals(intent.getStringExtra("reason")))) {
            GuideViewManager.getInstance().hide();
        }
    }
}
