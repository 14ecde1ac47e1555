/*
 * Splits the GFX screen into a View (GfxActivity) that shows spinner positions and a Presenter
 * that loads, changes and applies the settings for one game version. GfxActivity calls
 * selectAppType before loadConfig and before apply.
 */
package com.dorvarex.flashdog.apptype

import android.content.Context
import com.dorvarex.flashdog.Constants

/**
 * The GFX tool's screen and its presenter (GfxPresenter). The show* positions index the Type enums of Constants.
 */
interface GfxContract {

    interface View {
        var presenter: Presenter

        fun getContext(): Context

        fun refresh()

        fun showGpu(level: Int)

        fun showResolution(position: Int)

        fun showFPS(position: Int)

        fun showStyle(position: Int)

        fun showLightEffects(position: Int)

        fun showAntiAliasing(position: Int)

        fun showShadows(enabled: Boolean)

        fun showGraphics(enabled: Boolean)
    }

    interface Presenter {
        fun apply()

        /**
         * The listener runs once the version's config is loaded; GfxActivity re-enables Apply and
         * shows the kept choices in it.
         */
        fun loadConfig(listener: () -> Unit)

        fun loadDefaultConfig()

        fun selectAppType(type: Constants.AppType)

        fun changeResolution(type: Constants.Resolution.Type)

        fun changeGraphics(type: Constants.Graphics.Type)

        fun changeFPS(type: Constants.FPS.Type)

        fun changeStyle(type: Constants.Style.Type)

        fun changeLightEffects(type: Constants.LightEffects.Type)

        fun changeAntiAliasing(type: Constants.AntiAliasing.Type)

        fun changeShadows(type: Constants.Shadows.Type)
    }
}
