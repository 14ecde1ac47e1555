/*
 * Gives the process one PushServiceFactory, created on the first instance() call through
 * SingletonHolder's locked check. Callers reach its single PushServiceImpl only through the
 * PushLifecycle type.
 */
package com.dorvarex.flashdog.push;

import com.dorvarex.flashdog.utils.SingletonHolder;

/**
 * Process-wide access point for push. SingletonHolder supplies the one instance.
 */
public class PushServiceFactory {
    private static SingletonHolder<PushServiceFactory> instance = new SingletonHolder<PushServiceFactory>() {
        @Override
        protected PushServiceFactory createInstance() {
            return new PushServiceFactory();
        }
    };

    public static PushServiceFactory instance() {
        return instance.get();
    }

    /**
     * Created together with the factory, so every getService() caller gets this same object.
     */
    private PushServiceImpl service = new PushServiceImpl();

    private PushServiceFactory() {

    }

    /**
     * Exposes only the lifecycle methods, not the implementation type.
     */
    public PushLifecycle getService() {
        return service;
    }
}
