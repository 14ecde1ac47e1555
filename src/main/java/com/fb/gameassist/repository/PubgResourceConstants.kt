package com.fb.gameassist.repository

// map start
const val DESPERATE_ISLAND_MAP = "desperate_island_map"// 荒岛
/**
 * Map keys, also used as cache keys in PUBGResMapDataFactory.
 */
const val RAINFOREST_MAP = "rainforest_map"// 雨林
const val FROZEN_SNOW_MAP = "frozen_snow_map"// 雪原
const val PASSION_DESERT_MAP = "passion_desert_map"// 沙漠
// map end

// resource type start
const val POSSIBLE_VEHICLE = "possible_vehicle"// 可能的载具
/**
 * Resource type keys, stored as the first field of each selector row.
 */
const val ADVANCE_LOOT = "advance_loot"// 高级资源
const val GARAGE = "garage"// 车库
const val NORMAL_LOOT = "normal_loot"// 普通资源
const val POSSIBLE_FLARE_GUN = "possible_flare_gun"// 可能的信号枪
const val MEDIUM_LOOT = "medium_loot"// 中级资源
// resource type end
