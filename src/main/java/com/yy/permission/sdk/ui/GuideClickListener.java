/*
 * Starts the accessibility opening flow on click; guideClicked blocks repeat clicks until the
 * activity's onResume clears it.
 */
package com.yy.permission.sdk.ui;

import android.view.View;

class GuideClickListener implements View.OnClickListener {
    OneKeyPermissionActivity activity;

    @Override
    public void onClick(View v) {
        if (activity.guideClicked) {
            return;
        }
        activity.guideClicked = true;
        activity.onAccessibilityButtonClicked();
    }
}
