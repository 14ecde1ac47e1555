/*
 * Turns a guide rule, or the lack of one, into a single padded TextView of tip lines for the
 * floating guide. With a rule the lines come from PermissionGuide.buildTexts. Without one,
 * GuideTextProvider builds the tips for permission type 3 or 12. The lines are joined with
 * newlines and shown as white text on a fixed background colour.
 */
package com.yy.permission.sdk.permissionguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.yy.permission.sdk.guide.GuideTextProvider;
import com.yy.permission.sdk.guide.PermissionGuide;
import com.yy.permission.sdk.model.guide.GuideAction;
import com.yy.permission.sdk.util.AppConstants;

import java.util.List;

/**
 * Builds the floating guide for a rule: its own tip lines, else the tips of its permission type.
 * Without a rule the tips follow the function: the storage permission on the app's details page,
 * else accessibility.
 */
public class GuideViewFactory {
    private final GuideAction rule;

    /**
     * The view is built later in the activity that shows it, so the asking activity is not kept.
     */
    public GuideViewFactory(Activity activity, GuideAction rule) {
        this.rule = rule;
    }

    public View createView(Context context, String functionName) {
        List<CharSequence> lines;
        if (rule != null) {
            lines = new PermissionGuide().buildTexts(context, 1, rule);
        } else {
            // A null function name never reaches isWriteStorageTool and falls to type 12.
            boolean storage = functionName != null && AppConstants.isWriteStorageTool(functionName);
            lines = GuideTextProvider.buildGuideTexts(context, 1, storage ? 3 : 12);
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (CharSequence line : lines) {
            // The newline goes before every line but the first, so lines a, b and c give "a\nb\nc"
            // with no trailing break.
            text.append(text.length() > 0 ? "\n" : "").append(line);
        }
        TextView view = new TextView(context);
        // This is 16dp in pixels: at density 2.0 the padding is 32 px on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(Color.parseColor("#E6212121"));
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }
}
