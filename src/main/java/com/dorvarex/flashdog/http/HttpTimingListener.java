/*
 * Measures the phases of one OkHttp call and sends them as a Hiido statistics record. Factory
 * builds a new listener for each call, so the timestamp fields belong to that call alone. OkHttp's
 * event callbacks fill them in milliseconds, and callEnd, callFailed and connectFailed each hand
 * them to reportResult. reportResult builds the record through buildParams and sends it under one
 * fixed act name.
 */
package com.dorvarex.flashdog.http;

import android.support.annotation.NonNull;

import com.dorvarex.flashdog.hiido.impl.HiidoImpl;
import com.yy.hiidostatis.api.f;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class HttpTimingListener extends EventListener {
    /**
     * Divisor from System.nanoTime to milliseconds; nanoTime has no fixed origin, so the stored
     * values only mean something as differences.
     */
    private final long nanosPerMilli = 1000000;
    /**
     * Every timestamp starts at 0 and stays 0 if its phase never happens, e.g. DNS and connect on
     * a reused connection, so that phase's cost comes out as 0.
     */
    private long callStartMs = 0;
    private long dnsStartMs = 0;
    private long dnsEndMs = 0;
    private long connectStartMs = 0;
    private long secureConnectStartMs = 0;
    private long secureConnectEndMs = 0;
    private long connectEndMs = 0;
    private long requestBodyStartMs = 0;
    private long requestBodyEndMs = 0;
    private long callEndMs = 0;
    private long bytesReceived = 0;
    private long bytesSent = 0;
    private String protocol = "";
    private String contentLength = "";
    private int responseCode = 0;
    private long requestHeadersStartMs = 0;
    private long requestHeadersEndMs = 0;
    private long responseHeadersStartMs = 0;
    private long responseBodyEndMs = 0;
    private long failedMs = 0;
    private Call call;

    /**
     * Private: instances come only from Factory, which hands over the call so buildParams can read
     * its URL and request headers.
     */
    private HttpTimingListener(Call call) {
        super();
        this.call = call;
    }

    @Override
    public void callStart(Call call) {
        callStartMs = System.nanoTime() / nanosPerMilli;
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStartMs = System.nanoTime() / nanosPerMilli;
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        dnsEndMs = System.nanoTime() / nanosPerMilli;
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStartMs = System.nanoTime() / nanosPerMilli;
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
    }

    @Override
    public void secureConnectStart(Call call) {
        secureConnectStartMs = System.nanoTime() / nanosPerMilli;
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        secureConnectEndMs = System.nanoTime() / nanosPerMilli;
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        connectEndMs = System.nanoTime() / nanosPerMilli;
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        failedMs = System.nanoTime() / nanosPerMilli;
        // A failed route attempt reports on its own; if OkHttp then tries another route, callEnd
        // or callFailed reports the same call again.
        reportResult(ioe.getMessage());
    }

    @Override
    public void requestBodyStart(Call call) {
        // Only the first start is kept, as in requestHeadersStart and responseHeadersStart, so if
        // OkHttp sends the request again within this call the cost spans from the first attempt.
        if (requestBodyStartMs == 0) {
            requestBodyStartMs = System.nanoTime() / nanosPerMilli;
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        requestHeadersEndMs = System.nanoTime() / nanosPerMilli;
    }

    @Override
    public void requestHeadersStart(Call call) {
        if (requestHeadersStartMs == 0) {
            requestHeadersStartMs = System.nanoTime() / nanosPerMilli;
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        requestBodyEndMs = System.nanoTime() / nanosPerMilli;
        // Overwrites the header end with the body end, so requestCost in buildParams runs from
        // headers start to body end; e.g. headers start 500 and body end 530 give 30.
        requestHeadersEndMs = System.nanoTime() / nanosPerMilli;
        this.bytesSent = byteCount;
    }

    @Override
    public void responseHeadersStart(Call call) {
        if (responseHeadersStartMs == 0) {
            responseHeadersStartMs = System.nanoTime() / nanosPerMilli;
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        // The content-length header may be absent, leaving contentLength null; buildParams sends
        // an empty string for that.
        if (response != null) {
            contentLength = response.header("content-length");
            responseCode = response.code();
            if (response.protocol() != null) {
                protocol = response.protocol().toString();
            }
        }
    }

    @Override
    public void responseBodyStart(Call call) {

    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        responseBodyEndMs = System.nanoTime() / nanosPerMilli;
        this.bytesReceived = byteCount;
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {

    }

    @Override
    public void callEnd(Call call) {
        callEndMs = System.nanoTime() / nanosPerMilli;
        reportResult("");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        failedMs = System.nanoTime() / nanosPerMilli;
        reportResult(ioe.getMessage());
    }

    /**
     * Any exception from building or sending the record is printed and swallowed, so statistics
     * never break the HTTP call.
     */
    private void reportResult(String message) {
        try {
            HiidoImpl.INSTANCE.sendStatisticContent("luluboxtransqcstats", buildParams(message));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private f buildParams(String message) {
        f params = new f();
        params.a("hdid",HiidoImpl.INSTANCE.getHdid());
        params.a("protocol", protocol);
        params.a("dnscost", String.valueOf((dnsEndMs - dnsStartMs)));
        params.a("sslcost", String.valueOf(secureConnectEndMs - secureConnectStartMs));
        params.a("conncost", String.valueOf(connectEndMs - connectStartMs));
        params.a("requestCost", String.valueOf(requestHeadersEndMs - requestHeadersStartMs));
        params.a("responseCost", String.valueOf(responseBodyEndMs - responseHeadersStartMs));
        // A non-empty message marks a failure, and a null exception message counts too, so the
        // total runs to failedMs; e.g. callStart 1000 and failure 1250 give 250. On success it
        // runs to callEndMs.
        if (!"".equals(message)) {
            params.a("totalcost", String.valueOf(failedMs - callStartMs));
        } else {
            params.a("totalcost", String.valueOf(callEndMs - callStartMs));
        }

        params.a("sendbytes", String.valueOf(bytesSent));
        params.a("rcvbytes", String.valueOf(bytesReceived));
        // call.request() is the request as the caller built it, before interceptors, so
        // req_content_len is empty unless the caller set content-length itself.
        params.a("url", call.request().url().toString());
        params.a("has_quic_altsvc", "0");
        params.a("rescode", String.valueOf(responseCode));
        params.a("res_content_len", contentLength == null ? "" : contentLength);
        params.a("req_content_len", call.request().header("content-length") == null ? "" : call.request().header("content-length"));
        params.a("path", "okhttp");
        params.a("exception", message);
        return params;
    }

    public static final class Factory implements EventListener.Factory {
        @Override
        public EventListener create(@NonNull Call call) {
            return new HttpTimingListener(call);
        }
    }
}
