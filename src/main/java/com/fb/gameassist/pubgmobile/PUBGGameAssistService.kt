/*
 * Drives floating overlay views over the game from screen-recognition results and the user's
 * feature switches. The init block registers two recognize tasks that report battleground
 * coverage, map matches, game entry, the equipment window and weapon names through callback
 * properties. Those callbacks update shared flags such as isMapOpened, isEquiementWindowOpened and
 * targetNotMatchedTimes, then show or hide the sight, resource map and weapon detail views.
 * Screenshot capture is steered by posting ScreenshotStateEvent on RxBus, with intervals and stop
 * decisions depending on isHighPerformanceMode. The lateinit views exist only after onStart has
 * run initViews, so anything touching them must run after that.
 */
package com.fb.gameassist.pubgmobile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.view.View
import com.fb.gameassist.SharePrefManager
import com.fb.gameassist.event.GameLifecycle
import com.fb.gameassist.event.PubgAssistLifecycleChangedEvent
import com.fb.gameassist.event.ScreenshotStateEvent
import com.fb.gameassist.factory.RecognizeTaskFactory
import com.fb.gameassist.interfaces.AbsGameAssist
import com.fb.gameassist.model.LayoutParamsHelp
import com.fb.gameassist.pubgmobile.recognize.PUBGArmoryRecogonizeTask
import com.fb.gameassist.pubgmobile.recognize.PUBGViewsCheckingTask
import com.fb.gameassist.pubgmobile.view.PUBGFloatingSkinView
import com.fb.gameassist.pubgmobile.view.PUBGResourceMapSelectorView
import com.fb.gameassist.pubgmobile.view.PUBGSettingView
import com.fb.gameassist.pubgmobile.view.PUBGSightView
import com.fb.gameassist.pubgmobile.view.TransparentDispatchEventView
import com.fb.gameassist.recognize.RecognizeDebugController
import com.fb.gameassist.repository.PUBGDataFactory
import com.fb.gameassist.repository.SightDataRepository
import com.fb.gameassist.repository.SkinListDataRepository
import com.fb.gameassist.utils.CommonUtils
import com.fb.gameassist.utils.CoordinateTransformUtil
import com.fb.gameassist.utils.RxTimerTask
import com.fb.gameassist.widget.FloatingBallView
import com.fb.gameassist.widget.RecognizeAreaView
import com.dorvarex.flashdog.basesdk.rxbus.RxBus
import com.dorvarex.flashdog.basesdk.utils.Logger

/**
 * Built with a Context handed to AbsGameAssist; the init block near the end registers the
 * recognize tasks during construction.
 */
class PUBGGameAssistService(context: Context) : AbsGameAssist(context) {

    /**
     * Passed to PUBGSettingView and used as the key for isFloatingSkinActive, so both read the
     * same per-package skin setting.
     */
    private val packageName = "com.tencent.ig"
    private val TAG = PUBGGameAssistService::class.java.simpleName
    //是否启用皮肤
    private var skinSwitchOpened = true
    //是否启用准心
    private var sightSwitchOpened = true
    //是否启用资源地图
    private var resourceMapSwitchOpened = true
    // 是否启用武器详情
    private var weaponDetailSwitchOpened = true

    /**
     * Each lateinit view is assigned only in initViews; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var roundBallView: FloatingBallView
    private lateinit var skinViews: PUBGFloatingSkinView
    private lateinit var settingView: PUBGSettingView
    private lateinit var sightView: PUBGSightView
    private lateinit var resourceMapView: PUBGResourceMapSelectorView
    private lateinit var armoryDetailViewManger: ArmoryDetailViewManger
    private lateinit var recogonizeDebugController: RecognizeDebugController
    /**
     * Stays null until recognizeBitmapCallBack receives its first bitmap, which is why onResume
     * and stopFloatingViews use safe calls on it.
     */
    private var recognizeAreaView: RecognizeAreaView? = null


    /**
     * Supplies the saved sight size, color and shape ids and the switch states reloaded on every
     * resume.
     */
    private val pubgSharePref = PubgSharePrefManager.getInstance(context)

