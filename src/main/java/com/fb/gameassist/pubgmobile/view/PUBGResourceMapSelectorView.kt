/*
 * Builds a floating list of check boxes for one map's resource types and keeps the overlays of
 * PUBGResourceMapView in step with them. setMapType stores the map and rebuilds the list; if the
 * list does not exist yet, onCreateView builds it later from the stored map. Each box reads and
 * writes its choice in PubgSharePrefManager under the map and resource type, and falls back to the
 * factory's default. This way the choices persist separately for each map.
 */
package com.fb.gameassist.pubgmobile.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.fb.gameassist.pubgmobile.PubgSharePrefManager
import com.fb.gameassist.repository.PUBGResMapDataFactory
import com.fb.gameassist.widget.BaseFloatingView

/**
 * The resource map over the game's enlarged map: the map's resource overlay (PUBGResourceMapView)
 * and, left of it, one check box per resource type that shows or hides that overlay. The choices
 * are kept per map.
 */
class PUBGResourceMapSelectorView(context: Context) : BaseFloatingView(context) {

    /** A row of the selector: a resource type of a map, its title and icon. */
    data class ListItemData(val resType: String, val mapType: String, val title: String, val count: Int = 0,
                            val iconRes: Int, var selected: Boolean = false)

    private val mapView = PUBGResourceMapView(context)
    private val sharePref = PubgSharePrefManager.getInstance(context)
    private var rows: LinearLayout? = null
    private var mapType: String? = null

    override fun onCreateView(layoutInflater: LayoutInflater): View? {
        rows = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0x99000000.toInt())
        }
        mapType?.let { bind(it) }
        return rows
    }

    /**
     * The overlay is shown before the list window, and the list is then made touchable so its
     * boxes can take taps.
     */
    override fun show() {
        mapView.show()
        super.show()
        setFloatingViewTouchable(true)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // The overlay window is built with this view, so it may not exist yet while it is constructed.
        @Suppress("SENSELESS_COMPARISON")
        if (mapView != null) mapView.visibility = visibility
    }

    fun setMapType(type: String) {
        mapType = type
        bind(type)
    }

    private fun bind(type: String) {
        val list = rows ?: return
        // Clearing the rows and hiding every overlay first stops the previous map's boxes and
        // images from staying up after a map switch.
        list.removeAllViews()
        mapView.setAllImageVisibility(false)
        PUBGResMapDataFactory.getMapData(type).forEach { item ->
            item.selected = sharePref.isMapResourceSelected(type, item.resType,
                PUBGResMapDataFactory.isMapShownDefault(type, item.resType))
            mapView.setResourceViewVisibility(item.selected, type, item.resType)
            list.addView(CheckBox(context).apply {
                text = item.title
                tag = item.resType
                setTextColor(Color.WHITE)
                setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0)
                // The checked state is set before the listener is attached, so restoring a saved
                // choice neither fires the listener nor writes the choice back.
                isChecked = item.selected
                setOnCheckedChangeListener { _, checked ->
                    item.selected = checked
                    sharePref.setMapResourceSelected(type, item.resType, checked)
                    mapView.setResourceViewVisibility(checked, type, item.resType)
                }
            })
        }
    }
}
