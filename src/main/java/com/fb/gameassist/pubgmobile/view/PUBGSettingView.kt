/*
 * Builds the floating settings panel for the game overlay, with three tabs (sight, resource map,
 * weapon detail), each a Button mapped to its layout in the base class's tabList. All persisted
 * state lives in PubgSharePrefManager: initView restores checkboxes and list selections from it,
 * and the listeners added afterwards by setClickListeners write changes back and report them to
 * the host through the nullable on…Change callbacks. The sight-shape and sight-color lists share
 * the selected color, so a color pick redraws the shape previews in that color.
 */
package com.fb.gameassist.pubgmobile.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import com.fb.gameassist.R
import com.fb.gameassist.common.SpaceItemDecoration
import com.fb.gameassist.pubgmobile.PubgSharePrefManager
import com.fb.gameassist.repository.SightBaseEntity
import com.fb.gameassist.repository.SightColorDataEntity
import com.fb.gameassist.repository.SightDataRepository
import com.fb.gameassist.repository.SightShapeDataEntity
import com.fb.gameassist.utils.CommonUtils
import com.fb.gameassist.utils.CoordinateTransformUtil
import com.fb.gameassist.widget.BaseSettingView
import com.dorvarex.flashdog.basesdk.commonadapter.CommonAdapter
import com.dorvarex.flashdog.basesdk.commonadapter.CommonViewHolder
import com.dorvarex.flashdog.basesdk.commonadapter.MultiItemTypeAdapter
import com.dorvarex.flashdog.basesdk.utils.FeedbackUtils
import com.dorvarex.flashdog.basesdk.utils.Logger
import com.dorvarex.flashdog.utils.ToastUtil

class PUBGSettingView(context: Context, packageName: String) : BaseSettingView(context, packageName) {
    override var movable = false
    override fun onCreateView(layoutInflater: LayoutInflater): View? {
        // Positions the panel before its layout is inflated; setPosition centres it on a landscape
        // screen.
        setPosition()
        return layoutInflater.inflate(R.layout.pubg_setting_layout, this, false)
    }

    val sharePref: PubgSharePrefManager = PubgSharePrefManager.getInstance(context)
    /**
     * Read once when the panel is built; only onColorItemClick updates it after that.
     */
    var selectedColor = sharePref.getSelectedPubgSightColorId()
    /**
     * 描述为准星切换的切换callback
     */
    var onSightSwitchChange: ((Boolean) -> Unit)? = null

    /**
     * 描述为准星尺寸切换callback
     */
    var onSightSizeChange: ((String) -> Unit)? = null

    /**
     * 描述为资源地图切换的切换callback
     */
    var onResourceMapSwitchChange: ((Boolean) -> Unit)? = null

    /**
     * 描述准星选中 callback
     */
    var onSightSelected: (() -> Unit)? = null

    var onWeaponDetailSwitchChange: ((Boolean) -> Unit)? = null

    /**
     * Mutates the repository's entities in place and only ever sets a flag to true, so a
     * non-matching shape keeps whatever selected value it already had.
     */
    val sightShapeList = SightDataRepository.getSightShapes().map {
        if (sharePref.getSelectedPubgSightShapeId() == it.id) {
            it.selected = true
        }
        it
    }

    val sightColorList = SightDataRepository.getSightColors().map {
        if (selectedColor == it.id) {
            it.selected = true
        }
        it
    }

