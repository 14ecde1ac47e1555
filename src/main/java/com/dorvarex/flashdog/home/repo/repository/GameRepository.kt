/*
 * Builds an Observable of assists. The remote call stores each successful list in
 * HttpFileCacheManager as JSON; in REMOTE_ELSE_LOCAL mode, any error is replaced by the cached
 * list or, if there is none, by the bundled asset. Every path then overwrites checked on the
 * floating-window assists with their stored switches. saveCheckedData sets checked on the bean and
 * writes those same switches, so the next load shows them.
 */
package com.dorvarex.flashdog.home.repo.repository

import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.home.helper.GameAssistChecker
import com.dorvarex.flashdog.home.repo.bean.GameAssistBean
import com.dorvarex.flashdog.home.repo.bean.GameDataUtil
import com.dorvarex.flashdog.home.viewmodel.GameDetailViewModel
import com.dorvarex.flashdog.http.CommonModel
import com.dorvarex.flashdog.http.HttpFileCacheManager
import com.evvara.quaredex.http.repo.FetchModes
import com.fb.gameassist.pubgmobile.PubgSharePrefManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yy.permission.sdk.util.AppConstants
import io.reactivex.Observable

/**
 * The main screen's assists: from the server (GameDataRepository), whose answer is cached, else
 * from that cache, else from the asset. The message of the result names where the list came from
 * (GameDetailViewModel.DATA_FROM_*). The switches of the floating-window assists are kept in
 * PubgSharePrefManager, where the in-game assist reads them.
 */
object GameRepository {
    private const val ASSET_NAME = "game_assists.json"
    private val cacheKey = AppConstants().gameAssistDataCacheKey
    /**
     * The TypeToken keeps the element type, so Gson builds GameAssistBean objects rather than
     * maps.
     */
    private val listType = object : TypeToken<List<GameAssistBean>>() {}.type

    fun getGameAssists(fetchMode: Int): Observable<CommonModel<List<GameAssistBean>>> {
        val remote = GameDataRepository.getGameAssist(GameDataUtil.PUBG_ID).map {
            // A null data field becomes an error, which REMOTE_ELSE_LOCAL then replaces with the
            // local list.
            val list = it.data ?: throw IllegalStateException("no assists, status ${it.status}")
            // The list goes into the cache before the switches are applied, so the cache holds the
            // server's list as it arrived.
            HttpFileCacheManager.getInstance().put(cacheKey, Gson().toJson(list))
            result(list, GameDetailViewModel.DATA_FROM_REMOTE)
        }
        // In any other mode, remote errors reach the subscriber.
        val assists = if (fetchMode == FetchModes.REMOTE_ELSE_LOCAL) remote.onErrorReturn { loadLocal() } else remote
        return assists.map { model ->
            model.data?.forEach { if (GameAssistChecker.isFloatWindowAssist(it)) it.checked = GameAssistChecker.isTurnedOn(it) }
            model
        }
    }

    private fun loadLocal(): CommonModel<List<GameAssistBean>> {
        val cached = HttpFileCacheManager.getInstance().get(cacheKey)
        // An empty cache counts as missing, and the asset is read instead.
        if (!cached.isNullOrEmpty()) return result(Gson().fromJson(cached, listType), GameDetailViewModel.DATA_FROM_CACHE)
        // If opening or reading the asset throws, the exception leaves onErrorReturn and reaches
        // the subscriber.
        val json = BasicConfig.getInstance().appContext.assets.open(ASSET_NAME).bufferedReader().use { it.readText() }
        return result(Gson().fromJson(json, listType), GameDetailViewModel.DATA_FROM_ASSETS)
    }

    /**
     * Every result has status 0 and names its source in the message.
     */
    private fun result(list: List<GameAssistBean>, from: String) = CommonModel(0, from, ArrayList(list) as List<GameAssistBean>)

    fun saveCheckedData(assist: GameAssistBean, checked: Boolean) {
        assist.checked = checked
        val prefs = PubgSharePrefManager.getInstance(BasicConfig.getInstance().appContext)
        // For any other assist, only the bean in memory changes.
        when {
            GameAssistChecker.isResourceMap(assist) -> prefs.setPubgResourceMapSwitch(checked)
            GameAssistChecker.isSight(assist) -> prefs.setPubgSightSwitch(checked)
            GameAssistChecker.isWeaponDetail(assist) -> prefs.setWeaponDetailSwitch(checked)
        }
    }
}
