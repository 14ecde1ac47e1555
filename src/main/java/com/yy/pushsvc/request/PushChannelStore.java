/*
 * Holds the set of vendor channels that RegisterManager.register sends, guarded by the instance
 * lock. It also turns each channel's token outcome into a Hiido event with uid 0.
 */
package com.yy.pushsvc.request;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.HashSet;
import java.util.Set;

/**
 * The vendor channels chosen for this device (sent with the registration), and the reports of each channel's
 * token result as client events.
 */
public class PushChannelStore {
    private static final PushChannelStore instance = new PushChannelStore();

    /**
     * Replaced as a whole by saveChannels; getChannels returns a copy, so callers can iterate
     * without holding the lock.
     */
    private final Set<String> channels = new HashSet<>();

    public static PushChannelStore getInstance() {
        return instance;
    }

    public synchronized void saveChannels(Set<String> chosen) {
        channels.clear();
        channels.addAll(chosen);
    }

    public synchronized Set<String> getChannels() {
        return new HashSet<>(channels);
    }

    public void report(String channelType, boolean success, String errorCode, String reason, String step) {
        Property property = new Property();
        // String.valueOf turns a null argument into the text "null", so a missing step, code or
        // reason still yields a property value.
        property.putString("step", String.valueOf(step));
        property.putString("code", String.valueOf(errorCode));
        property.putString("reason", String.valueOf(reason));
        EventReporter.getInstance().reportEvent(0, success ? "ThirdPartyTokenSuccess" : "ThirdPartyTokenFail", channelType, property);
    }
}
