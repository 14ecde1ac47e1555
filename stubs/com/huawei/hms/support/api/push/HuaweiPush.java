// Stand-in for Huawei HMS push's HuaweiPush entry: the API key and the token request, which fails without HMS.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;

public class HuaweiPush {
    public static final Object PUSH_API = new Object();

    public static class HuaweiPushApi {
        public static PendingResult getToken(HuaweiApiClient client) {
            return new PendingResult();
        }
    }

    public static class PendingResult {
        public TokenResult await() {
            return new TokenResult();
        }
    }
}