    //是否隐藏了相关悬浮窗
    private var mPaused = true
    //识别区域预览视图是否已创建
    private var hasInit = false
    //是否正在显示战场地图
    private var isMapOpened = false

    /**
     * Set by equipmentWindowMatchedCallback; together with isMapOpened it decides whether the
     * sight may show and which screenshot interval or stop rule applies.
     */
    private var isEquiementWindowOpened = false
    //是否正在显示吃鸡游戏界面
    private var isBattleGroundVisible = false
    /**
     * Counts consecutive high-performance results where nothing matched while neither map nor
     * equipment window was open; reset by any match or after it passes 8.
     */
    private var targetNotMatchedTimes = 0
    private var hasReport = false

    /**
     * Both dispatch views are click catchers placed over the small map and the package icon; they
     * are shown only in high-performance mode.
     */
    private lateinit var transParentView: TransparentDispatchEventView
    private lateinit var armoryPackageDispatchEventView: TransparentDispatchEventView

    /**
     * Posts STARTED before super.onStart and builds the views afterwards, so the views exist
     * before onResume tries to show them.
     */
    override fun onStart() {
        RxBus.getInstance().post(PubgAssistLifecycleChangedEvent(GameLifecycle.STARTED))
        super.onStart()
        initViews()
    }

    private fun debugViews() {
        recogonizeDebugController = RecognizeDebugController(context)
        val rectList = ArrayList<Rect>()
        val positionList = arrayListOf(
                PUBGDataFactory.SETTING_ICON_PARAM,
                PUBGDataFactory.CHAT_ICON_PARAM,
                PUBGDataFactory.INVITE_JUMPING_DECLINE_ICON_PARAM,
                PUBGDataFactory.QUIT_FROM_WATCHING_ICON_PARAM,
                PUBGDataFactory.TIME_NOT_SHOWN_ICON_PARAM,
                PUBGDataFactory.PUBG_LOGO_ICON_PARAM,
                PUBGDataFactory.PUBG_MAP_SCROLL_ICON_PARAM,
                PUBGDataFactory.PUBG_MAP_SCROLL_ICON_PARAM,
                PUBGDataFactory.PUBG_LOGO_ICON_SECOND_PARAM,
                PUBGDataFactory.PUBG_LOGO_ICON_THIRD_PARAM
        )
        positionList.addAll(arrayListOf(
                PUBGDataFactory.ISLAND_MAP_ICON_PARAM,
                PUBGDataFactory.ISLAND_SHADOW_MAP_ICON_PARAM,
                PUBGDataFactory.ISLAND_CORNER_MAP_ICON_PARAM,
                PUBGDataFactory.FOREST_MAP_ICON_PARAM,
                PUBGDataFactory.DESERT_BLACK_RIGHT_ICON_PARAM,
                PUBGDataFactory.DESERT_BLACK_LEFT_ICON_PARAM,
                PUBGDataFactory.SNOW_MAP_ICON_PARAM,
                PUBGDataFactory.ARMORY_DETAIL_VIEW_POSITION_1,
                PUBGDataFactory.ARMORY_DETAIL_VIEW_POSITION_2,
                PUBGDataFactory.EQUIPMENT_WINDOW_OPENED_YELLOW_REGION,
                PUBGDataFactory.EQUIPMENT_WINDOW_OPENED_BLACK_REGION,
                PUBGDataFactory.PAKCAGE_ICON_PARAM,
                PUBGDataFactory.ARMORY_SWITCH_VIEW_POSITION,
                PUBGDataFactory.FIRST_GUN_NAME_POSTION,
                PUBGDataFactory.SECOND_GUN_NAME_POSTION,
                PUBGDataFactory.SMALL_MAP_PARAM,
                PUBGDataFactory.PUBG_MAP_POINT_ICON_PARAM
        ))
        // Each param holds design-space x, y, width, height with gravity and design size;
        // transformRect maps it to a screen Rect, keeping positionList order in rectList.
        positionList.forEach {
            rectList.add(CoordinateTransformUtil.getInstance(context).transformRect(it.x, it.y, it.width,
                    it.height, it.gravity, it.designWidth, it.designHeight))
        }
        recogonizeDebugController.setRectList(rectList)
        recogonizeDebugController.run()
    }


