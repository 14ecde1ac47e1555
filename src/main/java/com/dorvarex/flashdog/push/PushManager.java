package com.dorvarex.flashdog.push;

import com.dorvarex.flashdog.utils.SingletonHolder;

/**
 * Process-wide access point for push. SingletonHolder supplies the one instance.
 */
public class PushManager {
    private static SingletonHolder<PushManager> instance = new SingletonHolder<PushManager>() {
        @Override
        protected PushManager createInstance() {
            return new PushManager();
        }
    };

    public static PushManager getInstance() {
        return instance.get();
    }

    private PushServiceImpl service = new PushServiceImpl();

    private PushManager() {

    }

    /**
     * Exposes only the lifecycle methods, not the implementation type.
     */
    public PushLifecycle getService() {
        return service;
    }
}
