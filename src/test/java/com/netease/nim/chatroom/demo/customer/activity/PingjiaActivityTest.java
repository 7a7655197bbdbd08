/*
 * Checks that PingjiaActivity refuses an empty review with a toast, and that it posts the trimmed
 * text with the course id from its intent extra before finishing.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.content.Intent;
import android.widget.EditText;

import com.netease.nim.chatroom.demo.BackendTest;
import com.netease.nim.chatroom.demo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class PingjiaActivityTest extends BackendTest {

    @Test
    public void postsTheRatingOfTheCourseAndRefusesAnEmptyOne() {
        // The rating endpoint replies with a success whose body is null.
        ok("course/pingjia", "null");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PingjiaActivity.class).putExtra("course_id", "12");
        PingjiaActivity activity = Robolectric.buildActivity(PingjiaActivity.class, intent).setup().get();
        // Submitting with nothing typed only shows the toast; the single request counted at the
        // end proves no post was made.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("评价内容不能为空", toast());

        ((EditText) activity.findViewById(R.id.et_content)).setText(" good ");
        activity.findViewById(R.id.btn_submit).performClick();
        waitUntil(activity::isFinishing);
        // A TreeMap sorts the posted fields so their string form is stable.
        assertEquals("{content=good, course_id=12}", new java.util.TreeMap<>(call("course/pingjia")).toString());
        assertEquals(1, count("course/pingjia"));
    }
}
