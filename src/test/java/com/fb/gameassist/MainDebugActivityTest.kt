/*
 * Drives the debug screen from start to finish. setUp installs a game package with a launcher
 * activity and registers the screenshot service's binder for bindService. Clicking start then asks
 * for capture consent, and a granted result launches the game and starts GameAssistMainService.
 * The test runs that service with its intent and checks the manager, the assist and both worker
 * threads. The other test shows the service stopping itself when the chosen package has no assist.
 */
package com.fb.gameassist

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref
import com.fb.gameassist.common.ForegroundActivityCheckingTask
import com.fb.gameassist.screenshot.ScreenShotService
import com.fb.gameassist.screenshot.ScreenShotTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainDebugActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        resetGameAssistSingletons()
        MultiProcessSharedPref.getInstance().init(app)
        val game = ComponentName("com.tencent.ig", "com.tencent.ig.Main")
        // The package and its MAIN/LAUNCHER filter let the package manager resolve a launch intent
        // for the game.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = game.packageName })
        shadowOf(app.packageManager).addActivityIfNotPresent(game)
        shadowOf(app.packageManager).addIntentFilterForActivity(game,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // bindService for ScreenShotService is answered with the binder of a real service instance
        // built here.
        val binder = Robolectric.buildService(ScreenShotService::class.java).create().get().onBind(null)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ScreenShotService::class.java), binder)
    }

    @Test
    fun startsTheAssistForTheChosenGameAfterTheCaptureConsent() {
        val activity = Robolectric.buildActivity(MainDebugActivity::class.java).setup().get()
        // Only the second game's box is ticked, so that package is the one chosen.
        activity.findViewById<CheckBox>(R.id.mobileLegengsPkg).isChecked = false
        activity.findViewById<CheckBox>(R.id.pubgPkg).isChecked = true
        activity.findViewById<CheckBox>(R.id.meizuGallery).isChecked = false
        activity.findViewById<Button>(R.id.startButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The consent screen is started for a result with request code 100. receiveResult then
        // sends RESULT_OK back through onActivityResult.
        val consent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(100, consent.requestCode)
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, Intent())

        assertEquals("com.tencent.ig", shadowOf(app).nextStartedActivity.component?.packageName)
        // generateSequence stops at the first null. first throws if no started service targets
        // GameAssistMainService.
        val serviceIntent = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == GameAssistMainService::class.java.name }
        // The chosen box is saved under pkgPos as 1.
        assertEquals(1, MultiProcessSharedPref.getInstance().getInt("pkgPos", -1))

        val assist = RecordingAssist()
        useAssist(app, "com.tencent.ig", assist)
        // startCommand(0, 1) passes no flags and start id 1. The assist is put in the map just
        // before this so the service finds it.
        Robolectric.buildService(GameAssistMainService::class.java, serviceIntent).create().startCommand(0, 1)
        assertTrue(GameAssistServiceManager.getInstance(app).isStarted())
        assertEquals(listOf("start"), assist.calls)
        assertTrue(ScreenShotTask.getInstance(app).isAlive)
        assertTrue(ForegroundActivityCheckingTask.getInstance(app).isAlive)

        // The next visit to the debug screen shows the saved choice.
        val again = Robolectric.buildActivity(MainDebugActivity::class.java).setup().get()
        assertTrue(again.findViewById<CheckBox>(R.id.pubgPkg).isChecked)
    }

    @Test
    fun aGameWithoutAnAssistEndsTheService() {
        // No assist is in the manager's map for this package, so the service's start command ends
        // with stopSelf.
        GameAssistMainService.launch(app, "com.mobile.legends", true)
        val intent = shadowOf(app).nextStartedService
        val controller = Robolectric.buildService(GameAssistMainService::class.java, intent).create().startCommand(0, 1)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }
}
