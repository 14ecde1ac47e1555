/*
 * Converts design-space regions into screen pixels and answers device queries. A single, lazily
 * made instance reads the screen size once and stores it as a long side and a short side, so
 * orientation does not matter. Every later call uses that instance, whatever context it passes.
 */
package com.fb.gameassist.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;

import com.dorvarex.flashdog.basesdk.utils.ScreenUtil;
import com.fb.gameassist.model.ViewParams;

/**
 * Maps the game's design coordinates (1920x1080, landscape) onto this screen, held in landscape
 * whatever the current orientation.
 */
public class CoordinateTransformUtil {

    /**
     * volatile together with the double check in getInstance makes the first construction visible
     * to all threads without locking on every call.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile CoordinateTransformUtil instance;

    private final Context context;
    private final int longSide;
    private final int shortSide;

    private CoordinateTransformUtil(Context context) {
        this.context = context;
        Point point = ScreenUtil.Companion.getInstance(context).getPoint();
        longSide = Math.max(point.x, point.y);
        shortSide = Math.min(point.x, point.y);
    }

    public static CoordinateTransformUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (CoordinateTransformUtil.class) {
                if (instance == null) {
                    // The application context is kept so the singleton does not hold on to an
                    // activity.
                    instance = new CoordinateTransformUtil(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Pixels per design unit; the design fits the screen on its tighter side.
     */
    public float getScale() {
        // On a 2340x1080 screen this is min(1.21875, 1) = 1.
        return Math.min((float) longSide / ViewParams.DESIGN_WIDTH, (float) shortSide / ViewParams.DESIGN_HEIGHT);
    }

    public int getScreenShortSide() {
        return shortSide;
    }

    public int getScreenLongSide() {
        return longSide;
    }

    public float getScreenRatio() {
        return (float) longSide / shortSide;
    }

    public boolean isXiaomiMix3() {
        return "MI MIX 3".equalsIgnoreCase(Build.MODEL);
    }

    public boolean isSamsungSpecial() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public boolean hasNotchDevice() {
        return NotchUtils.INSTANCE.hasNotchInScreen(context);
    }

    /**
     * A notch that the system's cutout mode (API 28) lays windows around.
     */
    public boolean isNotchCompatible() {
        // True only when there is a notch and the API level is 28 or higher.
        return hasNotchDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Without a notch the game draws to the screen's sides, so regions get no side offset.
     */
    public boolean isNoOffsetDevice() {
        return !hasNotchDevice();
    }

    /**
     * The screen rectangle of a design region whose top-left corner is (x, y) from the anchor
     * point: anchors 1-3 are the left column, 4-6 the centre and 7-9 the right, each top, middle
     * and bottom.
     */
    public Rect transformRect(int x, int y, int width, int height, int anchor, int baseWidth, int baseHeight) {
        float scale = Math.min((float) longSide / baseWidth, (float) shortSide / baseHeight);
        // Anchor 1 gives column 0 and row 0, and anchor 9 gives column 2 and row 2, the far
        // corner.
        int column = (anchor - 1) / 3;
        int row = (anchor - 1) % 3;
        // Each anchor step moves the origin by half a side. Anchor 5 on 2340x1080 puts it at
        // (1170, 540), so x 100, y 50 and size 200x100 at scale 1 give Rect(1270, 590, 1470, 690).
        int left = Math.round(longSide * column / 2f + x * scale);
        int top = Math.round(shortSide * row / 2f + y * scale);
        return new Rect(left, top, left + Math.round(width * scale), top + Math.round(height * scale));
    }
}
