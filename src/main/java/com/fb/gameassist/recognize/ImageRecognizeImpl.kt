/*
 * Connects Android bitmaps to ImageRecognize and to the text recognizer. addSourceImage loads each
 * template from assets once and stores it under its asset path. isBitmapMatched later crops the
 * captured screen to a ViewParams region, scores the crop against the template stored under that
 * region's image path, and compares the score with the region's threshold. findTextContent crops
 * and enlarges a region and hands it to TextRecognizer.
 */
package com.fb.gameassist.recognize

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import com.fb.gameassist.model.ViewParams
import com.fb.gameassist.utils.BitmapUtils
import com.fb.gameassist.utils.CoordinateTransformUtil
import com.dorvarex.flashdog.basesdk.utils.Logger
import com.dorvarex.recognize_lib.TextRecognizer
import java.io.InputStream

/**
 * 图像识别的一些操作
 */
object ImageRecognizeImpl {

    private val TAG = "ImageRecogonizeImpl"
    private val RGBA_8888 = 4
    private val RGB_888 = 3

    /**
     * Decodes the asset, optionally rescales it, and stores its RGBA bytes under imagePath as the
     * key. Any exception is printed and swallowed, so a failed load just leaves no stored source.
     */
    fun addSourceImage(context: Context, imagePath: String, bgScale: Float) {
        try {
            var start = System.currentTimeMillis()
            var resourceDra: Bitmap? =null

            var stream: InputStream = context.getResources().assets.open(imagePath)

            // Zero requested sizes keep the full resolution, and false keeps the default ARGB_8888
            // config; decodeSampled also closes the stream.
            resourceDra = BitmapUtils.decodeSampled(stream, false, 0, 0)

            if (resourceDra == null) {
                Logger.debug(TAG, "addSourceImage, decode file failed path=" + imagePath)
                return
            }

            var scaleBitmap: Bitmap? = null
            // Scaling is skipped only when bgScale is exactly 1.0. If scaling returns null, the
            // unscaled bitmap is stored instead.
            if (bgScale != 1.0f) {
                // For example, a scale of 0.5 turns a 200x100 template into 100x50, while a scale
                // that rounds to zero size yields null and the original is kept.
                scaleBitmap = BitmapUtils.scale(resourceDra, bgScale)
            }

            if (scaleBitmap != null) {
                resourceDra = scaleBitmap
            }

            // The same RGBA_8888 value goes to both conversion and storage, so they agree on 4
            // bytes per pixel.
            var content = BitmapUtils.toRgbBytes(resourceDra, RGBA_8888)
            ImageRecognize.storeSourceBitmap(
                content, imagePath, resourceDra.width, resourceDra.height, RGBA_8888
            )

            Logger.info(TAG, " storeSourceBitmap time = " + (System.currentTimeMillis() - start))


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The target must use the same 4-channel layout as the stored sources. imageFilePath must
     * equal the key passed to addSourceImage.
     */
    fun matchSourceBitmap(targetBitmap: Bitmap, imageFilePath: String): Int {
        var content:ByteArray = BitmapUtils.toRgbBytes(targetBitmap, RGBA_8888)
        var start = System.currentTimeMillis()
        // Returns 0 when nothing was stored under imageFilePath, for instance when addSourceImage
        // failed for that path.
        var result = ImageRecognize.matchSourceBitmap(
            content, imageFilePath, targetBitmap.width, targetBitmap.height, RGBA_8888,0,0
        )
        Logger.debug("kora", "kora -- matchSourceBitmap time = " + (System.currentTimeMillis() - start))
        return result
    }

    fun isBitmapMatched(context: Context, params: ViewParams, capturedBitmap: Bitmap): Boolean {

        var imageFilePath = params.imageInfo.path
        // Without an image path there is nothing to compare against, so the result is false.
        if (imageFilePath != null) {
            // Reading params.x runs the region's offset rule, so the crop follows the current
            // offset. The stored template need not match the crop's size, because the matcher
            // slides the smaller image over the larger one.
            val recogizeRect = CoordinateTransformUtil.getInstance(context).transformRect(
                    params.x, params.y, params.width, params.height,
                    params.anchor, params.baseWidth, params.baseHeight)

            // The crop is clipped to the capture and is null only when the region lies wholly
            // outside it.
            var rectedBitmap = BitmapUtils.crop(capturedBitmap, recogizeRect)
            if (rectedBitmap == null) {
                Logger.error(TAG, " the recogozied rected Bitmap is null, imagePath=" + imageFilePath, Exception("recogozie rected Bitmap is null"))
                return false
            }

            // With a threshold of 80, a similarity of 81 matches and 80 does not; the default
            // threshold of 0 accepts any similarity above 0.
            var similarity = matchSourceBitmap(rectedBitmap, imageFilePath)

            Logger.info(TAG, " the recogozied target rect is = " + recogizeRect +
                    "  the similarity is " + similarity + "  imagePath = " + imageFilePath
            )

            // The comparison is strict: a similarity exactly equal to the threshold is not a
            // match.
            return similarity > params.threshold
        }

        return false
    }

    fun findTextContent(context: Context, params: ViewParams, capturedBitmap: Bitmap, callback: (List<String>?) -> Unit) {
        val recognizeRect = CoordinateTransformUtil.getInstance(context).transformRect(
            params.x, params.y, params.width, params.height,
            params.anchor, params.baseWidth, params.baseHeight)

        // The crop is enlarged before text recognition: 3x when that device flag is set, otherwise
        // 2x.
        var imageBitmapScale = if (CoordinateTransformUtil.getInstance(context).isXiaomiMix3) 3.0f else 2.0f
        // A 200x50 region becomes a 400x100 bitmap at 2x, and null comes back if the region is off
        // the capture or scales to nothing.
        var recognizedBitmap = BitmapUtils.cropScaled(capturedBitmap, recognizeRect, imageBitmapScale)

        // If cropping yields null, the callback is never invoked.
        recognizedBitmap?.let {
            TextRecognizer.processImage(context, it, callback)
        }
    }

}
