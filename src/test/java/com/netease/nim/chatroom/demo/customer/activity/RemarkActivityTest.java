/*
 * Checks RemarkActivity's message list for a course and its form for adding a message. The select
 * answer replies from the messages field, and the add answer appends to that field. After a post,
 * the reload therefore returns one more message, authored by Tom.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.*;

import com.netease.nim.chatroom.demo.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class RemarkActivityTest extends BackendTest {

    /**
     * Grown by the liuyan/add answer and read by the liuyan/select answer; volatile so that each
     * answer sees the latest list.
     */
    private volatile String messages = message("Play slower", "Ms Li");

    private static String message(String content, String author) {
        // createtime is in seconds; the date check multiplies it by 1000 and formats it in the
        // default time zone.
        return "{\"content\":\"" + content + "\",\"createtime\":1700000000,\"user\":{\"nickname\":\"" + author + "\",\"avatar\":\"/a.png\"}}";
    }

    @Test
    public void listsTheCoursesMessagesAndAddsOne() {
        signedIn(9, 2);
        answer("liuyan/select", f -> "[" + messages + "]");
        answer("liuyan/add", f -> {
            messages += "," + message(f.get("content"), "Tom");
            return "null";
        });
        RemarkActivity activity = Robolectric.buildActivity(RemarkActivity.class,
                new Intent().putExtra("course_id", 12).putExtra("stu_id", 9)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("12", call("liuyan/select").get("course_id"));
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("Play slower", text(list.getChildAt(0), R.id.file_name));
        assertEquals("Ms Li", text(list.getChildAt(0), R.id.user_name));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700000000000L)), text(list.getChildAt(0), R.id.tv_time));

        EditText content = activity.findViewById(R.id.et_content);
        // Whitespace-only content counts as empty and is refused with a toast.
        content.setText("  ");
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("留言信息不能为空", toast());
        content.setText(" I will ");
        activity.findViewById(R.id.btn_ok).performClick();
        // The post carries the student id, course id, trimmed content and type 1.
        assertEquals("9 12 I will 1", fields("liuyan/add", "user_id", "course_id", "content", "type"));
        assertEquals(1, count("liuyan/add"));
        // After a successful add, the list reloads with two rows and the input box is cleared.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Tom", text(list.getChildAt(1), R.id.user_name));
        assertEquals("", content.getText().toString());
    }
}
