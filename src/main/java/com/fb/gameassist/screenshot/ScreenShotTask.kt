package com.fb.gameassist.screenshot

import android.annotation.SuppressLint
import android.content.Context
import com.fb.gameassist.event.ScreenCaptureEvent
import com.dorvarex.flashdog.basesdk.rxbus.RxBus
import com.dorvarex.flashdog.basesdk.task.BaseIntervalTask

/**
 * Runs every 800 ms.
 */
class ScreenShotTask private constructor(context: Context) : BaseIntervalTask(context, 800, "ScreenShotTask") {

    companion object {
        private const val TAG = "ScreenShotTask"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: ScreenShotTask? = null

        fun getInstance(context: Context): ScreenShotTask {
            return  INSTANCE ?: synchronized(ScreenShotTask::class.java) {
                INSTANCE ?: ScreenShotTask(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    private val rxBus: RxBus = RxBus.getInstance()

    /**
     * Refreshing first means the event carries this tick's frame. Nothing is posted until a first
     * frame has been converted, and each event holds the same bitmap the manager refills on later
     * ticks.
     */
    override fun onJobStarted() {
        ScreenShotManager.getInstance(context).refreshScreenShot()
        val bitmap = ScreenShotManager.getInstance(context).getCurrentCapturedBitmap()
        if (bitmap != null) {
            rxBus.post(ScreenCaptureEvent(bitmap))
        }
    }
}
