/*
 * Client-side proxy for a bound screenshot service, shared as one instance per process and built
 * on the application context. bindService asks ScreenShotService to bind and stores a callback,
 * which onServiceConnected runs after wrapping the binder through the AIDL Stub; if already
 * connected, the callback runs at once. Each interface method forwards to the remote, logging and
 * swallowing any exception, so calls made before connection do nothing or return false.
 */
package com.fb.gameassist.screenshot

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.dorvarex.flashdog.basesdk.utils.Logger
import com.evvara.quaredex.gameassist.IScreenShotControllInterface

class LocalScreenShotManager private constructor(private val appContext: Context) : ServiceConnection, IScreenShotControllInterface {

    /**
     * Set only in onServiceConnected.
     */
    private var remote: IScreenShotControllInterface? = null
    private var onBindCallback: (() -> Unit)? = null

    fun bindService(callback: (() -> Unit)?): Boolean {
        if (remote != null) {
            callback?.invoke()
            return true
        }
        // Only the latest callback is kept, so a second call before connection replaces the first
        // one.
        onBindCallback = callback
        return ScreenShotService.bindService(appContext, this)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        Logger.info(TAG, "  onServiceDisconnected")
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Logger.info(TAG, "  onServiceConnected")
        remote = IScreenShotControllInterface.Stub.asInterface(service)
        // The callback is not cleared, so it runs again on any later reconnection delivered to
        // this connection.
        onBindCallback?.invoke()
    }

    override fun isMediaProjectionPermissionAllowed() = try {
        remote?.isMediaProjectionPermissionAllowed ?: false
    } catch (e: Exception) {
        Logger.error(TAG, "  isMediaProjectionPermissionAllowed failed e.msg = ${e.message}", e)
        false
    }

    override fun mediaProjectionPermissionResult(resultCode: Int, resultIntent: Intent?) {
        try {
            // Unlike its siblings this uses !!, so a call before connection raises a
            // NullPointerException that the catch below logs.
            remote!!.mediaProjectionPermissionResult(resultCode, resultIntent)
        } catch (e: Exception) {
            Logger.error(TAG, "  mediaProjectionPermissionResult failed e.msg = ${e.message}", e)
        }
    }

    override fun startScreenShot() {
        try {
            remote?.startScreenShot()
        } catch (e: Exception) {
            Logger.error(TAG, "  startScreenShot failed e.msg = ${e.message}", e)
        }
    }

    override fun pauseScreenShot() {
        try {
            remote?.pauseScreenShot()
        } catch (e: Exception) {
            Logger.error(TAG, "  pauseScreenShot failed e.msg = ${e.message}", e)
        }
    }

    override fun resumeScreenShot() {
        try {
            remote?.resumeScreenShot()
        } catch (e: Exception) {
            Logger.error(TAG, "  resumeScreenShot failed e.msg = ${e.message}", e)
        }
    }

    override fun asBinder(): IBinder? {
        return null
    }

    companion object {
        private const val TAG = "LocalScreenShotManager"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: LocalScreenShotManager? = null

        fun getInstance(context: Context): LocalScreenShotManager = instance ?: synchronized(LocalScreenShotManager::class.java) {
            instance ?: LocalScreenShotManager(context.applicationContext).also { instance = it }
        }
    }
}
