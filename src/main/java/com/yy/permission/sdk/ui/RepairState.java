/*
 * Values passed to OneKeyProcessListener.onStateChanged; the header treats REPAIROVER as the end
 * of the flow rather than as a text change.
 */
package com.yy.permission.sdk.ui;

/**
 * States of the one-key repair flow.
 */
public enum RepairState {
    ANALYSING, READY, MANUALLY, ALLSUCCESS, REPAIROVER
}
