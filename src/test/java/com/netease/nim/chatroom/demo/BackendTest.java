/*
 * Runs a local MockWebServer as the app's backend for Robolectric screen tests, and gives
 * subclasses helpers to set answers, read recorded calls and drive the UI. startBackend points
 * DemoCache.host at the server before each test. The dispatcher turns each request path into an
 * action name and decodes the form body into fields. It records both, then applies the reply that
 * ok, answer, refuse or raw registered for that action, falling back to 404. Tests wait with
 * waitUntil or settle, which idle the main looper so posted callbacks run, and read calls back
 * with count, call and fields. host and recreated share one static controller, so host must run
 * before recreated.
 */
package com.netease.nim.chatroom.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.SharedPreferencesUtils;
import com.netease.nim.chatroom.demo.im.ui.dialog.DialogMaker;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the backend is a MockWebServer at DemoCache.host that answers each
 * action ("course/select", "white/room", ...) with what the test set, and records the form fields
 * of every call.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected MockWebServer server = new MockWebServer();
    /**
     * Replies are written from the test thread while the server thread reads them, hence the
     * concurrent map; registering the same action again replaces the earlier reply, which tests
     * use to change an answer mid-test.
     */
    private final Map<String, Function<Map<String, String>, MockResponse>> replies = new ConcurrentHashMap<>();
    /**
     * actions and calls are index-aligned, so entry i of each belongs to the same request, and
     * both are only touched inside synchronized (calls).
     */
    private final List<String> actions = new ArrayList<>();
    private final List<Map<String, String>> calls = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Both /api/course/select and /course/select become course/select: the leading
                // slash and an optional api/ prefix are dropped.
                String action = request.getPath().replaceFirst("^/(api/)?", "");
                Map<String, String> fields = new HashMap<>();
                // The body is read as a URL-encoded form; an empty body splits into one empty
                // pair, recorded as an empty name with an empty value.
                for (String pair : request.getBody().readUtf8().split("&")) {
                    // The limit of 2 keeps any = inside the value, so a=b=c gives a -> b=c, and a
                    // pair without = gets an empty value.
                    String[] kv = pair.split("=", 2);
                    try {
                        // A value that fails to decode is left out of the map and the request is
                        // still answered.
                        fields.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                    } catch (Exception ignored) {
                    }
                }
                // The action and its fields are appended under one lock, so count and call never
                // see one list ahead of the other.
                synchronized (calls) {
                    actions.add(action);
                    calls.add(fields);
                }
                Function<Map<String, String>, MockResponse> reply = replies.get(action);
                // The reply function runs on the server's thread with the decoded fields, so
                // answer's data function can build its JSON from them.
                return reply != null ? reply.apply(fields) : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        DemoCache.host = server.url("/").toString();
    }

    @After
    public void stopBackend() throws Exception {
        // Dismissed before shutdown so that a progress dialog opened by this test's calls does not
        // stay up into the next test.
        DialogMaker.dismissProgressDialog();
        server.shutdown();
    }

    /** The action answers code 1 with this JSON as data. */
    protected void ok(String action, String dataJson) {
        answer(action, fields -> dataJson);
    }

    /** The action answers code 1 with the data JSON made from the call's form fields. */
    protected void answer(String action, Function<Map<String, String>, String> data) {
        // Example: answer("x", f -> f.get("n")) with n=5 replies
        // {"code":1,"msg":"ok","time":"0","data":5}.
        replies.put(action, fields -> body(1, "ok", data.apply(fields)));
    }

    /** The action answers code 0 with this message. */
    protected void refuse(String action, String msg) {
        // data is the JSON literal null on a refusal.
        replies.put(action, fields -> body(0, msg, "null"));
    }

    /** The action answers with this HTTP status and raw body. */
    protected void raw(String action, int status, String json) {
        // Bypasses the code/msg/data envelope, for endpoints whose answers have another shape.
        replies.put(action, fields -> new MockResponse().setResponseCode(status).setBody(json));
    }

    /**
     * Built by concatenation: data goes in unquoted as raw JSON, and msg goes between quotes as
     * is, so msg must not contain quotes or backslashes.
     */
    private static MockResponse body(int code, String msg, String data) {
        return new MockResponse().setBody("{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"time\":\"0\",\"data\":" + data + "}");
    }

    /** How many calls of the action have been made. */
    protected int count(String action) {
        // Counts every recorded call of the action, answered or not; the lock keeps the scan
        // consistent while the server appends.
        synchronized (calls) {
            int n = 0;
            for (String a : actions) {
                if (a.equals(action)) {
                    n++;
                }
            }
            return n;
        }
    }

    /** The form fields of the latest call of the action, waiting for one to arrive. */
    protected Map<String, String> call(String action) {
        // Waits first so that a call still in flight is not missed; fails with "timed out" after
        // 10 s if none arrives.
        waitUntil(() -> count(action) > 0);
        synchronized (calls) {
            // lastIndexOf picks the newest call: with actions [a, b, a], the fields at index 2 are
            // returned.
            return calls.get(actions.lastIndexOf(action));
        }
    }

    /** The latest call's values of these fields, joined by spaces (waits as call does). */
    protected String fields(String action, String... names) {
        // call runs once and each name is looked up in its fields; a missing field shows as the
        // word null, so user_id=9 with no id gives "9 null".
        return Arrays.stream(names).map(call(action)::get).collect(Collectors.joining(" "));
    }

    /** The text of the latest toast. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, so 10000 ms bounds the whole wait, including the
        // sleeps.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check lets posted work, such as a response callback, run first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Reached only after a false check, so a condition that turns true on the last round
            // still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until no backend call is queued or running and their answers have run. */
    protected static void settle() throws Exception {
        // client is private in ApiUtils, so it is read by reflection from the singleton; renaming
        // that field breaks this helper.
        Field field = ApiUtils.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(ApiUtils.getInstance());
        // Zero running and zero queued calls means every request has got its answer, though its
        // callback may still be waiting on the looper.
        waitUntil(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        // This last idle runs callbacks posted after the final check inside waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a signed-in user as the sign-in screen does. */
    protected static void signedIn(int accountId, int groupId) {
        // These are the same keys the sign-in screen writes; signedIn(7, 2) later shows up as
        // user_id 7 in the recorded calls.
        SharedPreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "account_id", accountId);
        SharedPreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "group_id", groupId);
    }

    /** Waits for the next intent the activity or its fragments started. */
    protected static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda hand back the intent it took; getNextStartedActivity
        // removes it from the queue, so successive calls return successive intents.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits until the latest toast reads this. */
    protected static void toasted(String text) {
        waitUntil(() -> text.equals(toast()));
    }

    /** The text of the activity's view with this id, after typing text if given. */
    protected static String text(Activity activity, int id, String... text) {
        // The id must name a TextView or a subclass such as EditText; only the first text argument
        // is used.
        TextView view = activity.findViewById(id);
        if (text.length > 0) {
            view.setText(text[0]);
        }
        return view.getText().toString();
    }

    /** The text of the view with this id inside root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view at its centre: a down and an up event dispatched to the list. */
    protected static void tap(RecyclerView list, View row) {
        long now = SystemClock.uptimeMillis();
        // Left and top are relative to the list, matching the coordinates that dispatchTouchEvent
        // takes: a row at left 0, width 100, top 200, height 60 is tapped at (50, 230).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 10 ms after the down at the same point, so the pair reads as a tap, not a
        // drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Scrolls the list to its end from a little above it, which loads more where that is on. */
    protected static void toEnd(RecyclerView list) {
        // Stepping back first makes the next scroll move the list even if it already sits at the
        // end.
        list.scrollBy(0, -50);
        list.scrollBy(0, 10000);
    }

    /** Refuses the page that loading more asks for: loading more again asks for that page again. */
    protected void pageAgainAfterAFailure(String action, RecyclerView list, Function<Map<String, String>, String> pages) {
        // Precondition: the list already shows a page and asks for more at its end; the screen
        // must toast the refusal message "lost".
        refuse(action, "lost");
        toEnd(list);
        toasted("lost");
        // The offset that the refused request asked for, which the retry must repeat.
        String failed = call(action).get("offset");
        // Calls so far, so that the wait below reacts only to the new request.
        int n = count(action);
        answer(action, pages);
        toEnd(list);
        waitUntil(() -> count(action) > n);
        assertEquals(failed, call(action).get("offset"));
    }

    /**
     * Static and overwritten by every host call, so recreated always acts on the latest hosted
     * activity.
     */
    private static ActivityController<FragmentActivity> hosting;

    /** The fragment that host() added, as the system makes it anew when its activity is recreated. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F recreated() {
        // Recreating destroys and rebuilds the activity; the fragment manager puts a new fragment
        // into android.R.id.content, which is why it is looked up by that id.
        return (F) hosting.recreate().get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Adds the fragment made for a plain FragmentActivity to it and returns the fragment. */
    protected static <F extends Fragment> F host(Function<Activity, F> make) {
        hosting = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = hosting.get();
        F fragment = make.apply(activity);
        // commitNow adds the fragment synchronously, so its views exist when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
