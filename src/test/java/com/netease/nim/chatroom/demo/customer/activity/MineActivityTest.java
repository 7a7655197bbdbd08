/*
 * Drives MineActivity in Robolectric against the stubbed backend and checks four things. The
 * user/info reply fills the profile fields and its avatar is fetched. A reply that arrives after
 * the screen is destroyed is delivered without failing the test. The buttons open the password and
 * settings screens. Logout opens the login screen and empties the stored session data. click()
 * keeps the intent it started in field i, so a later step can launch SettingActivity with exactly
 * that intent.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.netease.nim.chatroom.demo.BackendTest;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.education.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MineActivityTest extends BackendTest {

    /**
     * Screen that click() presses on; it must be built before click() is called.
     */
    private MineActivity a;
    /**
     * Last intent started by click(), reused to build SettingActivity as if launched from this
     * screen.
     */
    private Intent i;

    private String click(int id) {
        a.findViewById(id).performClick();
        i = started(a);
        // The greedy regex strips everything up to the last dot, leaving the simple class name,
        // and only the CLEAR_TASK bit of the flags is kept; for example, logout gives
        // "LoginActivity 32768", since that flag is 0x8000.
        return i.getComponent().getClassName().replaceAll(".*\\.", "") + " " + (i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void showsTheAccount() throws Exception {
        signedIn(7, 2);
        ok("user/info", "{\"username\":\"stu\",\"nickname\":\"Ming\",\"course\":12,\"score\":30,\"avatar\":\""
                + server.url("/a.png") + "\"}");
        MineActivity m = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The profile request carries the signed-in user id, 7.
        assertEquals("7", call("user/info").get("user_id"));
        // The reply arrives asynchronously, so the test waits for the score before reading the
        // other fields.
        waitUntil(() -> text(m, R.id.tv_score).equals("30"));
        assertEquals("stu Ming 12", text(m, R.id.tv_account) + " " + text(m, R.id.tv_nickname) + " " + text(m, R.id.tv_course));
        // The avatar URL points at the mock server, so a request for a.png proves the image was
        // loaded.
        waitUntil(() -> count("a.png") > 0);

        CompletableFuture<String> late = new CompletableFuture<>();
        // This answer blocks on late, so the second screen's profile reply stays pending until
        // after the screen is destroyed.
        answer("user/info", f -> late.join());
        ActivityController<MineActivity> left = Robolectric.buildActivity(MineActivity.class).setup();
        left.get().finish();
        left.pause().stop().destroy();
        // Releasing the reply only now makes it reach a finished, destroyed activity; settle()
        // lets it be handled, and the test passes as long as nothing throws.
        late.complete("{\"avatar\":\"" + server.url("/b.png") + "\"}");
        settle();
    }

    @Test
    public void navigatesAndLogsOut() {
        signedIn(7, 2);
        a = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("ResetPwdActivity 0", click(R.id.btn_resetpwd));
        assertEquals("ChangePwdActivity 0", click(R.id.btn_changepwd));
        assertEquals("SettingActivity 0", click(R.id.ll_setting));
        ListView list = Robolectric.buildActivity(SettingActivity.class, i).setup().get().findViewById(R.id.lv_profiles);
        // Position 2 is what the settings list shows as checked on first opening.
        assertEquals(2, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(4);
        // Tapping row 4 persists that index under pref_profile_index in the default preferences.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(a).getInt("pref_profile_index", 0));
        assertEquals("LoginActivity " + Intent.FLAG_ACTIVITY_CLEAR_TASK, click(R.id.btn_logoout));
        // Logout must leave the share_data preferences completely empty.
        assertEquals("{}", a.getSharedPreferences("share_data", 0).getAll().toString());
    }
}
