/*
 * Debug screen where the user ticks a game package and a launch package, then grants screen
 * capture and starts the assist service. A start-button click binds the screenshot manager's
 * service. Its callback checks the media projection permission and either asks for it through an
 * activity result or calls startAction directly. startAction reads both checkbox lists, saves the
 * chosen indexes and typed package to multi-process preferences, launches GameAssistMainService
 * and opens an app. onCreate restores those saved choices.
 */
package com.fb.gameassist

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import com.fb.gameassist.screenshot.LocalScreenShotManager
import com.dorvarex.flashdog.basesdk.MultiProcessSharedPref
import com.dorvarex.flashdog.basesdk.utils.Logger

class MainDebugActivity : AppCompatActivity(){

    /**
     * Each checkbox's label text is used as the package name. The saved index pkgPos refers to
     * this list order.
     */
    private lateinit var pkgViewList : List<CheckBox>
    private lateinit var fakePkgViewList : List<CheckBox>
    private lateinit var mMediaProjectionManager: MediaProjectionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mMediaProjectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        pkgViewList = listOf(findViewById(R.id.mobileLegengsPkg),
            findViewById(R.id.pubgPkg))
        fakePkgViewList = listOf(findViewById(R.id.meizuGallery),
            findViewById(R.id.sunsungGallery),
            findViewById(R.id.picFoler),
            findViewById(R.id.addedPkg))
        // Must run after both lists are assigned, because reading a lateinit list earlier throws.
        restoreSelectedPos()
        restoreInputPkg()
    }

    fun onClick(view : View){
        if(view == findViewById<Button>(R.id.startButton)){
            LocalScreenShotManager.getInstance(this@MainDebugActivity).bindService{
                startScreenShotRequest()
            }
        }
    }

    private fun startAction(){
        var packageName : String? = null
        // If several boxes are ticked, the loop keeps overwriting, so the last ticked one sets
        // both packageName and pkgPos.
        for ((index, checkBox) in this@MainDebugActivity.pkgViewList.withIndex()) {
            if (checkBox.isChecked) {
                packageName = checkBox.text.toString()
                MultiProcessSharedPref.getInstance().putInt("pkgPos", index)
            }
        }
        // An empty string means no launch package was chosen. It is still written to
        // startScreenShotForPkg below.
        var startScreenShotByPackageName = ""
        for ((index, checkBox) in this@MainDebugActivity.fakePkgViewList.withIndex()) {
            if (checkBox.isChecked) {
                startScreenShotByPackageName = checkBox.text.toString()
                // An empty checkbox label means the package name is typed in by hand
                if (checkBox.text.isEmpty()) {
                    startScreenShotByPackageName = findViewById<EditText>(R.id.editTextPkg).text.toString()
                    MultiProcessSharedPref.getInstance().putString("inputFakePkg", startScreenShotByPackageName)
                }
                MultiProcessSharedPref.getInstance().putInt("fakePkgPos", index)
            }
        }

        Logger.d("xia", "xia --- packageName = $packageName  startScreenShotByPackageName=$startScreenShotByPackageName")
        val pref = MultiProcessSharedPref.getInstance()
        pref.putString("startScreenShotForPkg", startScreenShotByPackageName)
        if (packageName != null) {
            GameAssistMainService.launch(this@MainDebugActivity, packageName, true)
            // Opens the launch package when one was chosen, otherwise the game itself. For
            // example, with only the game ticked, the game is opened.
            if (!startScreenShotByPackageName.isEmpty()) {
                this@MainDebugActivity.startAppByPkgName(this@MainDebugActivity, startScreenShotByPackageName)
            } else {
                this@MainDebugActivity.startAppByPkgName(this@MainDebugActivity, packageName)
            }
        } else {
            Toast.makeText(this@MainDebugActivity, "请选择调试的游戏包名", Toast.LENGTH_SHORT).show()
        }

    }

    private fun restoreSelectedPos(){
        // A default of 0 ticks the first box of each list on first run. A stored index outside a
        // list ticks nothing in it.
        val pkgPos = MultiProcessSharedPref.getInstance().getInt("pkgPos", 0)
        val fakePkgPos = MultiProcessSharedPref.getInstance().getInt("fakePkgPos", 0)
        for ((index,checkBox) in pkgViewList.withIndex()){
            if(pkgPos == index){
                checkBox.isChecked = true
            }
        }

        for((index,checkBox) in fakePkgViewList.withIndex()){
            if(fakePkgPos == index){
                checkBox.isChecked = true
            }
        }

    }

    private fun restoreInputPkg(){
        val inputFackPkg = MultiProcessSharedPref.getInstance().getString("inputFakePkg", "")
        findViewById<EditText>(R.id.editTextPkg).setText(inputFackPkg)
    }

    private fun startScreenShotRequest() {
        // Without permission, the system capture dialog is shown, and startAction waits for
        // onActivityResult.
        if (!LocalScreenShotManager.getInstance(this@MainDebugActivity).isMediaProjectionPermissionAllowed()) {
            startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(),
                REQUEST_MEDIA_PROJECTION)
        } else {
            startAction()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // The result is passed on whatever resultCode is, so startAction runs even if the user
            // declined.
            LocalScreenShotManager.getInstance(this@MainDebugActivity).mediaProjectionPermissionResult(resultCode, data);
            startAction()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun startAppByPkgName(context: Context, pkgName: String) {
        try {
            // Any exception from the launch is logged and swallowed, so a package that cannot be
            // started shows no error to the user.
            context.startActivity(context.packageManager.getLaunchIntentForPackage(pkgName))
        } catch (ex: Exception) {
            Logger.d("MainDebugActivity", String.format("start app activity error  pkgName = %s exception type = %s", pkgName, ex.message))
            ex.printStackTrace()
        }
    }

    /**
     * Matched in onActivityResult to pick out the capture-permission result.
     */
    private val REQUEST_MEDIA_PROJECTION = 100
}
