/*
 * Holds one process-wide table from float type to GuideViewBundle. A bundle must be registered
 * before the guide activity looks it up, since get returns null for a key that was never
 * registered.
 */
package com.yy.permission.sdk.permissionguide;

import android.util.SparseArray;

/**
 * The floating guides to show over a settings page, keyed by the "float_type" that
 * ToastTransparentActivity is started with.
 */
public class GuideRegistry {
    private static final GuideRegistry instance = new GuideRegistry();
    private final SparseArray<GuideViewBundle> bundles = new SparseArray<>();

    public static GuideRegistry getInstance() {
        return instance;
    }

    /** Replaces the guide registered under that key. */
    public void register(int key, GuideViewBundle bundle) {
        bundles.put(key, bundle);
    }

    public GuideViewBundle get(int key) {
        return bundles.get(key);
    }
}
