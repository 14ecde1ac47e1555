/*
 * A started, unbound service. launch packs the game's package name and a capture flag into an
 * intent, and onStartCommand reads them. It then goes to the foreground and asks
 * GameAssistServiceManager to start that game's assist. When capture is off, it tells the capture
 * side through a ScreenshotStateEvent on RxBus. onDestroy asks the manager to stop everything it
 * started.
 */
package com.fb.gameassist

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import com.dorvarex.flashdog.basesdk.rxbus.RxBus
import com.dorvarex.flashdog.basesdk.utils.Logger
import com.fb.gameassist.event.ScreenshotStateEvent
import com.fb.gameassist.utils.AppContext

/**
 * Runs the assist of one game in the foreground, in the process that holds the screen capture:
 * GameAssistServiceManager starts the capture task, the foreground checker and the game's assist,
 * and stops them when the service ends.
 */
class GameAssistMainService : Service() {

    override fun onCreate() {
        super.onCreate()
        // Runs first, before any start command can reach the manager.
        AppContext.init(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without an intent or a package name nothing starts, and the system is told not to
        // restart the service for it.
        val packageName = intent?.getStringExtra(EXTRA_PACKAGE_NAME) ?: return START_NOT_STICKY
        // The service is in the foreground before the assist starts, so the notification is up
        // while the game runs.
        startForeground(NOTIFICATION_ID, buildNotification())
        try {
            GameAssistServiceManager.getInstance(this).startAssistGame(packageName)
        } catch (e: IllegalArgumentException) {
            Logger.error(TAG, "no assist for $packageName", e)
            // A package with no assist stops the service at once, and its foreground notification
            // goes with it.
            stopSelf()
            return START_NOT_STICKY
        }
        // Without capture the assist runs on, but frames stay off until it asks for them.
        if (!intent.getBooleanExtra(EXTRA_CAPTURE, true)) {
            // start false pauses capture, and shouldResume false keeps a later resume from
            // restarting it. An interval of -1 keeps the current interval.
            RxBus.getInstance().post(ScreenshotStateEvent(false, false, -1))
        }
        // If the process dies, the same intent is delivered again, so the restart gets the package
        // and the capture flag back.
        return START_REDELIVER_INTENT
    }

    override fun onDestroy() {
        // The assist is stopped before the service finishes its own teardown.
        GameAssistServiceManager.getInstance(this).stopAssist()
        super.onDestroy()
    }

    /**
     * Binding is not supported; clients only start the service through launch.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    private fun buildNotification() = NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(R.drawable.app_icon)
        .setContentTitle(getString(R.string.app_name))
        .build().also {
            // Channels exist only from Android O on. The channel is created before startForeground
            // posts the notification, and later starts reuse the same id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
            }
        }

    companion object {
        private const val TAG = "GameAssistMainService"
        private const val EXTRA_PACKAGE_NAME = "packageName"
        private const val EXTRA_CAPTURE = "capture"
        private const val CHANNEL_ID = "game_assist"
        /**
         * startForeground needs a nonzero id.
         */
        private const val NOTIFICATION_ID = 1

        /**
         * Starts the assist for the game packageName; capture says whether it may capture the
         * screen (the consent goes to ScreenShotService beforehand).
         */
        fun launch(context: Context, packageName: String, capture: Boolean) {
            // A plain startService call. capture is read with true as its default, so an intent
            // without it allows capture.
            context.startService(Intent(context, GameAssistMainService::class.java)
                .putExtra(EXTRA_PACKAGE_NAME, packageName)
                .putExtra(EXTRA_CAPTURE, capture))
        }
    }
}
