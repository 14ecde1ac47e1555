/*
 * Forwards the banner request for a game id to GameDataRepository, with no cache and no fallback.
 */
package com.dorvarex.flashdog.home.repo.repository

import com.dorvarex.flashdog.home.repo.bean.GameBannerBean
import com.dorvarex.flashdog.http.CommonModel
import io.reactivex.Observable

/**
 * The main screen's banners, from the server (GameDataRepository).
 */
object BannerRepository {
    fun getGameBanners(gameId: String): Observable<CommonModel<List<GameBannerBean>>> = GameDataRepository.getGameBanners(gameId)
}
