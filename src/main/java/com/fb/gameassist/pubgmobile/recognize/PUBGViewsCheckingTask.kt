/*
 * Classifies captured game screenshots by template matching. addComparingResource loads sixteen
 * asset images into ImageRecognizeImpl with a scale value, and onScreenCaptured tests each frame
 * against PUBGDataFactory match parameters. Map-type matching runs only when the scroller and
 * map-point templates are found; it tries desert, snow, island and forest in that order and keeps
 * the last non-null result. A logo check, skipped in high-performance mode, sets the enter-game
 * flag. Both results reach their callbacks on the Android main thread, while matching runs on the
 * caller's thread; isMapScaled also writes the shared PUBGDataFactory.hasOffsetEachSide flag.
 */
package com.fb.gameassist.pubgmobile.recognize

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import com.fb.gameassist.model.ScaleParams
import com.fb.gameassist.interfaces.IRecognizationTask
import com.fb.gameassist.recognize.ImageRecognizeImpl
import com.fb.gameassist.repository.PUBGDataFactory
import com.fb.gameassist.utils.CommonUtils
import com.fb.gameassist.utils.CoordinateTransformUtil
import com.dorvarex.flashdog.basesdk.utils.Logger
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Callbacks are nullable vars called through ?.invoke, so a null callback is simply skipped rather
 * than failing.
 */
