/*
 * Shared helpers for the app's Robolectric tests. resetGameAssistSingletons clears the static
 * instances so that each test rebuilds them on its own application. useAssist then places a test
 * assist in the manager's map, and RecordingAssist logs the lifecycle calls it receives. useAssist
 * must come after the reset, or the assist lands in a manager the reset throws away.
 */
package com.fb.gameassist

import android.content.Context
import android.os.HandlerThread
import com.dorvarex.flashdog.basesdk.utils.ScreenUtil
import com.fb.gameassist.common.FloatingWindowManager
import com.fb.gameassist.common.ForegroundActivityCheckingTask
import com.fb.gameassist.interfaces.IGameAssist
import com.fb.gameassist.screenshot.LocalScreenShotManager
import com.fb.gameassist.screenshot.ScreenShotManager
import com.fb.gameassist.screenshot.ScreenShotTask
import com.fb.gameassist.usage.UsageStatsManagerWrapper
import com.fb.gameassist.utils.CoordinateTransformUtil

/** The process singletons keep a test's application; each test starts without them. */
fun resetGameAssistSingletons() {
    // Each pair is a class and the exact name of its static instance field. A renamed field makes
    // getDeclaredField throw, which fails every test that resets.
    listOf(GameAssistServiceManager::class.java to "instance", ScreenShotTask::class.java to "INSTANCE",
        ForegroundActivityCheckingTask::class.java to "sInstance", UsageStatsManagerWrapper::class.java to "INSTANCE",
        FloatingWindowManager::class.java to "sInstance", LocalScreenShotManager::class.java to "instance",
        ScreenShotManager::class.java to "INSTANCE", CoordinateTransformUtil::class.java to "instance",
        ScreenUtil::class.java to "INSTANCE").forEach { (type, name) ->
        val field = type.getDeclaredField(name).apply { isAccessible = true }
        (field.get(null) as? HandlerThread)?.quit()
        // Clearing the static field makes the next getInstance build a fresh object. A
        // HandlerThread is quit first so its looper stops.
        field.set(null, null)
    }
}

/** Puts the assist in the manager's cache for the package, where GameAssistProvider's would go. */
@Suppress("UNCHECKED_CAST")
fun useAssist(context: Context, packageName: String, assist: IGameAssist) {
    // The field is read from the manager getInstance returns, which creates one if the reset left
    // none. The cast needs the map to be a HashMap of package name to assist.
    val field = GameAssistServiceManager::class.java.getDeclaredField("gameAssistServiceMap").apply { isAccessible = true }
    (field.get(GameAssistServiceManager.getInstance(context)) as HashMap<String, IGameAssist>)[packageName] = assist
}

class RecordingAssist : IGameAssist {
    /**
     * Lifecycle callbacks in the order they arrive, as start, stop, resume and pause.
     */
    val calls = mutableListOf<String>()
    private var started = false

    override fun onStart() { calls += "start"; started = true }
    override fun onStop() { calls += "stop" }
    override fun onResume() { calls += "resume" }
    override fun onPause() { calls += "pause" }
    override fun isStarted() = started
}
