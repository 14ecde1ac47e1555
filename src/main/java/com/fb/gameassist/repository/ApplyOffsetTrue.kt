package com.fb.gameassist.repository

import com.fb.gameassist.model.ScaleParams

private object ApplyOffsetTrue : (ScaleParams) -> Unit {
    /**
     * Always applies the common offset rule with the flag forced true.
     */
    override fun invoke(property: ScaleParams) {
        applyCommonOffsetRule(property, true)
    }
}
