/*
 * Checks the usage-access flow of UsageStatsManagerWrapper. startAutoConfirmService opens the
 * usage-access settings page. A SettingCheckedEvent for the USAGE permit with true then reports
 * GRANT to the listener. Once 200 ms of main-looper time pass, the app is brought back with
 * GameDetailActivity.
 */
package com.fb.gameassist.usage

import android.os.Looper
import android.provider.Settings
import com.dorvarex.flashdog.basesdk.rxbus.RxBus
import com.fb.gameassist.event.SettingCheckedEvent
import com.fb.gameassist.resetGameAssistSingletons
import com.quaredex.basesdk.permit.IPermitEvent
import com.quaredex.basesdk.permit.PermitEvent
import com.quaredex.basesdk.permit.PermitValue
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UsageStatsManagerWrapperTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetGameAssistSingletons()

    @Test
    fun turningUsageAccessOnInSettingsReportsTheGrantAndReturnsToTheApp() {
        val events = mutableListOf<PermitEvent>()
        // The listener keeps only the event and ignores which permit it names.
        UsageStatsManagerWrapper.getInstance(app).startAutoConfirmService(object : IPermitEvent {
            override fun onPermitEvent(event: PermitEvent, permit: PermitValue) { events += event }
        })
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).nextStartedActivity.action)

        // Posted as the settings check would post it, with the USAGE permit's value and granted
        // set to true.
        RxBus.getInstance().post(SettingCheckedEvent(PermitValue.USAGE.value, true))
        assertEquals(listOf(PermitEvent.GRANT), events)
        // The return to the app runs as delayed main-looper work, so it starts only after the
        // clock is moved on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals("com.dorvarex.flashdog.home.ui.GameDetailActivity",
            shadowOf(app).nextStartedActivity.component?.className)
    }
}
