package com.fb.gameassist.model

/**
 * A skin in the settings list: its name, its cover drawable and whether it is the one in use.
 */
data class SkinItem(val name: String, val cover: Int, val isUsing: Boolean)
