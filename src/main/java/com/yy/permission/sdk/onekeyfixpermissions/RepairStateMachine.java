/*
 * setState always notifies, even when the state is unchanged. It iterates over a copy, so a
 * listener may add or remove listeners during its callback without a
 * ConcurrentModificationException. A null or duplicate listener is ignored on add.
 */
package com.yy.permission.sdk.onekeyfixpermissions;

import com.yy.permission.sdk.ui.RepairState;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the repair state (null before the first one) and tells each listener of every change.
 */
public class RepairStateMachine {
    private final List<OneKeyProcessListener> listeners = new ArrayList<>();
    private RepairState state;

    public void addListener(OneKeyProcessListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OneKeyProcessListener listener) {
        listeners.remove(listener);
    }

    public RepairState getState() {
        return state;
    }

    public void setState(RepairState newState) {
        state = newState;
        for (OneKeyProcessListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(newState);
        }
    }
}
