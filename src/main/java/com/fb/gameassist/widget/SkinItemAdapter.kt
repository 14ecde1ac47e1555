/*
 * Binds each SkinItem to a row of ml_setting_list_item. convert hands every row to bindSkinItem,
 * which sets the cover image, the name and the in-use marks.
 */
package com.fb.gameassist.widget

import android.content.Context
import com.fb.gameassist.R
import com.fb.gameassist.model.SkinItem
import com.dorvarex.flashdog.basesdk.commonadapter.CommonAdapter
import com.dorvarex.flashdog.basesdk.commonadapter.CommonViewHolder

class SkinItemAdapter constructor(context: Context, datas: MutableList<SkinItem>) : CommonAdapter<SkinItem>(context, R.layout.ml_setting_list_item, datas) {

    override fun convert(holder: CommonViewHolder, t: SkinItem, position: Int) {
        bindSkinItem(holder, t, position)
    }

    protected fun bindSkinItem(holder: CommonViewHolder, t: SkinItem, position: Int) {
        // Both views are set in each branch, so a row's marks depend only on t.isUsing and not on
        // its earlier state; ivUsing and skinBorder always match.
        if (t.isUsing) {
            holder.setVisible(R.id.ivUsing, true)
            holder.setVisible(R.id.skinBorder, true)
        } else {
            holder.setVisible(R.id.ivUsing, false)
            holder.setVisible(R.id.skinBorder, false)
        }
        holder.setImageResource(R.id.skinCover, t.cover)
        holder.setText(R.id.skinName, t.name)
    }
}
