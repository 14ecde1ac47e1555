/*
 * Checks how AbsGameAssist drives recognition tasks and how RecognizeTaskFactory builds them.
 * Registered tasks receive frames posted as ScreenCaptureEvent on RxBus, but only between onResume
 * and onPause. Frames go into a blocking queue and are read with timed polls, since delivery need
 * not happen on the test thread. The factory picks a constructor by how many arguments it is
 * given.
 */
package com.fb.gameassist.recognize

import android.graphics.Bitmap
import com.dorvarex.flashdog.basesdk.rxbus.RxBus
import com.fb.gameassist.event.ScreenCaptureEvent
import com.fb.gameassist.factory.RecognizeTaskFactory
import com.fb.gameassist.interfaces.AbsGameAssist
import com.fb.gameassist.interfaces.IRecognizationTask
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RecognizationTaskManagerTest {

    private val frames = LinkedBlockingQueue<Bitmap>()
    /**
     * Counts addComparingResource calls over every Task instance.
     */
    private var resourcesAdded = 0

    private inner class Task : IRecognizationTask {
        override fun onScreenCaptured(screenBitmap: Bitmap) { frames += screenBitmap }
        override fun addComparingResource() { resourcesAdded++ }
    }

    @Test
    fun framesReachTheRegisteredTaskOnlyWhileTheAssistIsResumed() {
        val assist = object : AbsGameAssist(RuntimeEnvironment.getApplication()) {}
        assist.registerTask(Task(), Task())
        // Two tasks are registered in one call, yet only one call to addComparingResource is
        // expected.
        assertEquals(1, resourcesAdded)

        val frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        assist.onResume()
        RxBus.getInstance().post(ScreenCaptureEvent(frame))
        // Waits up to two seconds for the same bitmap instance.
        assertEquals(frame, frames.poll(2, TimeUnit.SECONDS))

        assist.onPause()
        RxBus.getInstance().post(ScreenCaptureEvent(frame))
        // A paused assist must deliver nothing; poll returns null after 300 ms of waiting.
        assertEquals(null, frames.poll(300, TimeUnit.MILLISECONDS))
    }

    class NamedTask(val name: String) : IRecognizationTask {
        /**
         * Because of this second constructor, one argument reaches the primary constructor and two
         * arguments build "a b".
         */
        constructor(first: String, last: String) : this("$first $last")
        override fun onScreenCaptured(screenBitmap: Bitmap) {}
        override fun addComparingResource() {}
    }

    @Test
    fun theFactoryBuildsWithTheConstructorTakingAsManyArguments() {
        assertEquals("a", RecognizeTaskFactory.create(NamedTask::class.java, "a").name)
        assertEquals("a b", RecognizeTaskFactory.create(NamedTask::class.java, "a", "b").name)
    }
}
