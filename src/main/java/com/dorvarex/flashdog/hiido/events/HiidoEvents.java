package com.dorvarex.flashdog.hiido.events;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.Map;

/**
 * The statistics calls that HiidoImpl makes through the Hiido SDK.
 */
public interface HiidoEvents {
    void sendEventStatistic(long uid, String eventId, String label, Map<String, ?> properties);

    void sendEventStatistic(long uid, String eventId, String label, Property property);

    void sendStatisticContent(String act, Object content);

    String getHdid();
}
