/*
 * Maps each ShareType to a fixed branch number, indexed by the constant's ordinal.
 */
package com.dorvarex.flashdog.setttings.ui;

import com.dorvarex.flashdog.setttings.model.ShareType;

/**
 * 分享类型到分支序号的映射
 */
public final class ShareTypeMap {
    /**
     * Sized from ShareType.values(), so any ordinal is in range; constants not set below read 0.
     */
    public static final int[] BRANCH_NUMBERS = new int[ShareType.values().length];

    static {
        BRANCH_NUMBERS[ShareType.MORE.ordinal()] = 1;
        BRANCH_NUMBERS[ShareType.FACEBOOK.ordinal()] = 2;
        BRANCH_NUMBERS[ShareType.INSTAGRAM.ordinal()] = 3;
        BRANCH_NUMBERS[ShareType.MESSENGER.ordinal()] = 4;
        BRANCH_NUMBERS[ShareType.WHATS_APP.ordinal()] = 5;
        BRANCH_NUMBERS[ShareType.LINE.ordinal()] = 6;
        BRANCH_NUMBERS[ShareType.REDDIT.ordinal()] = 7;
    }
}
