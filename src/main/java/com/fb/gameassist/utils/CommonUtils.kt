/*
 * Shared helpers for screen measurements, dp conversion, permission checks and UTF-8 text reading
 * from assets or streams. The screen values are lazy, so each one is computed once on first access
 * from AppContext and then cached. readTextFromAssets opens the asset and passes it to
 * readTextFromInputStream. Any read failure is printed and turned into a null result instead of
 * being thrown. The permission checks combine helper objects and only report true when every
 * condition holds.
 */
package com.fb.gameassist.utils

import android.content.Context
import android.util.TypedValue
import com.fb.gameassist.GameAssistEntry
import com.fb.gameassist.accessibility.AccessibilityServiceHelper
import com.fb.gameassist.accessibility.GameAssistAccessibilityService
import com.fb.gameassist.screenshot.ScreenShotManager
import java.io.BufferedReader
import java.io.Closeable
import java.io.InputStream
import java.io.InputStreamReader

/**
 * 通用工具类
 */
object CommonUtils {
  /**
   * Each lazy value is computed on first access and cached, so AppContext must be usable before
   * any of these fields is first read.
   */
  val NOTCH_HEIGHT: Int by lazy { NotchUtils.getNotchHeight(AppContext.get()) }
  /**
   * Truncates toward zero, so a notch height of 75 gives 37.
   */
  val HALF_OF_NOTCH_HEIGHT: Int by lazy { (NOTCH_HEIGHT.toDouble() / 2).toInt() }
  val SCREEN_HEIGHT: Int by lazy {
    CoordinateTransformUtil.getInstance(AppContext.get())
      .screenShortSide
  }
  val SCALE: Float by lazy { CoordinateTransformUtil.getInstance(AppContext.get()).scale }

  fun dp2px(dp: Float, context: Context): Int {
    // The result is truncated, so 10 dp at density 2.75 gives 27.5 and returns 27.
    return TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      dp,
      context.resources.displayMetrics
    ).toInt()
  }

  /**
   * 所有相关权限是否全部开启
   */
  fun isAllPermissionGranted(context: Context): Boolean {
    // The && short-circuits, so the media projection check only runs when the first permission
    // helper reports enabled.
    return GameAssistEntry.permissionHelper.isEnable(context)
        && ScreenShotManager.getInstance(
      context
    ).isMediaProjectionPermissionAllowed()
  }

  /**
   * 从asset中读取文本文件
   */
  fun readTextFromAssets(context: Context, assetsFileName: String): String? {
    return try {
      val inputStream: InputStream = context.assets.open(assetsFileName)
      readTextFromInputStream(inputStream, true, false)
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }

  /**
   * 从inputStream中读取文本
   */
  fun readTextFromInputStream(
    inputStream: InputStream,
    addLineBreak: Boolean?,
    removeCommentLine: Boolean?
  ): String? {
    var inputStreamReader: InputStreamReader? = null
    var bufferedReader: BufferedReader? = null
    return try {
      inputStreamReader = InputStreamReader(inputStream, "UTF-8")
      bufferedReader = BufferedReader(inputStreamReader)
      val sb = StringBuilder()
      var line = bufferedReader.readLine()
      while (line != null) {
        // A line is dropped only when its first non-blank characters are //, so "  // note" is
        // skipped while "x // note" is kept. A null flag makes !! throw, and the catch then
        // returns null.
        if (removeCommentLine!! && line.matches("^\\s*//.*".toRegex())) {
          line = bufferedReader.readLine()
          continue
        }
        sb.append(line)
        // When addLineBreak is true each kept line ends with "\n"; otherwise lines are joined with
        // nothing between them.
        if (addLineBreak!!) {
          sb.append("\n")
        }
        line = bufferedReader.readLine()
      }
      sb.toString()
    } catch (e: Exception) {
      e.printStackTrace()
      null
    } finally {
      // Both closes run even if reading failed, and closeSafely prints and ignores any exception,
      // so the finally block never throws.
      closeSafely(inputStreamReader)
      closeSafely(bufferedReader)
    }
  }

  private fun closeSafely(closeable: Closeable?) {
    if (closeable != null) {
      try {
        closeable.close()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  /**
   * 无障碍服务是否真的已开启
   */
  fun isAccessibilityPermissionReallyGranted(context: Context): Boolean {
    // Requires both a live service instance and the enabled state reported by
    // AccessibilityServiceHelper.
    return GameAssistAccessibilityService.getInstance() != null
        && AccessibilityServiceHelper.isEnabled(context)
  }
}
