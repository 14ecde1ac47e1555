/*
 * Channel name strings used to tag tokens, messages and reports, plus an inner class holding one
 * integer code per channel.
 */
package com.yy.pushsvc.thirdparty;

public class ThirdPartyPushType {
    public static final String PUSH_TYPE_XIAOMI = "Xiaomi";
    public static final String PUSH_TYPE_HUAWEI = "HUAWEI";
    public static final String PUSH_TYPE_FCM = "FCM";
    public static final String PUSH_TYPE_YYPUSH = "yypush";

    public class TokenTypeMask {
        public static final int TOKEN_YY =          0;
        public static final int TOKEN_XIAOMI =      1;
        public static final int TOKEN_HUAWEI =      2;
        public static final int TOKEN_FCM =      128;
    }
}
