/*
 * Checks the weapon detail panels. equipmentFrame draws the equipment window's template regions
 * and writes two weapon names in black boxes. captureAndRead posts the frame and polls until text
 * recognition fills the panels. The panels and their switch are then read back from the shadow
 * window manager. Play services are reported present, and NATIVE graphics make the drawn pixels
 * real.
 */
package com.fb.gameassist.pubgmobile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.Button
import android.widget.TextView
import com.fb.gameassist.model.ViewParams
import com.fb.gameassist.pubgmobile.view.ArmoryDetailView
import com.fb.gameassist.pubgmobile.view.ArmorySwitchView
import com.fb.gameassist.repository.PUBGDataFactory
import com.fb.gameassist.utils.CoordinateTransformUtil
import com.google.android.gms.common.GoogleApiAvailabilityLight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The device of the test has Google Play services. */
@Implements(GoogleApiAvailabilityLight::class)
class ShadowPlayServices {
    /**
     * 0 is the library's success result.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = 0
}

/**
 * Robolectric applies shadows only to instrumented classes, so the Play services package is listed
 * for ShadowPlayServices to take effect.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GAME_SCREEN, shadows = [ShadowPlayServices::class],
    instrumentedPackages = ["com.google.android.gms.common"])
class ArmoryDetailTest {

    /** The equipment window, with the weapon names written in their regions. */
    private fun equipmentFrame(first: String, second: String, black: Boolean = true): Bitmap {
        // listOfNotNull drops the black region when black is false, leaving only the yellow one.
        val regions = listOfNotNull(PUBGDataFactory.EQUIPMENT_WINDOW_OPENED_YELLOW_REGION,
            PUBGDataFactory.EQUIPMENT_WINDOW_OPENED_BLACK_REGION.takeIf { black })
        return frame(*regions.toTypedArray()).also {
            write(it, PUBGDataFactory.ARMORY_DETAIL_VIEW_POSITION_1, first)
            write(it, PUBGDataFactory.ARMORY_DETAIL_VIEW_POSITION_2, second)
        }
    }

    private fun write(bitmap: Bitmap, region: ViewParams, text: String) {
        // The region is mapped from its base size to the screen the same way frame maps the
        // templates, so the text falls where the assist looks.
        val rect = CoordinateTransformUtil.getInstance(app).transformRect(region.x, region.y, region.width,
            region.height, region.anchor, region.baseWidth, region.baseHeight)
        Canvas(bitmap).apply {
            drawRect(rect, Paint().apply { color = Color.BLACK })
            // The text is white, 32 px and anti-aliased. It starts 10 px in from the left, with
            // its baseline 8 px above the box's bottom.
            drawText(text, rect.left + 10f, rect.bottom - 8f, Paint().apply {
                color = Color.WHITE; textSize = 32f; isAntiAlias = true })
        }
    }

    /**
     * Only the last two panels count, since windows from earlier tests stay in the list.
     */
    private fun panels() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE))
        .views.filterIsInstance<ArmoryDetailView>().takeLast(2)

    private fun panelText(i: Int) = (panels()[i].getChildAt(0) as TextView).text.toString()

    /** Text recognition answers on its own thread: wait until the panels show text or time is up. */
    private fun captureAndRead(bitmap: Bitmap, until: () -> Boolean) {
        capture(bitmap)
        // The loop waits up to 20 s in 100 ms steps. Each step idles the main looper so results
        // posted there reach the panels. If time runs out, the assertions that follow fail.
        val end = System.currentTimeMillis() + 20000
        while (!until() && System.currentTimeMillis() < end) {
            Thread.sleep(100)
            idle()
        }
    }

    @Test
    fun theEquipmentWindowShowsTheDataOfTheWeaponsItNamesAndTheSwitchTurnsThemOff() {
        startPubgAssist()
        // The wait ends once both panels exist and the second has text.
        captureAndRead(equipmentFrame("AKM", "M416")) { panels().size == 2 && panelText(1).isNotEmpty() }
        val switch = window<ArmorySwitchView>()
        assertTrue(switch.shown())
        assertTrue(panels().all { it.shown() })
        // Each panel's text is the weapon name, a newline, then the weapon's data starting with
        // its ammo.
        assertTrue(panelText(0), panelText(0).startsWith("AKM\nAmmo: 7.62mm"))
        assertTrue(panelText(1), panelText(1).startsWith("M416\nAmmo: 5.56mm"))

        (switch!!.getChildAt(0) as Button).performClick()
        assertFalse(panels().any { it.shown() })
        // The switch's state is saved as the inner weapon-detail status.
        assertFalse(pubgPrefs().getWeaponDetailSwitchInnerStatus())
        (switch.getChildAt(0) as Button).performClick()
        assertTrue(panels().all { it.shown() })

        // The window closes: the details go.
        capture(frame())
        // A frame without the window's regions hides both the switch and the panels.
        assertFalse(switch.shown())
        assertFalse(panels().any { it.shown() })
    }

    @Test
    fun anUnknownNameShowsNoDataAndTheYellowRegionAloneIsNoEquipmentWindow() {
        startPubgAssist()
        captureAndRead(equipmentFrame("QWXZ", "AWM")) { panels().size == 2 && panelText(1).isNotEmpty() }
        // A name with no data leaves its panel empty while the other panel still fills.
        assertEquals("", panelText(0))
        assertTrue(panelText(1), panelText(1).startsWith("AWM"))

        // Without the black region, the yellow region alone is not taken as the window. This
        // capture is not polled for.
        capture(equipmentFrame("AKM", "M416", black = false))
        assertFalse(window<ArmorySwitchView>().shown())
    }
}
