/*
 * Activity that shows the type 1 tips from GuideTextProvider in a padded TextView, headed by "MIUI
 * V" and the style number when the style is above zero. start launches it from any context.
 */
package com.yy.permission.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.yy.permission.sdk.guide.GuideTextProvider;

/**
 * The floating-window guide for MIUI, whose permission pages the overlay guide cannot cover: the
 * tips for the MIUI generation (style N is MIUI VN, 0 the base style). A tap closes it.
 */
public class MIUIGuideActivity extends Activity {

    public static void start(Context context, int style, boolean variant) {
        Intent intent = new Intent(context, MIUIGuideActivity.class);
        // NEW_TASK lets start be called with a non-activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("style", style);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = getIntent().getIntExtra("style", 0);
        // A style of 0 or below gives no header; style 9 gives "MIUI V9" followed by a newline.
        SpannableStringBuilder text = new SpannableStringBuilder(style > 0 ? "MIUI V" + style + "\n" : "");
        for (CharSequence line : GuideTextProvider.buildGuideTexts(this, 1, 1)) {
            // Every tip line ends with a newline, including the last one.
            text.append(line).append("\n");
        }
        TextView view = new TextView(this);
        view.setPadding(48, 48, 48, 48);
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(view);
    }
}