    /**
     * Creates every overlay and wires the settings callbacks; nothing is shown here, showing is
     * left to onResume and the recognition callbacks.
     */
    private fun initViews() {
        skinViews = PUBGFloatingSkinView(context)

        // The small-map tap acts only while the resource map switch is on: it hides the sight,
        // sets hasClickedTransparentView, restarts the 4000 timer that clears it, and requests
        // capture to start. While the flag is set, notifyScreenShotStopped will not stop capture,
        // giving recognition time to find the opened map.
        transParentView = TransparentDispatchEventView(context, LayoutParamsHelp.getLayoutParams(context,
                PUBGDataFactory.SMALL_MAP_PARAM)) {
            Logger.d(TAG, " clicked small map !!!!!!!")
            if (resourceMapSwitchOpened) {
                showSightView(false)
                hasClickedTransparentView = true
                timerTask.reDealyTask(TIMER_TASK_DEFAULT_DELAY)
                notifyFunctionSwitchChanged()
            }
        }

        // Same pattern as the small-map view, placed over the package icon and gated on the weapon
        // detail switch, so recognition gets time to find the equipment window.
        armoryPackageDispatchEventView = TransparentDispatchEventView(context, LayoutParamsHelp.getLayoutParams(context,
                PUBGDataFactory.PAKCAGE_ICON_PARAM)) {
            Logger.d(TAG, " clicked player's package !!!!!!!")
            if (weaponDetailSwitchOpened) {
                showSightView(false)
                hasClickedTransparentView = true
                timerTask.reDealyTask(TIMER_TASK_DEFAULT_DELAY)
                notifyFunctionSwitchChanged()
            }
        }

        armoryDetailViewManger = ArmoryDetailViewManger(context)



        // The ball starts at the saved floating-ball position; tapping it swaps the ball for the
        // settings view and hides the map and sight so they do not cover the settings.
        roundBallView = FloatingBallView(context).apply {
            val model = SkinListDataRepository.getFloatingBallLayoutParams(context)
            setViewPosition(model.x, model.y)
            setOnClickListener {

                //关闭皮肤
                showSkinViews(false)
                //关闭圆球
                showRoundBallView(false)
                // 打开设置界面
                showSettingView(true)
                // 关闭资源地图
                showResourceMapView(null, false)
                // 关闭准心
                showSightView(false)
            }
        }

        // ------- 本地读取用户的准心设置 ---------
        // 获取准心尺寸
        val sightSize = pubgSharePref.getSelectedPubgSightSizeId()
        // 获取准心颜色
        val color = pubgSharePref.getSelectedPubgSightColorId()
        // 获取准心形状
        val shape = pubgSharePref.getSelectedPubgSightShapeId()
        // 由尺寸id获取准心宽度
        val sight = SightDataRepository.getSightShapeWidth(sightSize)
        // The size id gives a width in dp, converted here to pixels for the sight view.
        val widthInPx = CommonUtils.dp2px(sight.toFloat(), context)
        // 从颜色id和准心id获取图片
        val imgAsset = SightDataRepository.getSightShapeImgAsset(shape, color)

        // Starts with the saved size and image; onSightSelected and onSightSizeChange below update
        // it in place rather than rebuilding it.
        sightView = PUBGSightView(context, widthInPx, imgAsset)

        resourceMapView = PUBGResourceMapSelectorView(context)
        //设置准心，皮肤等选择界面
        settingView = PUBGSettingView(context, packageName).apply {
            // On close the ball returns; the sight reappears only with its switch on in
            // high-performance mode, and with the switch on in other modes it stays as it was,
            // which is hidden since the ball tap hid it.
            setCloseBtnClickAction {
                // 关闭设置界面
                visibility = View.GONE
                // 显示悬浮球
                showRoundBallView(true)
                if (sightSwitchOpened && isHighPerformanceMode()) {
                    showSightView(true)
                } else if (!sightSwitchOpened) {
                    showSightView(false)
                }
            }

            // Turning skins off hides the skin views before the flag is stored.
            setSkinSwitchChangedCallback {  isSkinSwitchOpened ->
                if (!isSkinSwitchOpened) {
                    showSkinViews(false)
                }
                skinSwitchOpened = isSkinSwitchOpened
            }

            setOnSkinSelect {
            }

            // Re-reads color and shape from preferences instead of using the callback argument, so
            // it relies on the new choice having been saved already.
            onSightSelected = {
                // 重新获取准心颜色
                val shapePrefColor = pubgSharePref.getSelectedPubgSightColorId()
                // 重新获取准心形状
                val shapePrefShape = pubgSharePref.getSelectedPubgSightShapeId()
                // 重新获取准心图片
                val refreshImgAsset = SightDataRepository.getSightShapeImgAsset(shapePrefShape, shapePrefColor)
                sightView.setImageAsset(refreshImgAsset)
            }

            // Passes false so a sight change can post a stop when both screenshot features are
            // off, but never starts capture, since the sight does not need screenshots.
            onSightSwitchChange = { isSightSwitchOpened ->
                sightSwitchOpened = isSightSwitchOpened
                notifyFunctionSwitchChanged(false)
            }

            // Turns the new size id into a width, then into pixels, as initViews does for the
            // first width.
            onSightSizeChange = {
                // 根据尺寸id获取尺寸宽度
                val refreshSizeWidth = SightDataRepository.getSightShapeWidth(it)
                val mSizePx = CommonUtils.dp2px(refreshSizeWidth.toFloat(), context)
                sightView?.setImageWidth(mSizePx)
            }

            // Hides the map view when switched off, stores the flag, then lets
            // notifyFunctionSwitchChanged start or stop capture from the new state.
            onResourceMapSwitchChange = {isResourceMapSwitchOpened ->
                if (!isResourceMapSwitchOpened) {
                    showResourceMapView(null, false)
                }
                resourceMapSwitchOpened = isResourceMapSwitchOpened
                notifyFunctionSwitchChanged(true)
            }

            // Same order as the resource map switch: hide first, store, then re-evaluate capture.
            onWeaponDetailSwitchChange = {isWeaponDetailSwitchOpened ->
                if (!isWeaponDetailSwitchOpened) {
                    showpArmoryDetailView(false)
                }
                weaponDetailSwitchOpened = isWeaponDetailSwitchOpened
                notifyFunctionSwitchChanged(true)
            }
        }
    }



