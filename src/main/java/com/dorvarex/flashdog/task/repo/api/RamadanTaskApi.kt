/*
 * Retrofit interface for reporting activity events; Retrofit builds its implementation from these
 * annotations.
 */
package com.dorvarex.flashdog.task.repo.api

import com.dorvarex.flashdog.http.CommonModel

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * @Description 斋月活动上报Api接口封装
 */
interface RamadanTaskApi {

    /**
     * Each argument goes out as a query parameter of the same name on a GET, and the Observable
     * emits the parsed CommonModel.
     */
    @GET("/userinfo/eventReport.do")
    fun eventReport(@Query("act") act: String, @Query("hdid") hdid: String, @Query("type") type: String, @Query("sign") sign: String): Observable<CommonModel<Any>>
}
