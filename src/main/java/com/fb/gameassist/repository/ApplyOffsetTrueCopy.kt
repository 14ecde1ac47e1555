package com.fb.gameassist.repository

import com.fb.gameassist.model.ScaleParams

private object ApplyOffsetTrueCopy : (ScaleParams) -> Unit {
    /**
     * Same behaviour as ApplyOffsetTrue: common offset rule with flag true.
     */
    override fun invoke(property: ScaleParams) {
        applyCommonOffsetRule(property, true)
    }
}
