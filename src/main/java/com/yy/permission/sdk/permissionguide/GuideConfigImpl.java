/*
 * Adds nothing of its own: the activity and rule go straight to GuideViewFactory.
 */
package com.yy.permission.sdk.permissionguide;

import android.app.Activity;

import com.yy.permission.sdk.model.guide.GuideAction;

/**
 * GuideViewFactory under the name the home screen uses.
 */
public class GuideConfigImpl extends GuideViewFactory {
    public GuideConfigImpl(Activity activity, GuideAction rule) {
        super(activity, rule);
    }
}
