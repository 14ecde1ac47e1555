/*
 * Wraps an optional GuideViewFactory so a caller always gets a view. createView delegates to the
 * stored factory, or else to a fresh one with no rule, which builds the function-based default
 * tips.
 */
package com.yy.permission.sdk.permissionguide;

import android.content.Context;
import android.view.View;

/**
 * A guide's view factory, registered under its float type; a null factory shows the default tips.
 */
public class GuideViewBundle {
    private final GuideViewFactory factory;

    public GuideViewBundle(int floatType, GuideViewFactory factory) {
        this.factory = factory;
    }

    public View createView(Context context, String functionName) {
        return (factory != null ? factory : new GuideViewFactory(null, null)).createView(context, functionName);
    }
}
