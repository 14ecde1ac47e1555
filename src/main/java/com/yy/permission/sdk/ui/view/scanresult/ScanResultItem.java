/*
 * Row model with a fixed type and title, plus three fields the adapter writes directly: the
 * description (empty at first), the scanning flag and the check state.
 */
package com.yy.permission.sdk.ui.view.scanresult;

/**
 * A row of the repair screen's result lists.
 */
public class ScanResultItem {
    private final int type;
    private final String title;
    /**
     * These fields are package-private, so only classes in this package, in practice
     * ScanResultAdapter's setters, change them and notify the list.
     */
    String description = "";
    boolean scanning;
    ScanResultState state;

    public ScanResultItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isScanning() {
        return scanning;
    }

    /** Null until the row has been checked. */
    public ScanResultState getState() {
        return state;
    }
}
