package com.fb.gameassist.repository

import com.fb.gameassist.model.ScaleParams

/**
 * 应用通用偏移规则
 */
private object ApplyDefaultOffset : (ScaleParams) -> Unit {
    /**
     * Passes the shared hasOffsetEachSide flag into the common offset rule.
     */
    override fun invoke(property: ScaleParams) {
        applyCommonOffsetRule(property, hasOffsetEachSide)
    }
}
