/*
 * Activity that, when created, registers itself with the a_2 singleton, then initializes the event
 * reporter and reports a start event with code 0 and no data.
 */
package com.yy.pushsvc.thirdparty;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.igexin.sdk.a_2;
import com.yy.pushsvc.request.EventReporter;

public class GeTuiLiveActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.a().a(this);
        EventReporter.getInstance().init(this);
        EventReporter.getInstance().reportEvent(0, "StartActivityEventId", null);
    }
    
}
