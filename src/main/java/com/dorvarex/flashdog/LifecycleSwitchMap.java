/*
 * Maps each listed GameLifecycle constant's ordinal to a fixed case number (STARTED 1, PAUSED 2,
 * RESUMED 3); any other constant keeps the array default 0.
 */
package com.dorvarex.flashdog;

import com.fb.gameassist.event.GameLifecycle;

/**
 * GameLifecycle 的 switch 序号映射
 */
public final class LifecycleSwitchMap {

    /**
     * Sized from values().length so every constant's ordinal is a valid index.
     */
    public static final int[] CASE_INDEXES = new int[GameLifecycle.values().length];

    static {
        CASE_INDEXES[GameLifecycle.STARTED.ordinal()] = 1;
        CASE_INDEXES[GameLifecycle.PAUSED.ordinal()] = 2;
        CASE_INDEXES[GameLifecycle.RESUMED.ordinal()] = 3;
    }
}
