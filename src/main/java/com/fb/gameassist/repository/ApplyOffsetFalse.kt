package com.fb.gameassist.repository

import com.fb.gameassist.model.ScaleParams

private object ApplyOffsetFalse : (ScaleParams) -> Unit {
    /**
     * Always applies the common offset rule with the flag forced false.
     */
    override fun invoke(property: ScaleParams) {
        applyCommonOffsetRule(property, false)
    }
}
