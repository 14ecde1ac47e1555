/*
 * Turns a GuideAction into a result row by copying its type and name; the rule itself is not kept.
 */
package com.yy.permission.sdk.ui.view.scanresult;

import com.yy.permission.sdk.model.guide.GuideAction;

/**
 * The row of one permission rule: its type and title.
 */
public class PermissionResultItem extends ScanResultItem {
    public PermissionResultItem(GuideAction rule) {
        super(rule.getType(), rule.getName());
    }
}
