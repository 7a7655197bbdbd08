/*
 * Checks view pieces that need no backend. MyListAdapter binds Video rows through VideoViewHolder,
 * BasePager and HomePager inflate their cards, and CountDownTimerUtils counts down on a TextView.
 * Each test uses a plain Activity and idles or advances the main looper itself.
 */
package com.netease.nim.chatroom.demo.customer;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.base.ui.TAdapterDelegate;
import com.netease.nim.chatroom.demo.base.ui.TViewHolder;
import com.netease.nim.chatroom.demo.customer.adapter.MyListAdapter;
import com.netease.nim.chatroom.demo.customer.entity.Video;
import com.netease.nim.chatroom.demo.customer.pager.BasePager;
import com.netease.nim.chatroom.demo.customer.pager.HomePager;
import com.netease.nim.chatroom.demo.customer.utils.CountDownTimerUtils;
import com.netease.nim.chatroom.demo.customer.viewholder.VideoViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListPiecesTest {

    /**
     * JUnit makes a new instance, and so a new activity, for every test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void listShowsEachVideosTitleAndTime() {
        ListView list = new ListView(activity);
        list.setAdapter(new MyListAdapter(activity, Arrays.asList(new Video("Scales", "10:00"), new Video("Etude", "11:30")),
                new TAdapterDelegate() {
                    public int getViewTypeCount() { return 1; }
                    public Class<? extends TViewHolder> viewHolderAtPosition(int p) { return VideoViewHolder.class; }
                    public boolean enabled(int p) { return true; }
                }));
        activity.setContentView(list);
        // Idling lets the list lay out, so both rows exist as children.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("Etude", text(list.getChildAt(1), R.id.tv_title));
        assertEquals("11:30", text(list.getChildAt(1), R.id.tv_time));
        // Passing row 1's view back as the convertView for position 0 checks that a reused view is
        // rebound rather than left showing Etude.
        View reused = list.getAdapter().getView(0, list.getChildAt(1), list);
        assertEquals("Scales", text(reused, R.id.tv_title));
        assertEquals("10:00", text(reused, R.id.tv_time));
    }

    @Test
    public void pagersInflateTheirCards() {
        // The empty bodies make anonymous subclasses; each card's root holds one TextView, read
        // through the id 0 case of text.
        assertEquals("课程卡片", text(new BasePager(activity) {}.mRootView, 0));
        assertEquals("首页卡片", text(new HomePager(activity) {}.mRootView, 0));
    }

    @Test
    public void countdownShowsSecondsLeftThenAllowsAResend() {
        TextView view = new TextView(activity);
        new CountDownTimerUtils(view, 60000, 1000).start();
        // After one 1000 ms tick of the 60000 ms timer, 59 seconds remain and the view cannot be
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后可重新发送", view.getText().toString());
        assertFalse(view.isClickable());
        // Sixty more seconds pass the end, so the finish text shows and the view is clickable
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", view.getText().toString());
        assertTrue(view.isClickable());
    }

    /** The text of the view with this id, or of the card's only child for id 0. */
    private static String text(View root, int id) {
        // Any other id is looked up below root and must be a TextView.
        return ((TextView) (id == 0 ? ((ViewGroup) root).getChildAt(0) : root.findViewById(id))).getText().toString();
    }
}
