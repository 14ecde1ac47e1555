// Stand-in for JPush's JPushInterface (a device push service, not rebuilt; the served jiguang-sdk 5.x lacks the classes
// below): it only keeps whether it was initialised.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static volatile boolean debugMode;
    public static volatile boolean initialized;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Unlike JPush's init, this only sets a flag.
     */
    public static void init(Context context) {
        initialized = true;
    }
}
