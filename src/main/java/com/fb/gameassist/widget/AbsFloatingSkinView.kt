/*
 * Builds a full-screen overlay whose content is a ConstraintLayout holding one ImageView per
 * ImageLayoutParams entry, each pinned to the root's edges by its non-negative margins.
 * onCreateView runs when the base class builds its content on show: it sizes the window to fill
 * the screen, creates the root and hands it to subclasses. setSkinData does nothing until that
 * root exists. The images are found later by their tag, by exact match or by substring, to show or
 * hide them.
 */
package com.fb.gameassist.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.fb.gameassist.model.ImageLayoutParams

/**
 * 皮肤类的view,用以在游戏中展示装饰类view(非交互);
 */
abstract class AbsFloatingSkinView(context: Context) : BaseFloatingView(context) {

    private var rootView: ViewGroup? = null
    /**
     * A generated unique id, so the children's constraints can name the root as the edge they
     * attach to.
     */
    private val ROOT_VIEW_ID = View.generateViewId()
    private val imageLayoutParamsList = ArrayList<ImageLayoutParams>()


    override fun onCreateView(layoutInflater: LayoutInflater): View? {
        // Only edits the window params here; show passes them to the window manager after this
        // method returns.
        setViewPosition(0, 0, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        rootView = ConstraintLayout(context)
        (rootView as ConstraintLayout).layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        (rootView as ConstraintLayout).id = ROOT_VIEW_ID
        onSkinRootCreated(rootView!!)
        return rootView
    }

    fun setSkinData(paramsList: List<ImageLayoutParams>) {
        // An empty list returns early and leaves the previous skins in place instead of clearing
        // them.
        if (paramsList.isEmpty() || rootView == null) return

        // Replaces rather than appends: old children and stored params are dropped, then the new
        // entries are added in list order, so later entries draw above earlier ones.
        this.rootView?.removeAllViews()
        imageLayoutParamsList.clear()

        paramsList.forEach {
            imageLayoutParamsList.add(it)
            addOneSkin(it)
        }
    }

    private fun addOneSkin(imageLayoutParams: ImageLayoutParams) {
        if (this.rootView == null) return
        ImageView(context).apply {
            imageLayoutParams.imageLoader.load(this.context, this)
            scaleType = ImageView.ScaleType.FIT_XY
        }.also {
            // A negative margin leaves that edge unconstrained. Example: top 20, bottom -1, left
            // 0, right 0 with a fixed width puts the image 20 px below the top and centres it
            // horizontally between the root's left and right edges.
            val params = (ConstraintLayout.LayoutParams(imageLayoutParams.width,
                imageLayoutParams.height)).apply {
                if (imageLayoutParams.topMargin >= 0) {
                    topToTop = ROOT_VIEW_ID
                    topMargin = imageLayoutParams.topMargin
                }
                if (imageLayoutParams.bottomMargin >= 0) {
                    bottomToBottom = ROOT_VIEW_ID
                    bottomMargin = imageLayoutParams.bottomMargin
                }
                if (imageLayoutParams.leftMargin >= 0) {
                    leftToLeft = ROOT_VIEW_ID
                    leftMargin = imageLayoutParams.leftMargin
                }
                if (imageLayoutParams.rightMargin >= 0) {
                    rightToRight = ROOT_VIEW_ID
                    rightMargin = imageLayoutParams.rightMargin
                }
            }

            // Hidden images are still added, so the tag lookups below can make them visible later.
            if(imageLayoutParams.imageLoader.isVisible.not()){
                it.visibility = View.GONE
            }
            it.tag = imageLayoutParams.tag
            rootView?.addView(it, params)
        }
    }

    /**
     * Tags must equal one of ids exactly; views whose tag is not listed keep their visibility.
     * With no children the index range is 0..-1, which is empty.
     */
    fun setViewVisibilityById(visible: Boolean, vararg ids: String) {
        if (this.rootView == null) return

        (0..(this.rootView?.childCount?.minus(1) ?: -1)).forEach {
            this.rootView?.getChildAt(it)?.also { view ->
                if (ids.contains(view.tag)) {
                    if (visible) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Unlike setViewVisibilityById, any String tag containing idKeyWord matches, so "btn" hits
     * both "btn_a" and "top_btn"; views whose tag is not a String are skipped.
     */
    fun setViewVisibilityByIdKeyWord(idKeyWord : String, visible: Boolean) {
        if (this.rootView == null) return

        (0..(this.rootView?.childCount?.minus(1) ?: -1)).forEach {
            this.rootView?.getChildAt(it)?.also { view ->
                if ((view.tag as? String)?.contains(idKeyWord) == true) {
                    if (visible) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Called once, with the new empty root, before setSkinData can add any children to it.
     */
    abstract fun onSkinRootCreated(root: ViewGroup)

}
