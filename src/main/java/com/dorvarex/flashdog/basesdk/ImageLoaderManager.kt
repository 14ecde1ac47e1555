/*
 * with() makes a fresh loader. Its load() stores the URL, and into() starts one asynchronous
 * request on the shared OkHttpClient. The view's tag holds the last URL asked for, and a response
 * sets its bitmap only when the tag still matches.
 */
package com.dorvarex.flashdog.basesdk

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.dorvarex.flashdog.basesdk.utils.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Shows an image from a URL in an ImageView: downloaded and decoded off the main thread, then set
 * on the view unless the view was given another URL meanwhile. A blank or bad URL leaves the view
 * as it is.
 */
class ImageLoaderManager private constructor() {
    private var url: String? = null

    fun load(url: String?): ImageLoaderManager = apply { this.url = url }

    fun into(view: ImageView) {
        val target = HttpUrl.parse(url ?: "") ?: return
        // Tagging before the request starts means a later into() on the same view wins over this
        // call's late answer.
        view.tag = url
        client.newCall(Request.Builder().url(target).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.error(TAG, "load $url failed: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                // A body that fails to decode gives null and leaves the view unchanged; use closes
                // the body either way.
                val bitmap = response.body()?.use { BitmapFactory.decodeStream(it.byteStream()) } ?: return
                // onResponse runs on an OkHttp thread, so the bitmap is set through post on the
                // view's thread.
                view.post { if (view.tag == url) view.setImageBitmap(bitmap) }
            }
        })
    }

    companion object {
        private const val TAG = "ImageLoaderManager"
        private val client = OkHttpClient()

        @Suppress("UNUSED_PARAMETER")
        fun with(context: Context): ImageLoaderManager = ImageLoaderManager()
    }
}
