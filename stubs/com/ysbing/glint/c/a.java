/* Stand-in for the Glint HTTP library's context helper (com.ysbing.glint, not served): gives the app context. */
package com.ysbing.glint.c;

import android.content.Context;

public class a {
    public static Context a() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
