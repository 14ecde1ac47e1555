/*
 * Base class for a game assistant that records when it has started, collects Rx subscriptions and
 * hands resume and pause on to its recognition task manager. Tasks are added through registerTask,
 * and the manager starts or pauses them as the assistant resumes or pauses.
 */
package com.fb.gameassist.interfaces

import android.content.Context
import com.fb.gameassist.recognize.RecognizationTaskManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class AbsGameAssist(protected val context: Context) : IGameAssist {

    /**
     * Created only on the first addSubscribe, so before that unSubscribe does nothing.
     */
    private var mCompositeDisposable: CompositeDisposable? = null

    //是否已经启动状态
    @Volatile
    private var started: Boolean = false

    //识别任务管理器
    private val mRecognizationTaskManager : RecognizationTaskManager = RecognizationTaskManager()

    private fun unSubscribe() {
        // clear disposes the current subscriptions but keeps the container usable, so addSubscribe
        // still works after a stop.
        mCompositeDisposable?.clear()
    }

    internal fun addSubscribe(disposable: Disposable) {
        if (mCompositeDisposable == null)
            mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable?.add(disposable)
    }

    /**
     * 注册多个识别任务
     * @param taskList 待注册的任务
     */
    fun registerTask(vararg taskList : IRecognizationTask){
        taskList.forEach {
            mRecognizationTaskManager.registerTask(it)
        }
    }

    override fun onStart() {
        this.started = true
    }

    override fun onStop() {
        unSubscribe()
    }

    override fun onResume() {
        mRecognizationTaskManager.taskStart()
    }

    override fun onPause() {
        mRecognizationTaskManager.taskPause()
    }

    override fun isStarted(): Boolean {
        return this.started
    }

}
