/*
 * No reference is cached here. Each call returns whatever
 * GameAssistAccessibilityService.getInstance() holds at that moment, so callers should read it
 * again rather than keep it.
 */
package com.yy.permission.sdk.core;

import android.accessibilityservice.AccessibilityService;

import com.fb.gameassist.accessibility.GameAssistAccessibilityService;

/**
 * Hands the automatic fixes the app's accessibility service (PermissionConfig's) while it is
 * connected, else null.
 */
public class AccessibilityHolder {
    private static final AccessibilityHolder instance = new AccessibilityHolder();

    public static AccessibilityHolder getInstance() {
        return instance;
    }

    public AccessibilityService getAccessibilityService() {
        return GameAssistAccessibilityService.getInstance();
    }
}
