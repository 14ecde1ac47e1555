/*
 * Runs the GFX screen. onCreate builds seven setting spinners in a fixed order, plus a version
 * spinner, and shows the choices kept in ConfigShare. Choosing a version passes its AppType to the
 * presenter and disables Apply until loadConfig calls back; the callback then lays the kept
 * choices over the loaded values when setting is 1. Apply reads the spinner positions into a
 * Config, stores it (or stores only the recommended setting) and calls selectAppType, apply and
 * loadDefaultConfig in that order. The show* methods of GfxContract.View set the same spinners by
 * their index in that list.
 */
package com.dorvarex.flashdog.apptype

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.Spinner
import com.afpubg.pubg.assistant.R
import com.dorvarex.flashdog.Constants
import com.dorvarex.flashdog.basesdk.BaseActivity

/**
 * The GFX tool's screen: a game version, a spinner per setting and Apply, which keeps the choices in ConfigShare and
 * writes them into that game's UserCustom.ini through GfxPresenter. Started with GfxActivity.start(context).
 */
class GfxActivity : BaseActivity(), GfxContract.View {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, GfxActivity::class.java))
        }
    }

    /**
     * Read by the version listener and by Apply; onCreate calls GfxPresenter.init(this) before
     * either listener is set.
     */
    override lateinit var presenter: GfxContract.Presenter
    /**
     * Null until the version spinner first reports a selection; it also lets the listener skip a
     * repeated report of the same version.
     */
    private var appType: Constants.AppType? = null
    // resolution, graphics, FPS, style, light effects, anti-aliasing, shadows
    private lateinit var spinners: List<Spinner>
    private lateinit var applyButton: Button
    private lateinit var recommended: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gfx)
        GfxPresenter.init(this)
        // The order of this list is the index order used by showChoices, applyChoices and every
        // show* method, so reordering it moves all of those indexes.
        spinners = listOf(
                spinner(R.id.gfx_resolution_spinner, R.array.gfx_resolutions),
                spinner(R.id.gfx_graphics_spinner, R.array.gfx_graphics),
                spinner(R.id.gfx_fps_spinner, R.array.gfx_fps),
                spinner(R.id.gfx_style_spinner, R.array.gfx_styles),
                spinner(R.id.gfx_light_effects_spinner, R.array.gfx_light_effects),
                spinner(R.id.gfx_anti_aliasing_spinner, R.array.gfx_anti_aliasing),
                spinner(R.id.gfx_shadows_spinner, R.array.gfx_shadows))
        // The spinners must exist before this runs, because showChoices sets them by index.
        showChoices(ConfigShare.getConfig(this))
        recommended = findViewById(R.id.gfx_recommended)
        applyButton = findViewById(R.id.gfx_apply)
        applyButton.setOnClickListener { applyChoices() }
        // Positions map to Constants.AppType.values() by ordinal, so position 1 picks the enum's
        // second version; the gfx_variants array has to follow the enum's order.
        spinner(R.id.gfx_variant_spinner, R.array.gfx_variants).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val type = Constants.AppType.values()[position]
                // A spinner may report the same selection again on a later layout.
                if (type == appType) {
                    return
                }
                appType = type
                // Apply stays off while the chosen version's config loads, so the choices can't be
                // applied before loadConfig calls back.
                applyButton.isEnabled = false
                presenter.selectAppType(type)
                presenter.loadConfig {
                    // The profile's values are shown; kept choices of the user are shown over them.
                    val saved = ConfigShare.getConfig(this@GfxActivity)
                    if (saved.setting == 1) {
                        showChoices(saved)
                    }
                    applyButton.isEnabled = true
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Gives the spinner a ConfigAdapter over the string array and returns it, so onCreate can put
     * it straight into the list.
     */
    private fun spinner(id: Int, items: Int): Spinner {
        val spinner = findViewById<Spinner>(id)
        spinner.adapter = ConfigAdapter(this, resources.getStringArray(items).toList(), spinner)
        return spinner
    }

    /**
     * Lists the Config fields in spinner order, which is not the constructor's order: style comes
     * before light effect and anti-aliasing. A shadow value of true becomes position 1.
     */
    private fun showChoices(config: Config) {
        listOf(config.resolution, config.graphics, config.fps, config.style, config.lightEffect, config.antiAliasing,
                if (config.shadow) 1 else 0).forEachIndexed { i, position -> spinners[i].setSelection(position) }
    }

    /**
     * Reopening the file clears the presenter's record of changed categories, apply() rebuilds the user section from
     * the game's backup and loadDefaultConfig writes the kept choices (or the recommended profile) and saves the file.
     */
    private fun applyChoices() {
        val p = spinners.map { it.selectedItemPosition }
        // Config takes antiAliasing before style and lightEffect, so p[5] goes ahead of p[3] and
        // p[4]. For example, style 2, light 1 and anti-aliasing 3 give Config(1, …, 3, 2, 1, …).
        // Here setting is 1 and gpu is always true.
        val config = Config(1, p[0], p[1], p[2], p[5], p[3], p[4], p[6] == 1, true)
        // When the box is checked, only setting 0 is stored, and the spinner positions are not
        // saved.
        if (recommended.isChecked) {
            ConfigShare.saveSetting(this, 0)
        } else {
            ConfigShare.saveConfig(this, config)
        }
        // The type is passed again so that apply works on the version shown now.
        presenter.selectAppType(appType!!)
        presenter.apply()
        presenter.loadDefaultConfig()
        // Puts the positions that were just read back onto the spinners after the presenter's
        // calls.
        showChoices(config)
    }

    override fun getContext(): Context = this

    override fun refresh() {
    }

    /** This screen has no GPU control. */
    override fun showGpu(level: Int) {
    }

    override fun showResolution(position: Int) = spinners[0].setSelection(position)

    override fun showFPS(position: Int) = spinners[2].setSelection(position)

    override fun showStyle(position: Int) = spinners[3].setSelection(position)

    override fun showLightEffects(position: Int) = spinners[4].setSelection(position)

    override fun showAntiAliasing(position: Int) = spinners[5].setSelection(position)

    override fun showShadows(enabled: Boolean) = spinners[6].setSelection(if (enabled) 1 else 0)

    /**
     * Enables or disables all seven setting spinners together.
     */
    override fun showGraphics(enabled: Boolean) = spinners.forEach { it.isEnabled = enabled }
}
