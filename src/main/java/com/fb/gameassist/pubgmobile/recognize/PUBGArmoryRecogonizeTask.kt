/*
 * Detects whether an equipment window is open on each captured screen by matching image regions,
 * and when it is, reads the text of two fixed regions and reports each to a callback under index 0
 * or 1. addComparingResource registers the two asset images with the recognizer at the current
 * scale, so it should run before screens arrive. onScreenCaptured first decides the open state,
 * which also tries to settle the shared left/right offset flag in PUBGDataFactory. It then posts
 * every result to the main thread, and when the window is closed both indices receive null.
 */
package com.fb.gameassist.pubgmobile.recognize

import android.content.Context
import android.graphics.Bitmap
import com.fb.gameassist.model.ScaleParams
import com.fb.gameassist.interfaces.IRecognizationTask
import com.fb.gameassist.recognize.ImageRecognizeImpl
import com.fb.gameassist.repository.PUBGDataFactory
import com.fb.gameassist.utils.CoordinateTransformUtil
import com.dorvarex.flashdog.basesdk.utils.Logger
import io.reactivex.android.schedulers.AndroidSchedulers

class PUBGArmoryRecogonizeTask(private val context: Context, private val equipmentWindowMatchedCallback: ((Boolean) -> Unit)?
                               , private val armoryRecogonizeCallBack: ((Int, String?) -> Unit)?) : IRecognizationTask {
    override fun addComparingResource() {
        assetsFileList.forEach {
            // The scale is read again for each file; the offset rules move only x, so the scale
            // is registered as it is.
            val oldScale = CoordinateTransformUtil.getInstance(context).scale
            // ScaleParams is built with zero platform sizes and only the scale read above;
            // newScale is read back from it and logged beside oldScale.
            val params = ScaleParams(libCoordinateSystemType = 1,
                    realPlatformWidth = 0f,
                    realPlatformHeight = 0f,
                    originPlatformWidth = 0f,
                    originPlatformHeight = 0f,
                    scaleValue = oldScale)
            val newScale = params.scaleValue
            if (SHOW_LOG) Logger.log(TAG, " addComparingResource oldScale = $oldScale   newScale = $newScale")
            ImageRecognizeImpl.addSourceImage(context, it, newScale)
        }
    }

    /**
     * Gates only the scale log; the text logs in onScreenCaptured print regardless.
     */
    private val SHOW_LOG = true
    internal val TAG = PUBGArmoryRecogonizeTask::class.java.simpleName
    private val assetsFileList = arrayListOf<String>(
            "pubg/images/equipment_window_yellow_region.png",
            "pubg/images/equipment_window_black_region.png"
    )

    override fun onScreenCaptured(screenBitmap: Bitmap) {

        // The open-state callback is posted on every capture, true or false, before any text
        // lookup starts.
        val isOpened = isEquipmentWinidowOpened(screenBitmap)
        AndroidSchedulers.mainThread().scheduleDirect {
            equipmentWindowMatchedCallback?.invoke(isOpened)
        }
        if (isOpened) {
            //武器预览窗口打开

            //匹配武器名称区域
            ImageRecognizeImpl.findTextContent(context, PUBGDataFactory.ARMORY_DETAIL_VIEW_POSITION_1, screenBitmap) {
                // Index 0 carries the first detail region's text.
                val text = convertTextResult(it)
                Logger.log(TAG, " GUN_NAME_POSTION 1 text = $text")
                AndroidSchedulers.mainThread().scheduleDirect {
                    armoryRecogonizeCallBack?.invoke(0, text)
                }
            }
            // Index 1 carries the second region's text, so callers tell the regions apart by index
            // rather than by arrival.
            ImageRecognizeImpl.findTextContent(context, PUBGDataFactory.ARMORY_DETAIL_VIEW_POSITION_2, screenBitmap) {
                val text = convertTextResult(it)
                Logger.log(TAG, " GUN_NAME_POSTION 2 text = $text")
                AndroidSchedulers.mainThread().scheduleDirect {
                    armoryRecogonizeCallBack?.invoke(1, text)
                }
            }

        } else {
            // Both indices get null here, which differs from the empty string a found but textless
            // region yields.
            AndroidSchedulers.mainThread().scheduleDirect {
                armoryRecogonizeCallBack?.invoke(0, null)
                armoryRecogonizeCallBack?.invoke(1, null)
            }
        }
    }

    /**
     * Joins the pieces with no separator, so ["AK", "M"] gives "AKM"; null or an empty list gives
     * "".
     */
    internal fun convertTextResult(texts: List<String>?): String {
        val stringBuilder = StringBuilder()
        if (texts != null && !texts.isEmpty()) {
            texts.forEach {
                stringBuilder.append(it)
            }
        }
        return stringBuilder.toString()
    }

    /**
     * 判断是否有左右边距
     * true 代表有，false代表没有，null代表还没有尝试进行判断
     */
    private fun judgeOffset(bitmap: Bitmap) {
        // Work is done only while the flag is null; if neither image matches it stays null and the
        // check repeats on the next capture.
        if (PUBGDataFactory.hasOffsetEachSide == null) {
            // The no-offset image is tried first, so a screen matching both is recorded as false.
            if (ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.EQUIPMENT_WINDOW_OPENED_YELLOW_REGION_JUDGE_NO_OFFSET, bitmap)) {
                PUBGDataFactory.hasOffsetEachSide = false
            } else {
                if (ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.EQUIPMENT_WINDOW_OPENED_YELLOW_REGION_JUDGE, bitmap)) {
                    PUBGDataFactory.hasOffsetEachSide = true
                }
            }
        }
    }

    private fun isEquipmentWinidowOpened(bitmap: Bitmap): Boolean {
        judgeOffset(bitmap)
        // The yellow region must match; then any one of four black-region variants is enough,
        // tried in order and stopping at the first hit.
        var matchResult = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.EQUIPMENT_WINDOW_OPENED_YELLOW_REGION, bitmap)
        if (!matchResult) return false
        matchResult = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.EQUIPMENT_WINDOW_OPENED_BLACK_REGION, bitmap)
        if (!matchResult) {
            matchResult = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.EQUIPMENT_WINDOW_OPENED_BLACK_REGION_2, bitmap)
        }
        if (!matchResult) {
            matchResult = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.EQUIPMENT_WINDOW_OPENED_BLACK_REGION_3, bitmap)
            if (!matchResult) {
                matchResult = ImageRecognizeImpl.isBitmapMatched(context, PUBGDataFactory.EQUIPMENT_WINDOW_OPENED_BLACK_REGION_4, bitmap)
            }
        }
        return matchResult
    }


}
