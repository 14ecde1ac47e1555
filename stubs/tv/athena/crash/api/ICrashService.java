/*
 * Stand-in for the maker's crash-reporting service, under the names the app calls: a() gives its reporter, whose
 * a(map) takes the extra info sent with each crash; a(appId, channel) starts reporting.
 */
package tv.athena.crash.api;

import java.util.Map;

public interface ICrashService {
    Reporter a();

    void a(String appId, String channel);

    interface Reporter {
        void a(Map<String, String> extraInfo);
    }
}
