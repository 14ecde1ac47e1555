/*
 * A full-screen floating layer that holds one FrameLayout, placed from PUBG_RESOURCE_MAP_PARAM.
 * Each map image for a (mapType, resourceType) pair is loaded from assets only when it is first
 * shown. It is cached in resourceViewMap under a combined key and added to that frame. Hiding sets
 * it to GONE and does not remove it, so showing it again reuses the same view. onCreateView must
 * run before setResourceViewVisibility, because resourceImageViewParent is lateinit.
 */
package com.fb.gameassist.pubgmobile.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.fb.gameassist.model.ImageLayoutParams
import com.fb.gameassist.repository.PUBGDataFactory
import com.fb.gameassist.repository.PUBGResMapDataFactory
import com.fb.gameassist.utils.AppContext
import com.fb.gameassist.utils.CoordinateTransformUtil
import com.fb.gameassist.widget.BaseFloatingView

class PUBGResourceMapView(context: Context) : BaseFloatingView(context) {

    private lateinit var resourceImageViewParent: FrameLayout
    /**
     * Cached image views keyed by combineType. No shown code removes entries, so every type shown
     * once stays in memory.
     */
    private val resourceViewMap: HashMap<String, ImageView> = HashMap()
    override fun onCreateView(layoutInflater: LayoutInflater): View? {
        setViewPosition(0, 0, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        val viewParent = ConstraintLayout(context)
        viewParent.layoutParams = ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // The parent needs a real id, because addResourceMapView constrains the frame to the
        // parent by that id.
        viewParent.id = View.generateViewId()
        resourceImageViewParent = addResourceMapView(resourceMapViewParams, viewParent)
        return viewParent
    }

    /**
     * This is computed once and shared by onCreateView and getMapViewLeftMargin. Both notch checks
     * can apply. For example, a width of 1000 with scale 1.5 loses 20 and then 30, leaving 950.
     */
    private val resourceMapViewParams: ImageLayoutParams by lazy {
        var imageLayoutParams = ImageLayoutParams.fromViewParams(context, PUBGDataFactory.PUBG_RESOURCE_MAP_PARAM)
        if (CoordinateTransformUtil.getInstance(AppContext.get()).hasNotchDevice()) {
            imageLayoutParams.width = imageLayoutParams.width - 20
        }
        if (CoordinateTransformUtil.getInstance(AppContext.get()).isNotchCompatible()) {
            imageLayoutParams.width = imageLayoutParams.width - (20 * CoordinateTransformUtil.getInstance(AppContext.get()).getScale()).toInt()
        }
        imageLayoutParams
    }

    override var movable: Boolean = false


    private fun addResourceMapView(itemParams: ImageLayoutParams, viewParent: ViewGroup): FrameLayout {
        val parentId: Int = viewParent.id
        val frameLayout = FrameLayout(context)
        frameLayout.tag = itemParams.tag
        frameLayout.id = View.generateViewId()
        val layoutParams = ConstraintLayout.LayoutParams(itemParams.width,
            itemParams.height)
        // A negative margin leaves that side unconstrained, so the frame is anchored only on the
        // sides whose margins are zero or greater.
        if (itemParams.topMargin >= 0) {
            layoutParams.topToTop = parentId
            layoutParams.topMargin = itemParams.topMargin
        }
        if (itemParams.bottomMargin >= 0) {
            layoutParams.bottomToBottom = parentId
            layoutParams.bottomMargin = itemParams.bottomMargin
        }
        if (itemParams.leftMargin >= 0) {
            layoutParams.leftToLeft = parentId
            layoutParams.leftMargin = itemParams.leftMargin
        }
        if (itemParams.rightMargin >= 0) {
            layoutParams.rightToRight = parentId
            layoutParams.rightMargin = itemParams.rightMargin
        }
        // The frame starts hidden when the configured image loader is marked invisible.
        if (!itemParams.imageLoader.isVisible) {
            frameLayout.visibility = View.GONE
        }
        viewParent.addView(frameLayout, layoutParams)
        return frameLayout
    }

    internal fun setResourceViewVisibility(visible: Boolean, mapType: String, resourceType: String) {
        val composeType = combineType(mapType, resourceType)
        var view = resourceViewMap[composeType]
        // If a type is hidden before it was ever shown, nothing is created; the null-safe call
        // below just does nothing.
        if (visible) {
            //create resource mapView and cache
            if (view == null) {
                view = createResourceView(mapType, resourceType)
                resourceViewMap[composeType] = view
            }

            // Adding a child that already has a parent would throw, so the view is only attached
            // on its first show.
            if (view.parent == null) {
                //add to view parent
                resourceImageViewParent.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            view.visibility = View.VISIBLE
        } else {
            //view hide
            view?.visibility = View.GONE
        }
    }

    internal fun setAllImageVisibility(visible: Boolean) {
        // This only affects views already cached; types never shown stay uncreated.
        resourceViewMap.forEach { (key, value) ->
            if (visible) {
                value.visibility = View.VISIBLE
            } else {
                value.visibility = View.GONE
            }
        }
    }

    private fun combineType(mapType: String, resourceType: String): String {
        // For example, "a" and "b" give the key "a_b".
        return "${mapType}_${resourceType}"
    }


    private fun createResourceView(mapType: String, resourceType: String): ImageView {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY

        val imageAssetPathById = getImageAssetPathById(mapType, resourceType)
        // An empty path yields a blank ImageView, which is still cached and shown.
        if (imageAssetPathById.isNotEmpty()) {
            try {
                imageView.context.let {
                    it.resources.assets.open(imageAssetPathById)
                }?.use {
                    imageView.setImageDrawable(BitmapDrawable(imageView.context.resources, it))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return imageView
    }


    private fun getImageAssetPathById(mapType: String, resourceType: String): String {
        return PUBGResMapDataFactory.getMapAssetPath(mapType, resourceType)
    }

    /**
     * This returns the margin from the notch-adjusted, lazily computed params.
     */
    internal fun getMapViewLeftMargin(): Int {
        return resourceMapViewParams.leftMargin
    }
}
