package com.yy.permission.sdk.core;

import android.accessibilityservice.AccessibilityService;

/**
 * Holds the app's accessibility service while it is connected, for the automatic fixes.
 */
public class AccessibilityHolder {
    private static final AccessibilityHolder instance = new AccessibilityHolder();
    private AccessibilityService service;

    public static AccessibilityHolder getInstance() {
        return instance;
    }

    public AccessibilityService getAccessibilityService() {
        return service;
    }

    /** Set by the service when it connects, and back to null when it goes. */
    public void setAccessibilityService(AccessibilityService service) {
        this.service = service;
    }
}
