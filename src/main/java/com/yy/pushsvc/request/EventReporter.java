/*
 * Logs each event through PushLogger, then hands the uid, event id, label and optional properties
 * to HiidoSDK. init does nothing, so no call order is needed here.
 */
package com.yy.pushsvc.request;

import android.content.Context;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.pushsvc.util.PushLogger;

/**
 * Sends the push SDK's client events (message arrived, notification clicked, token results) to Hiido.
 */
public class EventReporter {
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public void reportEvent(long uid, String eventId, String label) {
        // Passes a null Property, which the four-argument form forwards unchanged.
        reportEvent(uid, eventId, label, null);
    }

    public void reportEvent(long uid, String eventId, String label, Property property) {
        PushLogger.getInstance().log("EventReporter.reportEvent " + eventId + " label=" + label);
        try {
            // Any Throwable from the statistics SDK, linkage errors included, is caught and
            // logged, so a reporting failure does not reach the caller.
            HiidoSDK.instance().a(uid, eventId, label, property);
        } catch (Throwable t) {
            PushLogger.getInstance().log("EventReporter.reportEvent failed: " + t);
        }
    }
}
