/*
 * Checks WhiteDocSelectActivity, which pages through the user's documents, searches them, previews
 * one in DocActivity and returns the chosen one as its result. row() and name() read the first
 * bound row; they return null until the adapter has bound position 0, which lets waitUntil poll
 * them. The second test reuses HomeDocFragmentTest.docs and the shared page-retry helper.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.chatroom.demo.BackendTest;
import com.netease.nim.chatroom.demo.DemoCache;
import com.netease.nim.chatroom.demo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import static com.netease.nim.chatroom.demo.customer.fragment.HomeDocFragmentTest.docs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WhiteDocSelectActivityTest extends BackendTest {

    @Test
    public void listsSearchesPreviewsAndSelectsADocument() {
        ok("imagedoc/select", "[{\"id\":7,\"name\":\"Scales\",\"content_images\":\"img/a.png,img/b.png\"}]");
        ok("imagedoc/search", "[{\"id\":8,\"name\":\"Etude\",\"content_images\":\"img/c.png\"}]");
        WhiteDocSelectActivity a = Robolectric.buildActivity(WhiteDocSelectActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), WhiteDocSelectActivity.class).putExtra("stu_id", 5)).setup().get();
        Map<String, String> f = call("imagedoc/select");
        // The first page asks for offset 0 and 10 rows, sorted by createtime in descending order.
        assertEquals("5 0 10 createtime desc",
                String.join(" ", f.get("user_id"), f.get("offset"), f.get("limit"), f.get("sort"), f.get("order")));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitUntil(() -> "Scales".equals(name(list)));

        // Preview splits content_images on commas and prefixes each path with DemoCache.host.
        row(list).findViewById(R.id.operation_btn).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(DocActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Arrays.asList(DemoCache.host + "img/a.png", DemoCache.host + "img/b.png"),
                preview.getStringArrayListExtra("bannerList"));

        ((EditText) a.findViewById(R.id.search_key)).setText("Etu");
        // Searching replaces the list with the search reply and sends the typed key.
        a.findViewById(R.id.btn_search).performClick();
        assertEquals("Etu", call("imagedoc/search").get("key"));
        waitUntil(() -> "Etude".equals(name(list)));

        // Selecting finishes with result code 1; the images are returned as the raw string and the
        // id is returned as content_filename.
        row(list).findViewById(R.id.select_btn).performClick();
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("img/c.png", shadowOf(a).getResultIntent().getStringExtra("content_images"));
        assertEquals("8", shadowOf(a).getResultIntent().getStringExtra("content_filename"));
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        // Ids start at offset + 1, so each page is distinct; for example, offset 10 gives doc11 to
        // doc20.
        answer("imagedoc/select", f -> docs(Integer.parseInt(f.get("offset")) + 1, 10));
        // Built without a stu_id extra.
        RecyclerView list = Robolectric.buildActivity(WhiteDocSelectActivity.class).setup().get().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() > 0);
        pageAgainAfterAFailure("imagedoc/select", list, f -> docs(Integer.parseInt(f.get("offset")) + 1, 10));
    }

    private static View row(RecyclerView list) {
        // The holder is null until position 0 is laid out.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    private static String name(RecyclerView list) {
        return row(list) == null ? null : ((TextView) row(list).findViewById(R.id.file_name)).getText().toString();
    }
}
