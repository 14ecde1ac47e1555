/*
 * Decodes, scales and crops bitmaps, and flattens them into the byte layout that ImageRecognize
 * reads.
 */
package com.fb.gameassist.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import java.io.InputStream
import kotlin.math.roundToInt

/**
 * Bitmap helpers for the template matching and text reading.
 */
object BitmapUtils {

    /**
     * Decodes the stream, in RGB_565 when rgb565 is set, sampled down by powers of two while it
     * stays at least reqWidth x reqHeight (0 keeps the full size). The stream is closed.
     */
    fun decodeSampled(stream: InputStream, rgb565: Boolean, reqWidth: Int, reqHeight: Int): Bitmap? {
        // All bytes are read first because the stream cannot be rewound between the bounds pass
        // and the real decode.
        val bytes = stream.use { it.readBytes() }
        val options = BitmapFactory.Options()
        if (reqWidth > 0 && reqHeight > 0) {
            options.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            var sample = 1
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                // For a 1920x1080 image with 480x270 requested, sample becomes 4 and the decode is
                // 480x270; the next step, 8, would fall below the requested size.
                sample *= 2
            }
            options.inSampleSize = sample
            options.inJustDecodeBounds = false
        }
        if (rgb565) options.inPreferredConfig = Bitmap.Config.RGB_565
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    }

    fun scale(bitmap: Bitmap, scale: Float): Bitmap? {
        // Sizes are rounded: 0.5 on a 3x3 bitmap gives 2x2, while 0.1 on 4x4 rounds to 0 and
        // returns null.
        val width = (bitmap.width * scale).roundToInt()
        val height = (bitmap.height * scale).roundToInt()
        if (width <= 0 || height <= 0) return null
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /**
     * The pixels row by row as R, G, B (and A when bytesPerPixel is 4) bytes.
     */
    fun toRgbBytes(bitmap: Bitmap, bytesPerPixel: Int): ByteArray {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val bytes = ByteArray(pixels.size * bytesPerPixel)
        pixels.forEachIndexed { i, pixel ->
            val at = i * bytesPerPixel
            // getPixels gives ARGB ints and toByte keeps the low eight bits, so these shifts pick
            // out red, green and blue. A 100x50 bitmap at 4 bytes per pixel takes 20000 bytes.
            bytes[at] = (pixel shr 16).toByte()
            bytes[at + 1] = (pixel shr 8).toByte()
            bytes[at + 2] = pixel.toByte()
            if (bytesPerPixel == 4) bytes[at + 3] = (pixel ushr 24).toByte()
        }
        return bytes
    }

    /**
     * The part of the bitmap inside rect, cut to the bitmap's bounds; null when nothing is left.
     */
    fun crop(bitmap: Bitmap, rect: Rect): Bitmap? {
        // A copy is made because intersect clips in place; (-10, -10, 50, 50) on a 100x100 bitmap
        // becomes (0, 0, 50, 50).
        val bounded = Rect(rect)
        if (!bounded.intersect(0, 0, bitmap.width, bitmap.height)) return null
        return Bitmap.createBitmap(bitmap, bounded.left, bounded.top, bounded.width(), bounded.height())
    }

    /**
     * Null when the crop is empty or the scale rounds to zero size.
     */
    fun cropScaled(bitmap: Bitmap, rect: Rect, scale: Float): Bitmap? = crop(bitmap, rect)?.let { scale(it, scale) }
}
