/*
 * Tests DocSelectActivity: the first list from imagedoc/select, searching with imagedoc/search,
 * ticking documents, which calls imagedoc/share, and submitting the ticked ids with the note to
 * course/selectdoc. searched builds the screen for a course id and returns its list after one
 * search. It relies on row and docs from HomeDocFragmentTest.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.netease.nim.chatroom.demo.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.netease.nim.chatroom.demo.customer.fragment.HomeDocFragmentTest.*;
import static org.junit.Assert.assertEquals;

public class DocSelectActivityTest extends BackendTest {

    private DocSelectActivity activity;

    /**
     * The screen opens with stu_id 5 and the note "scales", while user 9 is signed in.
     */
    private RecyclerView searched(int courseId) {
        signedIn(9, 2);
        ok("imagedoc/select", docs(1, 10));
        ok("imagedoc/search", docs(3, 2));
        ok("imagedoc/share", "null");
        activity = Robolectric.buildActivity(DocSelectActivity.class, new Intent()
                .putExtra("course_id", courseId).putExtra("stu_id", 5).putExtra("remark", "scales")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        row(list, 0, "doc1", R.id.file_name);
        activity.findViewById(R.id.btn_search).performClick();
        return list;
    }

    @Test
    public void submitsTheTickedDocumentsAndTheNoteToTheCourse() throws Exception {
        RecyclerView list = searched(12);
        // The first list is loaded for the stu_id extra 5, not for the signed-in user 9.
        assertEquals("5", call("imagedoc/select").get("user_id"));
        EditText note = activity.findViewById(R.id.et_liuyan);
        assertEquals("scales", note.getText().toString());
        row(list, 0, "doc3", R.id.checkbox).performClick();
        // Waits for the first share before the second tick, so the latest share below belongs to
        // the second tick.
        waitUntil(() -> count("imagedoc/share") == 1);
        row(list, 1, "doc4", R.id.checkbox).performClick();
        settle();
        // Each tick sends a share with the signed-in user and that document's id.
        assertEquals("9 4", fields("imagedoc/share", "user_id", "id"));
        note.setText("and Bach");
        ok("course/selectdoc", "null");
        activity.findViewById(R.id.btn_submit).performClick();
        // Ids are joined by commas in tick order, and the note sent is the edited one.
        assertEquals("12 3,4 and Bach", fields("course/selectdoc", "course_id", "ids", "remark"));
        toasted("提交成功");
    }

    @Test
    public void aTickStaysWithItsDocumentWhenRowsAreReused() throws Exception {
        RecyclerView list = searched(12);
        ok("imagedoc/search", docs(3, 15));
        activity.findViewById(R.id.btn_search).performClick();
        row(list, 0, "doc3", R.id.checkbox).performClick();
        // With the ticked row scrolled out of view, no visible row is ticked; scrolling back shows
        // doc3 ticked again, so the tick follows the document, not the reused row view.
        list.scrollBy(0, 10000);
        assertEquals("", ticked(list));
        list.scrollBy(0, -10000);
        assertEquals("doc3", ticked(list));
        settle();
        // Searching does not reload imagedoc/select, which ran once when the screen opened.
        assertEquals(1, count("imagedoc/select"));
    }

    @Test
    public void refusesToSubmitWithoutACourseOrATickedDocument() {
        // Course 0 is refused even with a document ticked.
        row(searched(0), 0, "doc3", R.id.checkbox).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择先选择课程", toast());

        RecyclerView list = searched(12);
        row(list, 0, "doc3", R.id.checkbox).performClick();
        // A second tap unticks, leaving nothing ticked.
        row(list, 0, "doc3", R.id.checkbox).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择上课需要的课件", toast());
        // Neither refusal sends a request.
        assertEquals(0, count("course/selectdoc"));
    }
}
