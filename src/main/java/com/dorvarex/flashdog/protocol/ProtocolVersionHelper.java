/*
 * Asks another installed app's PlatformProvider content provider which protocol versions it
 * supports and returns them as a sorted set. The provider is resolved through PackageManager
 * before any query. Failures to resolve or to query are logged and leave the set empty.
 */
package com.dorvarex.flashdog.protocol;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.dorvarex.flashdog.basesdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class ProtocolVersionHelper {

    private static final Map<String, TreeSet<Integer>> versionsByPackage;

    static {
        versionsByPackage = new HashMap<>();
    }

    private static Uri providerUri(final String providerPackage) {
        return Uri.parse("content://" + providerPackage + ".provider.PlatformProvider/versions");
    }

    public static TreeSet<Integer> queryProtocolVersions(final Context context,
                                                         final String packageName) {
        TreeSet<Integer> result = new TreeSet<Integer>();
        Cursor cursor = null;
        final ContentResolver contentResolver = context.getContentResolver();
        final String[] projections = new String[]{
                "version",
        };
        final Uri uri = providerUri(packageName);
        try {
            PackageManager packageManager = context.getPackageManager();
            ProviderInfo providerInfo = null;
            try {
                providerInfo = packageManager.resolveContentProvider(packageName + ".provider.PlatformProvider", 0);
            } catch (RuntimeException x) {
                Logger.error("ProtocolVersionHelper", "Failed to query content resolver.", x);
            }

            // A package without that provider gets no query at all and returns an empty set.
            if (providerInfo != null) {
                try {
                    cursor = contentResolver.query(uri, projections, null,
                            null, null);
                } catch (NullPointerException | SecurityException
                        | IllegalArgumentException x) {
                    Logger.warn("ProtocolVersionHelper", "Failed to query content resolver.");
                }
                if (cursor != null) {
                    // Each row adds its version; the TreeSet drops duplicates and sorts, so rows
                    // 3, 1, 3 give {1, 3}.
                    while (cursor.moveToNext()) {
                        int version = cursor.getInt(cursor.getColumnIndex("version"));
                        result.add(version);
                    }
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
