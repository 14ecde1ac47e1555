/*
 * Checks the resource map overlay. mapFrame draws the enlarged map's scroller and point icons plus
 * the icons that identify one map, and each capture is matched against them. The selector window
 * lists a check box per resource type for the identified map. Its choices are saved per map
 * through pubgPrefs.
 */
package com.fb.gameassist.pubgmobile

import android.widget.CheckBox
import android.widget.LinearLayout
import com.fb.gameassist.model.ViewParams
import com.fb.gameassist.pubgmobile.view.PUBGResourceMapSelectorView
import com.fb.gameassist.pubgmobile.view.PUBGResourceMapView
import com.fb.gameassist.repository.ADVANCE_LOOT
import com.fb.gameassist.repository.DESPERATE_ISLAND_MAP
import com.fb.gameassist.repository.PUBGDataFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GAME_SCREEN)
class PUBGResourceMapTest {

    /** The enlarged map: its scroller and point icons, with the given map's identity. */
    private fun mapFrame(vararg identity: ViewParams) = frame(PUBGDataFactory.PUBG_MAP_SCROLL_ICON_PARAM,
        PUBGDataFactory.PUBG_MAP_SCROLL_BLACK_ICON_PARAM, PUBGDataFactory.PUBG_MAP_POINT_ICON_PARAM, *identity)

    /**
     * The selector's first child is a LinearLayout whose children are all check boxes, one row per
     * resource type. A missing selector fails on the !! here.
     */
    private fun rows() = (window<PUBGResourceMapSelectorView>()!!.getChildAt(0) as LinearLayout).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) as CheckBox }
    }

    @Test
    fun theEnlargedMapShowsItsResourceOverlayUntilItCloses() {
        startPubgAssist()
        // The island identity, drawn with the map icons, opens both the selector and the overlay.
        capture(mapFrame(PUBGDataFactory.ISLAND_MAP_ICON_PARAM))
        val selector = window<PUBGResourceMapSelectorView>()
        assertTrue(selector.shown())
        assertTrue(window<PUBGResourceMapView>().shown())
        // The island has all six resource types; each but normal loot is shown at first.
        assertEquals(listOf(true, true, true, false, true, true), rows().map { it.isChecked })

        // Unticking a type hides it and is kept for this map.
        rows()[1].performClick()
        // Unticking the second row saves ADVANCE_LOOT as not selected for DESPERATE_ISLAND_MAP.
        assertFalse(pubgPrefs().isMapResourceSelected(DESPERATE_ISLAND_MAP, ADVANCE_LOOT, true))

        capture(frame())
        // A frame without the map icons closes the selector and the overlay together.
        assertFalse(selector.shown())
        assertFalse(window<PUBGResourceMapView>().shown())
    }

    @Test
    fun theMapIsKnownByItsIdentityAndOnlyWithTheMapsIcons() {
        startPubgAssist()
        val titles = { rows().map { it.text.toString() } }
        // The titles follow the order of the selector's rows.
        capture(mapFrame(PUBGDataFactory.SNOW_MAP_ICON_PARAM))
        // The snow map has no normal loot and no vehicles.
        assertEquals(listOf("Possible Flare Gun", "Advance Loot", "Medium Loot", "Garage"), titles())

        // The desert is tried first.
        capture(mapFrame(PUBGDataFactory.DESERT_BLACK_RIGHT_ICON_PARAM, PUBGDataFactory.SNOW_MAP_ICON_PARAM))
        // Both identities are in the frame, yet the rows are the desert's: four rows, with
        // Possible Vehicle where the snow map had Garage.
        assertEquals(listOf("Possible Flare Gun", "Advance Loot", "Medium Loot", "Possible Vehicle"), titles())

        capture(mapFrame(PUBGDataFactory.FOREST_MAP_ICON_PARAM))
        // The forest identity gives five resource rows.
        assertEquals(5, titles().size)

        // A map that none of the four identities matches, or a map identity without the map's icons.
        capture(mapFrame())
        // The map icons with no identity hide the selector.
        assertFalse(window<PUBGResourceMapSelectorView>().shown())
        capture(frame(PUBGDataFactory.ISLAND_MAP_ICON_PARAM))
        // An identity drawn without the map icons is not taken as the map either.
        assertFalse(window<PUBGResourceMapSelectorView>().shown())
    }
}
