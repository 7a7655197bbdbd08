/*
 * Walks the video path end to end. VideoTypeFragment lists categories, a tapped category opens
 * VideoActivity, and a tapped video is logged through video/play before the player opens. The page
 * function answers video/videofile with ten videos numbered from the request's offset plus one, so
 * the first page holds v1 to v10 and a scroll fetches v11 to v20. A refused play must show its
 * message and start nothing. An accepted one must hand the video's url to the player's VideoView
 * and start it.
 */
package com.netease.nim.chatroom.demo.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.*;

import com.netease.neliveplayer.demo.activity.NEVideoPlayerActivity;
import com.netease.nim.chatroom.demo.*;
import com.netease.nim.chatroom.demo.customer.activity.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Map;
import java.util.function.Function;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class VideoTypeFragmentTest extends BackendTest {

    private static String title(RecyclerView list, int row) {
        return text(list.getChildAt(row), R.id.lmi_title);
    }

    /**
     * Taps the given row and returns the intent that the tap started in that activity.
     */
    private static Intent tap(Activity activity, RecyclerView list, int row) {
        tap(list, list.getChildAt(row));
        return started(activity);
    }

    @Test
    public void playsAVideoOfAChosenCategory() {
        signedIn(9, 2);
        ok("category/select", "[{\"id\":3,\"name\":\"钢琴\",\"image\":\"/c.png\"},{\"id\":4,\"name\":\"小提琴\",\"image\":\"/c.png\"}]");
        // Builds ids offset+1 to offset+10, all in category 4. With offset 0, row 1 is v2, and the
        // app must send its image /i/2.png joined onto DemoCache.host without the leading slash.
        Function<Map<String, String>, String> page = f -> {
            String json = "";
            for (int n = 1; n <= 10; n++) {
                json += String.format(",{\"id\":%1$d,\"category_id\":4,\"name\":\"v%1$d\",\"description\":\"d%1$d\","
                        + "\"url\":\"m/%1$d.mp4\",\"image\":\"/i/%1$d.png\"}", Integer.parseInt(f.get("offset")) + n);
            }
            // substring(1) drops the comma that leads the first entry.
            return "[" + json.substring(1) + "]";
        };
        answer("video/videofile", page);
        VideoTypeFragment fragment = host(VideoTypeFragment::getInstance);
        assertEquals("video", call("category/select").get("type"));
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("小提琴", title(list, 1));
        Intent intent = tap(fragment.getActivity(), list, 1);
        assertEquals("小提琴 4", intent.getStringExtra("title") + " " + intent.getStringExtra("type"));

        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // The first page must ask for offset 0 and limit 10 within the tapped category 4.
        assertEquals("0 10 4", fields("video/videofile", "offset", "limit", "category_id"));
        RecyclerView rows = videos.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getChildCount() > 2);
        assertEquals("v2", title(rows, 1));
        refuse("video/play", "已下架");
        tap(rows, rows.getChildAt(1));
        toasted("已下架");
        // The loading dialog must be closed again after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(videos).getNextStartedActivity());
        ok("video/play", "null");
        intent = tap(videos, rows, 1);
        // video_id 2 is the tapped row and user_id 9 is the signed-in user; the other fields are
        // copied from that row.
        assertEquals("2 9 v2 d2 4 m/2.mp4 " + DemoCache.host + "i/2.png",
                fields("video/play", "video_id", "user_id", "name", "description", "category_id", "url", "image"));
        assertEquals(NEVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        VideoView view = Robolectric.buildActivity(NEVideoPlayerActivity.class, intent).setup().get().findViewById(R.id.video_view);
        assertEquals("m/2.mp4", shadowOf(view).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());

        // Scrolling far past the end must fetch the next page at offset 10, which brings the
        // adapter to 20 items.
        rows.scrollBy(0, 10000);
        waitUntil(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals("10", call("video/videofile").get("offset"));
        pageAgainAfterAFailure("video/videofile", rows, page);
    }
}