    /**
     * Runs on every resume so switch states come from preferences, replacing the true defaults set
     * at construction.
     */
    private fun initSharePrefData() {
        skinSwitchOpened = SharePrefManager.getInstance(context).isFloatingSkinActive(packageName)
        sightSwitchOpened = pubgSharePref.getPubgSightSwitchStatus()
        resourceMapSwitchOpened = pubgSharePref.getPubgResourceMapSwitchStatus()
        weaponDetailSwitchOpened = pubgSharePref.getWeaponDetailSwitchStatus()
    }

    /**
     * Posts stop (false, false, -1) when both screenshot features are off; otherwise, only if
     * needStart, posts start with interval 800 in high-performance mode or 2200 otherwise.
     * Example: map on, weapon off, high-performance mode gives ScreenshotStateEvent(true, true,
     * 800).
     */
    private fun notifyFunctionSwitchChanged(needStart: Boolean = true) {
        Logger.d(TAG, " notifyFunctionSwitchChanged !!!  needStart=$needStart")
        if (isAllScreenShotReliedFuncClosed()) {
            RxBus.getInstance().post(ScreenshotStateEvent(false, false, -1))
        } else if (needStart) {
            RxBus.getInstance().post(ScreenshotStateEvent(true, true, if (isHighPerformanceMode()) 800 else 2200))
        }
    }

    // 资源地图和武器试戴 功能都没打开时返回true
    private fun isAllScreenShotReliedFuncClosed(): Boolean {
        // Uses the non-short-circuit and; both operands are plain fields, so evaluating both has
        // no side effect.
        return !resourceMapSwitchOpened and !weaponDetailSwitchOpened
    }


