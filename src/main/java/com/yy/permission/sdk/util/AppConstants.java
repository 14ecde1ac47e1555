/*
 * Gathers string keys, intent actions and tool names used across the app, with two static tool ids
 * and matching checks. Most values are instance fields, so they are read from an AppConstants
 * object.
 */
package com.yy.permission.sdk.util;

public class AppConstants {
    /**
     * Static and not final, so reassigning either tool id changes what isAccessibilityTool and
     * isWriteStorageTool match.
     */
    public static String TOOL_ACCESSIBILITY = "tool_accessibility";
    public static String TOOL_WRITE_STORAGE = "tool_WTITE_STORAGE";
    public String httpTestEnv = "http_test_env";
    public int maxCount = 500;
    public String packageFilePathKey = "data:packageFilePath/";
    public String packageNameKey = "data:packageName/";
    public String gameListDataCacheKey = "GAME_LIST_DATA_CACHE_KEY";
    public String gameEnterTimeCacheKey = "GAME_ENTER_TIME_CACHE_KEY";
    public String gameAssistDataCacheKey = "GAME_ASSIST_DATA_CACHE_KEY";
    public String gameAssistCheckedIdKey = "GAME_ASSIST_CHECKED_ID_KEY";
    public String gameAssistCheckedInitKey = "GAME_ASSIST_CHECKED_INIT_KEY";
    public String appName = "flashdog";
    public String vaProtectedPrefix = "_VA_protected_";
    public String vaIntentKey = "_VA_|_intent_";
    public String packageNameExtra = "package_name";
    public String actionAppCreated = "com.example.mosfun.application_created.RECEIVE";
    public String actionAppDestroyed = "com.example.mosfun.application_destroyed.RECEIVE";
    // Must follow the fields it concatenates, since instance initializers run in order
    public String protectedActionAppCreated = vaProtectedPrefix + actionAppCreated;
    /**
     * Resolves to "_VA_protected_com.example.mosfun.application_destroyed.RECEIVE", and the
     * created action gets the same prefix.
     */
    public String protectedActionAppDestroyed = vaProtectedPrefix + actionAppDestroyed;
    public String luaPackPathKey = "lua_pack_path";
    public String enginePackPathKey = "engine_pack_path";
    public String nativePackPathKey = "native_pack_path";
    public String toolGfx = "tool_gfx";
    public String toolLoot = "tool_loot";
    public String toolCrosshair = "tool_crosshair";
    public String toolGuns = "tool_guns";

    /**
     * str must not be null, and the comparison is exact and case-sensitive.
     */
    public static boolean isWriteStorageTool(String str) {
        return str.equals(TOOL_WRITE_STORAGE);
    }

    /**
     * Same rules as isWriteStorageTool, so "Tool_Accessibility" returns false.
     */
    public static boolean isAccessibilityTool(String str) {
        return str.equals(TOOL_ACCESSIBILITY);
    }
}
