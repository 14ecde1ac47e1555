/*
 * Picks the opening flow after the views are bound: the portal scan animation when a scan is
 * requested, otherwise results for guide type 1 and opening accessibility for type 2. Any other
 * type does nothing.
 */
package com.yy.permission.sdk.ui;

class StartFlowRunnable implements Runnable {
    OneKeyPermissionActivity activity;
    @Override
    public void run() {
        if (activity.needScan == 1) {
            activity.startPortalAnimation();
        } else {
            switch (activity.guideType) {
                case 1:
                    //检测进行显示引导权限
                    activity.startResultFlow();
                    break;
                case 2:
                    activity.ensureAccessibilityOpened();
                    break;
                default:
                    break;
            }
        }
    }
}
