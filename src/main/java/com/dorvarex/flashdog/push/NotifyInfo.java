/*
 * Data object for one push notification, as returned by NavigationIntentParser and read by the
 * push receivers for its title and description. Only title and content start non-null; every other
 * string stays null until set. It is Serializable, and its fixed serialVersionUID keeps the stream
 * identity stable while fields change compatibly.
 */
package com.dorvarex.flashdog.push;

import java.io.Serializable;

import tv.athena.annotation.ProguardKeep;

@ProguardKeep
public class NotifyInfo implements Serializable {
    public String title = "FlashDog";
    public String content = "";
    public String desc;

    public String link;
    public String pushId;
    public String icon;

    public int type;

    private static final long serialVersionUID = -4841596281548157467L;
    public boolean pushFromThird;
    public Report report;

    @Override
    public String toString() {
        return "NotifyInfo{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", link='" + link + '\'' +
                ", pushId='" + pushId + '\'' +
                ", icon='" + icon + '\'' +
                ", type=" + type +
                ", pushFromThird=" + pushFromThird +
                ", report=" + report +
                '}';
    }

    /**
     * Inner, non-static class, so each instance is tied to an enclosing NotifyInfo.
     */
    @ProguardKeep
    public class Report {
        public int pushType;
        public String bizReport;

        @Override
        public String toString() {
            return "Report{" +
                    "pushType=" + pushType +
                    ", bizReport='" + bizReport + '\'' +
                    '}';
        }
    }
}
