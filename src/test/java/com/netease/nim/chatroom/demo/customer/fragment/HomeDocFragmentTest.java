/*
 * Checks HomeDocFragment's document list for user 7, which pages in tens and refreshes, along with
 * its search and share, its confirmed delete and its preview in DocActivity. The @Before setup
 * stubs imagedoc/select so ids follow the requested offset, then hosts the fragment. docs(), row()
 * and ticked() are public, and docs() is also used by WhiteDocSelectActivityTest.
 */
package com.netease.nim.chatroom.demo.customer.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.netease.nim.chatroom.demo.*;
import com.netease.nim.chatroom.demo.customer.activity.DocActivity;

import org.junit.*;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeDocFragmentTest extends BackendTest {

    private HomeDocFragment fragment;
    private RecyclerView list;

    /** n documents "doc<id>" from this id on, of two pages each. */
    public static String docs(int from, int n) {
        // Ids run from from to from + n - 1, and n must be at least 1 for substring(1). The first
        // image path has a leading slash and the second does not; the preview test shows both
        // become DemoCache.host plus "d/…".
        String json = "";
        for (int i = from; i < from + n; i++) {
            json += String.format(",{\"id\":%1$d,\"name\":\"doc%1$d\",\"content_images\":\"/d/%1$da.jpg,d/%1$db.jpg\"}", i);
        }
        return "[" + json.substring(1) + "]";
    }

    /** The view of this id in row i, once that row shows this name. */
    public static View row(RecyclerView list, int i, String name, int id) {
        // Waiting for the expected name avoids acting on a row view that still shows a previous
        // binding.
        waitUntil(() -> list.getChildCount() > i
                && ((TextView) list.getChildAt(i).findViewById(R.id.file_name)).getText().toString().equals(name));
        return list.getChildAt(i).findViewById(id);
    }

    /** The names of the shown rows that are ticked. */
    public static String ticked(RecyclerView list) {
        // Only laid-out rows are read, and names are joined without separators, so an empty string
        // means none is ticked.
        String names = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            names += ((CheckBox) row.findViewById(R.id.checkbox)).isChecked() ? ((TextView) row.findViewById(R.id.file_name)).getText() : "";
        }
        return names;
    }

    @Before
    public void open() {
        signedIn(7, 2);
        // Ids start at offset + 1, so the second page is doc11 to doc20.
        answer("imagedoc/select", f -> docs(Integer.parseInt(f.get("offset")) + 1, 10));
        fragment = host(a -> HomeDocFragment.getInstance("0"));
        list = fragment.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void listsTheUsersDocumentsPageByPage() {
        assertEquals("7 0 10 createtime desc", fields("imagedoc/select", "user_id", "offset", "limit", "sort", "order"));
        row(list, 0, "doc1", R.id.file_name);
        // Scrolling to the end requests offset 10 and grows the list to 20.
        list.scrollBy(0, 10000);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("10", call("imagedoc/select").get("offset"));

        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // A refresh with only 5 documents replaces the list.
        ok("imagedoc/select", docs(1, 5));
        refresh.onRefresh();
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        // This answer ignores the offset, so its second page repeats ids 1 to 10; only the count
        // of 20 is checked.
        answer("imagedoc/select", f -> docs(1, 10));
        refresh.onRefresh();
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        toEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void searchesAndTickingAResultSharesIt() throws Exception {
        ok("imagedoc/search", docs(31, 15));
        ok("imagedoc/share", "null");
        View search = fragment.getView().findViewById(R.id.btn_search);
        search.performClick();
        // An empty key only toasts.
        assertEquals("搜索关键字不能为空", toast());
        row(list, 0, "doc1", R.id.file_name);
        list.scrollBy(0, 100);
        // The user's own documents show a delete button on each row.
        assertEquals(View.VISIBLE, list.getChildAt(list.getChildCount() - 1).findViewById(R.id.delete_btn).getVisibility());
        list.scrollBy(0, -100);
        ((EditText) fragment.getView().findViewById(R.id.search_key)).setText("doc3");
        search.performClick();
        assertEquals("doc3", call("imagedoc/search").get("key"));
        assertEquals(1, count("imagedoc/search"));
        assertEquals(View.VISIBLE, row(list, 1, "doc32", R.id.checkbox).getVisibility());
        // In search results the checkbox is visible; ticking doc32 shares it for user 7.
        row(list, 1, "doc32", R.id.checkbox).performClick();
        assertEquals("7 32", fields("imagedoc/share", "user_id", "id"));
        toasted("ok");
        toEnd(list);
        // After scrolling through the 15 results, none shows as ticked.
        assertEquals("", ticked(list));
        settle();
        // Scrolling through the search results made no further listing request.
        assertEquals(1, count("imagedoc/select"));
    }

    @Test
    public void deletesADocumentAfterConfirming() {
        refuse("imagedoc/delete", "不能删除");
        row(list, 1, "doc2", R.id.delete_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        toasted("不能删除");
        // A refused delete toasts and keeps all ten rows.
        assertEquals(10, list.getAdapter().getItemCount());
        ok("imagedoc/delete", "null");
        row(list, 1, "doc2", R.id.delete_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        assertEquals("7 2", fields("imagedoc/delete", "user_id", "id"));
        row(list, 1, "doc3", R.id.file_name);
        // After a confirmed delete of doc2, doc3 moves into row 1 and nine rows remain.
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void previewShowsTheDocumentsPages() {
        row(list, 0, "doc1", R.id.operation_btn).performClick();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(DocActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList(DemoCache.host + "d/1a.jpg", DemoCache.host + "d/1b.jpg"),
                intent.getStringArrayListExtra("bannerList"));
        DocActivity doc = Robolectric.buildActivity(DocActivity.class, intent).setup().get();
        // DocActivity shows one pager page per image path in bannerList.
        assertEquals(2, ((ViewPager) doc.findViewById(R.id.vp_doc)).getAdapter().getCount());
    }
}