    /**
     * initView must run before setClickListeners so that restoring saved checkbox states fires no
     * listener and no callback.
     */
    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        initView()
        setClickListeners()
    }

    fun initView() {
        tabList[findViewById<Button>(R.id.tabSight)] =
                findViewById(R.id.sightLayout)
        tabList[findViewById<Button>(R.id.tabResource)] =
                findViewById(R.id.resourceLayout)
        tabList[findViewById<Button>(R.id.tabWeaponDetail)] =
                findViewById(R.id.weaponDetailLayout)
        // The panel opens on the resource-map tab, not the first tab in the row.
        changeTabUI(findViewById<Button>(R.id.tabResource))
        findViewById<ImageView>(R.id.resourceMap).setImageResource(getResourceMapViewId())
        // 从SharePref中更新checkbox状态
        initSharePrefData()

        // Any saved size other than "middle" (including "bigger" or an unset value) checks the
        // large box; the checked box is disabled so it cannot be unticked, which makes the pair
        // act like radio buttons.
        if (PubgSharePrefManager.getInstance(context).getSelectedPubgSightSizeId() == "middle") {
            findViewById<CheckBox>(R.id.sight_size_mid).isChecked = true
            findViewById<CheckBox>(R.id.sight_size_mid).isEnabled = false
        } else {
            findViewById<CheckBox>(R.id.sight_size_large).isChecked = true
            findViewById<CheckBox>(R.id.sight_size_large).isEnabled = false
        }

        // When the sight is switched on, the enabled states set just above are kept; only the off
        // state needs the greyed-out pass.
        if (!findViewById<CheckBox>(R.id.sight_switch).isChecked) {
            updateSightView(false)
        }

        SightAdapter(findViewById<RecyclerView>(R.id.rvSightSkin).context,
                sightShapeList).apply {
            setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemLongClick(
                    view: View?,
                    holder: RecyclerView.ViewHolder?,
                    position: Int
                ): Boolean {
                    return false
                }

                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    // Shape picks are ignored while the sight switch is off, so neither the list
                    // nor the saved shape changes.
                    if (!isSightSwitchCheck()) return
                    // Flags are set by index via indexOf, so if the list held two equal entities,
                    // only the first one's index could match.
                    datas.forEach { it.selected = datas.indexOf(it) == position }
                    try {
                        // Out-of-range positions leave the flags cleared but save nothing; any
                        // exception from the save or callback is swallowed.
                        if (position > -1 && position < datas.size) {
                            sharePref.setPubgSightShapeSelected(datas[position].id)
                            notifyDataSetChanged() // 确保数据更改后重新绑定视图
                            onSightSelected?.invoke()
                        }
                    } catch (e: Exception) {
                    }
                }
            })
        }.also {
            findViewById<RecyclerView>(R.id.rvSightSkin).apply {
                adapter = it
                layoutManager =
                    LinearLayoutManager(findViewById<RecyclerView>(R.id.rvSightSkin).context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(
                    SpaceItemDecoration(
                        CommonUtils.dp2px(
                            20f,
                            findViewById<RecyclerView>(R.id.rvSightSkin).context
                        )
                    )
                )
            }
        }
        SightAdapter(findViewById<RecyclerView>(R.id.rvSightColor).context,
                sightColorList).apply {
            setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemLongClick(
                    view: View?,
                    holder: RecyclerView.ViewHolder?,
                    position: Int
                ): Boolean {
                    return false
                }

                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    if (!isSightSwitchCheck()) return
                    // A position past the end throws on datas[position] and is swallowed by the
                    // catch after the flags have already been reset.
                    if (position < 0) return
                    try {
                        datas.forEach { it.selected = datas.indexOf(it) == position }
                        onColorItemClick(datas[position].id)
                        notifyDataSetChanged()
                    } catch (e: Exception) {
                    }
                }
            })
        }.also {
            findViewById<RecyclerView>(R.id.rvSightColor).apply {
                adapter = it
                layoutManager =
                    LinearLayoutManager(findViewById<RecyclerView>(R.id.rvSightColor).context, RecyclerView.HORIZONTAL, false)
                addItemDecoration(
                    SpaceItemDecoration(
                        CommonUtils.dp2px(
                            13f,
                            findViewById<RecyclerView>(R.id.rvSightColor).context
                        )
                    )
                )
            }
        }
    }

    /**
     * Renders both lists from one row layout: shape rows show an asset image drawn in the current
     * color, and color rows show a tinted swatch.
     */
    private class SightAdapter(private val context: Context, datas: List<SightBaseEntity>) :
        CommonAdapter<SightBaseEntity>(context, R.layout.sight_item, datas) {
        /**
         * Kept per adapter because only the shape adapter uses it, and onColorItemClick pushes
         * each new color into it through setSelectedColor.
         */
        private var selectedColor =
            PubgSharePrefManager.getInstance(context).getSelectedPubgSightColorId()

        override fun convert(holder: CommonViewHolder, data: SightBaseEntity, position: Int) {
            if (data is SightShapeDataEntity) {
                // The asset path depends on both the shape id and the color, so every shape
                // preview is reloaded after a color change.
                val path = SightDataRepository.getImagePath(
                    data.id, selectedColor
                )
                holder.setImageDrawable(
                    R.id.sightImg, context.resources.assets.open(path).use {
                        BitmapDrawable(context.resources, it)
                    }
                )
                // The selection marker is the preview's background, so the preview stays shown.
                if (data.selected) {
                    holder.setBackgroundRes(
                        R.id.sightImg, R.drawable.sight_select
                    )
                } else {
                    holder.setBackgroundRes(
                        R.id.sightImg,
                        R.drawable.unselect_bg
                    )
                }
            } else if (data is SightColorDataEntity) {
                // The tint is applied before the image is chosen, so the select drawable is tinted
                // in the swatch's own color when it is shown.
                holder.setImageTint(R.id.sightImg, data.color)
                if (data.selected) {
                    holder.setImageResource(
                        R.id.sightImg, R.drawable.color_select
                    )
                } else {
                    // Resource id 0 clears the image, leaving only the tint state for unselected
                    // swatches.
                    holder.setImageResourceId(R.id.sightImg, 0)
                }
            }
        }

        /**
         * Returns the adapter itself so the caller can chain notifyDataSetChanged.
         */
        fun setSelectedColor(color: String): SightAdapter {
            selectedColor = color
            return this
        }
    }

    /**
     * Safe-call assignments skip any checkbox missing from the layout; once listeners are
     * attached, a changed value here fires its listener, which re-saves that value and invokes the
     * host callback.
     */
    private fun initSharePrefData() {
        findViewById<CheckBox>(R.id.sight_switch)?.isChecked =
            sharePref.getPubgSightSwitchStatus()
        findViewById<CheckBox>(R.id.sight_always)?.isChecked =
            sharePref.getPubgSightAlwaysStatus()
        findViewById<CheckBox>(R.id.resourceMap_check)?.isChecked =
            sharePref.getPubgResourceMapSwitchStatus()
        findViewById<CheckBox>(R.id.weaponDetailCheckbox)?.isChecked =
            sharePref.getWeaponDetailSwitchStatus()
    }

    override fun onCheckboxChanged(isSkinOpen: Boolean) {
    }

    override fun onResume() {
        // Re-reads preferences before the base resume so the panel reflects values changed
        // elsewhere while it was hidden.
        initSharePrefData()
        super.onResume()
    }

    private fun getResourceMapViewId(): Int {

        // Looks the drawable up by name at runtime; getIdentifier returns 0 if no drawable by that
        // name exists in the package.
        return context.resources.getIdentifier(
            "resource_map", "drawable", context.packageName
        )
    }

    fun isSightSwitchCheck(): Boolean {
        return findViewById<CheckBox>(R.id.sight_switch).isChecked
    }

    /**
     * Saves the color, updates the shared field, notifies the host, then redraws the shape list so
     * previews use the new color.
     */
    private fun onColorItemClick(selectedColor: String) {
        sharePref.setPubgSightColorSelected(selectedColor)
        this.selectedColor = selectedColor
        onSightSelected?.invoke()
        (findViewById<RecyclerView>(R.id.rvSightSkin).adapter as SightAdapter).setSelectedColor(
            selectedColor
        )
            .notifyDataSetChanged()
    }

    private fun setClickListeners() {
        val tabs = arrayOf(
            findViewById<Button>(R.id.tabSight),
            findViewById<Button>(R.id.tabResource),
            findViewById<Button>(R.id.tabWeaponDetail)
        )
        tabs.forEach { it.setOnClickListener { changeTabUI(it) } }

        findViewById<ConstraintLayout>(R.id.closeBtn).setOnClickListener {
            closeBtnClickAction?.invoke()
        }
        findViewById<CheckBox>(R.id.resourceMap_check).setOnCheckedChangeListener { buttonView, isChecked ->
            Logger.log("PUBGSettingView", "isChecked is $isChecked")
            sharePref.setPubgResourceMapSwitch(isChecked)
            onResourceMapSwitchChange?.invoke(isChecked)
        }

        findViewById<CheckBox>(R.id.weaponDetailCheckbox).setOnCheckedChangeListener { buttonView, isChecked ->
            sharePref.setWeaponDetailSwitch(isChecked)
            onWeaponDetailSwitchChange?.invoke(isChecked)
        }

        // Example: ticking large while middle is checked saves "bigger" and unticks middle, whose
        // listener then runs with false, saving nothing and re-enabling middle; large is then
        // disabled.
        findViewById<CheckBox>(R.id.sight_size_mid).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                sharePref.setPubgSightSizeSelected("middle")
                findViewById<CheckBox>(R.id.sight_size_large).isChecked = false
                onSightSizeChange?.invoke("middle")
            }
            // Runs for both states, so unticking one box re-enables it for the next pick.
            compoundButton.isEnabled = !isChecked
        }

        findViewById<CheckBox>(R.id.sight_size_large).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                sharePref.setPubgSightSizeSelected("bigger")
                findViewById<CheckBox>(R.id.sight_size_mid).isChecked = false
                onSightSizeChange?.invoke("bigger")
            }
            compoundButton.isEnabled = !isChecked
        }

        findViewById<CheckBox>(R.id.sight_switch).setOnCheckedChangeListener { _, isChecked ->
            sharePref.setPubgSightSwitch(isChecked)
            onSightSwitchChange?.invoke(isChecked)
            // Persists and notifies before greying or enabling the dependent controls.
            updateSightView(isChecked)
        }

        findViewById<CheckBox>(R.id.sight_always).setOnCheckedChangeListener { _, isChecked ->
            sharePref.setPubgSightAlways(isChecked)
        }

        // Sends a feedback entry tagged "PUBG Setting" with an empty body, then confirms with a
        // toast.
        findViewById<Button>(R.id.btFeedback).setOnClickListener {
            FeedbackUtils.sendFeedback("PUBG Setting", "")
            ToastUtil.showToast(context, context.resources.getString(R.string.floating_setting_feedback_toast))
        }
    }

    override fun show() {
        super.show()
    }

    private fun updateSightView(isChecked: Boolean) {
        // Each size box is enabled only when the sight is on and the other box is checked, so only
        // the unselected size can be clicked; with the sight off, both are disabled and dimmed to
        // half opacity.
        findViewById<CheckBox>(R.id.sight_size_large).isEnabled =
            isChecked && findViewById<CheckBox>(R.id.sight_size_mid).isChecked
        findViewById<CheckBox>(R.id.sight_size_large).alpha = if (isChecked) 1f else 0.5f
        findViewById<CheckBox>(R.id.sight_size_mid).isEnabled =
            isChecked && findViewById<CheckBox>(R.id.sight_size_large).isChecked
        findViewById<CheckBox>(R.id.sight_size_mid).alpha = if (isChecked) 1f else 0.5f
        findViewById<CheckBox>(R.id.sight_always).isEnabled = isChecked
        findViewById<CheckBox>(R.id.sight_always).alpha = if (isChecked) 1f else 0.5f
    }

    /**
     * 设置Setting的初始位置
     */
    private fun setPosition() {
        // The long side is used as width, which assumes landscape; e.g. a 2340×1080 screen with an
        // 800×600 panel gives an offset of (770, 240).
        val screenHeight = CoordinateTransformUtil.getInstance(context).getScreenShortSide()
        val screenWidth = CoordinateTransformUtil.getInstance(context).getScreenLongSide()
        val dialogWidth =
            context.resources.getDimensionPixelSize(R.dimen.setting_layout_width)
        val dialogHeight =
            context.resources.getDimensionPixelSize(R.dimen.setting_layout_height)
        setViewPosition(
            (screenWidth - dialogWidth) / 2, (screenHeight - dialogHeight) / 2
        )
    }
}
