/*
 * Checks that DengjiActivity loads the signed-in user's level from userdengji/get and shows its
 * four texts and the evaluation time. Tapping its button sends userdengji/pinggu for the same
 * user.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import com.netease.nim.chatroom.demo.BackendTest;
import com.netease.nim.chatroom.demo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.*;

public class DengjiActivityTest extends BackendTest {

    @Test
    public void showsTheLevelAndAsksForAnother() {
        signedIn(7, 2);
        // updatetime is in seconds, and it becomes 1700000000000 ms below.
        ok("userdengji/get", "{\"updatetime\":1700000000,\"shkhpg_text\":\"A\",\"ylzs_text\":\"B\",\"yybxl_text\":\"C\",\"zfjyz_text\":\"D\"}");
        ok("userdengji/pinggu", "null");
        DengjiActivity a = Robolectric.buildActivity(DengjiActivity.class).setup().get();
        assertEquals("7", call("userdengji/get").get("user_id"));
        // Waits on the last field to be filled, then reads the others.
        waitUntil(() -> text(a, R.id.tv_zfjyz).equals("D"));
        assertEquals("A B C", text(a, R.id.tv_shkjpg) + " " + text(a, R.id.tv_ylzs) + " " + text(a, R.id.tv_yybxl));
        // The expected text uses the same pattern in the default time zone, so the check holds
        // wherever the test runs.
        assertEquals("评估时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700000000000L)),
                text(a, R.id.tv_time));
        a.findViewById(R.id.btn_pinggu).performClick();
        assertEquals("7", call("userdengji/pinggu").get("user_id"));
        toasted("您的申请已提交");
    }
}
