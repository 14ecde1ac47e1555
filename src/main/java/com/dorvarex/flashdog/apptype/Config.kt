package com.dorvarex.flashdog.apptype

/**
 * The user's GFX choices kept by ConfigShare. setting 1 applies the positions below, 0 the recommended profile.
 */
data class Config(
        var setting: Int,
        val resolution: Int,
        val graphics: Int,
        val fps: Int,
        val antiAliasing: Int,
        val style: Int,
        val lightEffect: Int,
        val shadow: Boolean,
        val gpu: Boolean
)
