/*
 * Gathers device facts for requests and reports behind static calls for Java. Model and country
 * come from the athena utility and brand from Build; the language is read from the default locale
 * on every call, so it follows locale changes. Each pair of alike getters returns the same value.
 */
package com.dorvarex.flashdog.utils

import android.os.Build
import java.util.Locale

/**
 * Device values sent with requests and reports.
 */
object DeviceUtils {

    @JvmStatic
    fun getCountry(): String = tv.athena.util.DeviceUtils.systemCountry

    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    @JvmStatic
    fun getModel(): String = tv.athena.util.DeviceUtils.systemModel

    @JvmStatic
    fun getSystemModel(): String = tv.athena.util.DeviceUtils.systemModel

    @JvmStatic
    fun getOsVersion(): String = tv.athena.util.DeviceUtils.systemVersion

    @JvmStatic
    fun getBrand(): String = Build.BRAND

    @JvmStatic
    fun getDeviceBrand(): String = Build.BRAND
}
