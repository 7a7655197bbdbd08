/*
 * Shows the signed-in user's profile and links to account actions. onCreate sets up a toolbar
 * whose back arrow finishes the screen, wires four buttons to this activity's onClick and caches
 * the profile views. It then calls fetchData, which asks the server for the user record and fills
 * those views when the answer arrives. The views must be looked up before fetchData runs, because
 * the success callback writes into them.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.customer.entity.UserInfoBean;
import com.netease.nim.chatroom.demo.customer.utils.ApiListener;
import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.SharedPreferencesUtils;
import com.netease.nim.chatroom.demo.customer.utils.ViewFindUtils;
import com.netease.nim.chatroom.demo.education.activity.SettingActivity;
import com.netease.nim.chatroom.demo.im.business.LogoutHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Root of the window, used as the search root for every ViewFindUtils lookup below.
     */
    private View mDecorView;

    private CircleImageView profile_image;
    private TextView tv_account,tv_nickname,tv_course,tv_score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title comes from the launching Intent; if no "title" extra was put, getStringExtra
        // returns null and the toolbar shows no title.
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setLogo(R.drawable.actionbar_logo_white);
        setSupportActionBar(toolbar);
        //设置返回
        toolbar.setNavigationIcon(R.drawable.actionbar_white_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                MineActivity.this.finish();
            }
        });

        mDecorView = getWindow().getDecorView();

        Button btn_logoout = ViewFindUtils.find(mDecorView,R.id.btn_logoout);
        btn_logoout.setOnClickListener(this);
        // All four ids go to the same onClick below, which picks the action by view id.
        ViewFindUtils.find(mDecorView,R.id.btn_resetpwd).setOnClickListener(this);
        ViewFindUtils.find(mDecorView,R.id.ll_setting).setOnClickListener(this);
        ViewFindUtils.find(mDecorView,R.id.btn_changepwd).setOnClickListener(this);

        profile_image = ViewFindUtils.find(mDecorView,R.id.profile_image);
        tv_account = ViewFindUtils.find(mDecorView,R.id.tv_account);
        tv_nickname = ViewFindUtils.find(mDecorView,R.id.tv_nickname);
        tv_course = ViewFindUtils.find(mDecorView,R.id.tv_course);
        tv_score = ViewFindUtils.find(mDecorView,R.id.tv_score);

        fetchData();

    }

    private void fetchData()
    {
        //请求用户信息
        ApiUtils.getInstance().user_info(""+SharedPreferencesUtils.getInt(this,"account_id",0),new ApiListener<UserInfoBean.DataBean>() {
            @Override
            public void onSuccess(UserInfoBean.DataBean dataBean) {
                // Without an avatar URL a bundled image is set as the view's background and
                // nothing is loaded.
                if(TextUtils.isEmpty(dataBean.getAvatar()))
                {
                    profile_image.setBackgroundResource(R.mipmap.logo2);
                } else if (!isFinishing()) {
                    // A screen the user has left can't start an image load.
                    Glide.with(MineActivity.this).load(dataBean.getAvatar()).into(profile_image);
                }
                tv_account.setText(dataBean.getUsername());
                tv_nickname.setText(dataBean.getNickname());
                // Course and score are concatenated with an empty string so setText gets text; if
                // these getters return int, passing them directly would make setText treat the
                // number as a string resource id.
                tv_course.setText(""+dataBean.getCourse());
                tv_score.setText(""+dataBean.getScore());
            }

            // A failed request leaves the views as laid out and shows no message to the user.
            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Each case matches one of the ids registered in onCreate; a click from any other view
            // falls through the switch and does nothing.
            case R.id.btn_logoout:
                LogoutHelper.logout(this,false); //退出
                break;
            case R.id.btn_resetpwd:
                startActivity(new Intent(this,ResetPwdActivity.class));
                break;
            case R.id.btn_changepwd:
                startActivity(new Intent(this,ChangePwdActivity.class));
                break;
            case R.id.ll_setting:
                startActivity(new Intent(this,SettingActivity.class));
                break;
        }
    }
}