    /**
     * mPaused starts true, so a pause before any resume returns early, and repeated pauses post
     * PAUSED only once.
     */
    override fun onPause() {
        if (mPaused) {
            return
        }
        mPaused = true
        RxBus.getInstance().post(PubgAssistLifecycleChangedEvent(GameLifecycle.PAUSED))

        stopFloatingViews()
        super.onPause()
    }

    /**
     * Hides every overlay with GONE without removing them, so a later show reuses the same views.
     */
    private fun stopFloatingViews() {
        //关闭皮肤
        showSkinViews(false)
        //关闭圆球
        showRoundBallView(false)
        // 关闭设置
        showSettingView(false)
        // 关闭准心
        showSightView(false)
        // 关闭资源地图
        showResourceMapView(null, false)
        // 关闭地图遮罩
        showTransparentDispatchEventView(false)
        // 关闭背包遮罩
        showpArmoryPackageDispatchEventView(false)
        // 关闭武器详细信息
        showpArmoryDetailView(false)
        // hide the recognition preview
        recognizeAreaView?.visibility = View.GONE
    }

    /**
     * Guarded by mPaused so the first resume and each resume after a pause run once.
     */
    override fun onResume() {
        if (!mPaused) {
            return
        }
        mPaused = false
        RxBus.getInstance().post(PubgAssistLifecycleChangedEvent(GameLifecycle.RESUMED))
        super.onResume()

        // Switches must be reloaded before the show calls below, because showSightView and the
        // other helpers check them.
        initSharePrefData()
        val isHighPerformanceMode = isHighPerformanceMode()
        //显示地图点击遮罩
        showTransparentDispatchEventView(isHighPerformanceMode)
        //显示背包点击遮罩
        showpArmoryPackageDispatchEventView(isHighPerformanceMode)
        //显示准心
        if (isHighPerformanceMode) {
            showSightView(true)
        }
        //显示圆球
        if (isSettingViewInvisible()) {
            // The ball is shown only while settings are off screen, so resuming with settings open
            // does not display both.
            showRoundBallView(true)
        }
        // show the recognition preview again
        recognizeAreaView?.visibility = View.VISIBLE
        // Forwards the resume to the setting view after the overlays are restored.
        settingView.onResume()
    }

    /**
     * Sets mPaused without the onPause guard so the next onResume runs fully, then hides overlays
     * and destroys the timer.
     */
    override fun onStop() {
        mPaused = true
        stopFloatingViews()
        timerTask.destroy()
        super.onStop()
    }

    /**
     * Showing calls show() before setting VISIBLE; hiding only sets GONE.
     */
    private fun showRoundBallView(isShow : Boolean) {
        if (isShow) {
            roundBallView.show()
            roundBallView.visibility = View.VISIBLE
        } else {
            roundBallView.visibility = View.GONE
        }
    }

    private fun showSettingView(isShow : Boolean) {
        if (isShow) {
            settingView.show()
            settingView.visibility = View.VISIBLE
        } else {
            settingView.visibility = View.GONE
        }
    }

    /**
     * Counts as invisible when detached (parent null) or not VISIBLE, so before its first show()
     * the settings view never blocks the map or weapon views.
     */
    private fun isSettingViewInvisible() = settingView.run {
        if (parent != null && visibility == View.VISIBLE) {
            return@run false
        }
        return@run true
    }

    /**
     * While true, notifyScreenShotStopped will not stop capture; set by a transparent-view tap and
     * cleared by timerTask.
     */
    private var hasClickedTransparentView = false

    /**
     * Fires after the delay given to reDealyTask and only clears the tap flag.
     */
    private val timerTask = RxTimerTask {
        hasClickedTransparentView = false
    }

    /**
     * Showing requires the sight switch; hiding is unconditional, so switching off then hiding
     * always clears it.
     */
    private fun showSightView(isShow: Boolean) {
        if (isShow) {
            if (sightSwitchOpened) {
                sightView.show()
                sightView.visibility = View.VISIBLE
            }
        } else {
            sightView.visibility = View.GONE
        }
    }

    private fun showSkinViews(isShow : Boolean) {
    }

