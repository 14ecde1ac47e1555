/*
 * Opens HelpActivity the way its startAction helper does. It captures the intent that a plain host
 * activity started and builds HelpActivity from that intent, then checks each of the six help rows
 * against its string resources and checks that the back button finishes the screen.
 */
package com.dorvarex.flashdog.help.ui

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.afpubg.pubg.assistant.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    fun helpListShowsTheSixItemsAndBackClosesIt() {
        val app = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        HelpActivity.startAction(host)
        val activity = Robolectric.buildActivity(HelpActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        val list = activity.findViewById<RecyclerView>(com.dorvarex.flashdog.R.id.activity_help_rv_container)
        assertEquals(6, list.adapter!!.itemCount)
        // itemCount counts the adapter's data, while childCount counts the rows actually laid out.
        // Both must be 6.
        assertEquals(6, list.childCount)
        for (n in 1..6) {
            val row = list.getChildAt(n - 1)
            // Row n must show the strings named help_item_n_title and help_item_n_desc, looked up
            // by name; for the third row that is help_item_3_title and help_item_3_desc.
            assertEquals(app.getString(app.resources.getIdentifier("help_item_${n}_title", "string", app.packageName)),
                row.findViewById<TextView>(R.id.help_rv_item_tv_title).text.toString())
            assertEquals(app.getString(app.resources.getIdentifier("help_item_${n}_desc", "string", app.packageName)),
                row.findViewById<TextView>(R.id.help_rv_item_tv_desc).text.toString())
        }
        activity.findViewById<android.view.View>(com.dorvarex.flashdog.R.id.backBtn).performClick()
        assertTrue(activity.isFinishing)
    }
}
