/*
 * Static helpers for unit conversion, version info, click throttling and reading asset text.
 * isRapidClick and isWithinInterval share one static timestamp. readAssetText reads through
 * readStream, which closes its readers when done.
 */
package com.dorvarex.flashdog.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.TypedValue;

import com.dorvarex.flashdog.basesdk.utils.Logger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CommonUtils {
    /**
     * Shared by every caller, so an accepted tap anywhere restarts the window for all.
     */
    private static long lastClickTime;

    public static int dpToPx(float value, Context context) {
        // applyDimension scales by display density and the cast truncates: 10 dp at density 2.625
        // gives 26.25, returned as 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 返回当前程序版本名
     */
    public static String getAppVersionName(Context context) {
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package yields an empty string.
            return "";
        }
    }

    public static int getBuildNumber() {
        Logger.debug("CommonUtils", " getBuildNumber = " + 1377);
        return 1377;
    }

    /**
     * <p> Is in rapid click or not</p>
     *
     * @return true : is rapid click <br/> false : not rapid click
     */
    public static boolean isRapidClick() {
        return isWithinInterval(500);
    }

    public static boolean isWithinInterval(long millTime) {
        long now = System.currentTimeMillis();
        // Measured from the last accepted call: with 500 ms, calls at 0, 300 and 600 give false,
        // true, false, because the blocked call at 300 does not move the timestamp.
        if (now - lastClickTime < millTime) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Read the text of asset
     */
    public static String readAssetText(Context context, final String filename) {
        try {
            InputStream in = context.getAssets().open(filename);
            // Lines come back with "\n" after each one, including the last; any failure to open or
            // read yields null.
            return readStream(in, true, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private static String readStream(final InputStream in, Boolean needUnixBreaks, Boolean skipComments) {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new InputStreamReader(in, "UTF-8");
            bufferedReader = new BufferedReader(
                    inputStreamReader);

            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                // With skipComments set, lines whose first non-blank characters are // are
                // dropped.
                if (skipComments && line.matches("^\\s*\\/\\/.*")) {
                    continue;
                }
                sb.append(line);
                if (needUnixBreaks) {
                    sb.append("\n");
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing either reader closes the asset stream; the second close finds it already
            // closed.
            closeQuietly(inputStreamReader);
            closeQuietly(bufferedReader);
        }
        return null;
    }

    private static void closeQuietly(Closeable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
