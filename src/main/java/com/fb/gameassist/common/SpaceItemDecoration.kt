/*
 * An item decoration that adds a fixed gap, in pixels, to the left of list items.
 */
package com.fb.gameassist.common

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Puts space between the items of a horizontal list: every item but the first gets it on its left.
 */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 gets no gap, and neither does a view with no adapter position (-1), such as
        // one being removed. With space 8, items 1 onward each sit 8 pixels right of the item
        // before.
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = space
    }
}
