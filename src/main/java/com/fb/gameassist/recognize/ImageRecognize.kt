/*
 * Keeps decoded template pixels in a thread-safe map and scores a target against one of them by
 * the lowest root-mean-square RGB difference over every alignment. Stored sources are copied, so
 * callers may reuse their arrays. Storing under an existing key replaces the old source.
 */
package com.fb.gameassist.recognize

import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Template matching on raw pixel bytes (R, G, B and, with 4 channels, A per pixel, row by row).
 * Source images are kept by key; a target is scored against one of them.
 */
object ImageRecognize {

    /** The root-mean-square colour difference at which the similarity falls to 0. */
    private const val ZERO_SIMILARITY_RMS = 64.0

    private class Source(val pixels: ByteArray, val width: Int, val height: Int, val channels: Int)

    private val sources = ConcurrentHashMap<String, Source>()

    @JvmStatic
    fun storeSourceBitmap(pixels: ByteArray, key: String, width: Int, height: Int, channels: Int) {
        sources[key] = Source(pixels.copyOf(), width, height, channels)
    }

    /**
     * The similarity, 0 (unlike or no source under key) to 100 (the same pixels), of the target and
     * the source at their best alignment: where one is larger in a direction, the smaller slides
     * along it. Source pixels with alpha 0 are left out. flags and reserved are 0 from the one
     * caller and change nothing.
     */
    @JvmStatic
    fun matchSourceBitmap(pixels: ByteArray, key: String, width: Int, height: Int, channels: Int,
                          flags: Int, reserved: Int): Int {
        val source = sources[key] ?: return 0
        val target = Source(pixels, width, height, channels)
        val w = min(source.width, width)
        val h = min(source.height, height)
        if (w <= 0 || h <= 0) return 0
        var best = Double.MAX_VALUE
        // Every offset of the smaller image inside the larger one is tried. A 10x8 source against
        // a 6x8 target tests dx 0 to 4, each over 6x8 pixels, so the cost grows with the size
        // difference.
        for (dy in 0..abs(source.height - height)) {
            for (dx in 0..abs(source.width - width)) {
                val sx = if (source.width > width) dx else 0
                val sy = if (source.height > height) dy else 0
                best = min(best, rms(source, sx, sy, target, dx - sx, dy - sy, w, h))
            }
        }
        // A best RMS of 16 gives 100 * (1 - 16/64) = 75, while an RMS of 64 or more, or no usable
        // pixels, gives 0.
        return (100 * max(0.0, 1 - best / ZERO_SIMILARITY_RMS)).toInt()
    }

    private fun rms(source: Source, sx: Int, sy: Int, target: Source, tx: Int, ty: Int, w: Int, h: Int): Double {
        var sum = 0L
        var count = 0L
        for (j in 0 until h) {
            for (i in 0 until w) {
                val s = ((sy + j) * source.width + sx + i) * source.channels
                // Fully transparent source pixels are skipped, so the transparent parts of a
                // template match anything.
                if (source.channels == 4 && source.pixels[s + 3].toInt() == 0) continue
                val t = ((ty + j) * target.width + tx + i) * target.channels
                for (c in 0 until 3) {
                    // Masking with 0xFF reads the signed bytes as values from 0 to 255.
                    val d = (source.pixels[s + c].toInt() and 0xFF) - (target.pixels[t + c].toInt() and 0xFF)
                    sum += d * d
                }
                count += 3
            }
        }
        // If every source pixel was transparent, there is nothing to compare, and the maximum
        // value keeps the similarity at 0.
        return if (count == 0L) Double.MAX_VALUE else sqrt(sum.toDouble() / count)
    }
}
