/*
 * Checks MyMainActivity's role-dependent tab bar and its pager, which follow each other both ways.
 * It also checks the runtime-permission request the screen starts, the application's worker
 * thread, and the update dialog built from index/versionupdate. tabs() reads the titles and page
 * count from the layout. update() stubs a server version, waits for the dialog, presses its
 * positive button and returns the intent that button started. Every main() call builds a new
 * activity and so makes a new version request.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.chatroom.demo.BackendTest;
import com.netease.nim.chatroom.demo.DemoCache;
import com.netease.nim.chatroom.demo.NimApplication;
import com.netease.nim.chatroom.demo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MyMainActivityTest extends BackendTest {

    private static MyMainActivity main() {
        // Each build runs a fresh version check; the last test counts two requests after two
        // builds.
        return Robolectric.buildActivity(MyMainActivity.class).setup().get();
    }

    /** Tab titles, then page count. */
    private static String tabs(MyMainActivity activity) {
        ViewGroup tabs = activity.findViewById(R.id.tl_2);
        String titles = "";
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab is a ViewGroup whose second child holds the title text; titles are joined
            // by spaces, so a student gets "上课 约课 音乐学院 学生 4".
            titles += ((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1)).getText() + " ";
        }
        return titles + ((ViewPager) activity.findViewById(R.id.vp_2)).getAdapter().getCount();
    }

    /** Main screen with this version on the server: presses update, returns what it opened. */
    private Intent update(int code, String file) {
        // With version_code 2 the dialog is offered, and with 1 it is not, as the tests below
        // show.
        ok("index/versionupdate", "{\"version\":\"1.1\",\"version_code\":" + code + ",\"upload_file\":\"" + file + "\",\"description\":\"fixes\"}");
        MyMainActivity activity = main();
        // The dialog appears only after the asynchronous version reply, hence the wait.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("fixes"));
        // Setup has already started the permission screen; clearing it makes
        // getNextStartedActivity return only what the update button starts.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aStudentGetsFourTabsThatFollowThePagerAndATeacherThree() {
        signedIn(7, 2);
        MyMainActivity activity = main();
        ViewGroup tabs = activity.findViewById(R.id.tl_2);
        ViewPager pager = activity.findViewById(R.id.vp_2);
        assertEquals("上课 约课 音乐学院 学生 4", tabs(activity));
        // Tapping the third tab moves the pager to page 2, and moving the pager to page 3 must
        // select tab 3 and deselect tab 2.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertTrue(tabs.getChildAt(3).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());

        // The first screen started on launch is the permission request.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.github.dfqin.grantor.PermissionActivity", ask.getComponent().getClassName());
        assertEquals("[READ_PHONE_STATE, CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, CALL_PHONE, READ_EXTERNAL_STORAGE]",
                Arrays.toString(ask.getStringArrayExtra("permission")).replace("android.permission.", ""));
        assertNotNull(((NimApplication) activity.getApplication()).getWorkerThread());

        // Signing in again as user 9 with role 1 and building a new screen yields three tabs.
        signedIn(9, 1);
        assertEquals("上课 排课 老师 3", tabs(main()));
    }

    @Test
    public void aNewerVersionOffersTheApkOnTheBackend() {
        Intent view = update(2, "uploads/app.apk");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A relative upload_file is prefixed with DemoCache.host to form the download URL.
        assertEquals(DemoCache.host + "uploads/app.apk", view.getDataString());
    }

    @Test
    public void anApkUrlIsKeptAndAnEqualVersionOffersNothing() throws Exception {
        // An upload_file that is already a full URL is opened unchanged.
        assertEquals("http://files/app.apk", update(2, "http://files/app.apk").getDataString());
        AlertDialog offered = ShadowAlertDialog.getLatestAlertDialog();
        ok("index/versionupdate", "{\"version_code\":1,\"upload_file\":\"app.apk\"}");
        main();
        // Waiting for the second request and then settling ensures its reply was handled before
        // the latest dialog is compared.
        waitUntil(() -> count("index/versionupdate") == 2);
        settle();
        // The latest dialog is still the earlier one, so the equal version produced no new dialog.
        assertSame(offered, ShadowAlertDialog.getLatestAlertDialog());
    }
}