class PUBGViewsCheckingTask(
        private val context: Context,
        private var battleGroundCoverdCallback: ((Boolean) -> Unit)?,
        private var smallMapCoverdCallback: ((Boolean) -> Unit)?,
        private var equipmentNotVisibleCallback: ((Boolean) -> Unit)?,
        private var recognizeBitmapCallBack: ((Bitmap) -> Unit)?,
        private var mapMatchedCallBack: ((String?) -> Unit)?,
        private var enterGameCallBack: ((Boolean?) -> Unit)?) : IRecognizationTask {

    /**
     * Only a non-null map result overwrites this, so a frame with no match leaves the previous map
     * type in place across frames.
     */
    private var lastMatchedMapType: String? = null

    private var isGamePreparingLastTime: Boolean = false
    private val TAG = javaClass.simpleName
    private val SHOW_LOG = true

    /**
     * Paths must match the asset file names exactly as spelled, including desert_black_rigth; the
     * list order is the order in which addSourceImage is called.
     */
    private val assetsFileList = arrayListOf(
            "pubg/images/top_pubg_logo_new.png",
            "pubg/images/pubg_map_scroller_icon.png",
            "pubg/images/pubg_map_scroller_black_icon.png",
            "pubg/images/island_map_identity.png",
            "pubg/images/island_corner_icon.png",
            "pubg/images/island_shadow_map_identity_2.png",
            "pubg/images/island_shadow_map_identity.png",
            "pubg/images/forest_map_identity.png",
            "pubg/images/forest_shadow_map_identity.png",
            "pubg/images/desert_black_rigth.png",
            "pubg/images/desert_black_blue_right.png",
            "pubg/images/desert_black_left.png",
            "pubg/images/desert_black_blue_left.png",
            "pubg/images/snow_map_identity.png",
            "pubg/images/snow_shadow_map_identity.png",
            "pubg/images/pubg_map_point_icon.png"
    )


    /**
     * Registers every asset template with the image recognizer, at the screen scale (the
     * factory's offset rules move only x).
     */
    override fun addComparingResource() {
        // Each call registers every path once more; nothing here checks whether a path was already
        // added.
        assetsFileList
                .forEach {
                    // The screen scale is read again for each file.
                    val oldScale = CoordinateTransformUtil.getInstance(context).getScale()
                    // Only scaleValue of the constructed ScaleParams is passed on; logging it next
                    // to oldScale lets the two values be compared per file.
                    val newScale = ScaleParams(1, 0f, 0f, 0f, 0f, oldScale).scaleValue

                    if (SHOW_LOG) {
                        Logger.log(TAG, " addComparingResource oldScale = $oldScale   newScale = $newScale")
                    }
                    ImageRecognizeImpl.addSourceImage(
                            context,
                            it,
                            newScale
                    )
                }
    }


    /**
     * Steps are fixed: isMapScaled runs first because it both gates map matching and updates
     * PUBGDataFactory.hasOffsetEachSide before any other matcher runs on this frame.
     */
    override fun onScreenCaptured(screenBitmap: Bitmap) {

        // Stays null when isMapScaled returns true or no map template matches; mapMatchedCallBack
        // is still called with that null.
        var matchedMapType: String? = null
        if (!isMapScaled(screenBitmap)) {
            // The first true branch wins and || short-circuits, so a frame matching both a desert
            // and a snow template is reported as passion_desert_map and the later checks never
            // run. For example, if DESERT_BLACK_RIGHT_ICON_PARAM matches, none of the desert
            // shadow, snow, island or forest templates are tested.
            matchedMapType = when {
                isDesertMapMatched(screenBitmap) || isDesertShadowMapMatched(screenBitmap) -> "passion_desert_map"
                isSnowMapMatched(screenBitmap) || isSnowShadowMapMatched(screenBitmap) -> "frozen_snow_map"
                isIslandMapMatched(screenBitmap) || isIslandShadowMapMatched(screenBitmap) ||
                        isIslandCornerMatched(screenBitmap) -> "desperate_island_map"
                isForestMapMatched(screenBitmap) || isForestShadowMapMatched(screenBitmap)-> "rainforest_map"
                else -> null
            }

            // Written before the callbacks are posted, so the field already holds this frame's map
            // when mapMatchedCallBack runs.
            matchedMapType?.let { lastMatchedMapType = it }

        }

        // isHighPerformanceMode is true only on API 24 or later with accessibility really granted;
        // below Android 7 the && short-circuits, the permission is not queried, and the logo check
        // always runs. When it is skipped, enterGame is null and enterGameCallBack is not called
        // at all.
        val enterGame = if (!isHighPerformanceMode()) {
            isPUBGLogoShowing(screenBitmap)
        } else {
            null
        }
        // Both results are computed before posting and captured as local vals, so later frames
        // cannot change what this task delivers; enterGameCallBack fires before mapMatchedCallBack
        // within the same main-thread task.
        AndroidSchedulers.mainThread().scheduleDirect {
            enterGame?.let { enterGameCallBack?.invoke(it) }
            mapMatchedCallBack?.invoke(matchedMapType)
        }
    }

    private fun isGameSettingIconVisible(bitmap: Bitmap): Boolean {
        val isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.SETTING_ICON_PARAM, bitmap)
        if (SHOW_LOG) {
            Logger.log(TAG, " isGameSettingIconVisible result isMatched = $isMatched")
        }
        return isMatched
    }

    private fun isGameChatIconVisible(bitmap: Bitmap): Boolean {
        val isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.CHAT_ICON_PARAM, bitmap)
        val isMatched2 = if (!isMatched) {
            ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.CHAT_ICON_PARAM_2, bitmap)
        } else {
            false
        }
        if (SHOW_LOG) {
            Logger.log(TAG, " isGameChatIconVisible result isMatched = $isMatched" + "  isMatched2=" + isMatched2)
        }
        return isMatched || isMatched2
    }

    private fun isGamePreparing(bitmap: Bitmap): Boolean {

        val isTimeNotShown = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.TIME_NOT_SHOWN_ICON_PARAM, bitmap)

        val isInviteDeclined = if (!isTimeNotShown) {
            ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.INVITE_JUMPING_DECLINE_ICON_PARAM, bitmap)
        } else {
            false
        }
        if (SHOW_LOG) {
            Logger.log(TAG, " isGamePreparing  isTimeNotShown = $isTimeNotShown" + "  isTimeNotShown = $isTimeNotShown")
        }
        return isTimeNotShown || isInviteDeclined
    }

    private fun isWatchingOtherPlaying(bitmap: Bitmap): Boolean {
        val isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.QUIT_FROM_WATCHING_ICON_PARAM, bitmap)
        if (SHOW_LOG) {
            Logger.log(TAG, " isWatchingOtherPlaying result isMatched = $isMatched")
        }
        return isMatched
    }

    /**
     * Tries the logo templates in a cascade and stops at the first match: first, second, then the
     * third pair (either variant counts), and finally the offset set in isPUBGLogo_Offset_Showing.
     * For example, a frame matching only PUBG_LOGO_ICON_SECOND_PARAM costs two matcher calls and
     * returns true. The step logs are written whatever SHOW_LOG says.
     */
    private fun isPUBGLogoShowing(bitmap: Bitmap): Boolean {

        var isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.PUBG_LOGO_ICON_PARAM, bitmap)
        Logger.log(TAG, " isPUBGLogoShowing result first match isMatched = $isMatched")

        if (!isMatched) {
            isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.PUBG_LOGO_ICON_SECOND_PARAM, bitmap)
            Logger.log(TAG, " isPUBGLogoShowing result second match isMatched = $isMatched")
        }

        if (!isMatched) {
            isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.PUBG_LOGO_ICON_THIRD_PARAM, bitmap)
                    || ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.PUBG_LOGO_ICON_THIRD_PARAM_2, bitmap)

            Logger.log(TAG, " isPUBGLogoShowing result third match isMatched = $isMatched")
        }
        if (SHOW_LOG) {
            Logger.log(TAG, " isPUBGLogoShowing result isMatched = $isMatched")
        }
        if (!isMatched) {
            isMatched = isPUBGLogo_Offset_Showing(bitmap)
        }
        return isMatched
    }

    /**
     * Same cascade over the three offset parameters, reached only when every non-offset logo
     * template has failed.
     */
    private fun isPUBGLogo_Offset_Showing(bitmap: Bitmap): Boolean {

        var isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.PUBG_LOGO_ICON_PARAM_OFFSET, bitmap)
        Logger.log(TAG, " isPUBGLogo_Offset_Showing result first match isMatched = $isMatched")

        if (!isMatched) {
            isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.PUBG_LOGO_ICON_SECOND_OFFSET, bitmap)
            Logger.log(TAG, " isPUBGLogo_Offset_Showing result second match isMatched = $isMatched")
        }

        if (!isMatched) {
            isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.PUBG_LOGO_ICON_THIRD_OFFSET, bitmap)

            Logger.log(TAG, " isPUBGLogo_Offset_Showing result third match isMatched = $isMatched")
        }
        if (SHOW_LOG) {
            Logger.log(TAG, " isPUBGLogo_Offset_Showing result isMatched = $isMatched")
        }
        return isMatched
    }

    // 判断是否处于地图放大模式
    private fun isMapScaled(bitmap: Bitmap): Boolean {


        // All three templates must match, and && short-circuits, so a failed scroller icon skips
        // the other two calls; a full match means the offset layout and sets hasOffsetEachSide to
        // true.
        var isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.PUBG_MAP_SCROLL_ICON_PARAM, bitmap)
                && ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.PUBG_MAP_SCROLL_BLACK_ICON_PARAM, bitmap)
                && ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.PUBG_MAP_POINT_ICON_PARAM, bitmap)

        if (isMatched) {
            PUBGDataFactory.hasOffsetEachSide = true
        } else {
            // The no-offset set is tried only after the offset set fails; here the map point may
            // match either of two variants. The flag is set to false only on a match, so when both
            // sets fail it keeps whatever value an earlier frame left.
            isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.PUBG_MAP_SCROLL_ICON_PARAM_NO_OFFSET, bitmap)
                    && ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.PUBG_MAP_SCROLL_BLACK_ICON_PARAM_NO_OFFSET, bitmap)
                    && (ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.PUBG_MAP_POINT_ICON_PARAM_NO_OFFSET, bitmap)
                    || ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.PUBG_MAP_POINT_ICON_PARAM_NO_OFFSET_2, bitmap))
            if (isMatched) {
                PUBGDataFactory.hasOffsetEachSide = false
            }
        }

        if (SHOW_LOG) {
            Logger.log(TAG, " isMapScaled result isMatched = $isMatched" + "  PUBGDataFactory.hasOffsetEachSide=" + PUBGDataFactory.hasOffsetEachSide)
        }
        // The result is inverted: true when neither template set matched, which makes
        // onScreenCaptured skip map classification, and false when the scroller and point icons
        // were found, which lets it run.
        return !isMatched
    }

    /**
     * Single-template island check; island also counts as matched through the shadow or corner
     * checks in onScreenCaptured.
     */
    private fun isIslandMapMatched(bitmap: Bitmap): Boolean {
        val isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.ISLAND_MAP_ICON_PARAM, bitmap)
        if (SHOW_LOG) {
            Logger.log(TAG, " isIslandMapMatched result isMatched = $isMatched")
        }
        return isMatched
    }


    /**
     * Last of the three island alternatives in onScreenCaptured, so it runs only after the island
     * and island-shadow checks fail on a frame with no desert or snow match.
     */
    private fun isIslandCornerMatched(bitmap: Bitmap): Boolean {
        val isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.ISLAND_CORNER_MAP_ICON_PARAM, bitmap)
        if (SHOW_LOG) {
            Logger.log(TAG, " isIslandCornerMatched result isMatched = $isMatched")
        }
        return isMatched
    }
    /**
     * The second shadow variant is tried only when the first fails, so a match costs one or two
     * matcher calls.
     */
    private fun isIslandShadowMapMatched(bitmap: Bitmap): Boolean {
        var isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.ISLAND_SHADOW_MAP_ICON_PARAM, bitmap)
        if (!isMatched) {
            isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.ISLAND_SHADOW_MAP_ICON_PARAM_2, bitmap)
        }
        if (SHOW_LOG) {
            Logger.log(TAG, " isIslandShadowMapMatched result isMatched = $isMatched")
        }
        return isMatched
    }

    /**
     * Forest is the last branch in onScreenCaptured, so it is reached only when desert, snow and
     * island all fail.
     */
    private fun isForestMapMatched(bitmap: Bitmap): Boolean {
        val isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.FOREST_MAP_ICON_PARAM, bitmap)
        if (SHOW_LOG) {
            Logger.log(TAG, " isForestMapMatched result isMatched = $isMatched")
        }
        return isMatched
    }

    /**
     * Single template; its result alone decides the forest branch when isForestMapMatched is
     * false.
     */
    private fun isForestShadowMapMatched(bitmap: Bitmap): Boolean {
        val isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.FOREST_SHADOW_MAP_ICON_PARAM, bitmap)
        if (SHOW_LOG) {
            Logger.log(TAG, " isForestShadowMapMatched result isMatched = $isMatched")
        }
        return isMatched
    }

    /**
     * Right-hand template first, left-hand only on failure; either side alone reports the desert.
     */
    private fun isDesertMapMatched(bitmap: Bitmap): Boolean {
        var isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.DESERT_BLACK_RIGHT_ICON_PARAM, bitmap)
        if (!isMatched) {
            isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.DESERT_BLACK_LEFT_ICON_PARAM, bitmap)
        }
        if (SHOW_LOG) {
            Logger.log(TAG, " isDesertMapMatched result isMatched = $isMatched")
        }
        return isMatched
    }

    /**
     * Blue variants of the desert templates, right then left, checked only after
     * isDesertMapMatched returns false.
     */
    private fun isDesertShadowMapMatched(bitmap: Bitmap): Boolean {
        var isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.DESERT_BLACK_BLUE_RIGHT_ICON_PARAM, bitmap)
        if (!isMatched) {
            isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.DESERT_BLACK_BLUE_LEFT_ICON_PARAM, bitmap)
        }
        if (SHOW_LOG) {
            Logger.log(TAG, " isDesertShadowMapMatched result isMatched = $isMatched")
        }
        return isMatched
    }


    /**
     * Second snow template is the fallback when the first fails; either one yields
     * frozen_snow_map.
     */
    private fun isSnowMapMatched(bitmap: Bitmap): Boolean {
        var isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.SNOW_MAP_ICON_PARAM, bitmap)
        if (!isMatched) {
            isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.SNOW_MAP_ICON_PARAM_2, bitmap)
        }
        if (SHOW_LOG) {
            Logger.log(TAG, " isSnowMapMatched result isMatched = $isMatched")
        }
        return isMatched
    }


    /**
     * Checked only when isSnowMapMatched is false, with the same first-then-second fallback order.
     */
    private fun isSnowShadowMapMatched(bitmap: Bitmap): Boolean {
        var isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.SNOW_SHADOW_MAP_ICON_PARAM, bitmap)
        if (!isMatched) {
            isMatched = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.SNOW_SHADOW_MAP_ICON_PARAM_2, bitmap)
        }
        if (SHOW_LOG) {
            Logger.log(TAG, " isSnowShadowMapMatched result isMatched = $isMatched")
        }
        return isMatched
    }


    /**
     * 是否为 Android 7 以下版本
     */
    private fun isBelowAndroid7() = Build.VERSION.SDK_INT < Build.VERSION_CODES.N

    /**
     * 是否已授予无障碍权限
     */
    private fun isAccessibilityPermissionGranted(): Boolean = CommonUtils.isAccessibilityPermissionReallyGranted(context)

    /**
     * 是否高性能模式
     */
    private fun isHighPerformanceMode(): Boolean = !isBelowAndroid7() && isAccessibilityPermissionGranted()
}
