/*
 * Converts dimensions using the app's display metrics, which are read lazily from BasicConfig's
 * context or set by initMetrics. The metrics and a screen-height ratio are cached in static fields
 * and, once set, are never replaced.
 */
package com.yy.permission.sdk.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dorvarex.flashdog.basesdk.task.BasicConfig;

public class DisplayUtil {
    public static DisplayMetrics displayMetrics;
    public static Float heightRatio;

    public static int toPixels(float f) {
        ensureMetrics();
        // Treats f as dp (unit 1). Example: 10 at density 2.0 gives 20, truncated toward zero.
        // With no metrics available the result is 0.
        return (int) convertDimension(1, f, displayMetrics);
    }

    public static float getHeightRatio() {
        ensureMetrics();
        if (heightRatio == null) {
            // Screen height in dp divided by 640. Example: 1920 px at density 3.0 gives 3840 /
            // 3840 = 1.0. Computed once and then cached.
            heightRatio = Float.valueOf((((float) displayMetrics.heightPixels) * 2.0f) / (displayMetrics.density * 1280.0f));
        }
        return heightRatio.floatValue();
    }

    private static float convertDimension(int i, float f, DisplayMetrics displayMetrics2) {
        if (displayMetrics2 == null) {
            return 0.0f;
        }
        // Unit codes: 1 and 2 go through TypedValue, 6 and 7 turn pixels back into units by
        // density or scaledDensity, and 8 scales dp by getHeightRatio first. Every other code
        // gives 0.
        switch (i) {
            case 1:
            case 2:
                return TypedValue.applyDimension(i, f, displayMetrics2);
            case 3:
            case 4:
            case 5:
            default:
                return 0.0f;
            case 6:
                return f / displayMetrics2.density;
            case 7:
                return f / displayMetrics2.scaledDensity;
            case 8:
                return TypedValue.applyDimension(1, f * getHeightRatio(), displayMetrics2);
        }
    }

    private static void ensureMetrics() {
        if (displayMetrics == null) {
            Context context = BasicConfig.getInstance().getContext();
            if (context != null) {
                initMetrics(context);
            }
        }
    }

    /**
     * Keeps the metrics of the first non-null context, and later calls do nothing.
     */
    public static void initMetrics(Context context) {
        if (displayMetrics == null && context != null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    public static Rect getScreenRect() {
        ensureMetrics();
        // Requires metrics to be set already, by initMetrics or through a BasicConfig context.
        return new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }
}
