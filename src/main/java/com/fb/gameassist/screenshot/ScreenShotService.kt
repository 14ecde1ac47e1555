/*
 * Exposes screen-capture control over AIDL: each binder call forwards to the ScreenShotManager or
 * ScreenShotTask singleton, obtained with this service as its context. Clients connect through
 * bindService, which creates the service if needed and delivers the binder to the given
 * connection.
 */
package com.fb.gameassist.screenshot

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.evvara.quaredex.gameassist.IScreenShotControllInterface

/**
 * Holds the screen capture in the assist's process: other processes hand it the capture consent
 * and start, pause and resume the capture task through its binder.
 */
class ScreenShotService : Service() {

    /**
     * Calls from other processes arrive on binder threads, so the forwarded methods run off the
     * main thread.
     */
    private val binder = object : IScreenShotControllInterface.Stub() {
        override fun isMediaProjectionPermissionAllowed(): Boolean =
            ScreenShotManager.getInstance(this@ScreenShotService).isMediaProjectionPermissionAllowed()

        override fun mediaProjectionPermissionResult(resultCode: Int, resultIntent: Intent?) {
            ScreenShotManager.getInstance(this@ScreenShotService).mediaProjectionPermissionResult(resultCode, resultIntent)
        }

        override fun startScreenShot() {
            ScreenShotTask.getInstance(this@ScreenShotService).start()
        }

        override fun pauseScreenShot() {
            ScreenShotTask.getInstance(this@ScreenShotService).pauseTask()
        }

        override fun resumeScreenShot() {
            ScreenShotTask.getInstance(this@ScreenShotService).resumeTask()
        }
    }

    /**
     * Every client gets the same binder.
     */
    override fun onBind(intent: Intent?): IBinder = binder

    companion object {
        fun bindService(context: Context, connection: ServiceConnection): Boolean =
            context.bindService(Intent(context, ScreenShotService::class.java), connection, Context.BIND_AUTO_CREATE)
    }
}
