/*
 * Exposes the current process's name from the athena ProcessorUtils helper as a static call for
 * Java.
 */
package com.dorvarex.flashdog.utils

import android.content.Context
import tv.athena.util.ProcessorUtils

object ProcessUtils {

    /**
     * The name of the process this runs in, or null when it can't be read.
     */
    @JvmStatic
    fun getProcessName(context: Context): String? = ProcessorUtils.getMyProcessName()
}
