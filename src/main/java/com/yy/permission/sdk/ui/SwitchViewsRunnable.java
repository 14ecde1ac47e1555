/*
 * For guide type 2, hides the fix and guide buttons and shows both guide views; it is posted after
 * the views are bound.
 */
package com.yy.permission.sdk.ui;

import android.view.View;

class SwitchViewsRunnable implements Runnable {
    OneKeyPermissionActivity activity;
    @Override
    public void run() {
        activity.primaryButton.setVisibility(View.GONE);
        activity.secondaryButton.setVisibility(View.GONE);

        activity.readyGuideView.setVisibility(View.VISIBLE);
        activity.manualGuideView.setVisibility(View.VISIBLE);
    }
}
