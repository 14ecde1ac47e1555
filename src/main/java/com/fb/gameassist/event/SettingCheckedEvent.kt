package com.fb.gameassist.event

/**
 * A switch of the settings page was turned; type is a PermitValue's value.
 */
data class SettingCheckedEvent(val type: Int, val isChecked: Boolean)
