/*
 * Adds a fixed set of common headers to each request that passes through an OkHttp client. These
 * are locale, device and OS details from DeviceUtils, the network type, the Hiido device id, a
 * trace id and time zone from PushNet, and constant app, platform and version values.
 */
package com.dorvarex.flashdog.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.dorvarex.flashdog.hiido.impl.HiidoImpl;
import com.dorvarex.flashdog.push.PushNet;
import com.dorvarex.flashdog.utils.DeviceUtils;

import tv.athena.util.NetworkUtils;

public class CommonParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // newBuilder starts from the original request, and addHeader appends rather than replaces,
        // so a header the caller already set under one of these names is sent twice.
        Request requestWithParams = request.newBuilder()
                .method(request.method(), request.body())
                .addHeader("compAppid", "YOUR_COMP_APP_ID")
                .addHeader("stype", "1")
                .addHeader("country", DeviceUtils.getCountry())
                .addHeader("lang", DeviceUtils.getLanguage())
                .addHeader("platform", "3")
                .addHeader("version", "2.1.11")
                .addHeader("model", DeviceUtils.getModel())
                .addHeader("os", "Android")
                .addHeader("osVersion", DeviceUtils.getOsVersion())
                .addHeader("netType", NetworkUtils.getNetworkType(com.ysbing.glint.c.a.a()))
                .addHeader("hdid", HiidoImpl.INSTANCE.getHdid())
                .addHeader("brand",DeviceUtils.getBrand())
                .addHeader("traceId",PushNet.Companion.getCommonTraceId())
                .addHeader("timeZone",String.valueOf(PushNet.Companion.getTimeZone()))
                .build();
        return chain.proceed(requestWithParams);
    }
}
