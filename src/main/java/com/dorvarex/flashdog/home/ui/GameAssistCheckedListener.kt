/*
 * Reacts to the game-assist switch in the detail header by asking PermissionGuideManager for a
 * guide before reporting a turn-on, then sends the final state to the fragment's onCheckChange
 * callback. Permission-type assists use guide id 12 and all others use guide id 1. Turning off, or
 * turning on when isPermissionGuideVisible already returns true, skips the guide. When a guide is
 * shown, result 1 posts the callback, and any other result turns the switch back off, so the
 * listener fires again with isChecked false and takes the plain posting path.
 */
package com.dorvarex.flashdog.home.ui

import android.view.View
import android.widget.CompoundButton
import com.dorvarex.flashdog.basesdk.task.BasicConfig
import com.dorvarex.flashdog.home.helper.GameAssistChecker
import com.yy.permission.sdk.core.PermissionGuideManager
import com.yy.permission.sdk.core.PermissionGuideManager.OnResultListener
import kotlinx.android.synthetic.main.head_plugin_desc.view.*

internal class GameAssistCheckedListener(private val view: View, private val fragment: PluginDetailFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // gameData!! relies on initView, which installs this listener only after onViewCreated has
        // confirmed gameData is non-null.
        if (GameAssistChecker.isPermissionAssist(fragment.gameData!!)) {
            if (isChecked) {
                val hasShown = PermissionGuideManager.getInstance(BasicConfig.getInstance().appContext).isPermissionGuideVisible(12)
                if (!hasShown) {
                    PermissionGuideManager.getInstance(BasicConfig.getInstance().appContext).showGuide(12, fragment.gameData!!.id, OnResultListener {
                        // The guide's result can arrive after the fragment is gone, and isAlive
                        // stops it from touching views or callbacks then.
                        if (!fragment.isAlive) return@OnResultListener
                        if (it != 1) {
                            buttonView.setChecked(false)
                        } else {
                            view.head_game_assist_sb.post {
                                fragment.onCheckChange?.invoke(fragment.gameData?.id ?: "", isChecked)
                            }
                        }
                    })
                    // Returning here makes the callback wait for the guide's answer instead of
                    // reporting the turn-on at once.
                    return
                }
            }
            view.head_game_assist_sb.post {
                fragment.onCheckChange?.invoke(fragment.gameData?.id ?: "", isChecked)
            }
            return
        }

        // Mirrors the permission-type branch above, using guide id 1.
        if (isChecked) {//检查权限
            val hasShown = PermissionGuideManager.getInstance(BasicConfig.getInstance().appContext).isPermissionGuideVisible(1)
            if (!hasShown) {
                PermissionGuideManager.getInstance(BasicConfig.getInstance().appContext).showGuide(1, fragment.gameData!!.id, OnResultListener {
                    if (!fragment.isAlive) return@OnResultListener
                    if (it != 1) {
                        buttonView.setChecked(false)
                    } else {
                        view.head_game_assist_sb.post {
                            fragment.onCheckChange?.invoke(fragment.gameData?.id ?: "", isChecked)
                        }
                    }
                })
                return
            }
        }

        view.head_game_assist_sb.post {
            fragment.onCheckChange?.invoke(fragment.gameData?.id ?: "", isChecked)
        }
    }

}
