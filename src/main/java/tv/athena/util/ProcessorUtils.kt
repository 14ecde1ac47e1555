/*
 * Resolves the current process name: a non-empty AppGlobals.processName wins, otherwise
 * /proc/<pid>/cmdline is read, and if that throws, ActivityManager's running-process list is
 * searched by pid; null results when that search finds nothing.
 */
package tv.athena.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

/**
 * desc:processor
 */
object ProcessorUtils {
    /*
     * 获取进程名称
     */
    fun getMyProcessName(): String? {
        return if (!StringUtils.isEmpty(AppGlobals.processName)) AppGlobals.processName else getProcessNameFromProc()
    }

    /**
     * 通过/proc/{pid}/cmdline获取进程名称，失败时从ActivityManager的进程列表中查找
     * @return 返回进程名称
     */
    private fun getProcessNameFromProc(): String? {
        return try {
            val cmdlineFile = File("/proc/" + Process.myPid() + "/cmdline")
            val reader = BufferedReader(FileReader(cmdlineFile))
            // A null line fails the non-null String type, which sends control to the
            // ActivityManager fallback.
            val processName: String = reader.use { it.readLine() }
            // cmdline pads and separates arguments with NUL characters; trimming everything up to
            // a space removes them.
            processName.trim { it <= ' ' }
        } catch (e: Exception) {
            val activityManager: ActivityManager? =
                    AppGlobals.context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            activityManager?.runningAppProcesses
                    ?.find {
                        it.pid == Process.myPid()
                    }?.processName
        }
    }
}
