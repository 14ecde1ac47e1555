/*
 * Gives the app's fragment pages shared helpers for lifecycle checks, back navigation, removing
 * themselves and full-screen layout. Each helper does nothing when the host activity or fragment
 * manager is gone.
 */
package com.dorvarex.flashdog.base

import android.support.v4.app.Fragment
import android.view.View

/**
 * Base of the app's pages shown as fragments (policy page, plugin detail page).
 */
open class BaseFragment : Fragment() {

    /**
     * True while the page is attached and has its view: the pages' delayed work and callbacks go on only then
     * (they check `if (!isAlive) return`).
     */
    val isAlive: Boolean
        get() = isAdded && view != null

    /**
     * The view made in onCreateView; the support Fragment of this build has no requireView.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * Back as the host activity handles it.
     */
    fun pressOnBack() {
        activity?.onBackPressed()
    }

    /**
     * Takes this page off its host.
     */
    fun close() {
        // commitAllowingStateLoss lets the removal run even after the host has saved its state, at
        // the cost that the removal may be lost on restore.
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    /**
     * Lets the page draw under the status bar.
     */
    fun changeSystemUi() {
        // This replaces every system UI flag, so flags set elsewhere are cleared.
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
}
