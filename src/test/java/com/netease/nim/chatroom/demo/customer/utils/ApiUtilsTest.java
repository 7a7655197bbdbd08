/*
 * Checks how ApiUtils delivers results to its listener. answerTo runs one request with a listener
 * that records the first outcome, prefixed "main " when it ran on the main looper, and waits until
 * there is one. A refusal, an HTTP 500 reply and a stopped server must all reach onFailed on the
 * main thread. A string listener must get string data, and the message ok when the data is not a
 * string.
 */
package com.netease.nim.chatroom.demo.customer.utils;

import android.os.Looper;

import com.netease.nim.chatroom.demo.BackendTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.*;

public class ApiUtilsTest extends BackendTest {

    /** "[main ]ok:" or "[main ]failed:" and what the listener got. */
    private static String answerTo(Consumer<ApiListener> request) {
        List<String> got = new ArrayList<>();
        request.accept(new ApiListener() {
            @Override
            public void onSuccess(Object t) {
                got.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "") + "ok:" + t);
            }

            @Override
            public void onFailed(String errorMsg) {
                got.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "") + "failed:" + errorMsg);
            }
        });
        // Only the first outcome is returned, so a second callback would go unseen.
        waitUntil(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void refusalsAndFailedRequestsReachOnFailedOnTheMainThread() throws Exception {
        refuse("user/info", "no user");
        assertEquals("main failed:no user", answerTo(l -> ApiUtils.getInstance().user_info("7", l)));
        raw("user/info", 500, "oops");
        assertTrue(answerTo(l -> ApiUtils.getInstance().user_info("7", l)).matches("(?s)main failed:.+"));
        // With the server stopped, the request fails at the connection, and that must still end in
        // onFailed on the main thread.
        server.shutdown();
        assertTrue(answerTo(l -> ApiUtils.getInstance().user_info("7", l)).matches("(?s)main failed:.+"));
    }

    @Test
    public void aStringListenerGetsStringDataElseTheMessage() {
        ok("fankui/fankui", "\"got\"");
        assertEquals("main ok:got", answerTo(l -> ApiUtils.getInstance().fankui_fankui("7", "x", l)));
        ok("fankui/fankui", "{\"id\":1}");
        assertEquals("main ok:ok", answerTo(l -> ApiUtils.getInstance().fankui_fankui("7", "x", l)));
    }
}
