/*
 * Keeps two reused Toast instances: a tips toast built once with recoloured text, and a general
 * toast whose text is replaced on each call, so repeated calls reuse one toast instead of creating
 * new ones.
 */
package com.dorvarex.flashdog.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.afpubg.pubg.assistant.R

object ToastUtil {
    private var pubgTips: Toast? = null
    fun showPubgTips(context: Context) {
        if (pubgTips == null) {
            pubgTips = Toast.makeText(context, context.getString(R.string.toast_tips), Toast.LENGTH_LONG)
            // Assumes the toast's default view has a TextView as its first child; because setup
            // runs only on first creation, the first caller's context supplies the string and
            // colour.
            val childView = (pubgTips?.view as ViewGroup).getChildAt(0)
            childView as TextView
            childView.setTextColor(context.resources.getColor(R.color.colorToast))
        }
        pubgTips?.show()
    }

    var sToast: Toast? = null

    @SuppressLint("ShowToast")
    fun showToast(context: Context, text: String){
        if (sToast == null) {
            sToast = Toast.makeText(context, "", Toast.LENGTH_LONG)
        }
        sToast?.setText(text)
        sToast?.show()
    }
}
