/*
 * Exercises HttpFileCacheManager's keyed text cache after BasicConfig is initialised. A missing
 * key reads as null, a put of an empty string leaves the earlier text in place, and a non-empty
 * put replaces it.
 */
package com.dorvarex.flashdog.http

import android.app.Application
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HttpFileCacheManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun cachedTextIsKeptOverwrittenAndMissedAsNull() {
        BasicConfig.getInstance().init(app)
        val cache = HttpFileCacheManager.getInstance()
        assertNull(cache.get("cpu_config"))

        cache.put("cpu_config", "[Quality]\nfps=60")
        cache.put("cpu_config", "")
        assertEquals("[Quality]\nfps=60", cache.get("cpu_config"))

        cache.put("cpu_config", "fps=90")
        assertEquals("fps=90", cache.get("cpu_config"))
    }
}
