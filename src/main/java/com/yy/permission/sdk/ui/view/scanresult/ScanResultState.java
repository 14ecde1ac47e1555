/*
 * Check outcome of a row; the adapter treats any value other than SAFE as a warning.
 */
package com.yy.permission.sdk.ui.view.scanresult;

public enum ScanResultState {
    SAFE, WARINING
}
