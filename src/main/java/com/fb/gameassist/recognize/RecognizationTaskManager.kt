/*
 * Passes each captured screen bitmap to the registered recognition tasks. taskStart subscribes to
 * ScreenCaptureEvent on the RxBus, and on an io thread each bitmap goes first to
 * onScreenCapturedCallback and then to every task in the order it was registered. taskPause ends
 * that subscription.
 */
package com.fb.gameassist.recognize

import android.graphics.Bitmap
import com.fb.gameassist.interfaces.IRecognizationTask
import com.fb.gameassist.event.ScreenCaptureEvent
import com.dorvarex.flashdog.basesdk.rxbus.RxBus
import com.dorvarex.flashdog.basesdk.utils.Logger
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 识别任务的管理者
 */
class RecognizationTaskManager {

    private val TAG = "RecognizationTaskManager"
    private val recognizationTaskList = mutableListOf<IRecognizationTask>()
    private var screenCaptureDisposable: Disposable? = null
    /**
     * Holds the class names already registered, so a second instance of the same class is refused
     * even if it is a different object.
     */
    private val nameList = mutableListOf<String>()
    var onScreenCapturedCallback: ((Bitmap) -> Unit)? = null

    fun registerTask(task: IRecognizationTask) {

        if (!nameList.contains(task.javaClass.name)) {
            nameList.add(task.javaClass.name)
            task.addComparingResource()
            recognizationTaskList.add(task)
        } else {
            Logger.debug(TAG, " don't regist this task again, task = " + task.javaClass.name
            )
        }

    }

    private fun startRecognization(bitmap: Bitmap) {
        onScreenCapturedCallback?.let {
            it(bitmap)
        }

        recognizationTaskList.forEach {
            it.onScreenCaptured(bitmap)
        }
    }

    fun taskStart() {
        // Disposing any earlier subscription first keeps repeated calls from delivering each event
        // twice.
        screenCaptureDisposable?.dispose()
        screenCaptureDisposable = RxBus.getDefault().toObserverable<ScreenCaptureEvent>(ScreenCaptureEvent::class.java)
                .observeOn(Schedulers.io())
                .subscribe { startRecognization(it.bitmap) }
    }

    /**
     * Registered tasks are kept, so a later taskStart resumes delivery to them.
     */
    fun taskPause() {
        screenCaptureDisposable?.dispose()
    }

}
