/*
 * Builds the help screen's list of six entries from string and drawable resources looked up by
 * name. The list is exposed as an Observable that emits it in one onNext call on subscription.
 */
package com.dorvarex.flashdog.help.respository

import android.content.Context
import com.dorvarex.flashdog.help.model.HelpItemData
import io.reactivex.Observable

object HelperListRepository {

    fun getHelpListData(context: Context): Observable<List<HelpItemData>> {
        return Observable.create {
            val helpList = loadHelpListData(context)
            it.onNext(helpList)
        }
    }

    private fun loadHelpListData(context: Context): List<HelpItemData> {
        val helpListData = mutableListOf<HelpItemData>()
        var index = 1
        while (index <= 6) {
            // For index 3 the lookups are the strings help_item_3_title and help_item_3_desc and
            // the drawable help_item_3; a returned id of 0 means no such resource exists.
            val titleId: Int = context.resources.getIdentifier("help_item_" + index + "_title", "string", context.packageName)
            val descId: Int = context.resources.getIdentifier("help_item_" + index + "_desc", "string", context.packageName)
            val iconId: Int = context.resources.getIdentifier("help_item_" + index, "drawable", context.packageName)
            val title: String = context.getString(titleId)
            // Only the description is optional: a missing one becomes an empty string.
            val desc: String = if (descId != 0) context.getString(descId) else ""
            helpListData.add(HelpItemData(index, title, desc, iconId))
            index++
        } //end while
        return helpListData
    }
}
