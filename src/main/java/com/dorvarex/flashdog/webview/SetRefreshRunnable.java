/*
 * Posted by setPullToRefresh to the main handler; run passes the stored flag to
 * setPullToRefreshEnabled, which does nothing without a web fragment.
 */
package com.dorvarex.flashdog.webview;

final class SetRefreshRunnable implements Runnable {

    private JsSupportWebActivity activity;
    private boolean flag;

    SetRefreshRunnable(JsSupportWebActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void run() {
        activity.setPullToRefreshEnabled(flag);
    }
}
