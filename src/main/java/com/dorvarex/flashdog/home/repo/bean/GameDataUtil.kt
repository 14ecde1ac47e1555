/*
 * Holds game banner constants and a flag in multi-process shared preferences that records whether
 * the game was ever entered.
 */
package com.dorvarex.flashdog.home.repo.bean

import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref

object GameDataUtil {

    /**
     * type
     * 0，游戏介绍banners
     */
    const val PUBG_ID: String = "0"
    const val GAME_INTRODUCE_BANNER_TYPE: Int = 0

    fun isGameIntroduceBanners(gameBanner: GameBannerBean): Boolean{
        return gameBanner.type == GAME_INTRODUCE_BANNER_TYPE
    }

    private var hasEnterGame = false

    fun isGameHasLaunched():Boolean{
        hasEnterGame = MultiProcessSharedPref.getInstance().getBoolean("GAME_ENTER_TIME_CACHE_KEY", false)
        return hasEnterGame
    }

    fun saveGameEnterTimeData() {
        // hasEnterGame is refreshed only by isGameHasLaunched; until that runs it is false and the
        // write happens anyway.
        if (!hasEnterGame) {
            MultiProcessSharedPref.getInstance().putBoolean("GAME_ENTER_TIME_CACHE_KEY", true)
        }
    }
}
