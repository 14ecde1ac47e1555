/*
 * Wraps the system window manager in one shared instance so overlay views can be added, moved and
 * removed without exceptions reaching callers: each call is passed on to WindowManager, and any
 * failure is logged instead of thrown. A caller takes generateDefaultLayoutParams, adjusts the
 * result, and passes it to addView. It then passes the same view to updateViewLayout and finally
 * to removeView.
 */
package com.fb.gameassist.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.WindowManager
import com.fb.gameassist.utils.NotchUtils
import com.dorvarex.flashdog.basesdk.utils.Logger

class FloatingWindowManager private constructor(private val mContext: Context) : ViewManager {

    private val mWindowManager: WindowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        try {
            // Catches Throwable rather than Exception, so Errors raised while adding are also
            // logged and swallowed.
            mWindowManager.addView(view, params)
        } catch (e: Throwable) {
            Logger.error(TAG,  " addView failed , error msg = ${e.message} " , e)
        }
    }

    override fun updateViewLayout(view: View?, params: ViewGroup.LayoutParams?) {
        try {
            mWindowManager.updateViewLayout(view, params)
        } catch (e: Exception) {
            Logger.error(TAG,  " updateViewLayout failed , error msg = ${e.message} " , e)
        }
    }

    override fun removeView(view: View?) {
        try {
            // The immediate variant detaches the view before this call returns, rather than on a
            // later layout pass.
            mWindowManager.removeViewImmediate(view)
        } catch (e: Exception) {
            Logger.error(TAG,  " removeView failed , error msg = ${e.message} " , e)
        }
    }

    /**
     * 生成悬浮窗的默认布局参数
     */
    fun generateDefaultLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        params.type = getFloatingType()
        params.format = PixelFormat.RGBA_8888
        params.flags = params.flags or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                // NOT_TOUCHABLE lets touches fall through to the window below, and NOT_FOCUSABLE
                // leaves key input with the app underneath.
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        params.gravity = Gravity.LEFT or Gravity.TOP
        // With LEFT or TOP gravity, these are pixel offsets from the top-left corner of the
        // screen.
        params.x = 200
        params.y = 200
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        NotchUtils.addNotchFlag(params)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P on, lets the overlay extend into a display cutout along the short
            // edges.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        return params
    }

    @Suppress("DEPRECATION")
    private fun getFloatingType(): Int {
        // Before Android O overlays use TYPE_PHONE; from O on, only TYPE_APPLICATION_OVERLAY is
        // allowed for overlay windows.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_PHONE
        } else {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        }
    }

    companion object {

        private const val TAG = "FloatingWindowManager"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var sInstance: FloatingWindowManager? = null

        fun getInstance(context: Context): FloatingWindowManager {
            var instance = sInstance
            if (instance == null) {
                synchronized(FloatingWindowManager::class.java) {
                    instance = sInstance
                    if (instance == null) {
                        // Keeps the application context so the singleton holds no Activity; the
                        // context passed on later calls is ignored.
                        instance = FloatingWindowManager(context.applicationContext)
                        sInstance = instance
                    }
                }
            }
            return instance!!
        }
    }
}
