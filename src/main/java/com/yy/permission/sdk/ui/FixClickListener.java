/*
 * Starts the one-key fixer on click; fixClicked blocks repeat clicks until the activity's onResume
 * clears it.
 */
package com.yy.permission.sdk.ui;

import android.view.View;

class FixClickListener implements View.OnClickListener {
    OneKeyPermissionActivity activity;

    @Override
    public void onClick(View v) {
        if (activity.fixClicked) {
            return;
        }
        activity.fixClicked = true;
        activity.fixProcessor.start(activity.userManual);
    }
}
