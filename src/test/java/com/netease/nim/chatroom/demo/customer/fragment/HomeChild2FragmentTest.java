/*
 * Exercises the course list HomeChild2Fragment for a given status, and HomeFragment, which hosts
 * two such lists, against a stubbed course/select. It covers role-dependent rows, a header row in
 * the status "1" lists, paging by tens with pull-to-refresh, failures that keep the current rows,
 * each row button and the room-number dialog. row() and rows() build course JSON. host() remembers
 * the activity hosting the fragment, so opened() can render the next screen it started, with its
 * extras.
 */
package com.netease.nim.chatroom.demo.customer.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.chatroom.demo.BackendTest;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.customer.entity.CourseListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeChild2FragmentTest extends BackendTest {

    /**
     * Activity hosting the latest fragment; opened() reads its started intents.
     */
    private FragmentActivity host;

    private static String row(int id, String status, String url) {
        // Values derive from the id: the room is "r<id>", the time "t<id>", the type "L<id>" and
        // the remark "n<id>"; the teacher is 3 and the student 7. A title such as "PL5 | T" joins
        // the instrument, the type and the other party.
        return "{\"id\":" + id + ",\"status\":\"" + status + "\",\"room_id\":\"r" + id + "\",\"teacher_id\":3,\"stu_user_id\":7,"
                + "\"start_time\":\"t" + id + "\",\"instrument_type_text\":\"P\",\"type_text\":\"L" + id + "\",\"teacher_text\":\"T\","
                + "\"stu_user_text\":\"S\",\"video_url\":\"" + url + "\",\"remark\":\"n" + id + "\"}";
    }

    private static String rows(String status, int from, int n) {
        // Ids run from from to from + n - 1; for example, rows("1", 5, 10) gives 5 to 14. n must
        // be at least 1, since with an empty string substring(1) throws.
        String s = "";
        for (int i = from; i < from + n; i++) {
            s += "," + row(i, status, "http://v/" + i);
        }
        return "[" + s.substring(1) + "]";
    }

    private <F extends Fragment> F host(F f) {
        host = BackendTest.host(a -> f).getActivity();
        return f;
    }

    /** The fragment's list once rows are laid out. */
    private static RecyclerView rowsOf(Fragment f) {
        RecyclerView list = f.getView().findViewById(R.id.recyclerView);
        // More children than header views means at least one course row is laid out.
        waitUntil(() -> list.getChildCount() > ((BaseQuickAdapter) list.getAdapter()).getHeaderLayoutCount());
        return list;
    }

    private RecyclerView list(String status) {
        return rowsOf(host(HomeChild2Fragment.getInstance(status)));
    }

    private static int idAt(RecyclerView list, int index) {
        // Adapter items exclude the header, so index 0 is the first course.
        return ((CourseListBean.DataBean) ((BaseQuickAdapter) list.getAdapter()).getItem(index)).getId();
    }

    /** The next started screen and its extras, strings quoted. */
    private String opened() {
        // Null when nothing was started; otherwise extras are sorted, and strings are quoted so
        // that '5' is told apart from 5.
        Intent i = shadowOf(host).getNextStartedActivity();
        if (i == null) {
            return null;
        }
        Map<String, Object> extras = new TreeMap<>();
        for (String k : i.getExtras().keySet()) {
            Object v = i.getExtras().get(k);
            extras.put(k, v instanceof String ? "'" + v + "'" : v);
        }
        return i.getComponent().getClassName().replaceAll(".*\\.", "") + extras;
    }

    /** Presses a button of the latest dialog (it reports through the looper). */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeTabListsAStudentsCoursesOpensTheClassroomAndReloads() {
        signedIn(7, 2);
        // Status 3 answers with finished course 6. For other statuses, offset 0 gives courses 5 to
        // 14, a full page of ten, and any later page gives course 15.
        answer("course/select", f -> "3".equals(f.get("status")) ? rows("3", 6, 1) : "0".equals(f.get("offset")) ? rows("1", 5, 10) : rows("1", 15, 1));
        HomeFragment home = host(HomeFragment.getInstance(null));
        // HomeFragment adds two child lists: upcoming first, finished second.
        waitUntil(() -> home.getChildFragmentManager().getFragments().size() == 2);
        RecyclerView upcoming = rowsOf(home.getChildFragmentManager().getFragments().get(0));
        RecyclerView done = rowsOf(home.getChildFragmentManager().getFragments().get(1));
        // Child 0 of the upcoming list is its header, so the first course is child 1; the finished
        // list has no header.
        assertEquals("PL5 | T", text(upcoming.getChildAt(1), R.id.btn_title));
        assertEquals("t5", text(upcoming.getChildAt(1), R.id.lmi_time));
        assertEquals("PL6", text(done.getChildAt(0), R.id.btn_title));

        tap(upcoming, upcoming.getChildAt(1));
        // Tapping an upcoming course opens the classroom as a student, with room r5.
        assertEquals("ClassRoomActivity{C_Role=1, course_id=5, ecHANEL='r5', isteacher=false, stu_id=7, teacher_id=3}", opened());
        tap(done, done.getChildAt(0));
        // Tapping a finished course opens nothing.
        assertNull(opened());
        View header = upcoming.getChildAt(0);
        upcoming.scrollBy(0, 10000);
        // Scrolling to the end loads page two, giving 12 items: the header plus 11 courses.
        waitUntil(() -> upcoming.getAdapter().getItemCount() == 12);
        // The header's title button reloads from offset 0, dropping back to 11 items.
        header.findViewById(R.id.btn_title).performClick();
        waitUntil(() -> upcoming.getAdapter().getItemCount() == 11);
        assertEquals("{is_teacher=0, limit=10, offset=0, order=asc, sort=id, status=1, user_id=7}", new TreeMap<>(call("course/select")).toString());
    }

    @Test
    public void aTeacherGetsTheTeacherListAndLeavesMessages() {
        signedIn(9, 1);
        ok("course/select", rows("1", 5, 1));
        View row = list("1").getChildAt(1);
        assertEquals("1", call("course/select").get("is_teacher"));
        assertEquals("PL5 | S", text(row, R.id.btn_title));
        // For a teacher, the cancel button is relabelled and opens the remark screen instead.
        assertEquals("留言", text(row, R.id.btn_cancle));
        row.findViewById(R.id.btn_cancle).performClick();
        assertEquals("RemarkActivity{course_id=5, stu_id=7}", opened());
        tap((RecyclerView) row.getParent(), row);
        // The same row tap opens the classroom with isteacher set to true.
        assertEquals("ClassRoomActivity{C_Role=1, course_id=5, ecHANEL='r5', isteacher=true, stu_id=7, teacher_id=3}", opened());
    }

    @Test
    public void refreshStartsOverOnlyAFullPageLoadsMoreAndAFailureKeepsTheList() throws Exception {
        signedIn(7, 2);
        // A one-element array lets the test change the first-page size that the answer lambda
        // reads.
        int[] first = {10};
        Function<Map<String, String>, String> pages = f -> "0".equals(f.get("offset")) ? rows("3", 1, first[0]) : rows("3", 11, 2);
        answer("course/select", pages);
        RecyclerView list = list("3");
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        list.scrollBy(0, 10000);
        // A full first page of 10 allows a second page at offset 10, giving 12 items in this
        // headerless list.
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("10", call("course/select").get("offset"));

        first[0] = 9;
        refresh.onRefresh();
        // A refresh with a first page of 9 rows is short, so no further page may load.
        waitUntil(() -> list.getAdapter().getItemCount() == 9);
        assertEquals("0", call("course/select").get("offset"));
        list.scrollBy(0, -10000);
        assertTrue(list.canScrollVertically(1));
        list.scrollBy(0, 10000);
        assertFalse(list.canScrollVertically(1));
        settle();
        // Only the first load, the second page and the refresh were requested; scrolling past a
        // short page asked for nothing more.
        assertEquals(3, count("course/select"));

        refuse("course/select", "busy");
        refresh.onRefresh();
        toasted("busy");
        // A refused refresh toasts and keeps the nine rows.
        assertEquals(9, list.getAdapter().getItemCount());

        first[0] = 10;
        answer("course/select", pages);
        refresh.onRefresh();
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        toEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        pageAgainAfterAFailure("course/select", list, pages);
    }

    @Test
    public void aFinishedRowPlaysBackRatesAndIsDeletedAfterConfirming() {
        signedIn(7, 2);
        // Course 2 has an empty video URL.
        ok("course/select", "[" + row(1, "3", "http://v/1") + "," + row(2, "3", "") + "]");
        ok("course/delete", "null");
        RecyclerView list = list("3");
        View second = list.getChildAt(1);
        list.getChildAt(0).findViewById(R.id.btn_backlook).performClick();
        // Playback of course 1 opens the video player with its URL.
        assertEquals("NEVideoPlayerActivity{decode_type='hardware', media_type='videoondemand', videoPath='http://v/1'}", opened());
        second.findViewById(R.id.btn_backlook).performClick();
        // An empty URL toasts and opens nothing.
        assertEquals("视频链接为空", toast());
        assertNull(opened());
        second.findViewById(R.id.btn_pingjia).performClick();
        assertEquals("PingjiaActivity{course_id='2'}", opened());

        // The title button of a finished course asks for confirmation before deleting it.
        second.findViewById(R.id.btn_title).performClick();
        press(BUTTON_POSITIVE);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("2", call("course/delete").get("id"));
        // Only course 1 remains after course 2 is deleted.
        assertEquals(1, idAt(list, 0));
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnCoursesButtons() {
        signedIn(7, 2);
        ok("course/select", "[" + row(1, "3", "") + "]");
        View row = list("3").getChildAt(0);
        // The same row view is rebound from a finished course to an upcoming one.
        ok("course/select", "[" + row(2, "1", "") + "]");
        ((SmartRefreshLayout) row.getParent().getParent()).onRefresh();
        // The row's parent is the list, and its grandparent is the refresh layout.
        waitUntil(() -> text(row, R.id.lmi_time).equals("t2"));
        assertEquals(View.GONE, row.findViewById(R.id.btn_backlook).getVisibility());
        // performClick returns false when no listener is set, so the rebound row dropped the
        // finished course's delete action and hid its playback button.
        assertFalse(row.findViewById(R.id.btn_title).performClick());
    }

    @Test
    public void aRecreatedListKeepsItsStatus() {
        signedIn(7, 2);
        ok("course/select", rows("1", 1, 1));
        host(HomeChild2Fragment.getInstance("1"));
        // The recreated fragment still lists status 1, shown by its header plus one row.
        RecyclerView list = rowsOf(recreated());
        assertEquals(2, list.getChildCount());
        assertEquals("1", call("course/select").get("status"));
    }

    @Test
    public void aStudentChoosesDocumentsAndCancelsTheTappedCourseOnceTheServerAgrees() {
        signedIn(7, 2);
        ok("course/select", rows("1", 1, 2));
        // The first cancellation is refused by the server.
        refuse("course/update", "started");
        RecyclerView list = list("1");
        View second = list.getChildAt(2);
        second.findViewById(R.id.btn_selecdoc).performClick();
        assertEquals("DocSelectActivity{course_id=2, remark='n2', stu_id=7}", opened());
        second.findViewById(R.id.btn_cancle).performClick();
        press(BUTTON_POSITIVE);
        toasted("started");
        // A refused cancel toasts and keeps the header and both courses.
        assertEquals(3, list.getAdapter().getItemCount());

        ok("course/update", "null");
        second.findViewById(R.id.btn_cancle).performClick();
        press(BUTTON_POSITIVE);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Cancelling sends status 4 with an empty remark for the tapped course, then removes only
        // that row.
        assertEquals("{id=2, remark=, status=4}", new TreeMap<>(call("course/update")).toString());
        assertEquals(1, idAt(list, 0));
    }

    private String room(HomeFragment home, String number, int button) {
        // Types the number into the room dialog, presses the given button and returns what it
        // opened.
        home.getView().findViewById(R.id.btn_room).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_edit)).setText(number);
        press(button);
        return opened();
    }

    @Test
    public void aRoomNumberOpensTheClassroomAsStudentOrTeacher() {
        signedIn(7, 2);
        HomeFragment home = host(HomeFragment.getInstance(null));
        waitUntil(() -> home.getChildFragmentManager().getFragments().size() == 2);
        // The negative button joins the room with C_Role 2 and isteacher false; the positive
        // button joins with C_Role 1 and isteacher true. The course and user ids are 0.
        assertEquals("ClassRoomActivity{C_Role=2, course_id=0, ecHANEL='801', isteacher=false, stu_id=0, teacher_id=0}",
                room(home, "801", BUTTON_NEGATIVE));
        assertEquals("ClassRoomActivity{C_Role=1, course_id=0, ecHANEL='802', isteacher=true, stu_id=0, teacher_id=0}",
                room(home, "802", BUTTON_POSITIVE));
    }
}
