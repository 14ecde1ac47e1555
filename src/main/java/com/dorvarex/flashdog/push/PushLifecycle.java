package com.dorvarex.flashdog.push;

import android.content.Context;

/**
 * Start and stop hooks for push. PushServiceFactory hands out PushServiceImpl as this type.
 */
public interface PushLifecycle {
    void start(Context context);

    void stop(Context context);
}
