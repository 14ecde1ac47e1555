/*
 * Helpers the PUBG tests share. pubgPrefs sets up what the app's start would and returns the
 * preference manager. startPubgAssist resets the singletons and starts the assist with the game in
 * front. frame builds a screen bitmap from template assets, and capture feeds it to the assist and
 * idles the main looper. window and shown read the overlay windows back from the shadow window
 * manager.
 */
package com.fb.gameassist.pubgmobile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import com.dorvarex.flashdog.basesdk.rxbus.RxBus
import com.fb.gameassist.GameAssistServiceManager
import com.fb.gameassist.event.ScreenCaptureEvent
import com.fb.gameassist.event.WindowStateChangedEvent
import com.fb.gameassist.model.ViewParams
import com.fb.gameassist.resetGameAssistSingletons
import com.fb.gameassist.utils.AppContext
import com.fb.gameassist.utils.CoordinateTransformUtil
import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/** Qualifiers of a 1920x1080 landscape screen, the PUBG regions' design size. */
const val GAME_SCREEN = "w1920dp-h1080dp-land-mdpi"

/**
 * This is read on each use, so it returns the current test's application.
 */
val app: Context get() = RuntimeEnvironment.getApplication()

/** What the app's start and its assist service set up: the key-value store and the assist's context. */
fun pubgPrefs(): PubgSharePrefManager {
    // The three inits run before getInstance so the manager finds the store and the context ready.
    MultiProcessSharedPref.getInstance().init(app)
    BasicConfig.getInstance().init(app)
    AppContext.init(app)
    return PubgSharePrefManager.getInstance(app)
}

/** Starts the PUBG assist as GameAssistServiceManager does and brings the game to the front. */
fun startPubgAssist() {
    pubgPrefs()
    // pubgPrefs runs before the reset; its singletons are not among those the reset clears.
    resetGameAssistSingletons()
    // Overlay permission is granted so the floating windows can be added.
    ShadowSettings.setCanDrawOverlays(true)
    // Frames are recognised on the io scheduler: run them on the posting thread.
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    GameAssistServiceManager.getInstance(app).startAssistGame("com.tencent.ig")
    // The window change for the game package puts the game in front, after which the assist
    // reports RESUMED.
    RxBus.getInstance().post(WindowStateChangedEvent("com.tencent.ig"))
    idle()
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The latest overlay window of the given type (the window list outlives a test). */
inline fun <reified T : View> window(): T? =
    Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views.filterIsInstance<T>()
        .lastOrNull()

/**
 * Shown means attached to a parent and VISIBLE. A null view, or one removed from its window, is
 * not shown.
 */
fun View?.shown() = this != null && parent != null && visibility == View.VISIBLE

/** A grey frame of the screen with each template asset drawn at its region. */
fun frame(vararg regions: ViewParams): Bitmap {
    // The bitmap matches the GAME_SCREEN size in pixels, since at mdpi one dp is one pixel.
    val bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap).apply { drawColor(Color.GRAY) }
    regions.forEach {
        // Each region is mapped by its anchor from its base width and height to a screen rect.
        val rect = CoordinateTransformUtil.getInstance(app).transformRect(it.x, it.y, it.width, it.height, it.anchor,
            it.baseWidth, it.baseHeight)
        // The asset path must be set; a null path throws on the !!.
        val image = app.assets.open(it.imageInfo.path!!).use { s -> BitmapFactory.decodeStream(s) }
        // A null source rect draws the whole template, scaled into the rect.
        canvas.drawBitmap(image, null, rect, null)
    }
    return bitmap
}

fun capture(bitmap: Bitmap) {
    // Idling after the post runs whatever the event posted to the main looper. With io work on the
    // trampoline, most results are in place when capture returns, but text recognition still needs
    // polling.
    RxBus.getInstance().post(ScreenCaptureEvent(bitmap))
    idle()
}
