/*
 * Relaunches an existing activity instance with a fixtype extra.
 */
package com.yy.permission.sdk.util;

import android.content.Context;
import android.content.Intent;

public class ActivityUtil {

    /**
     * Brings the running activity of that class back in front of the settings page, handing it
     * the fix result as the "fixtype" extra (a permission type, 1000 for all, 0 for none).
     */
    public static void bringToFront(Context context, Class<?> cls, int fixType) {
        Intent intent = new Intent(context, cls);
        // REORDER_TO_FRONT moves a running instance up instead of creating a new one, and
        // SINGLE_TOP delivers the intent through onNewIntent when that instance is already on top.
        // NEW_TASK allows a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("fixtype", fixType);
        try {
            // A failed start is printed, not rethrown, so callers carry on.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
