/*
 * Shows the profile page: the avatar and nickname fetched for the stored account id, the current
 * cache size, and a menu of rows that lead to other screens. onClick handles every row tap and
 * chooses the action by view id. Clearing the cache works out the size again afterwards. The phone
 * row first fetches a config value and then opens the dialer. mActivity is the context for Glide,
 * the cache utilities and every Intent.
 */
package com.netease.nim.chatroom.demo.customer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.customer.activity.DengjiActivity;
import com.netease.nim.chatroom.demo.customer.activity.FankuiActivity;
import com.netease.nim.chatroom.demo.customer.activity.MineActivity;
import com.netease.nim.chatroom.demo.customer.activity.WebActivity;
import com.netease.nim.chatroom.demo.customer.entity.UserInfoBean;
import com.netease.nim.chatroom.demo.customer.utils.ApiListener;
import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.CleanMessageUtil;
import com.netease.nim.chatroom.demo.customer.utils.MyUtils;
import com.netease.nim.chatroom.demo.customer.utils.SharedPreferencesUtils;
import com.netease.nim.chatroom.demo.customer.utils.ViewFindUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 描述：课程--我的
 */

@SuppressLint("ValidFragment")
public class MineFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "MineFragment";

    private Activity mActivity;


    private String totalCacheSize;
    /**
     * Shared by the feedback and web cases, which overwrite it before each use.
     */
    private Intent intent;

    private CircleImageView profile_image;
    private TextView tv_nickname;
    private TextView tv_cache;

    /**
     * mActivity is set by this factory, and again in onCreate for a fragment the system recreates.
     * Glide, the cache utilities and every Intent below use it.
     */
    public static MineFragment getInstance(Activity activity) {
        MineFragment fragment = new MineFragment();
        fragment.mActivity = activity;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent; the fragment machinery attaches the returned view.
        View v = inflater.inflate(R.layout.fr_mine, null);

        //头像
        profile_image = ViewFindUtils.find(v, R.id.profile_image);
        tv_nickname = ViewFindUtils.find(v, R.id.tv_nickname);
        // The menu rows all route to this fragment's onClick, which tells them apart by id.
        ViewFindUtils.find(v, R.id.ll_account).setOnClickListener(this);
        ViewFindUtils.find(v, R.id.ll_yanzoujibie).setOnClickListener(this);
        ViewFindUtils.find(v, R.id.ll_xuzhi).setOnClickListener(this);
        ViewFindUtils.find(v, R.id.ll_xuexiao).setOnClickListener(this);
        ViewFindUtils.find(v, R.id.ll_phone).setOnClickListener(this);
        ViewFindUtils.find(v, R.id.ll_jianyi).setOnClickListener(this);
        ViewFindUtils.find(v, R.id.ll_clear).setOnClickListener(this);
        tv_cache = ViewFindUtils.find(v, R.id.tv_cache);

        //缓存大小
        try {
            // If working out the size throws, the label keeps whatever text the layout gives it.
            tv_cache.setText(CleanMessageUtil.getTotalCacheSize(mActivity));
        }catch (Exception e){
            e.printStackTrace();
        }
        fetchData();
        return v;
    }

    private void fetchData() {
        // The request uses the stored account_id, 0 if none is stored. A failure is ignored, which
        // leaves the avatar and nickname as laid out.
        ApiUtils.getInstance().user_info(SharedPreferencesUtils.getInt(getActivity(), "account_id", 0) + "", new ApiListener<UserInfoBean.DataBean>() {
            @Override
            public void onSuccess(UserInfoBean.DataBean dataBean) {
                // With no avatar URL the logo is set as the background; otherwise Glide loads the
                // URL into the image, unless the user has left the screen.
                if (TextUtils.isEmpty(dataBean.getAvatar())) {
                    profile_image.setBackgroundResource(R.mipmap.logo2);
                } else if (!mActivity.isFinishing()) {
                    Glide.with(mActivity)
                            .load(dataBean.getAvatar())
                            .into(profile_image);
                }
                // The nickname is set in every success case, whichever avatar branch ran.
                tv_nickname.setText(dataBean.getNickname());
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account://我的账户
                startActivity(new Intent(mActivity, MineActivity.class));
                break;
            case R.id.ll_clear://清理缓存
                try {
                    // The size is worked out again only after clearing succeeds. If clearing
                    // throws, neither the toast nor the new size appears.
                    CleanMessageUtil.clearAllCache(mActivity);
                    MyUtils.showToast(mActivity, "清理成功");
                    tv_cache.setText(CleanMessageUtil.getTotalCacheSize(mActivity));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.ll_jianyi://意见反馈
                intent = new Intent(mActivity, FankuiActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_phone://联系方式
                // The school_phone config value is fetched when the row is tapped and used as the
                // number. ACTION_DIAL only opens the dialer with the number filled in; it places
                // no call.
                ApiUtils.getInstance().index_getconfig("school_phone", new ApiListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + s));
                        // The Intent is started with the new-task flag set.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        MyUtils.showToast(mActivity, "获取联系方式失败");
                    }
                });
                break;

            case R.id.ll_xuexiao:
                // Both web rows open WebActivity and differ only in their title and name extras.
                intent = new Intent(mActivity, WebActivity.class);//学校介绍
                intent.putExtra("title","我们的学校");
                intent.putExtra("name","school_jieshao");
                startActivity(intent);

                break;
            case R.id.ll_xuzhi://课程介绍
                intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("title","课程介绍");
                intent.putExtra("name","course_node");
                startActivity(intent);
                break;
            case R.id.ll_yanzoujibie://演奏等级
                startActivity(new Intent(mActivity, DengjiActivity.class));
                break;
            default:
                break;
        }

    }


}
