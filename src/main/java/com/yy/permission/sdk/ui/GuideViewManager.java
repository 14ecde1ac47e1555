/*
 * Process-wide singleton that draws the current GuideTexts as a bottom-anchored system overlay on
 * the application context, and removes it again. setGuideTexts must come before show, which
 * replaces any window already up. hide does nothing when nothing is shown. The window field is the
 * only record of what is on screen.
 */
package com.yy.permission.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvarex.flashdog.basesdk.task.BasicConfig;
import com.yy.permission.sdk.data.GuideTexts;

/**
 * The floating window that shows the guide's tip lines over a settings page (it needs the
 * floating-window permission); the repair screen takes it down when the user comes back.
 */
public class GuideViewManager {
    private static final GuideViewManager instance = new GuideViewManager();
    private GuideTexts texts;
    /**
     * This is set only after addView succeeds, so hide never tries to remove a view that was not
     * added.
     */
    private TextView window;

    public static GuideViewManager getInstance() {
        return instance;
    }

    public void setGuideTexts(GuideTexts texts) {
        this.texts = texts;
    }

    public void show() {
        Context context = BasicConfig.getInstance().getAppContext();
        if (context == null || texts == null || texts.getTexts() == null) {
            return;
        }
        // Removing the old window first keeps at most one guide window; two show calls would
        // otherwise stack two overlays.
        hide();
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (CharSequence line : texts.getTexts()) {
            text.append(text.length() > 0 ? "\n" : "").append(line);
        }
        TextView view = new TextView(context);
        view.setBackgroundColor(Color.parseColor("#E6212121"));
        view.setTextColor(Color.WHITE);
        view.setPadding(32, 32, 32, 32);
        view.setText(text);
        // From Android 8, apps must use TYPE_APPLICATION_OVERLAY instead of TYPE_PHONE. The two
        // flags let focus and touches pass through to the settings page underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        // addView throws when the overlay cannot be added, for example without the permission; the
        // error is printed and window stays null.
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
            window = view;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        if (window == null) {
            return;
        }
        try {
            ((WindowManager) window.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(window);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is cleared even if removeView failed, so the next show starts fresh.
        window = null;
    }
}
