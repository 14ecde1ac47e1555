/*
 * Shares one FileCache for the whole process through a lazily created singleton, storing entries
 * under the app cache directory with a fixed key prefix.
 */
package com.dorvarex.flashdog.http

import android.annotation.SuppressLint
import android.content.Context
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import java.io.File

class HttpFileCacheManager(context: Context) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var INSTANCE: HttpFileCacheManager? = null

        /**
         * Uses double-checked locking on the volatile field, so only the first caller's context
         * builds the instance and later context arguments are ignored.
         */
        fun getInstance(context: Context): HttpFileCacheManager = INSTANCE ?: synchronized(HttpFileCacheManager::class.java) {
            INSTANCE ?: HttpFileCacheManager(context).also {
                INSTANCE = it
            }
        }

        /**
         * Takes the context from BasicConfig.
         */
        fun getInstance(): HttpFileCacheManager = getInstance(BasicConfig.getInstance().appContext)
    }

    private val fileCache: FileCache = FileCache(File(context.cacheDir, "http_data_caches"), "http_cache_prefix")

    fun put(key: String, data: String) {
        fileCache.put(key, data)
    }

    fun get(key: String): String? {
        return fileCache.get(key)
    }

}
