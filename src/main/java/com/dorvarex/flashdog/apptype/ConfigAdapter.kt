/*
 * Supplies the string options of one Spinner. The closed spinner uses the spinner_checked_text
 * layout, and each dropdown row is built from more_setting_spinner_item.
 */
package com.dorvarex.flashdog.apptype

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.afpubg.pubg.assistant.R

class ConfigAdapter(
        context: Context,
        private val objects: List<String>,
        private val spinner: Spinner
) : ArrayAdapter<String>(context, R.layout.spinner_checked_text, objects) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = LayoutInflater.from(context).inflate(R.layout.more_setting_spinner_item, null) as TextView
        v.text = objects.get(position)
        // convertView is ignored, so a new row is inflated on every call, and only the row at the
        // spinner's current selection is enabled.
        v.isEnabled = position == spinner.selectedItemPosition
        return v
    }
}
