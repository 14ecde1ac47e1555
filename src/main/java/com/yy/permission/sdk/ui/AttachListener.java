/*
 * Starts the portal layout half a second after the root container first reaches a window, using
 * the activity's handler.
 */
package com.yy.permission.sdk.ui;

import android.view.View;

class AttachListener implements View.OnAttachStateChangeListener {
    OneKeyPermissionActivity activity;
    @Override
    public void onViewAttachedToWindow(View v) {
        activity.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.portalLayout.prepare();
                activity.portalLayout.start();
            }
        }, 500);

        // Removed at once, so a later reattach won't restart the portal.
        activity.rootContainer.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
