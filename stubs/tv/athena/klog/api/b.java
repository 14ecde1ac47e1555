/*
 * Stand-in for the maker's klog level holder, under the name the app calls: b.a.a() gives the level to log at.
 */
package tv.athena.klog.api;

import android.util.Log;

public final class b {
    public static final class a {
        public static int a() {
            return Log.INFO;
        }
    }
}
