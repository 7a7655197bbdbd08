/*
 * Drives ClassRoomActivity against the backend and against the whiteboard Room and RTC engine held
 * by the app's worker thread, reading their private fields through get. Each test registers
 * answers, then open builds the screen from intent extras and waits until the whiteboard is joined
 * or its failure is toasted. The room is joined by the uuid from course/selectwhiteuuid. When none
 * is stored, or joining fails, white/room creates a room and course/updatewhiteuuid stores it.
 * Some tests open a teacher and a student screen on one channel, so the teacher's taps change the
 * student's views.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.herewhite.sdk.Room;
import com.herewhite.sdk.domain.AkkoEvent;
import com.netease.nim.chatroom.demo.BackendTest;
import com.netease.nim.chatroom.demo.NimApplication;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.agora.openlive.model.ConstantApp;
import com.netease.nim.chatroom.demo.agora.openlive.model.EngineConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ClassRoomActivityTest extends BackendTest {

    private final NimApplication app = (NimApplication) RuntimeEnvironment.getApplication();

    /**
     * The worker thread must exist before any screen asks it for its engine; the answers below
     * cover calls that every open makes.
     */
    @Before
    public void startWorker() {
        app.initWorkerThread();
        ok("course/recordstart", "null");
        ok("index/getconfig", "\"img/white.png\"");
        // join answers in its own shape, code 200 with roomToken under msg, whatever uuid is
        // asked.
        raw("white/room/join", 200, "{\"code\":200,\"msg\":{\"roomToken\":\"T\"}}");
    }

    @Test
    public void teacherRecordsJoinsTheStoredRoomAndPagesADocument() {
        signedIn(42, 1);
        ok("course/selectwhiteuuid", "\"U-teach\"");
        ClassRoomActivity a = open(1, true, "ch-teach", 0);
        // 9 is the course_id extra that open always passes.
        assertEquals("9", call("course/recordstart").get("course_id"));
        assertEquals("U-teach", call("white/room/join").get("uuid"));
        TextView pages = a.findViewById(R.id.pages);
        // 1/1 is the default whiteboard page shown before any document is chosen.
        waitUntil(() -> "1/1".equals(pages.getText().toString()));
        assertEquals("white_image", call("index/getconfig").get("name"));
        // A stored uuid that joins means that no new room is created.
        assertEquals(0, count("white/room"));
        // The engine joins the channel extra with the signed-in account 42 as its uid.
        waitUntil(() -> "ch-teach".equals(get(engine(), "channel")) && (int) get(engine(), "uid") == 42);
        Room room = get(a, "mRoom");
        // The default scene path: directory index, page 1.
        assertEquals("/index/page1", get(room, "scenePath"));

        a.findViewById(R.id.iv_pencil).performClick();
        assertEquals("pencil", get(get(room, "memberState"), "currentApplianceName"));
        a.findViewById(R.id.iv_eraser).performClick();
        assertEquals("eraser", get(get(room, "memberState"), "currentApplianceName"));

        a.findViewById(R.id.iv_file).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(WhiteDocSelectActivity.class.getName(), pick.getComponent().getClassName());
        // 5 is the stu_id extra from open, handed on to the picker.
        assertEquals(5, pick.getIntExtra("stu_id", 0));
        // Result code 1 with three comma-separated images and file name 7 makes three scenes under
        // /7.
        shadowOf(a).receiveResult(pick, 1,
                new Intent().putExtra("content_images", "a.png,b.png,c.png").putExtra("content_filename", "7"));
        assertEquals("1/3", pages.getText().toString());
        // Three next taps from page 1 stop at the last page, 3/3; the three previous taps likewise
        // stop at 1/3.
        for (int i = 0; i < 3; i++) a.findViewById(R.id.next_page).performClick();
        assertEquals("3/3", pages.getText().toString());
        assertEquals("/7/page3", get(room, "scenePath"));
        for (int i = 0; i < 3; i++) a.findViewById(R.id.previous_page).performClick();
        assertEquals("1/3", pages.getText().toString());
    }

    @Test
    public void aRoomThatCannotBeJoinedIsReplacedByANewStoredOne() {
        signedIn(42, 1);
        raw("white/room", 200, "{\"code\":200,\"msg\":{\"room\":{\"uuid\":\"U-new\"},\"roomToken\":\"T\"}}");
        refuse("course/selectwhiteuuid", "none");
        open(1, true, "ch-new1", 0);
        assertEquals("U-new", call("course/updatewhiteuuid").get("uuid"));
        // The new room is named after course 9, and the uuid from its answer is stored.
        assertEquals("9", call("white/room").get("name"));
        assertEquals(0, count("white/room/join"));

        // On the second screen, the stored uuid's join returns 404, so a second room is created
        // and stored.
        ok("course/selectwhiteuuid", "\"U-gone\"");
        raw("white/room/join", 404, "{}");
        open(1, true, "ch-new2", 0);
        // Counts include the first screen's calls, hence 2.
        waitUntil(() -> count("course/updatewhiteuuid") == 2);
        assertEquals("U-gone", call("white/room/join").get("uuid"));
        assertEquals(2, count("white/room"));
    }

    @Test
    public void aRoomThatCannotBeCreatedIsToldAndTheFullScreenBoxWaitsForOne() {
        signedIn(42, 1);
        refuse("course/selectwhiteuuid", "none");
        raw("white/room", 500, "{\"code\":500,\"msg\":\"full\"}");
        ClassRoomActivity a = open(1, true, "ch-none", 0);
        ((CheckBox) a.findViewById(R.id.cb_video_full)).setChecked(true);
        // The full-screen box was checked with no room joined; the screen still holds no room.
        assertNull(get(a, "mRoom"));
    }

    @Test
    public void studentFollowsTheTeachersEvents() {
        signedIn(42, 1);
        ok("course/selectwhiteuuid", "\"U-class\"");
        // Both screens share channel ch-class.
        ClassRoomActivity t = open(1, true, "ch-class", 0);
        ClassRoomActivity s = open(2, false, "ch-class", 42);
        View video = s.findViewById(R.id.rl_video), full = s.findViewById(R.id.rl_full);
        ViewGroup remote = s.findViewById(R.id.remote_video_view_container);
        // The student's remote video starts hidden.
        assertEquals(View.GONE, remote.getVisibility());

        // Two taps on the teacher's cont_btn3 leave the student's remote container shown with one
        // video view.
        t.findViewById(R.id.cont_btn3).performClick();
        t.findViewById(R.id.cont_btn3).performClick();
        waitUntil(() -> remote.getVisibility() == View.VISIBLE);
        assertEquals(1, remote.getChildCount());
        // cont_btn hides the student's rl_video on one tap; the next tap shows it again and hides
        // the remote video.
        t.findViewById(R.id.cont_btn).performClick();
        waitUntil(() -> video.getVisibility() == View.GONE);
        t.findViewById(R.id.cont_btn).performClick();
        waitUntil(() -> video.getVisibility() == View.VISIBLE && remote.getVisibility() == View.GONE);

        ((CheckBox) t.findViewById(R.id.cb_video_full)).setChecked(true);
        // Checking the teacher's full-screen box shows the student's rl_full and hides its small
        // video; unchecking reverses both.
        waitUntil(() -> full.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, s.findViewById(R.id.ll_min_video).getVisibility());
        ((CheckBox) t.findViewById(R.id.cb_video_full)).setChecked(false);
        waitUntil(() -> full.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_min_video).getVisibility());

        // mUid is the signed-in account, against which the hello events below are compared.
        assertEquals(42, config().mUid);
        Room room = get(t, "mRoom");
        // Each result depends on the one before: type 11 mutes only when its uid is 42, type 10
        // unmutes only when its uid is 42, and other uids leave the state as it was.
        assertEquals(false, hello(room, "11", 7));
        assertEquals(true, hello(room, "11", 42));
        assertEquals(true, hello(room, "10", 7));
        assertEquals(false, hello(room, "10", 42));
    }

    @Test
    public void micRoleAndFullScreenSwitching() {
        // No user is signed in here, and the student opens with teacher id 77.
        ok("course/selectwhiteuuid", "\"U-ctl\"");
        ClassRoomActivity a = open(2, false, "ch-ctl", 77);
        ((CheckBox) a.findViewById(R.id.btn_switch_mack)).setChecked(true);
        // Checking btn_switch_mack mutes the microphone; the role stays 2 until btn_put_up is
        // checked, which sets it to 1.
        assertEquals(true, muted());
        assertEquals(2, config().mClientRole);
        ((CheckBox) a.findViewById(R.id.btn_put_up)).setChecked(true);
        assertEquals(1, config().mClientRole);

        View full = a.findViewById(R.id.rl_full);
        ViewGroup screen = a.findViewById(R.id.full_screen_view), local = a.findViewById(R.id.local_video_view_container);
        ViewGroup remote = a.findViewById(R.id.remote_video_view_container);
        // Tapping the local video fills the full-screen view with one video; tapping rl_full hides
        // it and empties the full-screen view again.
        local.performClick();
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals(1, screen.getChildCount());
        full.performClick();
        assertEquals(View.GONE, full.getVisibility());
        assertEquals(0, screen.getChildCount());
        assertEquals(1, remote.getChildCount());
        // Tapping the remote video then moves it to full screen, leaving both small containers
        // empty.
        remote.performClick();
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals(0, local.getChildCount() + remote.getChildCount());
        assertEquals(1, screen.getChildCount());
    }

    @Test
    public void storedVideoProfileIsUsedAndAMissingRoleAborts() {
        ok("course/selectwhiteuuid", "\"U-prof\"");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes at once, so the next open reads index 4.
        prefs.edit().putInt("pref_profile_index", 4).commit();
        open(2, false, "ch-prof1", 0);
        assertEquals(ConstantApp.VIDEO_PROFILES[4], config().mVideoProfile);
        // An index equal to the array length is out of range, and the screen falls back to profile
        // 2.
        prefs.edit().putInt("pref_profile_index", ConstantApp.VIDEO_PROFILES.length).commit();
        open(2, false, "ch-prof2", 0);
        assertEquals(ConstantApp.VIDEO_PROFILES[2], config().mVideoProfile);

        // An intent without C_Role makes setup fail with this message.
        RuntimeException e = assertThrows(RuntimeException.class, () ->
                Robolectric.buildActivity(ClassRoomActivity.class, new Intent(app, ClassRoomActivity.class)).setup());
        assertEquals("Should not reach here", e.getMessage());
    }

    private ClassRoomActivity open(int role, boolean teacher, String channel, int teacherId) {
        // The channel extra key must be spelled ecHANEL exactly; course_id 9 and stu_id 5 are the
        // same in every open.
        ClassRoomActivity a = Robolectric.buildActivity(ClassRoomActivity.class, new Intent(app, ClassRoomActivity.class)
                .putExtra("C_Role", role).putExtra("ecHANEL", channel).putExtra("course_id", 9).putExtra("isteacher", teacher)
                .putExtra("teacher_id", teacherId).putExtra("stu_id", 5)).setup().get();
        // the whiteboard is joined, or its failure told; no call left in flight
        waitUntil(() -> get(a, "mRoom") != null || "白板连接失败".equals(toast()));
        return a;
    }

    /** Sends a "hello" event; tells whether the microphone is then muted. */
    private boolean hello(Room room, String type, int uid) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("type", type);
        // uid is sent as text, for example "42".
        payload.put("uid", "" + uid);
        room.dispatchMagixEvent(new AkkoEvent("hello", payload));
        // Idling lets the event's handling on the main thread finish before muted is read.
        shadowOf(Looper.getMainLooper()).idle();
        return muted();
    }

    private EngineConfig config() {
        return app.getWorkerThread().getEngineConfig();
    }

    private Object engine() {
        return app.getWorkerThread().getRtcEngine();
    }

    private boolean muted() {
        // localAudioMuted is a private field of the engine object that the worker thread holds.
        return get(engine(), "localAudioMuted");
    }

    /** A private field (the screen and the stand-ins have no getters). */
    @SuppressWarnings("unchecked")
    private static <T> T get(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so a field declared in a
            // superclass is not found.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test, with the reflection error as the cause.
            throw new AssertionError(e);
        }
    }
}
