/*
 * Shows the user's performance-level assessment and lets them request a new one. On creation it
 * fetches the assessment for the stored account id and fills five text views: the update time and
 * four result texts. The evaluate button sends a request and shows a toast. It does not reload the
 * views. The text views are bound by xUtils through their @ViewInject annotations, so they stay
 * null until ViewUtils.inject has run.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.customer.entity.DengjiBean;
import com.netease.nim.chatroom.demo.customer.utils.ApiListener;
import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.MyUtils;
import com.netease.nim.chatroom.demo.customer.utils.SharedPreferencesUtils;

public class DengjiActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dengji);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("演奏级别");
        toolbar.setLogo(R.drawable.actionbar_logo_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.actionbar_white_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Injection must follow setContentView so the annotated ids can be found. It must also
        // come before the fetch below, whose callback writes to the injected fields.
        ViewUtils.inject(this);
        findViewById(R.id.btn_pinggu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account id comes from shared preferences under account_id and is sent as "0"
                // when absent.
                ApiUtils.getInstance().userdengji_pinggu("" + SharedPreferencesUtils.getInt(DengjiActivity.this, "account_id", 0), new ApiListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        MyUtils.showToast(DengjiActivity.this,"您的申请已提交");
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        MyUtils.showToast(DengjiActivity.this,errorMsg);
                    }
                });
            }
        });

        // The assessment is fetched on each creation of the activity. A failure leaves the text
        // views at their layout defaults and shows the error message.
        ApiUtils.getInstance().userdengji_get("" + SharedPreferencesUtils.getInt(DengjiActivity.this, "account_id", 0), new ApiListener<DengjiBean.DataBean>() {
            @Override
            public void onSuccess(DengjiBean.DataBean  data) {
                // updatetime is turned into a string and formatted by MyUtils.timeStamp2Date, then
                // appended after a fixed label.
                tv_time.setText("评估时间：" + MyUtils.timeStamp2Date("" + data.getUpdatetime(), null));
                tv_shkjpg.setText(data.getShkhpg_text());
                tv_ylzs.setText(data.getYlzs_text());
                tv_yybxl.setText(data.getYybxl_text());
                tv_zfjyz.setText(data.getZfjyz_text());
            }

            @Override
            public void onFailed(String errorMsg) {
                MyUtils.showToast(DengjiActivity.this,errorMsg);
            }
        });
    }


    /**
     * Each field below is filled by ViewUtils.inject from the R id in its annotation.
     */
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_shkjpg)
    private TextView tv_shkjpg;
    @ViewInject(R.id.tv_ylzs)
    private TextView tv_ylzs;
    @ViewInject(R.id.tv_yybxl)
    private TextView tv_yybxl;
    @ViewInject(R.id.tv_zfjyz)
    private TextView tv_zfjyz;

}
