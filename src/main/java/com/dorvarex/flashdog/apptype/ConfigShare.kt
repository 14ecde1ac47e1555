/*
 * Keeps one game configuration both in a companion-object cache and in the "ConfigShare"
 * SharedPreferences file. saveConfig and saveSetting write to both, but skip the preferences write
 * when the context is null. getConfig reads preferences only while the cache is empty and then
 * keeps returning the cached object. getSetting reads preferences directly and does not use the
 * cache.
 */
package com.dorvarex.flashdog.apptype

import android.content.Context

class ConfigShare {

    companion object {
        private var config: Config? = null

        fun saveConfig(context: Context?, config: Config) {
            ConfigShare.config = config
            if (context != null) {
                val prefs = context.getSharedPreferences("ConfigShare", Context.MODE_PRIVATE)
                val edit = prefs.edit()
                edit.putInt("KEY_SETTING", config.setting)
                edit.putInt("KEY_RESOLUTION", config.resolution)
                edit.putInt("KEY_GRAPHICS", config.graphics)
                edit.putInt("KEY_FPS", config.fps)
                edit.putInt("KEY_ANTI_ALIASING", config.antiAliasing)
                edit.putInt("KEY_STYLE", config.style)
                edit.putInt("KEY_LIGHT_EFFECT", config.lightEffect)
                edit.putBoolean("KEY_SHADOW", config.shadow)
                edit.putBoolean("KEY_GPU", config.gpu)
                edit.apply()
            }
        }

        fun getSetting(context: Context): Int {
            val prefs = context.getSharedPreferences("ConfigShare", Context.MODE_PRIVATE)
            return prefs.getInt("KEY_SETTING", 0)
        }

        fun saveSetting(context: Context?, setting: Int) {
            // Changes the cache only if a Config was already loaded or saved; otherwise a later
            // getConfig reads the new value from preferences.
            config?.setting = setting

            if (context != null) {
                val prefs = context.getSharedPreferences("ConfigShare", Context.MODE_PRIVATE)
                val edit = prefs.edit()
                edit.putInt("KEY_SETTING", setting)
                edit.apply()
            }
        }

        // 优先返回内存中的配置，否则从 SharedPreferences 读取（带默认值）
        fun getConfig(context: Context): Config {
            // Once the cache is set it is returned as is, so preferences are read at most once per
            // process unless the cache is still empty.
            if (config != null) {
                return config!!
            }

            val prefs = context.getSharedPreferences("ConfigShare", Context.MODE_PRIVATE)
            // Missing keys fall back to defaults: on a fresh install this gives setting 0,
            // resolution 5, graphics 4, fps 2, light effect 3, with shadow and GPU both true.
            config = Config(
                    prefs.getInt("KEY_SETTING", 0),
                    prefs.getInt("KEY_RESOLUTION", 5),
                    prefs.getInt("KEY_GRAPHICS", 4),
                    prefs.getInt("KEY_FPS", 2),
                    prefs.getInt("KEY_ANTI_ALIASING", 0),
                    prefs.getInt("KEY_STYLE", 0),
                    prefs.getInt("KEY_LIGHT_EFFECT", 3),
                    prefs.getBoolean("KEY_SHADOW", true),
                    prefs.getBoolean("KEY_GPU", true)
            )
            return config!!
        }
    }
}
