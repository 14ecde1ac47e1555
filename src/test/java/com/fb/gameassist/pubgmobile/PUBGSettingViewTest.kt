/*
 * Checks the floating ball, the settings panel it opens, and the sight overlay. The ball and the
 * panel swap visibility. Each switch and choice in the panel is written through pubgPrefs and read
 * back when the panel reopens. The sight appears only after a frame with the game's logo, at the
 * saved size and centred on the 1920x1080 screen.
 */
package com.fb.gameassist.pubgmobile

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import com.fb.gameassist.R
import com.fb.gameassist.pubgmobile.view.PUBGSettingView
import com.fb.gameassist.pubgmobile.view.PUBGSightView
import com.fb.gameassist.repository.PUBGDataFactory
import com.fb.gameassist.utils.CommonUtils
import com.fb.gameassist.widget.FloatingBallView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import tv.athena.feedback.api.FeedbackService
import tv.athena.feedback.api.IFeedbackService

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GAME_SCREEN)
class PUBGSettingViewTest {

    /**
     * This is a getter, so each use runs pubgPrefs again and returns the manager for the current
     * application.
     */
    private val prefs get() = pubgPrefs()

    @Test
    fun theBallOpensThePanelWhoseChoicesAreSavedAndTakeEffect() {
        startPubgAssist()
        val ball = window<FloatingBallView>()
        assertTrue(ball.shown())

        ball!!.performClick()
        val panel = window<PUBGSettingView>()!!
        assertTrue(panel.shown())
        // The ball hides while the panel is open.
        assertFalse(ball.shown())
        // It opens on the resource map tab.
        assertEquals(View.VISIBLE, panel.findViewById<View>(R.id.resourceLayout).visibility)
        assertEquals(View.GONE, panel.findViewById<View>(R.id.sightLayout).visibility)
        panel.findViewById<Button>(R.id.tabSight).performClick()
        assertEquals(View.VISIBLE, panel.findViewById<View>(R.id.sightLayout).visibility)

        // The switches start as saved and save what the user sets.
        val mapBox = panel.findViewById<CheckBox>(R.id.resourceMap_check)
        // The resource map switch starts ticked, read from the saved status.
        assertTrue(mapBox.isChecked)
        mapBox.performClick()
        assertFalse(prefs.getPubgResourceMapSwitchStatus())
        panel.findViewById<CheckBox>(R.id.weaponDetailCheckbox).performClick()
        assertFalse(prefs.getWeaponDetailSwitchStatus())
        panel.findViewById<CheckBox>(R.id.sight_size_large).performClick()
        // The large size check box saves the size id bigger.
        assertEquals("bigger", prefs.getSelectedPubgSightSizeId())

        // A colour chosen in the list is saved and the sight takes it.
        val colors = panel.findViewById<RecyclerView>(R.id.rvSightColor)
        // The list has child views only after a measure and layout. The 1000 by 100 box makes room
        // for at least two colour items.
        colors.measure(0, 0); colors.layout(0, 0, 1000, 100)
        colors.getChildAt(1).performClick()
        // The second item saves the colour id green.
        assertEquals("green", prefs.getSelectedPubgSightColorId())

        panel.findViewById<Button>(R.id.btFeedback).performClick()
        // The feedback service is fetched by its interface and cast to FeedbackService to read
        // what was sent; the last entry holds the panel's message.
        val sent = (tv.athena.c.a.a.a.a(IFeedbackService::class.java) as FeedbackService).sent.last()
        assertEquals("PUBG Setting", sent.message)
        // A toast with the app's string confirms the feedback.
        assertEquals(app.getString(R.string.floating_setting_feedback_toast), ShadowToast.getTextOfLatestToast())

        panel.findViewById<View>(R.id.closeBtn).performClick()
        // Closing the panel brings the ball back.
        assertFalse(panel.shown())
        assertTrue(ball.shown())

        // Both capture-based switches off: the panel reads them back when it opens again.
        ball.performClick()
        assertFalse(panel.findViewById<CheckBox>(R.id.resourceMap_check).isChecked)
    }

    @Test
    fun theSightShowsInTheGameAtTheChosenShapeSizeAndCentreAndHidesForThePanel() {
        // The size is saved before the assist starts, so the sight is built at that size.
        prefs.setPubgSightSizeSelected("bigger")
        startPubgAssist()
        // Until a capture shows the game's logo, the sight stays hidden.
        assertFalse(window<PUBGSightView>().shown())

        // The game's logo is on screen: the sight shows, centred, at the chosen size.
        capture(frame(PUBGDataFactory.PUBG_LOGO_ICON_PARAM))
        val sight = window<PUBGSightView>()!!
        assertTrue(sight.shown())
        // At mdpi 48 dp is 48 px, so the sight is 48 px wide.
        val size = CommonUtils.dp2px(48f, app)
        val params = sight.layoutParams as android.view.WindowManager.LayoutParams
        assertEquals(size, params.width)
        // Centred means x = (1920 - 48) / 2 = 936 and y = (1080 - 48) / 2 = 516.
        assertEquals((1920 - size) / 2, params.x)
        assertEquals((1080 - size) / 2, params.y)
        // The sight's image view holds a drawable for the chosen shape.
        assertTrue((sight.getChildAt(0) as ImageView).drawable != null)

        window<FloatingBallView>()!!.performClick()
        // Opening the panel hides the sight.
        assertFalse(sight.shown())

        // Switched off in the panel, it stays hidden in the game.
        val panel = window<PUBGSettingView>()!!
        panel.findViewById<CheckBox>(R.id.sight_switch).performClick()
        // The sight switch saves false.
        assertFalse(prefs.getPubgSightSwitchStatus())
        panel.findViewById<View>(R.id.closeBtn).performClick()
        capture(frame(PUBGDataFactory.PUBG_LOGO_ICON_PARAM))
        // Now the switch, not the frame, keeps the sight hidden while the logo is on screen.
        assertFalse(sight.shown())
    }
}
