/*
 * Checks ImageRecognizeImpl.isBitmapMatched against a template stored through ImageRecognize.
 * setUp stores a 40x20 template under KEY, blue on the left half and yellow on the right. Each
 * test draws some content into a black 1920x1080 frame at (1620, 100) and asks whether the region
 * given by a ViewParams matches. The threshold works as a minimum similarity: the exact template
 * passes at 60, and a darkened copy passes at 20 but not at 60. A solid red block fails even at
 * 20.
 */
package com.fb.gameassist.recognize

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.fb.gameassist.model.SkinImageLoader
import com.fb.gameassist.model.ViewParams
import com.fb.gameassist.resetGameAssistSingletons
import com.fb.gameassist.utils.BitmapUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
class ImageRecognizeImplTest {
    private val app = RuntimeEnvironment.getApplication()
    private val template = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.YELLOW)
        Canvas(this).drawRect(0f, 0f, 20f, 20f, Paint().apply { color = Color.BLUE })
    }

    @Before
    fun setUp() {
        // Starts from fresh singletons so that the template stored next is the one under KEY for
        // this test.
        resetGameAssistSingletons()
        // The stored size, 40 by 20, is the width and height that region() asks for.
        ImageRecognize.storeSourceBitmap(BitmapUtils.toRgbBytes(template, 4), KEY, 40, 20, 4)
    }

    /** The right-hand region 300 units in from the screen's right edge, 100 down. */
    private fun region(threshold: Int) = ViewParams("", SkinImageLoader(KEY), 7, -300, 100, 40, 20, threshold)

    /**
     * The content's top-left corner is at (1620, 100): that is 1920 - 300 and 100, the offsets
     * region() gives from the right edge and from the top.
     */
    private fun frameShowing(content: Bitmap) = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.BLACK)
        Canvas(this).drawBitmap(content, 1620f, 100f, null)
    }

    @Test
    fun theTemplateMatchesWhereTheFrameShowsIt() {
        assertTrue(ImageRecognizeImpl.isBitmapMatched(app, region(60), frameShowing(template)))
        // Red shares no pixel colour with the blue and yellow template, so even the lenient
        // threshold rejects it.
        assertFalse(ImageRecognizeImpl.isBitmapMatched(app, region(20), frameShowing(
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })))
    }

    @Test
    fun aFaintlyDifferentRegionMatchesOnlyBelowItsSimilarity() {
        val faded = template.copy(Bitmap.Config.ARGB_8888, true).apply {
            // A black layer at alpha 60 darkens every channel by 60/255: yellow's red and green of
            // 255 drop to about 195, and blue's blue of 255 does the same.
            Canvas(this).drawColor(Color.argb(60, 0, 0, 0))
        }
        val frame = frameShowing(faded)
        assertTrue(ImageRecognizeImpl.isBitmapMatched(app, region(20), frame))
        assertFalse(ImageRecognizeImpl.isBitmapMatched(app, region(60), frame))
    }

    companion object {
        private const val KEY = "pubg/images/test_template.png"
    }
}
