package com.dorvarex.flashdog.home.model

/**
 * One numbered row of the plugin detail page: its text and its picture (a bitmap drawable).
 */
class PluginDescBean(val descText: String, val index: Int, val imageRes: Int)