    /**
     * Shows only with the switch on and settings closed; a null mapType keeps the view's previous
     * map type.
     */
    private fun showResourceMapView(mapType : String?, isShow : Boolean) {
        if (isShow) {
            if (resourceMapSwitchOpened && isSettingViewInvisible()) {
                resourceMapView.show()
                mapType?.run {
                    resourceMapView.setMapType(this)
                }
                resourceMapView.visibility = View.VISIBLE
            }
        } else {
            resourceMapView.visibility = View.GONE
        }
    }

    private fun showTransparentDispatchEventView(isShow : Boolean) {
        if (isShow) {
            transParentView.show()
            transParentView.visibility = View.VISIBLE
        } else {
            transParentView.visibility = View.GONE
        }
    }

    private fun showpArmoryPackageDispatchEventView(isShow : Boolean) {
        if (isShow) {
            armoryPackageDispatchEventView.show()
            armoryPackageDispatchEventView.visibility = View.VISIBLE
        } else {
            armoryPackageDispatchEventView.visibility = View.GONE
        }
    }

    /**
     * Showing requires the weapon detail switch and settings closed; hiding always applies.
     */
    private fun showpArmoryDetailView(isShow : Boolean) {
        if (isShow) {
            // 如果已开启，才显示武器面板，否则只隐藏
            if (weaponDetailSwitchOpened && isSettingViewInvisible()) {
                armoryDetailViewManger.show()
                armoryDetailViewManger.setVisibility(View.VISIBLE)
            }
        } else {
            armoryDetailViewManger.setVisibility(View.GONE)
        }
    }


    /**
     * The first bitmap creates a preview view 200 pixels left of the floating-ball position. Each
     * bitmap is then cropped from the transformed logo rect's top-left at ten times the param's
     * design width and height, e.g. width 30 gives a 300-pixel crop; Bitmap.createBitmap throws if
     * that crop runs past the source bitmap.
     */
    val recognizeBitmapCallBack: (Bitmap) -> Unit = {

            if (!hasInit) {
                recognizeAreaView = RecognizeAreaView(context).apply {
                    val model = SkinListDataRepository.getFloatingBallLayoutParams(context)
                    setViewPosition(model.x - 200, model.y)
                    show()
                    visibility = View.VISIBLE
                }
                hasInit = true
            }

            val param = PUBGDataFactory.PUBG_LOGO_ICON_PARAM
            val rect = CoordinateTransformUtil.getInstance(context).transformRect(param.x, param.y,
                    param.width, param.height, param.gravity,
                    param.designWidth, param.designHeight)
            recognizeAreaView?.run {
                setImageBitmap(Bitmap.createBitmap(it, rect.left, rect.top, param.width * 10, param.height * 10))
            }
        }





    /**
     * true means the battleground is covered, so the visible flag stores the inverse. When
     * uncovered, the sight returns only if the ball is visible, which means settings are closed
     * and the assist is not paused.
     */
    val battleGroundCoverdCallback: (Boolean) -> Unit = {
        isBattleGroundVisible = !it

        if (it) {
            showSkinViews(false)
            showSightView(false)
        } else {
            showSkinViews(true)
            if (roundBallView.visibility == View.VISIBLE) {
                showSightView(true)
            } else {
                showSightView(false)
            }
        }
    }

    val smallMapCoverdCallback: (Boolean) -> Unit = {
    }

    /**
     * A null result means no map matched. In high-performance mode the result feeds the stop
     * counter and the sight shows only when neither map nor equipment window is open; otherwise
     * only the capture interval is adjusted.
     */
    private val mapMatchedCallBack: (String?) -> Unit = {
        Logger.info(TAG, " mapMatchedCallBack = $it" + "  isEquiementWindowOpened=" + isEquiementWindowOpened + " isMapOpened=" + isMapOpened)
        if (it == null) {
            isMapOpened = false
            showResourceMapView(it, false)
        } else {
            isMapOpened = true
            showResourceMapView(it, true)
        }
        if (isHighPerformanceMode()) {
            notifyScreenShotStopped(it != null)
            showSightView(!(isEquiementWindowOpened or isMapOpened))
        } else {
            notifyScreenShotFrequencyChanged()
        }
    }

