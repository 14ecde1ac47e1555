package com.dorvarex.flashdog.webview;

/**
 * Applies the stored title through setTitleText when run.
 */
final class SetTitleRunnable implements Runnable {

    private JsSupportWebActivity activity;
    private String title;

    @Override
    public void run() {
        activity.setTitleText(title);
    }
}
