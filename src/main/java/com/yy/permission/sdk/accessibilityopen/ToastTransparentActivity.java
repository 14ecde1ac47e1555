/*
 * Works with GuideRegistry. A caller registers a GuideViewBundle under an int key, then starts
 * this activity with that key as float_type. The bundle's view is built with the onekey_function
 * text and shown as a toast, which can outlive the activity.
 */
package com.yy.permission.sdk.accessibilityopen;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import com.yy.permission.sdk.permissionguide.GuideRegistry;
import com.yy.permission.sdk.permissionguide.GuideViewBundle;

/**
 * A transparent activity started over a settings page that shows the guide registered under its
 * "float_type" as a long toast. With "need_switch" it leaves at once so the page beneath can be
 * used; otherwise it stays until touched.
 */
public class ToastTransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GuideViewBundle bundle = GuideRegistry.getInstance().get(getIntent().getIntExtra("float_type", 0));
        if (bundle != null) {
            Toast toast = new Toast(getApplicationContext());
            toast.setView(bundle.createView(this, getIntent().getStringExtra("onekey_function")));
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
        // A missing bundle also finishes at once, leaving nothing on screen;
        // overridePendingTransition(0, 0) drops the closing animation.
        if (bundle == null || getIntent().getBooleanExtra("need_switch", false)) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch closes it; returning true consumes the event.
        finish();
        return true;
    }
}
