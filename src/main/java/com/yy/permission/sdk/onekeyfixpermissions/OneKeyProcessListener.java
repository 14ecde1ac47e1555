/*
 * Receives every RepairState that RepairStateMachine sets, even one equal to the last.
 */
package com.yy.permission.sdk.onekeyfixpermissions;

import com.yy.permission.sdk.ui.RepairState;

public interface OneKeyProcessListener {
    void onStateChanged(RepairState newState);
}
