/*
 * Checks LoginActivity's sign-in flow. An accepted login must send the typed account and password,
 * store the returned id and group in shared preferences, save the account for IM auth, start
 * MyMainActivity and finish. A refused login must show the server's message, close its dialog and
 * store nothing. Blank fields must be refused on the device, without any request.
 */
package com.netease.nim.chatroom.demo.im.activity;

import android.widget.Button;
import android.widget.EditText;

import com.netease.nim.chatroom.demo.BackendTest;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.customer.activity.MyMainActivity;
import com.netease.nim.chatroom.demo.customer.utils.SharedPreferencesUtils;
import com.netease.nim.chatroom.demo.im.config.AuthPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends BackendTest {

    @Test
    public void signsInAndOpensTheMainScreen() {
        ok("user/login", "{\"id\":7,\"username\":\"student\",\"group_id\":2}");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_login_account)).setText("student");
        ((EditText) activity.findViewById(R.id.edit_login_password)).setText("123456");
        ((Button) activity.findViewById(R.id.btn_login)).performClick();

        // Finishing marks that the login reply has been handled, so the checks after it can run.
        waitUntil(activity::isFinishing);
        assertEquals("student", call("user/login").get("account"));
        assertEquals("123456", call("user/login").get("password"));
        assertEquals(7, SharedPreferencesUtils.getInt(activity, "account_id", 0));
        assertEquals(2, SharedPreferencesUtils.getInt(activity, "group_id", 0));
        assertEquals("student", AuthPreferences.getUserAccount());
        assertEquals(MyMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills both fields through the text helper and taps login, then returns the activity for the
     * checks.
     */
    private LoginActivity login(String account, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        text(a, R.id.edit_login_account, account);
        text(a, R.id.edit_login_password, password);
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    @Test
    public void refusesAWrongPassword() {
        refuse("user/login", "refused");
        LoginActivity a = login("student", "bad");
        toasted("refused");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(-1, SharedPreferencesUtils.getInt(a, "account_id", -1));
        assertNull(AuthPreferences.getUserAccount());
    }

    @Test
    public void refusesEmptyFieldsBeforeAnyRequest() {
        // A lone space must be refused like an empty field; each of the two attempts gives one
        // toast.
        login(" ", "123456");
        login("student", "");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("账号和密码不能为空", toast());
        // No dialog may have appeared at all, since the empty-field check has to come before any
        // loading dialog or request.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, count("user/login"));
    }
}
