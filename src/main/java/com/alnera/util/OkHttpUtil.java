/*
 * Builds GET, POST, PUT and DELETE requests, rewrites their URL through target, and queues them on
 * one shared OkHttpClient. For the last three, form turns the parameter map into the body. Each
 * call carries the caller's tag, which cancelTag later matches to stop it.
 */
package com.alnera.util;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends the app's requests asynchronously; the callback runs on OkHttp's thread.
 * When the system property {@code shop.server} is set (e.g. http://127.0.0.1:8765),
 * {@code scheme://HOST/PATH?QUERY} goes to {@code <shop.server>/HOST/PATH?QUERY}.
 */
public class OkHttpUtil {

    /**
     * One client serves all calls, so they share the dispatcher that cancelTag and cancelAll
     * inspect.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void onGet(String url, Object tag, Callback callback) {
        enqueue(new Request.Builder().url(target(url)).tag(tag).get().build(), callback);
    }

    public static void onPost(String url, Map<String, String> params, Object tag, Callback callback) {
        enqueue(new Request.Builder().url(target(url)).tag(tag).post(form(params)).build(), callback);
    }

    public static void onPut(String url, Map<String, String> params, Object tag, Callback callback) {
        enqueue(new Request.Builder().url(target(url)).tag(tag).put(form(params)).build(), callback);
    }

    public static void onDelete(String url, Map<String, String> params, Object tag, Callback callback) {
        enqueue(new Request.Builder().url(target(url)).tag(tag).delete(form(params)).build(), callback);
    }

    /**
     * The tag must not be null, since equals is called on it. Both queued and already running
     * calls whose request tag is equal get cancelled.
     */
    public static void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static void cancelAll() {
        client.dispatcher().cancelAll();
    }

    private static void enqueue(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }

    /** Form body of the non-null values. */
    private static FormBody form(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // A null map yields an empty body rather than an error.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    private static String target(String url) {
        // The property is read on every request, so setting or clearing it takes effect from the
        // next call on.
        String server = System.getProperty("shop.server");
        int start = url.indexOf("://");
        if (server == null || server.isEmpty() || start < 0) {
            return url;
        }
        return server.replaceAll("/+$", "") + "/" + url.substring(start + 3);
    }
}
