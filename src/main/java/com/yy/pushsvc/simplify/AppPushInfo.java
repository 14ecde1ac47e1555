/*
 * Keeps process-wide push settings in static fields, most of them read lazily from the application
 * manifest's meta-data and cached for later calls. getYYPushVersion, getYYKey and getYYAuthTicket
 * each return a cached value when one is present. Otherwise they look up the package's meta-data
 * through the PackageManager, and on any failure they log it and return the current field.
 * getYYPushVersionNo builds on getYYPushVersion, and getPushReceiverAction builds on getYYKey. The
 * remaining members are plain setters and getters for flags, ids and a test address, with no
 * required call order.
 */
package com.yy.pushsvc.simplify;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.yy.pushsvc.util.ExceptionUtil;
import com.yy.pushsvc.util.PushLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AppPushInfo {
    public static String HIIDO_APP_KEY = "YOUR_HIIDO_APP_KEY";
    private static int mYYKey = 0;
    private static String mYYKeyName = "appKey";
    private static String mXiaomiID = "";
    private static String mXiaomiKey = "";
    /**
     * Built-in version 214.0.3, used until getYYPushVersionNo parses a manifest version with at
     * least three numeric parts.
     */
    private static int mMainVer = 214;
    private static int mSubVer = 0;
    private static int mSubVer2 = 3;
    private static String mAppVersion = "";

    private static String mYYPushVersion = "";
    private static String mYYPushVersionName = "pushsdkversion";

    private static String mYYAuthTicket = "";
    private static String mYYAuthTicketName = "PushAuthUniTicket";

    // ============================ xiaomi ============================
    private static final String KEY_USE_XIAOMI = "use_xiaomi";
    // ============================ huawei push ======================
    private static final String KEY_USE_HUAWEI = "use_huawei";

    /**
     * Holds the use flags under the KEY_USE_ constants; an absent key means the flag was never
     * set.
     */
    private static Map<String, Object> mParams = new HashMap<>();
    private static String pushTestIp;
    private static volatile boolean isDealFcmToken = false;

    public static void setAppVersion(String version) {
        mAppVersion = version;
    }

    public static String getAppVersion() {
        return mAppVersion;
    }

    /**
     * load info from manifest
     * example: <meta-data android:name="pushsdkversion" android:value="1.1.0"/>
     */
    public static String getYYPushVersion(Context context) {
        // A null or empty cache falls through to the lookup, so a missing meta-data entry is
        // looked up again on every call.
        if (!TextUtils.isEmpty(mYYPushVersion)) {
            return mYYPushVersion;
        }
        if (context == null) {
            return mYYPushVersion;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // If the package has no meta-data bundle, this throws inside the try, so the error is
            // logged and the previous value is returned.
            mYYPushVersion = bundle.getString(mYYPushVersionName);
        } catch (Exception ex) {
            PushLogger.getInstance().log("AppPushInfo.getPushSdkVersion error: " + ExceptionUtil.getStackTrace(ex));
        }
        return mYYPushVersion;
    }

    /**
     * version format: main_version.sub_version.sub_version2
     */
    public static int getYYPushVersionNo(Context context) {
        String pushSdkVersion = getYYPushVersion(context);
        if (pushSdkVersion != null) {
            // Dots, hyphens and underscores all separate parts, so "2.5.0-beta" gives four parts
            // and only the first three are read.
            String[] versions = pushSdkVersion.split("\\.|-|_");
            if (versions.length < 3) {
                // Packs the parts as main*1000000 + sub*1000 + sub2. For example, the built-in
                // 214.0.3 gives 214000003 and "1.2.3" gives 1002003. Each sub part stays in its
                // own field only while it is below 1000.
                return mMainVer * 1000 * 1000 + mSubVer * 1000 + mSubVer2;
            }
            // Parsed parts are kept in the static fields, so they replace the built-in version for
            // later calls. A non-numeric part among the three leaves all stored parts as they were.
            try {
                int mainVer = Integer.valueOf(versions[0]);
                int subVer = Integer.valueOf(versions[1]);
                int subVer2 = Integer.valueOf(versions[2]);
                mMainVer = mainVer;
                mSubVer = subVer;
                mSubVer2 = subVer2;
            } catch (NumberFormatException e) {
            }
        }
        return mMainVer * 1000 * 1000 + mSubVer * 1000 + mSubVer2;
    }

    public static int getYYKey(Context context) {
        // Only a positive key is cached. Bundle.getInt yields 0 for a missing entry, so an absent
        // key is looked up again on each call.
        if (mYYKey > 0) {
            return mYYKey;
        }
        if (context == null) {
            return mYYKey;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            mYYKey = bundle.getInt(mYYKeyName);
        } catch (Exception ex) {
            PushLogger.getInstance().log("AppPushInfo.getYYKey error: " + ExceptionUtil.getStackTrace(ex));
        }
        return mYYKey;
    }

    public static String getYYAuthTicket(Context context) {
        if (!TextUtils.isEmpty(mYYAuthTicket)) {
            return mYYAuthTicket;
        }
        if (context == null) {
            return mYYAuthTicket;
        }
        try {
            // Reaches the PackageManager and package name through the application context, unlike
            // the other lookups.
            PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // The manifest value is returned without being stored, so mYYAuthTicket keeps its
            // initial value and every call with a context repeats the lookup; a missing entry
            // returns null.
            return metaData.getString(mYYAuthTicketName);
        } catch (Exception ex) {
            PushLogger.getInstance().log("AppPushInfo.getYYAuthTicket error: " + ExceptionUtil.getStackTrace(ex));
        }
        return mYYAuthTicket;
    }

    public static String getPushReceiverAction(Context context) {
        // Appends the key to the prefix, so key 123 gives "com.yy.pushsrv.123". A key that could
        // not be read gives the suffix 0.
        return APP_PUSH_RECEIVER_PREFIX + getYYKey(context);
    }

    public static String getXiaomiID() {
        return mXiaomiID;
    }

    public static String getXiaomiKey() {
        return mXiaomiKey;
    }

    public static void setXiaomiId(String id) {
        mXiaomiID = id;
    }

    public static void setXiaomiKey(String key) {
        mXiaomiKey = key;
    }

    public static void setUseXiaomi(boolean b) {
        mParams.put(KEY_USE_XIAOMI, b);
    }

    /**
     * Defaults to true until setUseXiaomi has been called.
     */
    public static boolean getUseXiaomi() {
        if (!mParams.containsKey(KEY_USE_XIAOMI)) {
            return true;
        }
        return (boolean)mParams.get(KEY_USE_XIAOMI);
    }

    public static void setUseHuawei(boolean b) {
        mParams.put(KEY_USE_HUAWEI, b);
    }

    /**
     * Has the same default of true as getUseXiaomi while setUseHuawei has never been called.
     */
    public static boolean getUseHuawei() {
        if (!mParams.containsKey(KEY_USE_HUAWEI)) {
            return true;
        }
        return (boolean)mParams.get(KEY_USE_HUAWEI);
    }

    public static String getMac(Context context) {
        try {
            // A null context throws here, and the outer catch sends the call to the fallback
            // string.
            WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    String mac = info.getMacAddress();
                    if (mac != null) {
                        try {
                            // URL-encoding turns each colon into %3A, so "aa:bb" becomes
                            // "aa%3Abb".
                            mac = URLEncoder.encode(mac, "UTF-8");
                            if (mac != null) {
                                return mac;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            PushLogger.getInstance().log("AppPushInfo.getMac error: " + ExceptionUtil.getStackTrace(ex));
        }
        // Returned whenever no address can be read or encoded.
        return "YY_FAKE_MAC";
    }

    /**
     * Both accessors lock on the class, so a value set on one thread is visible to the getter on
     * another.
     */
    public synchronized static void setPushTestEnvIp(String ip) {
        pushTestIp = ip;
    }

    public synchronized static String getPushTestEnvIp() {
        return pushTestIp;
    }

    /**
     * Static initializers run in textual order, but this field is read only inside
     * getPushReceiverAction after class initialization, so its place below the methods has no
     * effect.
     */
    private static String APP_PUSH_RECEIVER_PREFIX = "com.yy.pushsrv.";

    public static final String DB_KEY_FCM_TOKEN = "DBKeyFcmToken";

    public static final String DB_KEY_THIRD_PARTY_TOKEN = "DBKeyThirdPartyToken";

    public static final String DB_KEY_JIGUANG_PUSH_SWITCH = "DBKeyJiGuangPushSwitch";

    public static final String DB_KEY_GETUI_PUSH_SWITCH = "DBKeyGeTuiPushSwitch";

    public synchronized static boolean isDealFcmToken() {
        return isDealFcmToken;
    }

    public synchronized static void setIsDealFcmToken(boolean value) {
        isDealFcmToken = value;
    }
}
