/*
 * Shows one weapon's details as white text on a translucent panel placed from design coordinates.
 * updateView may be called before the view exists: the data is kept and bound when onCreateView
 * runs. After that, each call rebinds at once.
 */
package com.fb.gameassist.pubgmobile.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.fb.gameassist.R
import com.fb.gameassist.model.ImageLayoutParams
import com.fb.gameassist.model.ViewParams
import com.fb.gameassist.pubgmobile.model.DetailData
import com.fb.gameassist.widget.BaseFloatingView

/**
 * The data of one recognised weapon, in a panel at the given region; empty when there is none.
 */
class ArmoryDetailView(context: Context, private val positionParams: ViewParams) : BaseFloatingView(context) {

    private lateinit var textView: TextView
    private var data: DetailData? = null

    override fun onCreateView(layoutInflater: LayoutInflater): View? {
        textView = TextView(context).apply {
            setTextColor(Color.WHITE)
            // The literal is a Long in Kotlin, so toInt is needed to pass it as an ARGB colour.
            setBackgroundColor(0x99000000.toInt())
        }
        val rect = ImageLayoutParams.fromViewParams(context, positionParams)
        setViewPosition(rect.x, rect.y, rect.width, rect.height)
        bind()
        return textView
    }

    fun updateView(detailData: DetailData?) {
        data = detailData
        // The guard avoids reading the lateinit text view before onCreateView has built it.
        if (::textView.isInitialized) bind()
    }

    private fun bind() {
        val d = data
        // Null data clears the text but leaves the panel in place.
        textView.text = if (d == null) "" else
            context.getString(R.string.pubg_weapon_detail, d.name, d.ammo, d.damage, d.range)
    }
}
