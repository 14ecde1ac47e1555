/*
 * Plain public statics: the service name has a default, while the title and summary stay null
 * until the app assigns them.
 */
package com.yy.permission.sdk.core;

/**
 * SDK-wide settings: the app's accessibility service (checked as "package/name" in the enabled
 * services and opened by the settings deep link), with the title and summary that link shows.
 */
public class PermissionConfig {
    public static String accessibilityServiceName = "com.fb.gameassist.accessibility.GameAssistAccessibilityService";
    public static String accessibilityTitle;
    public static String accessibilitySummary;
}
