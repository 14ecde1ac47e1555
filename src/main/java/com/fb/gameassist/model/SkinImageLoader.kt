/*
 * Loads the asset image at path into an ImageView and logs any failure.
 */
package com.fb.gameassist.model

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.dorvarex.flashdog.basesdk.utils.Logger

/**
 * The image of a ViewParams: an asset path (null when the region has no image) and whether the
 * view starts visible.
 */
class SkinImageLoader(var path: String? = null, val isVisible: Boolean = true) {

    fun load(context: Context, imageView: ImageView) {
        // With no path, the view is left as it is.
        val assetPath = path ?: return
        try {
            // use closes the asset stream even when decoding fails, and an image that cannot be
            // decoded makes decodeStream return null, which clears the view.
            context.assets.open(assetPath).use { imageView.setImageBitmap(BitmapFactory.decodeStream(it)) }
        } catch (e: Exception) {
            Logger.error("SkinImageLoader", "load $assetPath failed", e)
        }
    }
}
