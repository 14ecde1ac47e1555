/*
 * Stand-in for the maker's service lookup, under the name the app calls: a(type) gives the one implementation of a
 * service interface, or null. The implementations are named below (the maker's framework generates this table);
 * each is created on its first lookup.
 */
package tv.athena.c.a.a;

import java.util.HashMap;
import java.util.Map;

public final class a {
    private static final String[][] IMPLEMENTATIONS = {
            {"tv.athena.klog.api.ILogService", "tv.athena.klog.api.LogService"},
            {"tv.athena.share.api.IShareService", "tv.athena.share.impl.ShareServiceImpl"},
            {"tv.athena.crash.api.ICrashService", "tv.athena.crash.api.CrashService"},
            {"tv.athena.feedback.api.IFeedbackService", "tv.athena.feedback.api.FeedbackService"},
    };

    private static final Map<Class<?>, Object> services = new HashMap<>();

    private a() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T a(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            for (String[] pair : IMPLEMENTATIONS) {
                if (pair[0].equals(type.getName())) {
                    try {
                        service = Class.forName(pair[1]).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        return null;
                    }
                    services.put(type, service);
                }
            }
        }
        return (T) service;
    }
}
