/*
 * A floating toggle button that shows and stores an on/off choice. When the view is created, it
 * reads the stored state from PubgSharePrefManager into the button's selected flag. Each click
 * flips that flag, writes it back, and then tells the optional callback. The button's position and
 * size come from the given ViewParams, converted through ImageLayoutParams.
 */
package com.fb.gameassist.pubgmobile.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.fb.gameassist.R
import com.fb.gameassist.model.ImageLayoutParams
import com.fb.gameassist.model.ViewParams
import com.fb.gameassist.pubgmobile.PubgSharePrefManager
import com.fb.gameassist.widget.BaseFloatingView

class ArmorySwitchView(context: Context, private val positionParams: ViewParams, private val onArmorySelected: ((Boolean) -> Unit)?) : BaseFloatingView(context) {
    private lateinit var switchImageView: Button

    override fun onCreateView(layoutInflater: LayoutInflater): View? {
        switchImageView = Button(context)
        switchImageView.apply {
            setBackgroundResource(R.drawable.gun_detail_switch_bg)
            isClickable = true
            isSelected = PubgSharePrefManager.getInstance(context).getWeaponDetailSwitchInnerStatus()
            setOnClickListener {
                // The flag is flipped first, so the saved value and the callback both get the new
                // state.
                it.isSelected = it.isSelected.not()
                PubgSharePrefManager.getInstance(context).setWeaponDetailInnerSwitch(it.isSelected)
                onArmorySelected?.invoke(it.isSelected)
            }
        }
        val rect = ImageLayoutParams.fromViewParams(context, positionParams)
        setViewPosition(rect.leftMargin, rect.topMargin, rect.width, rect.height)
        return switchImageView
    }


    /**
     * The button stays fixed at its configured position.
     */
    override var movable: Boolean = false

    override fun show() {
        super.show()
        // The view is made touchable after it is shown, so that clicks reach the button.
        setFloatingViewTouchable(true)
    }
}
