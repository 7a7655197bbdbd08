/*
 * Course rating screen. The toolbar's back arrow closes it. The submit button trims the typed text
 * and, if it is empty, shows a toast and stops. Otherwise it sends the text with the course id
 * through ApiUtils.course_pingjia. On success it shows a toast and closes; on failure it shows the
 * returned message and keeps the text for another try.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.customer.utils.ApiListener;
import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.MyUtils;

/**
 * Rates the finished course given as the "course_id" string extra.
 */
public class PingjiaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingjia);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("课程评价");
        toolbar.setLogo(R.drawable.actionbar_logo_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.actionbar_white_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final EditText et_content = findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty and is never
                // sent.
                String content = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    MyUtils.showToast(PingjiaActivity.this, "评价内容不能为空");
                    return;
                }
                // The course id is read from the intent when the button is clicked; a missing
                // extra sends null as the id.
                ApiUtils.getInstance().course_pingjia(getIntent().getStringExtra("course_id"), content, new ApiListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        MyUtils.showToast(PingjiaActivity.this, "评价成功");
                        finish();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        MyUtils.showToast(PingjiaActivity.this, errorMsg);
                    }
                });
            }
        });
    }
}
