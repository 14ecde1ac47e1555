/*
 * Describes a screen region in design units and passes its x through offsetRule on every read;
 * CoordinateTransformUtil then maps the region to pixels. For a rule that adds offset times
 * offsetFactor, a stored x of 100 with offset 30 reads as 130 each time.
 */
package com.fb.gameassist.model

/**
 * A region of the game's screen in design coordinates (DESIGN_WIDTH x DESIGN_HEIGHT, landscape):
 * (x, y) is its top-left corner measured from the anchor point, anchor 1..9 numbering a 3x3 grid
 * by columns (1-3 left, 4-6 centre, 7-9 right; top, middle, bottom in each). imageInfo is the
 * template or skin image, threshold the similarity a template match must pass.
 */
class ViewParams(
    val tag: String,
    val imageInfo: SkinImageLoader,
    val anchor: Int,
    x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val threshold: Int = 0,
    val offset: Int = 0,
    val offsetRule: (ViewProperty) -> Unit = {}
) {
    /**
     * Each read applies offsetRule to a copy of the stored x, so the rule sees the current device
     * state and never shifts the stored value twice.
     */
    var x: Int = x
        get() = ViewProperty(field, offset).also(offsetRule).x

    // gravity and the base and design sizes are only aliases, so every region uses the same fixed
    // design space.
    val gravity: Int get() = anchor
    val baseWidth: Int get() = DESIGN_WIDTH
    val baseHeight: Int get() = DESIGN_HEIGHT
    val designWidth: Int get() = DESIGN_WIDTH
    val designHeight: Int get() = DESIGN_HEIGHT

    companion object {
        const val DESIGN_WIDTH = 1920
        const val DESIGN_HEIGHT = 1080
    }
}
