/*
 * Compares an assist's id with the tool ids of one AppConstants instance. For the three
 * floating-window assists, it reads their switches from PubgSharePrefManager. GameRepository uses
 * it both to fill checked after a load and to choose where a toggle is stored.
 */
package com.dorvarex.flashdog.home.helper

import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.home.repo.bean.GameAssistBean
import com.fb.gameassist.pubgmobile.PubgSharePrefManager
import com.yy.permission.sdk.util.AppConstants

/**
 * Tells the assists apart by their ids, the tool names of AppConstants: the GFX tool is the main
 * function; the resource map, sight and weapon details are floating windows that need the overlay
 * permission; the accessibility entry is the assist permission.
 */
object GameAssistChecker {
    private val tools = AppConstants()

    fun isMainFunction(bean: GameAssistBean) = bean.id == tools.toolGfx

    fun isResourceMap(bean: GameAssistBean) = bean.id == tools.toolLoot

    fun isSight(bean: GameAssistBean) = bean.id == tools.toolCrosshair

    fun isWeaponDetail(bean: GameAssistBean) = bean.id == tools.toolGuns

    fun isFloatWindowAssist(bean: GameAssistBean) = isResourceMap(bean) || isSight(bean) || isWeaponDetail(bean)

    /**
     * This is the same set as the floating-window assists.
     */
    fun isPermitRequired(bean: GameAssistBean) = isFloatWindowAssist(bean)

    /**
     * isPermissionAssist and isAssistPermission make the same check.
     */
    fun isPermissionAssist(bean: GameAssistBean) = AppConstants.isAccessibilityTool(bean.id)

    fun isAssistPermission(bean: GameAssistBean) = isPermissionAssist(bean)

    /**
     * The stored switch of a floating-window assist, which the in-game assist reads too; any other
     * assist answers its own flag.
     */
    fun isTurnedOn(bean: GameAssistBean): Boolean {
        // Gets the preferences from BasicConfig's application context on every call, so
        // BasicConfig.init must have run.
        val prefs = PubgSharePrefManager.getInstance(BasicConfig.getInstance().appContext)
        return when {
            isResourceMap(bean) -> prefs.getPubgResourceMapSwitchStatus()
            isSight(bean) -> prefs.getPubgSightSwitchStatus()
            isWeaponDetail(bean) -> prefs.getWeaponDetailSwitchStatus()
            else -> bean.checked
        }
    }
}
