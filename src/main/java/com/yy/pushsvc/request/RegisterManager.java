/*
 * Builds JSON bodies and runs every push request one at a time on a single-thread executor, using
 * one shared OkHttpClient. Each post adds the app key and the current YY token at send time. It
 * then hands the parsed answer, or null, to its Reply on that worker thread. register is the call
 * that obtains the token: its reply passes any non-empty token to TokenStore.dispatchToken under
 * the type "yypush".
 */
package com.yy.pushsvc.request;

import android.content.Context;
import android.text.TextUtils;

import com.yy.pushsvc.YYPush;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.util.ExceptionUtil;
import com.yy.pushsvc.util.PushLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers the device with the YY push server, and sends every request of the SDK's request layer: a JSON POST
 * on the SDK's own thread to the push server over https (the test env IP when set, as host or host:port, over http).
 */
public class RegisterManager {
    private static final RegisterManager instance = new RegisterManager();
    private static final String PUSH_SERVER = "push-svc.example";
    /**
     * One worker thread keeps requests in submission order, and each finishes before the next
     * starts, so one slow call delays all later ones.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Only post invokes this, always on the executor thread, so UI work inside a reply has to move
     * to the main thread itself.
     */
    interface Reply {
        /** The server's JSON answer, or null when the request failed. */
        void onReply(JSONObject answer);
    }

    public static RegisterManager getInstance() {
        return instance;
    }

    /**
     * The server's answer holds the device's YY push token, which is stored and broadcast like any other token.
     */
    public void register(final Context context) {
        // Any exception while the body is built is logged, and then nothing is posted.
        try {
            JSONObject body = new JSONObject();
            body.put("ticket", AppPushInfo.getYYAuthTicket(context));
            body.put("mac", AppPushInfo.getMac(context));
            body.put("sdkVersion", AppPushInfo.getYYPushVersionNo(context));
            body.put("appVersion", AppPushInfo.getAppVersion());
            // Channels are copied out of PushChannelStore, so only saveChannels calls made before
            // register are included.
            body.put("channels", new JSONArray(PushChannelStore.getInstance().getChannels()));
            body.put("types", TokenStore.getInstance().getRegisteredTypes());
            body.put("sysToken", TokenStore.getInstance().getSysToken(context));
            body.put("fcmToken", TokenStore.getInstance().getFcmToken(context));
            post(context, "/push/register", body, new Reply() {
                @Override
                public void onReply(JSONObject answer) {
                    // A null answer, or one without a token, gives "", which is ignored: a failed
                    // registration dispatches nothing and schedules no retry.
                    String token = answer == null ? "" : answer.optString("token");
                    PushLogger.getInstance().log("RegisterManager.register token=" + token);
                    if (!TextUtils.isEmpty(token)) {
                        TokenStore.getInstance().dispatchToken(context, "yypush", token);
                    }
                }
            });
        } catch (Exception e) {
            PushLogger.getInstance().log("RegisterManager.register error: " + ExceptionUtil.getStackTrace(e));
        }
    }

    static Context context() {
        return YYPush.getInstace().getContext();
    }

    /**
     * The answer's "code" (0 for success), or -1 when the request failed.
     */
    static int code(JSONObject answer) {
        // optInt with the default -1 also covers an answer without a code or with a non-numeric
        // one; for example, {"code":"x"} gives -1.
        return answer == null ? -1 : answer.optInt("code", -1);
    }

    /**
     * Adds the app key and the device's YY push token to body and posts it to path.
     */
    static void post(final Context context, final String path, final JSONObject body, final Reply reply) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null unless the HTTP status is 2xx and the body parses as a JSON object,
                // so every failure reaches the reply as null.
                JSONObject answer = null;
                try {
                    String ip = AppPushInfo.getPushTestEnvIp();
                    // The caller's body object is changed on the worker thread, and appKey and
                    // token overwrite any fields of the same name the caller set.
                    body.put("appKey", AppPushInfo.getYYKey(context));
                    body.put("token", TokenStore.getInstance().getToken());
                    // Without a test IP the URL is https on the fixed host. With one, it is plain
                    // http to that string used as given, so a port in it is kept.
                    Request request = new Request.Builder()
                            .url((TextUtils.isEmpty(ip) ? "https://" + PUSH_SERVER : "http://" + ip) + path)
                            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                            .build();
                    // try-with-resources closes the response, which releases the connection even
                    // when the body is not read.
                    try (Response response = client.newCall(request).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            answer = new JSONObject(response.body().string());
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are logged, not rethrown, so the reply below still runs, with a
                    // null answer.
                    PushLogger.getInstance().log("RegisterManager.post " + path + " failed: " + e);
                }
                // A null reply means nobody reads the answer, as with token uploads.
                if (reply != null) {
                    reply.onReply(answer);
                }
            }
        });
    }
}
