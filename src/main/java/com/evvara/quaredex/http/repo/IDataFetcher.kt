/*
 * Contract for loading R remotely as an RxJava Observable, plus a runtime marker annotation.
 */
package com.evvara.quaredex.http.repo

import io.reactivex.Observable

interface IDataFetcher<R> {
    fun loadFromRemote(): Observable<R>

    @Retention(AnnotationRetention.RUNTIME)
    annotation class DataFetchingStrategy
}
