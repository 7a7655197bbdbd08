/*
 * Checks ResetPwdActivity's form rules, its send-code countdown and the reset call. open() saves
 * an account before building the screen, and that saved account is what both requests send when
 * the account field is not typed. button() reports the send-code label together with its
 * clickability, so each countdown stage is checked as text.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.os.Looper;

import com.netease.nim.chatroom.demo.BackendTest;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.im.config.AuthPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ResetPwdActivityTest extends BackendTest {

    private ResetPwdActivity a;

    private void open(String account) {
        AuthPreferences.saveUserAccount(account);
        // The account must be saved before the screen is built, since the tests rely on the form
        // using it.
        a = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
    }

    private String button() {
        return text(a, R.id.tv_get_yanzheng) + " " + a.findViewById(R.id.tv_get_yanzheng).isClickable();
    }

    @Test
    public void refusesAnInvalidFormBeforeAnyRequest() {
        // With an empty saved account, tapping get-code toasts. A 12-character account then toasts
        // on submit, so two toasts show, the latest being the 1-to-11 length rule.
        open("");
        a.findViewById(R.id.tv_get_yanzheng).performClick();
        text(a, R.id.edit_retpwd_account, "123456789012");
        a.findViewById(R.id.retpwd_done).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("账号为1-11位字母或数字", toast());
        text(a, R.id.edit_retpwd_account, "stu");
        text(a, R.id.edit_retpwd_password, "abcdef");
        // Passwords that differ by one character are refused.
        text(a, R.id.edit_retpwd_password2, "abcdeg");
        a.findViewById(R.id.retpwd_done).performClick();
        assertEquals("两次输入的密码不一致", toast());
        text(a, R.id.edit_retpwd_password2, "abcdef");
        // A three-digit code is refused, since the code must be four digits.
        text(a, R.id.edit_retpwd_yanzheng, "123");
        a.findViewById(R.id.retpwd_done).performClick();
        assertEquals("验证码为4位数字", toast());
        // None of these refusals opened a progress dialog or sent either request.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, count("sms/send") + count("user/resetpwd"));
    }

    @Test
    public void sendsTheCodeAndCountsDown60s() {
        ok("sms/send", "null");
        open("138001");
        a.findViewById(R.id.tv_get_yanzheng).performClick();
        // The code request names the saved account and the event "resetpwd".
        assertEquals("138001 resetpwd", call("sms/send").get("account") + " " + call("sms/send").get("event"));
        toasted("验证码发送成功");
        // The label counts down from 60 while disabled: after 10 seconds it reads 50, and after 60
        // seconds in total it is clickable again.
        assertEquals("60秒后可重新发送 false", button());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("50秒后可重新发送 false", button());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals("重新获取验证码 true", button());
    }

    @Test
    public void resetsOrShowsTheRefusal() {
        open("stu");
        text(a, R.id.edit_retpwd_password, "abcdef");
        text(a, R.id.edit_retpwd_password2, "abcdef");
        text(a, R.id.edit_retpwd_yanzheng, "1234");
        // A refused reset toasts the server's message, keeps the screen open and dismisses the
        // progress dialog.
        refuse("user/resetpwd", "refused");
        a.findViewById(R.id.retpwd_done).performClick();
        toasted("refused");
        assertFalse(a.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ok("user/resetpwd", "null");
        a.findViewById(R.id.retpwd_done).performClick();
        // A successful reset opens the login screen and finishes this one.
        assertEquals(".im.activity.LoginActivity", started(a).getComponent().getShortClassName());
        assertTrue(a.isFinishing());
        var f = call("user/resetpwd");
        assertEquals("stu abcdef 1234", f.get("account") + " " + f.get("newpassword") + " " + f.get("captcha"));
    }
}
