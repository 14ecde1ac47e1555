/*
 * An in-game skin layer tied to one fixed package name. When the skin root is created, it looks up
 * the skin id currently selected for that package and loads that skin's layout parameters. The
 * helper methods then show or hide parts of the skin by their string ids.
 */
package com.fb.gameassist.pubgmobile.view

import android.content.Context
import android.view.ViewGroup
import com.fb.gameassist.SharePrefManager
import com.fb.gameassist.repository.SkinListDataRepository
import com.fb.gameassist.widget.AbsFloatingSkinView

/**
 * Description : 游戏内皮肤层
 */
class PUBGFloatingSkinView(context: Context) : AbsFloatingSkinView(context) {
    private val packageName = "com.tencent.ig"
    override fun onSkinRootCreated(root: ViewGroup) {
        val currentSelectedSkinId =
            SharePrefManager.getInstance(context).getCurrentSelectedSkinId(packageName)
        setSkinData(SkinListDataRepository.getImageLayoutParamsById(context, currentSelectedSkinId,
            packageName))
    }

    fun seTopRightSkinVisibility(visible: Boolean) {
        setViewVisibilityById(visible, "small_map")
    }


    fun setEquipmentSkinVisibility(visible: Boolean) {
        // One call toggles all three equipment-area ids together, so they are always shown or
        // hidden as a group.
        setViewVisibilityById(visible, "left_property", "weapon_column", "right_property")
    }


}
