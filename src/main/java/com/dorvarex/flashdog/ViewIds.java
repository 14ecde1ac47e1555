package com.dorvarex.flashdog;

/**
 * The app's R under another name: only the ids its callers use.
 */
public final class ViewIds {

    public static final class Id {
        public static final int titleName = com.afpubg.pubg.assistant.R.id.titleName;
        public static final int backBtn = com.afpubg.pubg.assistant.R.id.backBtn;
        public static final int fd_policy_fm_web_view = com.afpubg.pubg.assistant.R.id.fd_policy_fm_web_view;
    }
}
