package com.fb.gameassist.model

/**
 * A HUD skin: its id and name, the game package it belongs to, its cover drawable, the asset folder
 * of its images and the regions they are drawn at.
 */
class SkinDataEntity(
    val id: String,
    val name: String,
    val packageName: String,
    val cover: Int,
    val path: String? = null,
    val viewParams: List<ViewParams> = emptyList()
)
