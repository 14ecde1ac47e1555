/*
 * Keeps one module per name in a concurrent map, so registering and looking up can happen on
 * different threads.
 */
package com.dorvarex.flashdog.webview.api

import java.util.concurrent.ConcurrentHashMap

/**
 * The JS modules a page can call, by module name.
 */
object JsApiRegistry {

    private val modules = ConcurrentHashMap<String, IJsApiModule>()

    @JvmStatic
    fun register(module: IJsApiModule) {
        // Registering under a name already used replaces the earlier module.
        modules[module.moduleName()] = module
    }

    @JvmStatic
    fun getModule(name: String): IJsApiModule? = modules[name]
}
