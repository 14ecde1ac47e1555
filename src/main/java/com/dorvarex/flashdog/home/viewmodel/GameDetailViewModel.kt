/*
 * Backs a game assist screen. It loads an assist list and a banner list through repositories on
 * background threads and publishes them on the main thread through LiveData. A connectivity
 * receiver, registered at construction, reloads either list when the network returns, but only if
 * its source marker (dataFrom or bannerFrom) shows the last result came from assets, cache or an
 * error. Before display, assist entries are adjusted: checked float-window items are rechecked, an
 * assist-permission entry is kept or dropped, and section title rows are inserted. onCleared
 * unregisters the receiver and disposes pending subscriptions.
 */
package com.dorvarex.flashdog.home.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import com.afpubg.pubg.assistant.R
import com.fb.gameassist.pubgmobile.PubgSharePrefManager
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.basesdk.utils.Logger
import com.dorvarex.flashdog.common.SingleLiveEvent
import com.dorvarex.flashdog.home.repo.bean.GameAssistBean
import com.dorvarex.flashdog.home.repo.bean.GameBannerBean
import com.dorvarex.flashdog.home.repo.bean.GameDataUtil
import com.dorvarex.flashdog.home.repo.repository.BannerRepository
import com.dorvarex.flashdog.home.repo.repository.GameRepository
import com.dorvarex.flashdog.home.helper.GameAssistChecker
import com.dorvarex.flashdog.utils.NetworkListener
import com.dorvarex.flashdog.utils.isNetworkAvailable
import com.evvara.quaredex.http.repo.FetchModes
import com.yy.permission.sdk.core.PermissionGuideManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GameDetailViewModel(val context: Context, application: Application) : AndroidViewModel(application) {

    /**
     * Collects every subscription started by the load methods so onCleared can dispose them
     * together.
     */
    private val compositeDisposable = CompositeDisposable()

    val gameBanners = MutableLiveData<ArrayList<GameBannerBean>>()
    val gameAssists = MutableLiveData<ArrayList<GameAssistBean>>()
    /**
     * Set to true when an assist load starts and to false on success or error.
     */
    val isLoadingData = SingleLiveEvent<Boolean>()
    var assistPermissionVisibility = MutableLiveData<Boolean>()
    /**
     * Kept from the last checkPermissionStatus run, so the entry can be added back to the list
     * after it was removed.
     */
    var assistPermissionBean: GameAssistBean? = null

    private val networkListener = NetworkListener()

    /**
     * Empty until the first assist load finishes, so a network change before then reloads nothing.
     */
    private var dataFrom = ""
    /**
     * Set to DATA_FROM_ASSETS whenever the placeholder is shown, and to DATA_FROM_REMOTE only when
     * remote banners are non-empty.
     */
    private var bannerFrom = ""

    init {
        registerNetWorkBroadcastReceiver()
    }

    private fun registerNetWorkBroadcastReceiver() {
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        context.registerReceiver(networkListener, intentFilter)
        networkListener.setOnNetworkAvailable {
            Logger.info(TAG, "registerNetWorkBroadcastReceiver onNetworkAvailable ,dataFrom = $dataFrom ,bannerFrom = $bannerFrom")
            // Remote-sourced data is not fetched again; only fallback sources trigger a reload.
            if (dataFrom == DATA_FROM_ASSETS || dataFrom == DATA_FROM_ERROR || dataFrom == DATA_FROM_CACHE) {
                loadGameAssists()
            }
            if (bannerFrom == DATA_FROM_ASSETS || bannerFrom == DATA_FROM_ERROR || bannerFrom == DATA_FROM_CACHE) {
                loadGameBanners()
            }
        }

        networkListener.setOnNetworkUnavailable {
            Logger.info(TAG, "registerNetWorkBroadcastReceiver onNetworkUnavailable ,dataFrom = $dataFrom")
        }
    }

    fun loadGameAssists() {
        isLoadingData.value = true
        compositeDisposable.add(
            GameRepository.getGameAssists(FetchModes.REMOTE_ELSE_LOCAL)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map {
                    // The check runs here on the io thread and again on the main thread below,
                    // both times on the list carried by this response.
                    checkPermissionStatus(it.data as ArrayList<GameAssistBean>)
                    return@map it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.info(TAG, "getGameAssists data.message = ${it.message} ,data = $it")
                    isLoadingData.value = false
                    val list = it.data as ArrayList<GameAssistBean>
                    // An empty result leaves gameAssists and dataFrom unchanged, so the previous
                    // marker still decides future reloads.
                    if (list.isEmpty().not()) {
                        checkPermissionStatus(list)
                        insertAssistTitle(list)
                        gameAssists.value = list
                        // The response message becomes the marker that the network listener
                        // compares with the DATA_FROM_* constants.
                        dataFrom = it.message
                    }
                }, {
                    isLoadingData.value = false
                    dataFrom = DATA_FROM_ERROR
                    it.printStackTrace()
                    Logger.error(TAG, " getGameAssists, error msg = ${it.message}")
                })
        )
    }

    /**
     * The "other" title is inserted at index + 1 before the "main" title is inserted at index, so
     * index still points at the right slot. Example: [A(main), B, C] gives index 0, then [A,
     * other, B, C], then [main, A, other, B, C]. With no main item, only the "other" title is
     * added, at the front.
     */
    private fun insertAssistTitle(list: ArrayList<GameAssistBean>) {
        val mainAssist = GameAssistBean("title_main_functions", 0, "", context.getString(R.string.main_functions), "", false, false)
        val otherAssist = GameAssistBean("title_other_functions", 0, "", context.getString(R.string.other_functions), "", false, false)
        val index = list.indexOfFirst { GameAssistChecker.isMainFunction(it) }
        if (index == -1) {
            list.add(0, otherAssist)
        } else {
            list.add(index + 1, otherAssist)
            list.add(index, mainAssist)
        }
    }

    private fun checkPermissionStatus(list: ArrayList<GameAssistBean>) {
        var floatChecked = false
        for (assist in list) {
            if (GameAssistChecker.isFloatWindowAssist(assist)) {
                if (assist.checked) {
                    // A checked float-window item stays checked only while the guide check passes;
                    // otherwise it is unchecked and the false state is saved.
                    assist.checked = PermissionGuideManager.getInstance(BasicConfig.getInstance().appContext).isPermissionGuideVisible(1)
                    if (assist.checked) {
                        floatChecked = true
                    } else {
                        saveCheckedData(assist, false)
                    }
                }
            }

            if (GameAssistChecker.isAssistPermission(assist)) {
                // If several entries match, the last one is kept.
                assistPermissionBean = assist
            }
        }

        // The field can still hold an entry from an earlier call, in which case remove finds
        // nothing to drop. The entry stays only on Android N and above with a float-window item
        // checked; otherwise it leaves the list but remains in the field.
        assistPermissionBean?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && floatChecked) {
                it.checked = PermissionGuideManager.getInstance(BasicConfig.getInstance().appContext).isPermissionGuideVisible(12)
            } else {
                list.remove(it)
            }
        }
    }

    /**
     * Edits the list held by gameAssists in place without setting a new value, so observers learn
     * of the change only through assistPermissionVisibility.
     */
    fun onGameAssistCheckedChanged(data: GameAssistBean, isChecked: Boolean) {
        val assistList = gameAssists.value
        if (assistList == null) return
        if (isChecked) {
            // The stored permission entry is added back only when the list does not already
            // contain one.
            val assistPermissionExist = assistList.any { GameAssistChecker.isAssistPermission(it) }
            if (!assistPermissionExist && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                assistPermissionBean?.let {
                    it.checked =
                        PermissionGuideManager.getInstance(BasicConfig.getInstance().appContext).isPermissionGuideVisible(12)
                    assistList.add(3, it)
                    assistPermissionVisibility.value = true
                }
            }

        } else {
            // On uncheck, the permission entry is dropped once no float-window item is still
            // checked.
            var otherFunctionChecked: Boolean
            var assistPermissionData: GameAssistBean? = null
            otherFunctionChecked = false
            for (assist in assistList) {
                if (GameAssistChecker.isAssistPermission(assist)) {
                    assistPermissionData = assist
                }
                if (assist.checked && GameAssistChecker.isFloatWindowAssist(assist)) {
                    otherFunctionChecked = true
                }
            }
            if (!otherFunctionChecked) {
                assistPermissionData?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        assistList.remove(it)
                        assistPermissionVisibility.value = false
                    }
                }
            }
        }
    }

    fun loadGameBanners() {
        // When offline, the placeholder is shown without a request, and bannerFrom becomes
        // DATA_FROM_ASSETS so a later network return reloads the banners.
        if (!isNetworkAvailable(getApplication<Application>())) {
            gameBanners.value = defaultDataList()
            return
        }
        compositeDisposable.add(
            BannerRepository.getGameBanners("flashdog_pubg")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map {
                    // Splits banners into introduction and other groups and puts one group first
                    // depending on launch state. Example: intro [I1], others [D1, D2] gives [D1,
                    // D2, I1] if the game has launched, otherwise [I1, D1, D2].
                    val notLaunchedBannerList = ArrayList<GameBannerBean>()
                    val down4AppsBannerList = ArrayList<GameBannerBean>()

                    // Null data leaves both groups empty, which leads to the placeholder below.
                    it.data?.run {
                        forEach { bannerBean ->
                            if (GameDataUtil.isGameIntroduceBanners(bannerBean)) {
                                notLaunchedBannerList.add(bannerBean)
                            } else {
                                down4AppsBannerList.add(bannerBean)
                            }
                        }
                    }

                    if (GameDataUtil.isGameHasLaunched()) {
                        down4AppsBannerList.addAll(notLaunchedBannerList)
                        down4AppsBannerList
                    } else {
                        notLaunchedBannerList.addAll(down4AppsBannerList)
                        notLaunchedBannerList
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An empty remote result falls back to the placeholder, which also marks the
                    // source as assets.
                    if (it.isEmpty()) {
                        gameBanners.value = defaultDataList()
                    } else {
                        gameBanners.value = it
                        bannerFrom = DATA_FROM_REMOTE
                    }
                }, {
                    // Errors also fall back to the placeholder, so bannerFrom becomes
                    // DATA_FROM_ASSETS rather than DATA_FROM_ERROR.
                    gameBanners.value = defaultDataList()
                })
        )
    }

    /**
     * Besides building a single placeholder banner, this sets bannerFrom as a side effect.
     */
    private fun defaultDataList(): ArrayList<GameBannerBean> {
        bannerFrom = DATA_FROM_ASSETS
        return arrayListOf(
            GameBannerBean(0, "", "", "", R.drawable.banner_default)
        )
    }

    fun saveCheckedData(assist: GameAssistBean, checked: Boolean) {
        GameRepository.saveCheckedData(assist, checked)
    }

    override fun onCleared() {
        super.onCleared()
        // The receiver was registered in init, so it is unregistered here when the view model is
        // cleared.
        context.unregisterReceiver(networkListener)
        compositeDisposable.dispose()
    }

    /**
     * Joins the names of active assists with "_", for example "Map_Sight". "_Accessibility" is
     * added only when at least one name is present and the guide check passes; with no active
     * assist the result is empty.
     */
    fun getFeatureOpened(): String {
        val sb = StringBuilder()
        gameAssists.value?.let {
            for (gameAssist in it) {
                if (isFeatureOn(gameAssist)) {
                    if (sb.isNotEmpty()) {
                        sb.append("_")
                    }
                    sb.append(gameAssist.name)
                }
            }
        }

        if (sb.isNotEmpty()) {
            if (PermissionGuideManager.getInstance(BasicConfig.getInstance().appContext).isPermissionGuideVisible(12)) {
                sb.append("_")
                sb.append("Accessibility")
            }
        }

        return sb.toString()
    }

    /**
     * Only resource-map, sight and weapon-detail assists can count as on, each read from its own
     * stored switch; every other assist returns false.
     */
    private fun isFeatureOn(gameAssist: GameAssistBean): Boolean {
        if (GameAssistChecker.isResourceMap(gameAssist)) {
            val mapResSwitchChecked =
                PubgSharePrefManager.getInstance(BasicConfig.getInstance().appContext).getPubgResourceMapSwitchStatus()
            if (mapResSwitchChecked) {
                return true
            }
        }

        if (GameAssistChecker.isSight(gameAssist)) {
            val sightResSwitchChecked =
                PubgSharePrefManager.getInstance(BasicConfig.getInstance().appContext).getPubgSightSwitchStatus()
            if (sightResSwitchChecked) {
                return true
            }
        }

        if (GameAssistChecker.isWeaponDetail(gameAssist)) {
            val weaponSwitchStatus =
                PubgSharePrefManager.getInstance(BasicConfig.getInstance().appContext).getWeaponDetailSwitchStatus()
            if (weaponSwitchStatus) {
                return true
            }
        }
        return false

    }

    companion object {
        /**
         * Markers compared against dataFrom and bannerFrom; dataFrom is matched against the
         * repository response message.
         */
        const val DATA_FROM_ASSETS = "DATA_FROM_ASSETS"
        const val DATA_FROM_CACHE = "DATA_FROM_CACHE"
        const val DATA_FROM_ERROR = "DATA_FROM_ERROR"
        const val DATA_FROM_REMOTE = "DATA_FROM_REMOTE"
        private val TAG: String = "GameDetailViewModel"
    }
}
