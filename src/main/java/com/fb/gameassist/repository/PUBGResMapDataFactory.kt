/*
 * Builds asset paths, default-visibility flags and selector list items for resource overlays on
 * four maps, all keyed by the string constants of this package. getMapAssetPath and
 * isMapShownDefault are stateless lookups that throw IllegalArgumentException for an unknown map.
 * getMapData is the cached path: it asks createMapData to filter the fixed type order by map and
 * turn each type into a ListItemData, then stores the result in the object's single shared
 * HashMap.
 */
package com.fb.gameassist.repository

import com.fb.gameassist.R
import com.fb.gameassist.pubgmobile.view.PUBGResourceMapSelectorView

object PUBGResMapDataFactory {
    /**
     * Filled only by getMapData and never cleared, so each map key's list is built once and that
     * same list is returned on later calls.
     */
    private val cachedMapData = HashMap<String, List<PUBGResourceMapSelectorView.ListItemData>>()

    /**
     * Joins a fixed root, a per-map folder and a per-type file name, e.g. RAINFOREST_MAP with
     * GARAGE gives pubg/resourcemap/forest/garage.png, even though createMapData leaves that pair
     * out.
     */
    fun getMapAssetPath(@PubgMapType mapType: String, @MapResourceType resourceType: String): String {
        val mapParams = when (mapType) {
            DESPERATE_ISLAND_MAP -> "island/"// 荒岛
            RAINFOREST_MAP -> "forest/"// 雨林
            PASSION_DESERT_MAP -> "desert/"// 沙漠
            FROZEN_SNOW_MAP -> "snow/"// 雪地
            else -> throw IllegalArgumentException("map type not found !!! mapType -> $mapType")
        }

        val typeParams = when (resourceType) {
            POSSIBLE_VEHICLE -> "possible_vehicle.png"
            ADVANCE_LOOT -> "advance_loot.png"
            GARAGE -> "garage.png"
            NORMAL_LOOT -> "normal_loot.png"
            POSSIBLE_FLARE_GUN -> "possible_flare_gun.png"
            MEDIUM_LOOT -> "medium_loot.png"
            else -> throw IllegalArgumentException("resource type not found !!!  resourceType -> $resourceType")
        }
        return "pubg/resourcemap/" + mapParams + typeParams
    }

    /**
     * The map is only validated: for any known map the result is false just for NORMAL_LOOT, and
     * any other type string, even an unknown one, gives true.
     */
    fun isMapShownDefault(@PubgMapType mapType: String, @MapResourceType resourceType: String): Boolean {
        return when (mapType) {
            DESPERATE_ISLAND_MAP, RAINFOREST_MAP, PASSION_DESERT_MAP, FROZEN_SNOW_MAP -> resourceType != NORMAL_LOOT
            else -> throw IllegalArgumentException("map type not found !!! mapType -> $mapType")
        }
    }

    /**
     * This order fixes the item order of every list that createMapData builds.
     */
    fun getResourceTypeList(): Array<String> {
        return arrayOf(
            POSSIBLE_FLARE_GUN,
            ADVANCE_LOOT,
            MEDIUM_LOOT,
            NORMAL_LOOT,
            GARAGE,
            POSSIBLE_VEHICLE,
        )
    }

    /**
     * An unknown map key does not throw here; it gets all six types and is cached like a known
     * map.
     */
    fun getMapData(@PubgMapType mapType:String):List<PUBGResourceMapSelectorView.ListItemData> {
        var data = cachedMapData[mapType]
        if(data == null) {
            data = createMapData(mapType)
            cachedMapData[mapType] = data
        }
        return data
    }

    private fun createMapData(@PubgMapType mapType: String): List<PUBGResourceMapSelectorView.ListItemData> {

        val types = getResourceTypeList()

        // Desert drops NORMAL_LOOT and GARAGE, leaving 4 types. Rainforest drops GARAGE, leaving
        // 5. Island keeps all 6. Snow drops NORMAL_LOOT and POSSIBLE_VEHICLE, leaving 4. Any other
        // map keeps all 6.
        val filters = types.filter {
            if (mapType == PASSION_DESERT_MAP) {
                (it != NORMAL_LOOT && it != GARAGE)
            } else if (mapType == RAINFOREST_MAP) {
                (it != GARAGE)
            } else if (mapType == DESPERATE_ISLAND_MAP) {
                true
            } else if (mapType == FROZEN_SNOW_MAP) {
                (it != NORMAL_LOOT && it != POSSIBLE_VEHICLE)
            } else {
                true
            }
        }

        // Each item gets the type key, the map key, an English label and its own drawable, with
        // the same 0 and false in the fourth and sixth positions for every type.
        return filters.map {
            when (it) {
                POSSIBLE_VEHICLE -> {
                    PUBGResourceMapSelectorView.ListItemData(
                        it,
                        mapType,
                        "Possible Vehicle",
                        0,
                        R.drawable.possible_vehicle,
                        false
                    )
                }
                ADVANCE_LOOT -> {
                    PUBGResourceMapSelectorView.ListItemData(
                        it,
                        mapType,
                        "Advance Loot",
                        0,
                        R.drawable.advance_weapon_icon,
                        false
                    )
                }
                GARAGE -> {
                    PUBGResourceMapSelectorView.ListItemData(
                        it,
                        mapType,
                        "Garage",
                        0,
                        R.drawable.car_icon,
                        false
                    )
                }
                NORMAL_LOOT -> {
                    PUBGResourceMapSelectorView.ListItemData(
                        it,
                        mapType,
                        "Normal Loot",
                        0,
                        R.drawable.normal_weapon_icon,
                        false
                    )
                }
                POSSIBLE_FLARE_GUN -> {
                    PUBGResourceMapSelectorView.ListItemData(
                        it,
                        mapType,
                        "Possible Flare Gun",
                        0,
                        R.drawable.gun_res_icon,
                        false
                    )
                }
                MEDIUM_LOOT -> {
                    PUBGResourceMapSelectorView.ListItemData(
                        it,
                        mapType,
                        "Medium Loot",
                        0,
                        R.drawable.medium_weapon_icon,
                        false
                    )
                }
                else -> {
                    // The filter only passes values from getResourceTypeList, and all of them are
                    // handled above.
                    throw IllegalArgumentException("resource type not supported !!!")
                }
            }
        }
    }
}
