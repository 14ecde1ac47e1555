package com.dorvarex.flashdog.webview;

/**
 * Passes the stored flag to setPullToRefreshEnabled when run.
 */
final class SetRefreshRunnable implements Runnable {

    private JsSupportWebActivity activity;
    private boolean flag;

    @Override
    public void run() {
        activity.setPullToRefreshEnabled(flag);
    }
}
