/*
 * Keeps one serialized PublishSubject for the whole process. post can be called from any thread,
 * and each reader gets only events of its class posted after it subscribes. The two accessors and
 * the three observable methods each lead to the same object and stream.
 */
package com.dorvarex.flashdog.basesdk.rxbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The process-wide event bus: whatever accessor a caller uses, it posts to and reads from one subject.
 */
class RxBus private constructor() {

    companion object {
        private val bus = RxBus()

        @JvmStatic
        fun getInstance(): RxBus = bus

        @JvmStatic
        fun getDefault(): RxBus = bus
    }

    /**
     * toSerialized orders onNext calls that come from different threads.
     */
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        subject.onNext(event)
    }

    /**
     * ofType passes instances of the class and of its subclasses.
     */
    fun <T> toObservable(eventType: Class<T>): Observable<T> = subject.ofType(eventType)

    fun <T> toObserverable(eventType: Class<T>): Observable<T> = toObservable(eventType)

    fun <T> register(eventType: Class<T>): Observable<T> = toObservable(eventType)
}
