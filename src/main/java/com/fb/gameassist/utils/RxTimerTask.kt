/*
 * Runs an action once after a delay, restarting the wait on each reDealyTask call so that only the
 * last call fires.
 */
package com.fb.gameassist.utils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class RxTimerTask(
    val mAction: (() -> Unit)?
) {

  private var disposable: Disposable? = null

  private var observable: Observable<Long>? = null

  private var currentDelay = 0L

  fun reDealyTask(delay: Long) {
    // The timer Observable is rebuilt only when the delay changes. Otherwise the cached one is
    // subscribed again.
    if (observable == null || currentDelay != delay) {
      currentDelay = delay
      observable = Observable.timer(currentDelay, TimeUnit.MILLISECONDS)
    }
    disposable?.dispose()
    // Disposing the previous subscription first cancels any pending run. Observable.timer emits on
    // RxJava's computation scheduler by default, so the action runs off the caller's thread.
    disposable = observable?.subscribe {
      mAction?.invoke()
    }
  }

  fun destroy() {
    disposable?.dispose()
    disposable = null
    observable = null
  }
}
