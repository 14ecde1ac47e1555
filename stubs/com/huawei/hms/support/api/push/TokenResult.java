// Stand-in for Huawei HMS push's TokenResult: without HMS every token request ends with a failure code.
package com.huawei.hms.support.api.push;

public class TokenResult {
    public TokenResp getTokenRes() {
        return new TokenResp();
    }

    public static class TokenResp {
        public int getRetCode() {
            return -1;
        }
    }
}
