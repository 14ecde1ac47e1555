/* Stand-in for the GSLB HTTP-DNS SDK's lookup result (com.yy.gslbsdk, the maker's library, not served). */
package com.yy.gslbsdk;

public class DnsResultInfo {
    public String mHost;
    public int mErrorCode;
    public String[] mIps = new String[0];
}
