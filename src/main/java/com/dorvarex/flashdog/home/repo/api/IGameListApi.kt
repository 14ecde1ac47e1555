/*
 * Declares Retrofit endpoints for the main screen's lists, each answering an RxJava Observable of
 * a CommonModel that wraps the list. gameId and lang pick the game and language, and the banners
 * call also sends the build number.
 */
package com.dorvarex.flashdog.home.repo.api

import com.dorvarex.flashdog.home.repo.bean.GameAssistBean
import com.dorvarex.flashdog.home.repo.bean.GameBannerBean
import com.dorvarex.flashdog.http.CommonModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface IGameListApi {
    @GET("game/assists")
    fun getGameAssist(@Query("gameId") gameId: String, @Query("lang") lang: String): Observable<CommonModel<List<GameAssistBean>>>

    @GET("game/banners")
    fun getGameBanners(@Query("gameId") gameId: String, @Query("lang") lang: String,
                       @Query("buildNumber") buildNumber: Int): Observable<CommonModel<List<GameBannerBean>>>
}
