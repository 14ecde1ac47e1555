/*
 * Maps each of the six listed Constants.AppType constants' ordinals to case numbers 1 through 6;
 * any constant not listed keeps the array default 0.
 */
package com.dorvarex.flashdog.apptype;

import com.dorvarex.flashdog.Constants;

/**
 * Constants.AppType 的 switch 序号映射
 */
public final class AppTypeSwitchMap {

    /**
     * Sized from values().length so every ordinal indexes in range.
     */
    public static final int[] CASE_INDEXES = new int[Constants.AppType.values().length];

    static {
        CASE_INDEXES[Constants.AppType.TYPE_GP.ordinal()] = 1;
        CASE_INDEXES[Constants.AppType.TYPE_CN.ordinal()] = 2;
        CASE_INDEXES[Constants.AppType.TYPE_KR.ordinal()] = 3;
        CASE_INDEXES[Constants.AppType.TYPE_VN.ordinal()] = 4;
        CASE_INDEXES[Constants.AppType.TYPE_LITE.ordinal()] = 5;
        CASE_INDEXES[Constants.AppType.TYPE_BETA.ordinal()] = 6;
    }
}
