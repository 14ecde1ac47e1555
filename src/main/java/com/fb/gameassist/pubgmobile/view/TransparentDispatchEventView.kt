package com.fb.gameassist.pubgmobile.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.fb.gameassist.model.ImageLayoutParams
import com.fb.gameassist.widget.BaseFloatingView

/**
 * A transparent window over a region of the game that reports taps on it.
 */
class TransparentDispatchEventView(context: Context, private val params: ImageLayoutParams,
                                   private val onClick: () -> Unit) : BaseFloatingView(context) {

    override fun onCreateView(layoutInflater: LayoutInflater): View? {
        setViewPosition(params.x, params.y, params.width, params.height)
        return View(context).apply { setOnClickListener { onClick() } }
    }

    override fun show() {
        super.show()
        setFloatingViewTouchable(true)
    }
}
