/*
 * Checks that FankuiActivity refuses empty feedback with a toast and otherwise sends the text with
 * the signed-in user to fankui/fankui.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import com.netease.nim.chatroom.demo.BackendTest;
import com.netease.nim.chatroom.demo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class FankuiActivityTest extends BackendTest {

    @Test
    public void refusesEmptyThenSendsWithTheUser() {
        signedIn(7, 2);
        ok("fankui/fankui", "null");
        FankuiActivity a = Robolectric.buildActivity(FankuiActivity.class).setup().get();
        a.findViewById(R.id.btn_submit).performClick();
        // The empty check toasts at once, without a request.
        assertEquals("反馈的内容不能为空", toast());
        text(a, R.id.et_content, "hi");
        a.findViewById(R.id.btn_submit).performClick();
        toasted("提交成功");
        assertEquals(1, count("fankui/fankui"));
        // The one call carries user_id 7 and content hi.
        assertEquals("7 hi", call("fankui/fankui").get("user_id") + " " + call("fankui/fankui").get("content"));
    }
}
