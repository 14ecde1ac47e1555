/*
 * Posted by setPageTitle to the main handler; run applies the stored title through setTitleText,
 * which does nothing without a title fragment.
 */
package com.dorvarex.flashdog.webview;

final class SetTitleRunnable implements Runnable {

    private JsSupportWebActivity activity;
    private String title;

    SetTitleRunnable(JsSupportWebActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        activity.setTitleText(title);
    }
}
