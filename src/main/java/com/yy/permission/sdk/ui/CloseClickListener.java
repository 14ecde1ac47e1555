/*
 * Closes the activity on click, reporting the result before it finishes.
 */
package com.yy.permission.sdk.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    OneKeyPermissionActivity activity;
    @Override
    public void onClick(View v) {
        activity.finishActivity();
    }
}
