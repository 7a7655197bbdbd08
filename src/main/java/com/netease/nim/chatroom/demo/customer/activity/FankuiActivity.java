/*
 * Collects feedback text and submits it with the stored account id. Empty text is rejected locally
 * before any request is made. Both outcomes show a toast. The screen stays open and the text is
 * kept after submitting.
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
import com.netease.nim.chatroom.demo.customer.utils.SharedPreferencesUtils;

public class FankuiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("反馈与建议");
        toolbar.setLogo(R.drawable.actionbar_logo_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.actionbar_white_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The field is looked up after setContentView, so the id resolves in the loaded layout.
        et_content= findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content=et_content.getText().toString();
                // TextUtils.isEmpty is true only for null or zero length, so text made only of
                // spaces is still sent.
                if (TextUtils.isEmpty(content)){
                    MyUtils.showToast(FankuiActivity.this,"反馈的内容不能为空");
                    return;
                }
                // The account id is read from shared preferences under account_id and sent as "0"
                // when absent.
                ApiUtils.getInstance().fankui_fankui(""+SharedPreferencesUtils.getInt(FankuiActivity.this, "account_id",0),content, new ApiListener<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        // Success shows a fixed message and ignores the server's msg, while
                        // failure shows the server's errorMsg.
                        MyUtils.showToast(FankuiActivity.this,"提交成功");
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        MyUtils.showToast(FankuiActivity.this,errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Assigned in onCreate and read by the submit click handler.
     */
    private EditText et_content;
}
