/*
 * Runs a subclass's job repeatedly on its own HandlerThread by re-posting one delayed message
 * after each run. start launches the thread, and onLooperPrepared builds the handler and queues
 * the first run. The callback times and logs onJobStarted, then reschedules unless paused.
 * Interval changes travel as messages, so intervalTime is changed on the worker thread. Pause and
 * resume add or drop the pending run, and stopTask ends the looper.
 */
package com.dorvarex.flashdog.basesdk.task

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Log
import com.dorvarex.flashdog.basesdk.utils.Logger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 间隔任务
 */
abstract class BaseIntervalTask(
    protected val context: Context,
    private var intervalTime: Long,
    name: String
) : HandlerThread(name) {

    interface ITaskCallback {
        fun start()

        fun pause()

        fun resume()
    }

    /**
     * Stays null until onLooperPrepared, so setIntervalTime or resume calls made before then are
     * silently dropped.
     */
    private var handler: Handler? = null

    private var startRefreshTime: Long = 0

    private var endRefreshTime: Long = 0

    @Volatile
    private var paused = AtomicBoolean(false)

    /**
     * Set by stopTask. A stopped task's thread has ended and can't start again.
     */
    @Volatile
    var stopped = false
        private set

    private val DEFAULT_MSG_ID = 100

    private val MODIFY_TIME_MSG_ID = 101

    companion object {
        private const val TAG = "BaseIntervalTask"
    }

    /**
     * Runs on the worker thread, so the job and every interval change happen one at a time on that
     * thread.
     */
    private val handlerCallback = Handler.Callback { msg ->
        if (msg.what == DEFAULT_MSG_ID) { //工作
            startRefreshTime = System.currentTimeMillis()
            onJobStarted()
            endRefreshTime = System.currentTimeMillis()
            Logger.info(
                TAG,
                "Interval2 working thread run job time is ${endRefreshTime - startRefreshTime}  className =  ${this.javaClass.simpleName}"
            )
            // pauseTask can run on another thread while a job is in progress, when no message is
            // queued to remove; this check ends the chain instead.
            if (!isPaused()) {
                sendMsg()
            }
        } else if (msg.what == MODIFY_TIME_MSG_ID) {
            // Unboxes the Long that setIntervalTime stored in msg.obj.
            val time = msg.obj as Long
            // Resending the same value leaves the pending run's timing alone.
            if (intervalTime != time) {
                intervalTime = time

                //remove old task and create new
                removeMsg()
                if (!isPaused())
                    sendMsg()
            }
        }

        true
    }

    protected abstract fun onJobStarted()

    override fun onLooperPrepared() {
        handler = Handler(looper, handlerCallback)
        removeMsg()
        // The first run waits a full interval rather than firing at once.
        sendMsg()
    }

    fun setIntervalTime(runIntervalTime: Long) {
        // Only the latest interval still waiting in the queue is applied.
        handler?.removeMessages(MODIFY_TIME_MSG_ID)

        val msg = Message.obtain()
        msg.what = MODIFY_TIME_MSG_ID
        msg.obj = runIntervalTime
        handler?.sendMessage(msg)
    }

    override fun start() {
        // A thread can be started only once; a live task is resumed instead, and an ended one
        // makes super.start throw, which is logged.
        if (isAlive) {
            resumeTask()
        } else {
            try {
                super.start()
            } catch (e: Throwable) {
                Logger.error(TAG, "start thread occurs error : ${Log.getStackTraceString(e)}")
            }

        }
    }

    fun pauseTask() {

        // Only the first call of a pause changes anything, so repeated pauses are no-ops.
        if (paused.compareAndSet(false, true)) {
            removeMsg()
        }

    }

    fun resumeTask() {
        if (isInterrupted) return
        // Reposting only after a real pause keeps one run chain; e.g. resuming a running task
        // queues nothing extra.
        if (paused.compareAndSet(true, false)) {
            sendMsg()
        }
    }

    /**
     * Pauses the task and ends its thread once the job in progress, if any, returns.
     */
    fun stopTask() {
        pauseTask()
        stopped = true
        quitSafely()
    }

    private fun isPaused(): Boolean {
        return paused.get()
    }

    private fun sendMsg() {
        // With 5000 the next run comes 5000 ms after the last job ended; zero or less runs jobs
        // back to back.
        if (intervalTime > 0) {
            handler?.sendEmptyMessageDelayed(DEFAULT_MSG_ID, intervalTime)
        } else {
            handler?.sendEmptyMessage(DEFAULT_MSG_ID)
        }
    }

    private fun removeMsg() {
        handler?.removeMessages(DEFAULT_MSG_ID)
    }

}
