package com.dorvarex.flashdog.help.model

/**
 * One help entry: its title, description ("" when none) and icon drawable (0 when none).
 */
data class HelpItemData(val id: Int, val title: String, val desc: String, val icon: Int)
