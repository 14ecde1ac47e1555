/*
 * Checks three base services: a MultiProcessSharedPref value outlives a second init, the RxBus
 * accessors share one bus filtered by event type, and DeviceUtils.systemCountry follows the stored
 * choice.
 */
package com.dorvarex.flashdog.basesdk

import android.app.Application
import com.dorvarex.flashdog.basesdk.rxbus.RxBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.athena.util.AppGlobals
import tv.athena.util.DeviceUtils
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class BaseTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun multiProcessSharedPrefKeepsAValueForALaterRead() {
        MultiProcessSharedPref.getInstance().init(app)
        MultiProcessSharedPref.getInstance().putString("push_test_env_ip", "127.0.0.1")
        // Initialising again must not drop what was written before.
        MultiProcessSharedPref.getInstance().init(app)
        assertEquals("127.0.0.1", MultiProcessSharedPref.getInstance().getString("push_test_env_ip", ""))
    }

    @Test
    fun rxBusDeliversAcrossItsAccessors() {
        val received = RxBus.getDefault().toObserverable(String::class.java).test()
        // The Int is posted through the other accessor and filtered out, since the observer asked
        // only for Strings.
        RxBus.getInstance().post(1)
        RxBus.getInstance().post("event")
        received.assertValues("event")
    }

    @Test
    fun systemCountryFollowsTheChosenCountryElseTheLocale() {
        // PrefsStore has no instance until AppGlobals has a context, and athena_prefs is the same
        // file that PrefsStore opens.
        AppGlobals.context = app
        val store = app.getSharedPreferences("athena_prefs", 0)
        store.edit().putString("COUNTRY_CHOSE", "SYSTEM").commit()
        assertEquals(Locale.getDefault().country, DeviceUtils.systemCountry)
        store.edit().putString("COUNTRY_CHOSE", "ID").commit()
        assertEquals("ID", DeviceUtils.systemCountry)
    }
}
