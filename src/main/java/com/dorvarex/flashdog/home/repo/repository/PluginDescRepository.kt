/*
 * Builds the numbered help rows for one assist's detail page. A chain of kind checks picks one
 * string array resource, and each string in it becomes a row with its 1-based number and one of
 * two pictures.
 */
package com.dorvarex.flashdog.home.repo.repository

import com.afpubg.pubg.assistant.R
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.home.helper.GameAssistChecker
import com.dorvarex.flashdog.home.model.PluginDescBean
import com.dorvarex.flashdog.home.repo.bean.GameAssistBean

/**
 * The numbered help rows of each assist's detail page, from the string arrays plugin_desc_*; the
 * pictures alternate between two drawables.
 */
object PluginDescRepository {
    private val images = intArrayOf(R.drawable.plugin_desc_1, R.drawable.plugin_desc_2)

    fun getContent(bean: GameAssistBean): MutableList<PluginDescBean> {
        // The checks run in this order, so a bean matching several kinds gets the first match's
        // text. Any other bean gets the GFX text.
        val texts = when {
            GameAssistChecker.isResourceMap(bean) -> R.array.plugin_desc_resource_map
            GameAssistChecker.isSight(bean) -> R.array.plugin_desc_sight
            GameAssistChecker.isWeaponDetail(bean) -> R.array.plugin_desc_weapon_detail
            GameAssistChecker.isPermissionAssist(bean) -> R.array.plugin_desc_permission
            else -> R.array.plugin_desc_gfx
        }
        // Row i gets number i + 1 and picture i % 2, so three strings give numbers 1, 2, 3 with
        // pictures 1, 2, 1.
        return BasicConfig.getInstance().appContext.resources.getStringArray(texts)
                .mapIndexedTo(ArrayList()) { i, text -> PluginDescBean(text, i + 1, images[i % images.size]) }
    }
}
