/*
 * Supplies the sight choices and maps a shape and colour to its asset path. Entities are built
 * afresh on every call with selected set to false, so any selection state lives with the caller.
 */
package com.fb.gameassist.repository

import android.graphics.Color

/** A choice in the sight lists: its id and whether it is the one chosen. */
abstract class SightBaseEntity(val id: String, var selected: Boolean = false)

class SightShapeDataEntity(@SightShapeId id: String) : SightBaseEntity(id)

class SightColorDataEntity(@SightColorId id: String, val color: Int) : SightBaseEntity(id)

/**
 * The sight's shapes, colours and sizes. Each shape and colour pair has its image under
 * pubg/sight/<shape>_<colour>.png.
 */
object SightDataRepository {

    private val shapeIds = listOf("shape_01", "shape_02", "shape_03", "shape_04")

    /**
     * A linked map keeps the colours in the listed order for the list.
     */
    private val colors = linkedMapOf("red" to Color.RED, "green" to Color.GREEN, "yellow" to Color.YELLOW,
        "white" to Color.WHITE)

    fun getSightShapes(): List<SightShapeDataEntity> = shapeIds.map { SightShapeDataEntity(it) }

    fun getSightColors(): List<SightColorDataEntity> = colors.map { SightColorDataEntity(it.key, it.value) }

    /** The sight's width in dp. */
    fun getSightShapeWidth(@SightSizeId sizeId: String): Int = if (sizeId == "bigger") 48 else 32

    /**
     * For shape_01 and red, the path is pubg/sight/shape_01_red.png.
     */
    fun getSightShapeImgAsset(@SightShapeId shapeId: String, @SightColorId colorId: String): String =
        "pubg/sight/${shapeId}_$colorId.png"

    fun getImagePath(shapeId: String, colorId: String): String = getSightShapeImgAsset(shapeId, colorId)
}
