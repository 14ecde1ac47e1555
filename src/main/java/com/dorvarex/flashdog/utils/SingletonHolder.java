/*
 * Lazily creates one instance with double-checked locking. The unlocked read is the fast path, and
 * the second check under the lock stops two threads from both calling createInstance.
 */
package com.dorvarex.flashdog.utils;

/**
 * Creates its instance on the first get(), once.
 */
public abstract class SingletonHolder<T> {
    /**
     * Volatile makes the instance set under the lock visible to threads that read it without
     * locking.
     */
    private volatile T instance;

    protected abstract T createInstance();

    public final T get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = createInstance();
                }
            }
        }
        return instance;
    }
}
