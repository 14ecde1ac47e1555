package com.dorvarex.flashdog;

import com.fb.gameassist.event.GameLifecycle;

/**
 * GameLifecycle 的 switch 序号映射
 */
public final class LifecycleSwitchMap {

    /**
     * This maps each constant's ordinal to a case index. Constants not set here stay 0 and fall to
     * the default branch.
     */
    public static final int[] $SwitchMap$com$fb$gameassist$event$GameLifecycle = new int[GameLifecycle.values().length];

    static {
        $SwitchMap$com$fb$gameassist$event$GameLifecycle[GameLifecycle.STARTED.ordinal()] = 1;
        $SwitchMap$com$fb$gameassist$event$GameLifecycle[GameLifecycle.PAUSED.ordinal()] = 2;
        $SwitchMap$com$fb$gameassist$event$GameLifecycle[GameLifecycle.RESUMED.ordinal()] = 3;
    }
}
