/*
 * An immutable event whose three values are fixed at construction and read through getters.
 */
package com.fb.gameassist.event;

/**
 * Asks GameAssistServiceManager to start or pause the screen capture. shouldResume says whether a
 * later resume of the assist may resume the capture too; an interval of zero or less keeps the
 * current one.
 */
public class ScreenshotStateEvent {

    private final boolean start;
    private final boolean shouldResume;
    private final long interval;

    /**
     * GameAssistMainService posts (false, false, -1) to keep frames off when it is launched
     * without capture.
     */
    public ScreenshotStateEvent(boolean isStart, boolean shouldResume, long interval) {
        this.start = isStart;
        this.shouldResume = shouldResume;
        this.interval = interval;
    }

    public boolean isStart() {
        return start;
    }

    public boolean shouldResume() {
        return shouldResume;
    }

    public long getInterval() {
        return interval;
    }
}
