/*
 * Makes the Retrofit call for the recommended profile. The CPU is sent as separate prefix and
 * suffix parameters together with brand and model, and the answer is a CommonModel wrapping the
 * ini text.
 */
package com.dorvarex.flashdog.config.repo.api

import com.dorvarex.flashdog.http.CommonModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface IGfxConfigApi {

    /**
     * The recommended GFX profile for a CPU: data is the ini text.
     */
    @GET("gfx/recommendConfig")
    fun getRecommendConfig(@Query("cpuPrefix") cpuPrefix: String,
                           @Query("cpuSuffix") cpuSuffix: String,
                           @Query("brand") brand: String,
                           @Query("model") model: String): Call<CommonModel<String>>
}
