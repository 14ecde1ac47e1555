package com.dorvarex.flashdog.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

open class BaseFragment : Fragment() {

    /**
     * True while the page's view stands (from onViewCreated to onDestroyView): its callers go on
     * with animations, posted actions and permission results only while it is true.
     */
    var isDestroy = false
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isDestroy = true
    }

    override fun onDestroyView() {
        isDestroy = false
        super.onDestroyView()
    }

    /**
     * Removes this page from its activity.
     */
    fun close() {
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    /**
     * Lets the page draw under the status bar, with light status icons over its header.
     */
    fun changeSystemUi() {
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}
