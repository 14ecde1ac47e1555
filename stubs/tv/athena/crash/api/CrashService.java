/*
 * Stand-in for the maker's crash-reporting service (there is no crash server here): once started, an uncaught
 * exception is written to Android's log with the app id and the extra info it was given, then handed on.
 */
package tv.athena.crash.api;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class CrashService implements ICrashService, ICrashService.Reporter {
    private final Map<String, String> extraInfo = new HashMap<>();

    @Override
    public Reporter a() {
        return this;
    }

    @Override
    public void a(Map<String, String> info) {
        extraInfo.putAll(info);
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    @Override
    public void a(final String appId, String channel) {
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e("CrashService", appId + " crashed " + extraInfo, e);
            if (next != null) {
                next.uncaughtException(thread, e);
            }
        });
    }
}
