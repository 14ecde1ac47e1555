package com.dorvarex.flashdog.setttings.ui;

import com.dorvarex.flashdog.setttings.model.ShareType;

/**
 * 分享类型到分支序号的映射
 */
public final class ShareTypeMap {
    /**
     * Branch numbers by ShareType ordinal: MORE is 1 through REDDIT, which is 7. Any other
     * constant reads 0.
     */
    public static final int[] $SwitchMap$com$dorvarex$flashdog$setttings$model$ShareType = new int[ShareType.values().length];

    static {
        $SwitchMap$com$dorvarex$flashdog$setttings$model$ShareType[ShareType.MORE.ordinal()] = 1;
        $SwitchMap$com$dorvarex$flashdog$setttings$model$ShareType[ShareType.FACEBOOK.ordinal()] = 2;
        $SwitchMap$com$dorvarex$flashdog$setttings$model$ShareType[ShareType.INSTAGRAM.ordinal()] = 3;
        $SwitchMap$com$dorvarex$flashdog$setttings$model$ShareType[ShareType.MESSENGER.ordinal()] = 4;
        $SwitchMap$com$dorvarex$flashdog$setttings$model$ShareType[ShareType.WHATS_APP.ordinal()] = 5;
        $SwitchMap$com$dorvarex$flashdog$setttings$model$ShareType[ShareType.LINE.ordinal()] = 6;
        $SwitchMap$com$dorvarex$flashdog$setttings$model$ShareType[ShareType.REDDIT.ordinal()] = 7;
    }
}
