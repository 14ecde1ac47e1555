// Stand-in for Glint's GlintHttp under its obfuscated name a: a(url, json) builds a JSON POST, and a(listener) sends
// it through OkHttp on OkHttp's threads and hands a successful body to the listener.
package com.ysbing.glint.http;

import android.util.Log;

import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class a {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Request request;

    private a(Request request) {
        this.request = request;
    }

    public static a a(String url, JsonObject json) {
        return new a(new Request.Builder().url(url).post(RequestBody.create(JSON, json.toString())).build());
    }

    public void a(final GlintHttpListener<String> listener) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("Glint", "request failed: " + request.url(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    Log.w("Glint", "HTTP " + response.code() + " from " + request.url());
                    return;
                }
                try {
                    listener.onSuccess(body);
                } catch (Throwable t) {
                    Log.w("Glint", "listener failed", t);
                }
            }
        });
    }
}
