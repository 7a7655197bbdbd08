/*
 * Drives MineFragment, the profile page, against a scripted backend. The first test checks that
 * the cache size is shown and then cleared, and that the nickname and default avatar load for the
 * signed-in id. The second test checks the dialer and the page buttons. open() hosts the fragment
 * and keeps its activity in a. click() taps a view and keeps the launched intent in i, which the
 * second test reuses to build the WebActivity that shows a config page. Call open() before
 * click(), and re-read a after the fragment is recreated.
 */
package com.netease.nim.chatroom.demo.customer.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.netease.nim.chatroom.demo.BackendTest;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.customer.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends BackendTest {

    private FragmentActivity a;
    private Intent i;

    private void open() {
        a = host(MineFragment::getInstance).getActivity();
    }

    /**
     * Turns the launched intent into one comparable string. An implicit intent gives its action
     * and data, as in "android.intent.action.DIAL tel:0571". An explicit one gives the simple
     * class name, because the greedy regex strips everything up to the last dot, then its title
     * and name extras, as in "WebActivity 课程介绍 course_node". Missing extras print as null.
     */
    private String click(int id) {
        a.findViewById(id).performClick();
        i = started(a);
        return i.getComponent() == null ? i.getAction() + " " + i.getData()
                : i.getComponent().getClassName().replaceAll(".*\\.", "") + " " + i.getStringExtra("title") + " " + i.getStringExtra("name");
    }

    @Test
    public void showsTheUserAndClearsTheCache() throws Exception {
        signedIn(7, 2);
        ok("user/info", "{\"nickname\":\"Ming\",\"avatar\":\"\"}");
        // A 2048-byte file in the cache dir is what the fragment must report as 2.00KB, and the
        // clear button must bring it back to 0B.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "c").toPath(), new byte[2048]);
        open();
        assertEquals("2.00KB", text(a, R.id.tv_cache));
        assertEquals("7", call("user/info").get("user_id"));
        waitUntil(() -> text(a, R.id.tv_nickname).equals("Ming"));
        // An empty avatar string must leave the default logo as the image background.
        assertEquals(R.mipmap.logo2, shadowOf(a.findViewById(R.id.profile_image).getBackground()).getCreatedFromResId());
        a.findViewById(R.id.ll_clear).performClick();
        toasted("清理成功");
        assertEquals("0B", text(a, R.id.tv_cache));
    }

    @Test
    public void opensTheDialerAndThePages() {
        // With the phone config refused, the tap can only show an error toast; the next answer
        // then supplies the number.
        refuse("index/getconfig", "none");
        open();
        a.findViewById(R.id.ll_phone).performClick();
        toasted("获取联系方式失败");
        ok("index/getconfig", "\"0571\"");
        assertEquals(Intent.ACTION_DIAL + " tel:0571", click(R.id.ll_phone));
        assertEquals("school_phone", call("index/getconfig").get("name"));
        assertEquals("WebActivity 我们的学校 school_jieshao", click(R.id.ll_xuexiao));
        assertEquals("WebActivity 课程介绍 course_node", click(R.id.ll_xuzhi));
        // i still holds the course-page intent from the previous click, so this WebActivity loads
        // the course_node config.
        WebActivity w = Robolectric.buildActivity(WebActivity.class, i).setup().get();
        ShadowWebView web = shadowOf((WebView) w.findViewById(R.id.webview));
        waitUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals("course_node", call("index/getconfig").get("name"));
        assertEquals("0571", web.getLastLoadDataWithBaseURL().data);
        assertEquals("课程介绍", ((Toolbar) w.findViewById(R.id.toolbar)).getTitle());
        assertEquals("FankuiActivity null null", click(R.id.ll_jianyi));
        assertEquals("DengjiActivity null null", click(R.id.ll_yanzoujibie));
        assertEquals("MineActivity null null", click(R.id.ll_account));
        // After recreation the old activity is stale, so a is re-read to check that the account
        // button still works on the new instance.
        a = recreated().getActivity();
        assertEquals("MineActivity null null", click(R.id.ll_account));
    }
}
