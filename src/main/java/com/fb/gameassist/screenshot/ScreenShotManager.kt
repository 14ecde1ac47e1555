package com.fb.gameassist.screenshot

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import com.dorvarex.flashdog.basesdk.utils.Logger
import com.dorvarex.flashdog.basesdk.utils.ScreenUtil
import java.nio.ByteBuffer

/**
 * Single shared capture pipeline. The projection, virtual display and image reader live for the
 * whole process and are rebuilt in place when no first frame arrives.
 */
class ScreenShotManager private constructor(private val mContext: Context) {

    companion object {
        private const val TAG = "ScreenShotManager"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: ScreenShotManager? = null

        fun getInstance(context: Context): ScreenShotManager {
            return INSTANCE ?: synchronized(ScreenShotManager::class.java) {
                // Only the application context is kept, so a caller's activity is never held by
                // the static instance.
                INSTANCE ?: ScreenShotManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }


    private var resultCode = -1
    private var resultIntent: Intent? = null

    @Volatile
    private var mediaProjection: MediaProjection? = null

    @Volatile
    private var virtualDisplay: VirtualDisplay? = null

    private lateinit var imageReader: ImageReader

    @Volatile
    private var currentCapturedBitmap: Bitmap? = null
    private var frameCount = 0

    private val mediaProjectionManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE)
    } else {
        null
    }
    private var dpi = 3
    private var width = 1280
    private var height = 720

    /**
     * Width and height must be set before the reader is created, because the reader is sized from
     * them.
     */
    init {
        setupWidthAndHeight() //获取屏幕大小
        setupImageReader()
    }

    fun getCurrentCapturedBitmap(): Bitmap? {
        return currentCapturedBitmap
    }

    @Synchronized
    fun isMediaProjectionPermissionAllowed(): Boolean {
        Logger.debug(TAG, """ isMediaProjectionPermissionAllowed mMediaProjection = $mediaProjection""")
        return mediaProjection != null
    }

    @Synchronized
    fun mediaProjectionPermissionResult(resultCode: Int, resultIntent: Intent?) {
        Logger.debug(TAG, """  ScreenShotManager mediaProjectionPermissionResult thread name = ${Thread.currentThread().name} + resultCode=$resultCode + resultIntent=$resultIntent""")

        // A denied or cancelled request leaves any existing projection and the stored result
        // untouched.
        if (resultCode != RESULT_OK || resultIntent == null) return

        // Kept so refreshScreenShot can rebuild the projection later without asking the user
        // again.
        this.resultCode = resultCode
        this.resultIntent = resultIntent

        setUpMediaProjection(resultCode, resultIntent)
        setUpVirtualDisplay()
    }

    private fun setUpMediaProjection(resultCode: Int, resultIntent: Intent?) {
        // Only creates a projection when none exists, so a second grant keeps the current one.
        if (mediaProjection == null && resultCode == RESULT_OK && resultIntent != null) {
            if (mediaProjectionManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mediaProjectionManager is MediaProjectionManager) {
                mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, resultIntent)
            }
        }
    }

    private fun setupImageReader() {
        // Allows at most two images out at once; every acquired image must be closed, or later
        // acquires fail.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
    }

    private fun setupWidthAndHeight() {
        val point: Point = ScreenUtil.getInstance(mContext).point
        dpi = ScreenUtil.getInstance(mContext).densityDpi

        // Always landscape: the long side becomes width. For example, 1080x2340 gives width 2340
        // and height 1080.
        width = Math.max(point.x, point.y)
        height = Math.min(point.x, point.y)
        Logger.debug(TAG, """ setupWidthAndHeight   point.x = ${point.x} point.y = ${point.y}""")
    }

    @Synchronized
    fun refreshScreenShot() {
        if (mediaProjection == null || virtualDisplay == null) return

        var image: Image? = null
        try {
            var startTime = System.currentTimeMillis()
            image = imageReader.acquireLatestImage()
            if (image == null) {
                Logger.error(TAG, """ refreshScreenShot,  acquireLatestImage failed !!!""")
                // Until a first frame has arrived, a missing frame tears both objects down and
                // rebuilds them once, then one more acquire is tried. The display is released
                // before its projection is stopped. After that, a missing frame means the screen
                // is unchanged, and the last bitmap stands.
                if (frameCount == 0 && resultCode == RESULT_OK && resultIntent != null) {
                    releaseVirtualDisplay()
                    releaseMediaProjection()
                    // 重新创建一次，保证image能获取到
                    setUpMediaProjection(resultCode, resultIntent)
                    setUpVirtualDisplay()
                    image = imageReader.acquireLatestImage()
                    Logger.info(TAG, """ refreshScreenShot, retry to acquireLatestImage,image=$image""")
                }
            }

            var acquireLatestImageTime = System.currentTimeMillis() - startTime
            if (image != null) {
                convertImageToBitmap(image)
            }

            var convertTime = System.currentTimeMillis() - startTime
            Logger.debug(TAG, """refreshScreenShot acquireLatestImage time is = $acquireLatestImageTime,  total time is = $convertTime""")
        } catch (e: Exception) {
            Logger.debugThrowable(TAG, """ refreshScreenShot,  acquireLatestImage exception !!!""", e)
        } finally {
            // Closing here frees the reader slot on every path, including after an exception.
            image?.close()
        }
    }

    private fun convertImageToBitmap(image: Image) {
        val planes: Array<Image.Plane> = image.planes
        if (planes.isNotEmpty()) {
            val buffer: ByteBuffer = planes[0].buffer
            // The bitmap is sized from the first frame and reused, so later frames are assumed to
            // have the same row stride. Rows may be padded: width 1280, pixel stride 4 and row
            // stride 5184 give padding 64 bytes, so the bitmap is 1280 + 16 = 1296 pixels wide.
            if (currentCapturedBitmap == null) {
                val pixelStride: Int = planes[0].pixelStride
                val rowPadding: Int = planes[0].rowStride - pixelStride * width
                currentCapturedBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888)
            }
            // The copy reads from the buffer's current position, so it is rewound first.
            buffer.position(0)
            currentCapturedBitmap?.copyPixelsFromBuffer(buffer)
            frameCount++
        }
    }

    private fun releaseMediaProjection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) mediaProjection?.stop()
        mediaProjection = null
    }

    private fun releaseVirtualDisplay() {
        virtualDisplay?.release()
        virtualDisplay = null
    }

    private fun setUpVirtualDisplay() {
        try {
            // A second grant keeps the current display, as it keeps the current projection.
            if (virtualDisplay == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                virtualDisplay = mediaProjection
                        ?.createVirtualDisplay("$TAG-display",
                                width, height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                                imageReader.surface, null, null)
            }
        } catch (e: Exception) {
            Logger.error(TAG, e.toString())
            // A projection without a display captures nothing, so it is not kept as allowed.
            releaseMediaProjection()
        }
    }

}
