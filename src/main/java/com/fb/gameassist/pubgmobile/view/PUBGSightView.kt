/*
 * Draws a square sight image centred on the landscape screen. The width and the asset can change
 * at any time. Before onCreateView the image view is null, so loadImage does nothing and
 * onCreateView later loads and places the image.
 */
package com.fb.gameassist.pubgmobile.view

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.fb.gameassist.utils.CoordinateTransformUtil
import com.dorvarex.flashdog.basesdk.utils.Logger

/**
 * The sight: the image asset at the given width in pixels, at the centre of the screen (landscape),
 * passing touches through to the game.
 */
class PUBGSightView(context: Context, private var widthPx: Int, private var imageAsset: String) :
    com.fb.gameassist.widget.BaseFloatingView(context) {

    private var imageView: ImageView? = null

    override fun onCreateView(layoutInflater: LayoutInflater): View? {
        imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        loadImage()
        place()
        return imageView
    }

    fun setImageAsset(asset: String) {
        imageAsset = asset
        loadImage()
    }

    fun setImageWidth(width: Int) {
        widthPx = width
        place()
        // The layout is pushed to the window manager only while the view is attached, because
        // updating a view that has not been added would fail.
        if (parent != null) mFloatingWindowManager.updateViewLayout(this, mWindowLayoutParams)
    }

    private fun loadImage() {
        val view = imageView ?: return
        try {
            context.assets.open(imageAsset).use { view.setImageBitmap(BitmapFactory.decodeStream(it)) }
        } catch (e: Exception) {
            Logger.error("PUBGSightView", "load $imageAsset failed", e)
        }
    }

    private fun place() {
        val transform = CoordinateTransformUtil.getInstance(context)
        // The width is used for both sides, so on a 2340x1080 screen a 96 px sight goes at (1122,
        // 492).
        setViewPosition((transform.getScreenLongSide() - widthPx) / 2, (transform.getScreenShortSide() - widthPx) / 2,
            widthPx, widthPx)
    }
}
