/*
 * Binds the IGameListApi Retrofit service to a production and a test host and offers two game
 * lookups that return the server's CommonModel wrapper as RxJava Observables; BaseHttpRepository
 * picks the host once, on the first call.
 */
package com.dorvarex.flashdog.home.repo.repository

import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.home.repo.api.IGameListApi
import com.dorvarex.flashdog.home.repo.bean.GameAssistBean
import com.dorvarex.flashdog.home.repo.bean.GameBannerBean
import com.dorvarex.flashdog.http.BaseHttpRepository
import com.dorvarex.flashdog.http.CommonModel
import com.dorvarex.flashdog.utils.CommonUtils
import io.reactivex.Observable

object GameDataRepository : BaseHttpRepository<IGameListApi>() {
    override val productHost: String
        get() {
            return "https://api.service-host.example/"
        }

    override val testHost: String
        get() {
            return "http://api-test.service-host.example/"
        }

    /**
     * The lang default is read from BasicConfig on each call, so a language change applies to
     * later requests without rebuilding the service.
     */
    fun getGameAssist(gameId: String, lang: String = BasicConfig.getInstance().language): Observable<CommonModel<List<GameAssistBean>>> {
        return service.getGameAssist(gameId, lang)
    }

    fun getGameBanners(gameId: String, lang: String = BasicConfig.getInstance().language): Observable<CommonModel<List<GameBannerBean>>> {
        return service.getGameBanners(gameId, lang, CommonUtils.getBuildNumber())
    }
}
