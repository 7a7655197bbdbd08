/*
 * Covers slot booking by students and slot cancelling by teachers on the appointment pages.
 * Yueke2Fragment picks an instrument and opens YuekeActivity, whose fragment holds child pages of
 * slot tags: 27 tags for time_type 0 and 14 for time_type 1. The student test books selected
 * slots, sends nothing when none is selected, and books again from a screen recreated while a
 * booking was still pending. The teacher test checks that a slot answer arriving after its page
 * was removed still colours its tag, that the booking buttons are hidden, and that cancelling
 * sends the selected labels.
 */
package com.netease.nim.chatroom.demo.customer.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.TextView;

import com.netease.nim.chatroom.demo.*;
import com.netease.nim.chatroom.demo.customer.activity.YuekeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class YuekeChildChildFragmentTest extends BackendTest {

    /**
     * Today's date in yyyy-MM-dd, which the pages are expected to send as yueke_date.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Polls every child page until one has a flow layout with exactly n tags, and returns it; if
     * several pages match, the last one scanned wins. The one-element array carries the result out
     * of the lambda, which can only capture effectively final variables.
     */
    private static ViewGroup tags(Fragment yueke, int n) {
        ViewGroup[] found = new ViewGroup[1];
        waitUntil(() -> {
            for (Fragment page : yueke.getChildFragmentManager().getFragments()) {
                ViewGroup tags = page.getView().findViewById(R.id.id_flowlayout);
                found[0] = tags.getChildCount() == n ? tags : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static TextView tag(ViewGroup tags, int i) {
        return (TextView) tags.getChildAt(i);
    }

    /**
     * The booking buttons sit two levels above the flow layout, so the lookup starts from its
     * grandparent.
     */
    private static void press(ViewGroup tags, int button) {
        ((View) tags.getParent().getParent()).findViewById(button).performClick();
    }

    /**
     * Returns the next activity that the click started, or null if it started none.
     */
    private static Intent open(Fragment fragment, int button) {
        fragment.getView().findViewById(button).performClick();
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    @Test
    public void studentBooksTheSelectedSlotsOfAnInstrument() throws Exception {
        signedIn(9, 2);
        // Only the student's query for today in time_type 0 gets taken slots, label 2 with
        // is_notice 0 and label 5 with is_notice 1; every other query sees none.
        answer("course/teachercourse", f -> (f.get("user_id") + f.get("yueke_date") + f.get("time_type")).equals("9" + TODAY + "0")
                ? "[{\"lable\":2,\"is_notice\":\"0\"},{\"lable\":5,\"is_notice\":\"1\"}]" : "[]");
        ok("course/yuyue", "null");
        Yueke2Fragment choice = host(Yueke2Fragment::getInstance);
        Intent intent = open(choice, R.id.btn_gangqin);
        assertEquals("钢琴 1", intent.getStringExtra("title") + " " + intent.getIntExtra("instrument_type", 0));
        intent = open(choice, R.id.btn_xtiqin);
        assertEquals(YuekeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("小提琴", intent.getStringExtra("title"));

        ActivityController<YuekeActivity> booking = Robolectric.buildActivity(YuekeActivity.class, intent).setup();
        YuekeActivity activity = booking.get();
        Fragment yueke = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The 27-tag page is the 25-minute one, where tag i starts at 08:00 plus 30·i minutes.
        ViewGroup tags = tags(yueke, 27);
        assertEquals("08:30-08:55", tag(tags, 1).getText().toString());
        int white = activity.getResources().getColor(R.color.white);
        // Label 5, with is_notice 1, must turn white; label 2, with is_notice 0, grey; and the
        // free label 3 must not be white.
        waitUntil(() -> tag(tags, 5).getCurrentTextColor() == white);
        assertEquals(activity.getResources().getColor(R.color.grey), tag(tags, 2).getCurrentTextColor());
        assertNotEquals(white, tag(tags, 3).getCurrentTextColor());
        press(tags, R.id.btn_yuyue1);
        assertEquals("请选择你要预约的课程", toast());
        tag(tags, 5).performClick();
        tag(tags, 2).performClick();
        press(tags, R.id.btn_yuyue1);
        // Tags clicked in the order 5 then 2 must be sent as 2,5. instrument_type 2 is the violin
        // chosen above, and user 9 is the signed-in student.
        assertEquals("2 2,5 0 1 " + TODAY + " 9",
                fields("course/yuyue", "instrument_type", "lable", "time_type", "type", "yueke_date", "user_id"));
        toasted("预约成功");

        // The 14-tag page holds 50-minute slots one hour apart, so its last tag, 13, starts at
        // 21:00.
        ViewGroup hours = tags(yueke, 14);
        assertEquals("21:00-21:50", tag(hours, 13).getText().toString());
        tag(hours, 1).performClick();
        // A second click deselects the tag, so this press must send nothing and the booking count
        // stays at 1.
        tag(hours, 1).performClick();
        press(hours, R.id.btn_yuyue2);
        assertEquals("请选择你要预约的课程", toast());
        assertEquals(1, count("course/yuyue"));
        // This answer blocks on late, so the second booking stays pending while the screen is
        // recreated below.
        CompletableFuture<String> late = new CompletableFuture<>();
        answer("course/yuyue", f -> late.join());
        tag(hours, 1).performClick();
        press(hours, R.id.btn_yuyue2);
        waitUntil(() -> count("course/yuyue") == 2);
        // The pending booking sends label 1 as time_type 1 and type 2.
        assertEquals("1 1 2", fields("course/yuyue", "lable", "time_type", "type"));

        // a booking answered after the screen was recreated
        ViewGroup restored = tags(booking.recreate().get().getSupportFragmentManager().findFragmentById(R.id.fl_content), 27);
        // The pending booking is completed only after recreation, and settle() runs before the
        // restored page is used.
        late.complete("null");
        settle();
        tag(restored, 0).performClick();
        press(restored, R.id.btn_yuyue1);
        waitUntil(() -> count("course/yuyue") == 3);
        // The restored screen books label 0 with instrument_type 2, so the violin choice survived
        // recreation.
        assertEquals("2 0 0 " + TODAY, fields("course/yuyue", "instrument_type", "lable", "time_type", "yueke_date"));
    }

    @Test
    public void teacherCancelsTheSelectedSlots() throws Exception {
        signedIn(5, 1);
        // Each slot query blocks until the latch opens, for up to 10 seconds, so the answer
        // arrives only after the first page has been removed.
        CountDownLatch gone = new CountDownLatch(1);
        answer("course/teachercourse", f -> {
            try {
                gone.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return "[{\"lable\":2,\"is_notice\":\"1\"}]";
        });
        ok("course/teacheryuyue", "null");
        // slot answers that arrive after the pages have gone still colour their tags
        YuekeFragment first = host(YuekeFragment::getInstance);
        TextView late = tag(tags(first, 14), 2);
        // commitNow removes the page at once, before the latch releases the pending answer.
        first.getFragmentManager().beginTransaction().remove(first).commitNow();
        gone.countDown();
        settle();
        assertEquals(late.getResources().getColor(R.color.white), late.getCurrentTextColor());

        ViewGroup tags = tags(host(YuekeFragment::getInstance), 14);
        View buttons = (View) tags.getParent().getParent();
        // Signed in as the teacher, the page must hide both booking buttons and leave only the
        // cancel button.
        assertEquals(View.GONE, buttons.findViewById(R.id.btn_yuyue1).getVisibility());
        assertEquals(View.GONE, buttons.findViewById(R.id.btn_yuyue2).getVisibility());
        press(tags, R.id.btn_yuyue3);
        assertEquals("请选择你要取消的课程", toast());
        tag(tags, 1).performClick();
        tag(tags, 3).performClick();
        press(tags, R.id.btn_yuyue3);
        // Labels 1 and 3 are sent as 1,3 with time_type 1, so this is the 14-tag, 50-minute page.
        assertEquals("1,3 1 " + TODAY + " 5", fields("course/teacheryuyue", "lable", "time_type", "yueke_date", "user_id"));
        toasted("取消成功");
    }
}
