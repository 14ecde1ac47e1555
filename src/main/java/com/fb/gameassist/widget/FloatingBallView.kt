/*
 * Shows a small square image, the app icon by default, as a movable floating view built on
 * BaseFloatingView. onCreateView builds the ImageView, and the later calls reuse that same view.
 */
package com.fb.gameassist.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.fb.gameassist.R
import com.fb.gameassist.utils.CommonUtils

class FloatingBallView constructor(context: Context): BaseFloatingView(context) {

	override var movable: Boolean = true

	override fun onCreateView(layoutInflater: LayoutInflater): View? {
		settingImageView = ImageView(context)
		settingImageView.setImageResource(R.drawable.app_icon)
		settingImageView.scaleType = ImageView.ScaleType.CENTER_CROP
		// Width and height get the same CommonUtils.dp2px value, so the view stays square.
		val width = CommonUtils.dp2px(32f, context)
		val height = CommonUtils.dp2px(32f, context)
		settingImageView.layoutParams = ViewGroup.LayoutParams(width, height)
		return settingImageView
	}

	private lateinit var settingImageView: ImageView
	
	/**
	 * Works only after onCreateView has set settingImageView; an earlier call makes the lateinit
	 * field throw.
	 */
	fun setImageDrawable(drawable: Drawable?) {
		settingImageView.setImageDrawable(drawable)
	}

	override fun show() {
		super.show()
		// Touch is switched on only after the base show has run.
		setFloatingViewTouchable(true)
	}

}
