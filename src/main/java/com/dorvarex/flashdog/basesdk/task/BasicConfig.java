/*
 * Holds one instance with the application context, the debuggable flag and the app-id and test
 * values that callers set. Until init runs, getAppContext returns null and isDebuggable returns
 * false, which ScreenUtils, DebugLogger and the repositories depend on.
 */
package com.dorvarex.flashdog.basesdk.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Locale;

/**
 * The app's basic settings, filled once from the Application by init().
 */
public class BasicConfig {
    private static final BasicConfig INSTANCE = new BasicConfig();

    private Context appContext;
    private String appId = "";
    private boolean debuggable;
    private boolean isTest;

    public static BasicConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context outlives any activity passed in.
        appContext = context.getApplicationContext();
        // FLAG_DEBUGGABLE is set when the manifest marks the app debuggable, as debug builds do.
        debuggable = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Context getContext() {
        return appContext;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public boolean isDebug() {
        return debuggable;
    }

    public boolean isTest() {
        return isTest;
    }

    public void setTest(boolean test) {
        isTest = test;
    }

    /**
     * Read on every call, so it follows a change of locale.
     */
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The app has no sign-in, so every user is 0.
     */
    public long getUserId() {
        return 0L;
    }
}
