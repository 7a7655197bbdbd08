/*
 * Tests ChangePwdActivity's checks and its call to user/changepwd. Bad lengths and a mismatched
 * repeat are refused with a toast before any request. A refusal from the backend keeps the screen
 * open, and success opens the sign-in screen and finishes this one.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import com.netease.nim.chatroom.demo.BackendTest;
import com.netease.nim.chatroom.demo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class ChangePwdActivityTest extends BackendTest {

    /**
     * 20 characters, the longest password accepted; adding x gives 21, which is refused.
     */
    private static final String MAX = "abcdefghij0123456789";
    private ChangePwdActivity a;

    private String submit(String old, String password, String repeat) {
        // One activity serves every submit in a test, so later steps act on the same screen.
        if (a == null) {
            a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        }
        // The reset makes the returned toast belong to this submit.
        ShadowToast.reset();
        text(a, R.id.edit_old_password, old);
        text(a, R.id.edit_retpwd_password, password);
        text(a, R.id.edit_retpwd_password2, repeat);
        a.findViewById(R.id.retpwd_done).performClick();
        return toast();
    }

    @Test
    public void refusesBadPasswordsBeforeAnyRequest() {
        String tip = "密码为6-20位字母或数字";
        // Bounds: 5 and 21 characters are refused in either field, while 6 (123456) and 20 (MAX)
        // pass in the next test.
        assertEquals(tip, submit("12345", "abcdef", "abcdef"));
        assertEquals(tip, submit(MAX + "x", "abcdef", "abcdef"));
        assertEquals(tip, submit("123456", "abcde", "abcde"));
        assertEquals(tip, submit("123456", MAX + "x", MAX + "x"));
        assertEquals("两次输入的密码不一致", submit("123456", "abcdef", "abcdeF"));
        // No dialog at all means no progress dialog was opened for a request.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, count("user/changepwd"));
    }

    @Test
    public void changesOrShowsTheRefusal() {
        signedIn(7, 2);
        refuse("user/changepwd", "refused");
        submit("123456", MAX, MAX);
        toasted("refused");
        assertFalse(a.isFinishing());
        // The request's progress dialog is closed again after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ok("user/changepwd", "null");
        submit("123456", MAX, MAX);
        assertEquals(".im.activity.LoginActivity", started(a).getComponent().getShortClassName());
        assertTrue(a.isFinishing());
        var f = call("user/changepwd");
        assertEquals("7 123456 " + MAX, f.get("user_id") + " " + f.get("oldpassword") + " " + f.get("newpassword"));
    }
}
