/*
 * Posted runnable that installs the activity's accessibility action listener on FixManager.
 */
package com.yy.permission.sdk.ui;

class RegisterListenerRunnable implements Runnable {
    OneKeyPermissionActivity activity;
    @Override
    public void run() {
        activity.registerAccessibilityListener();
    }
}
