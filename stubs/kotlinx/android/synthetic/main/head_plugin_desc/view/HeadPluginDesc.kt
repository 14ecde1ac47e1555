/*
 * Stand-in for the Kotlin Android Extensions accessors of layout head_plugin_desc (Gradle plugin
 * output, not served): the views of an inflated header, found by id.
 */
package kotlinx.android.synthetic.main.head_plugin_desc.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.afpubg.pubg.assistant.R
import com.kyleduo.switchbutton.SwitchButton

val View.head_game_assist_tv_title: TextView get() = findViewById(R.id.head_game_assist_tv_title)
val View.head_game_assist_tv_desc: TextView get() = findViewById(R.id.head_game_assist_tv_desc)
val View.header_game_assist_iv: ImageView get() = findViewById(R.id.header_game_assist_iv)
val View.header_cover: ImageView get() = findViewById(R.id.header_cover)
val View.head_game_assist_sb: SwitchButton get() = findViewById(R.id.head_game_assist_sb)
val View.header_iv: View get() = findViewById(R.id.header_iv)
val View.header_mask: View get() = findViewById(R.id.header_mask)
