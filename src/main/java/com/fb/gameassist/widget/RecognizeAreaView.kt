/*
 * Shows an image in a movable floating view built on BaseFloatingView. Unlike the ball view it
 * starts empty, and callers fill it through setImageDrawable or setImageBitmap.
 */
package com.fb.gameassist.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.fb.gameassist.utils.CommonUtils

class RecognizeAreaView constructor(context: Context): BaseFloatingView(context) {

	override var movable: Boolean = true

	override fun onCreateView(layoutInflater: LayoutInflater): View? {
		settingImageView = ImageView(context)
		// CENTER draws the image at its own size without scaling, so an image larger than the
		// square is cropped.
		settingImageView.scaleType = ImageView.ScaleType.CENTER
		val width = CommonUtils.dp2px(32f, context)
		val height = CommonUtils.dp2px(32f, context)
		settingImageView.layoutParams = ViewGroup.LayoutParams(width, height)
		return settingImageView
	}

	private lateinit var settingImageView: ImageView
	
	fun setImageDrawable(drawable: Drawable?) {
		settingImageView.setImageDrawable(drawable)
	}

	/**
	 * Like setImageDrawable, this needs onCreateView to have run first, or the lateinit field
	 * throws.
	 */
	fun setImageBitmap(bitmap: Bitmap) {
		settingImageView.setImageBitmap(bitmap)
	}

	override fun show() {
		super.show()
		setFloatingViewTouchable(true)
	}

}
