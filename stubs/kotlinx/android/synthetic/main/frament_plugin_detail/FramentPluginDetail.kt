/*
 * Stand-in for the Kotlin Android Extensions accessors of layout frament_plugin_detail (Gradle plugin
 * output, not served): the views of a fragment's view, found by id.
 */
package kotlinx.android.synthetic.main.frament_plugin_detail

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import com.afpubg.pubg.assistant.R

val Fragment.item_cover: View get() = view!!.findViewById(R.id.item_cover)
val Fragment.pluginDetail: RecyclerView get() = view!!.findViewById(R.id.pluginDetail)
val Fragment.header_back: View get() = view!!.findViewById(R.id.header_back)
val Fragment.pluginDetailBg: View? get() = view?.findViewById(R.id.pluginDetailBg)
