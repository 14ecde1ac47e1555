/*
 * Exposes device facts: the user's chosen country from PrefsStore, falling back to the system
 * locale, Build's Android version, model and serial, and the ANDROID_ID read through
 * AppGlobals.context.
 */
package tv.athena.util

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import tv.athena.util.log.Logger
import tv.athena.util.pref.PrefsStore
import java.util.Locale

/**
 * desc:device,if there need other info,add here
 */
object DeviceUtils {
    /**
     * The country chosen by the user, or the system default if none or "SYSTEM" is chosen.
     * @return country info.
     */
    @JvmStatic
    val systemCountry: String
        get() {
            var countryChosen = PrefsStore.getInstance()?.getString("COUNTRY_CHOSE")
            // A missing, empty or "SYSTEM" preference all resolve to the default locale's country;
            // any other stored value is returned as saved.
            countryChosen =
                    if (countryChosen.isNullOrEmpty() || TextUtils.equals("SYSTEM", countryChosen)) {
                        Locale.getDefault().country
                    } else {
                        countryChosen ?: Locale.getDefault().country
                    }
            // Every read of this property logs, so frequent callers produce repeated log lines.
            Logger.i("DeviceUtils", "getSystemCountry country=$countryChosen")
            return countryChosen
        }

    @JvmStatic
    val systemVersion: String
        get() {
            return Build.VERSION.RELEASE
        }

    @JvmStatic
    val systemModel: String
        get() {
            return Build.MODEL
        }

    @JvmStatic
    val deviceSerial: String
        get() {
            return Build.SERIAL
        }

    @SuppressLint("HardwareIds")
    fun getAndroidID(): String {
        val androidID = Settings.Secure.getString(
            AppGlobals.context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // Settings may return null, and this maps it to an empty string so callers get a non-null
        // value.
        return androidID?:""
    }
}
