/*
 * Stand-in for the GSLB HTTP-DNS SDK's service (com.yy.gslbsdk, the maker's library, not served). Instead of asking
 * the maker's DNS servers it answers from the setting "gslb.hosts" (a system property: host=ip,host=ip), else from
 * the system resolver; IPv4 addresses only.
 */
package com.yy.gslbsdk;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class HttpDnsService {
    private static HttpDnsService service;
    private boolean enabled;

    public static synchronized HttpDnsService getService(Context context, String appId, String language, String area, String country) {
        if (service == null) {
            service = new HttpDnsService();
        }
        return service;
    }

    /** Hosts are resolved when asked for, so nothing is done ahead. */
    public void setPreResolveHosts(ArrayList<String> hosts) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public DnsResultInfo getIpsByHost(String host) {
        DnsResultInfo result = new DnsResultInfo();
        result.mHost = host;
        if (!enabled) {
            result.mErrorCode = 1;
            return result;
        }
        List<String> ips = new ArrayList<>();
        for (String entry : System.getProperty("gslb.hosts", "").split(",")) {
            String[] pair = entry.trim().split("=");
            if (pair.length == 2 && pair[0].equals(host)) {
                ips.add(pair[1]);
            }
        }
        if (ips.isEmpty()) {
            try {
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    if (address instanceof Inet4Address) {
                        ips.add(address.getHostAddress());
                    }
                }
            } catch (Exception e) {
                result.mErrorCode = 2;
            }
        }
        result.mIps = ips.toArray(new String[0]);
        return result;
    }
}