    /**
     * Only an explicit false hides the sight; null is treated like true. The sight also needs the
     * ball visible and no map or equipment window open.
     */
    private val enterGameCallBack: (Boolean?) -> Unit = {
        if (it != false && roundBallView.visibility == View.VISIBLE && !isEquiementWindowOpened && !isMapOpened) {
            showSightView(true)
        } else {
            showSightView(false)
        }
    }

    val equipmentNotVisibleCallback: (Boolean) -> Unit = {
    }

    /**
     * Only misses with nothing open are counted. Example: the 9th consecutive miss, with no tap in
     * the last 4000, posts ScreenshotStateEvent(false, true, -1) and resets to 0. If a tap flag
     * blocks it, counting continues, so the first miss after the flag clears stops capture.
     */
    private fun notifyScreenShotStopped(isTargetMatched: Boolean) {
        Logger.info(TAG, " notifyScreenShotStopped isTargetMatched= $isTargetMatched" + "  isEquiementWindowOpened=" + isEquiementWindowOpened + " isMapOpened=" + isMapOpened + "  targetNotMatchedTimes=" + targetNotMatchedTimes)
        if (!isTargetMatched) {
            if (!isMapOpened and !isEquiementWindowOpened) {
                targetNotMatchedTimes++
                if (targetNotMatchedTimes > 8 && !hasClickedTransparentView) {
                    targetNotMatchedTimes = 0
                    RxBus.getInstance().post(ScreenshotStateEvent(false, true, -1))
                }
            }
        } else {
            targetNotMatchedTimes = 0
        }
    }

    /**
     * Used outside high-performance mode: interval 2200 while nothing is open, 800 while the map
     * or equipment window is open.
     */
    private fun notifyScreenShotFrequencyChanged() {
        val frequence: Long = if (!(isMapOpened || isEquiementWindowOpened)) 2200L else 800L
        RxBus.getInstance().post(ScreenshotStateEvent(true, true, frequence))
    }


    /**
     * Forwards the matched position and possibly null name to the detail view manager.
     */
    private val armoryMatchedCallback: (Int, String?) -> Unit = { viewPosition, armoryName ->
        armoryDetailViewManger.updateView(armoryName, viewPosition)
    }




    /**
     * The flag is stored first so the sight decision and stop counter see the new state; the
     * detail view then follows the window, appearing only with its switch on and settings closed.
     */
    private val equipmentWindowMatchedCallback: (Boolean) -> Unit = {
        Logger.info(TAG, " equipmentWindowMatchedCallback = $it" + "  isEquiementWindowOpened=" + isEquiementWindowOpened + " isMapOpened=" + isMapOpened)
        isEquiementWindowOpened = it
        if (isHighPerformanceMode()) {
            notifyScreenShotStopped(it)
            showSightView(!(isEquiementWindowOpened or isMapOpened))
        } else {
            notifyScreenShotFrequencyChanged()
        }
        showpArmoryDetailView(it)
    }

    /**
     * Placed after every callback property it passes, because Kotlin runs initializers in
     * declaration order; moved above them, it would register callbacks not yet assigned.
     */
    init {
        registerTask(
                RecognizeTaskFactory.create(PUBGViewsCheckingTask::class.java, context,
                        battleGroundCoverdCallback, smallMapCoverdCallback, equipmentNotVisibleCallback,
                        recognizeBitmapCallBack, mapMatchedCallBack, enterGameCallBack),
                RecognizeTaskFactory.create(PUBGArmoryRecogonizeTask::class.java, context,
                        equipmentWindowMatchedCallback, armoryMatchedCallback))
    }

    private fun isBelowAndroid7() = Build.VERSION.SDK_INT < Build.VERSION_CODES.N

    private fun isAccessibilityPermissionGranted() = CommonUtils.isAccessibilityPermissionReallyGranted(context)

    /**
     * Requires API 24 or higher and a granted accessibility permission, checked on each call so a
     * permission change affects the next decision without restarting the assist.
     */
    private fun isHighPerformanceMode() = !isBelowAndroid7() && isAccessibilityPermissionGranted()

    companion object {
        // Delay given to reDealyTask after a transparent-view tap, before
        // hasClickedTransparentView is cleared.
        private const val TIMER_TASK_DEFAULT_DELAY = 4000L
    }

}
