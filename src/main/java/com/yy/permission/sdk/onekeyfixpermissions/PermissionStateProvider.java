/*
 * OneKeyFixer reads isFixed to skip types and writes setFixed after its checks; isUiEnabled
 * decides whether it finishes the screen.
 */
package com.yy.permission.sdk.onekeyfixpermissions;

/**
 * The repair screen's record of which permission types are fixed.
 */
public interface PermissionStateProvider {
    boolean isFixed(int type);

    void setFixed(int type, boolean newState);

    boolean isUiEnabled();
}
