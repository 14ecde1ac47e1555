/*
 * run loads the class named by each intent, builds that activity through the full
 * create-start-resume setup, and then takes the next intent aimed at the app's own package.
 * Screens beyond the fifth are never reached, and each screen is saved and logged before the next
 * intent is looked up.
 */
package com.dorvarex.flashdog

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/**
 * The host's part of starting the app, as Android does it: the Application that the manifest names is already
 * created; this starts the manifest's launcher activity, answers the storage permission as the user would, follows
 * each activity the app starts, and saves a PNG of each screen under target/start/ with a line naming it and its texts.
 */
object AppStart {

    fun run(allowStorage: Boolean): List<Activity> {
        val app = RuntimeEnvironment.getApplication() as Application
        val shown = mutableListOf<Activity>()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // The cap of five stops a chain of activities that keep starting one another from running
        // forever.
        while (intent != null && shown.size < 5) {
            // The intent must name a component; its class is loaded and checked to be an Activity
            // subclass.
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            answerPermissions(activity, allowStorage)
            // Idling after the answer lets work posted by the permission result run before the
            // screen is captured.
            ShadowLooper.idleMainLooper()
            shown.add(activity)
            save(activity, shown.size)
            // Each nextStartedActivity call consumes one intent, and each sequence stops at its
            // first null; the activity's own starts are searched before the application's, and
            // intents for other packages are skipped.
            intent = (generateSequence { shadowOf(activity).nextStartedActivity } + generateSequence { shadowOf(app).nextStartedActivity })
                .firstOrNull { it.component?.packageName == app.packageName }
        }
        return shown
    }

    private fun answerPermissions(activity: Activity, allow: Boolean) {
        // With no pending request, nothing is answered.
        val request = shadowOf(activity).lastRequestedPermission ?: return
        // Granting first makes later permission checks agree with the results passed in.
        if (allow) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        val results = IntArray(request.requestedPermissions.size) {
            if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
    }

    private fun save(activity: Activity, index: Int) {
        val view = activity.window.decorView
        val name = activity.javaClass.simpleName
        // A zero-sized or finishing screen gets no PNG but is still logged.
        if (view.width > 0 && view.height > 0 && !activity.isFinishing) {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The first screen, for example a HomeActivity, is written to
            // target/start/1-HomeActivity.png.
            val file = File("target/start/$index-$name.png").apply { parentFile.mkdirs() }
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("screen $index: $name${if (activity.isFinishing) " (finished)" else ""} texts=${texts(view)}")
    }

    /**
     * Collects non-blank texts depth-first and skips invisible views together with their children.
     */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    val STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE
}
