/*
 * Posts form requests for creating and joining whiteboard rooms to DemoCache.host + "white/" +
 * path. The caller's OkHttp Callback gets the raw response on an OkHttp worker thread, not on the
 * main thread. The caller must parse the body and switch threads itself.
 */
package com.netease.nim.chatroom.demo.white;

import com.netease.nim.chatroom.demo.DemoCache;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Creates and joins whiteboard rooms through the whiteboard service at DemoCache.host + "white/".
 */
public class DemoAPI {

    /**
     * Static, so every DemoAPI instance shares one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public void createRoom(String name, int limit, Callback callback) {
        RequestBody body = new FormBody.Builder()
                .add("name", name)
                .add("limit", String.valueOf(limit))
                .build();
        post("room", body, callback);
    }

    public void joinRoom(String uuid, Callback callback) {
        RequestBody body = new FormBody.Builder()
                .add("uuid", uuid)
                .build();
        post("room/join", body, callback);
    }

    private void post(String path, RequestBody body, Callback callback) {
        Request request = new Request.Builder()
                .url(DemoCache.host + "white/" + path)
                .post(body)
                .build();
        // Runs asynchronously; unlike ApiUtils, there is no envelope check or main-thread
        // delivery, and the callback handles both outcomes.
        client.newCall(request).enqueue(callback);
    }
}
