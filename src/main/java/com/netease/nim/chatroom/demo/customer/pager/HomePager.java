/*
 * Builds a simple card page at construction: stores the activity, inflates fr_simple_card2 as
 * mRootView through initView, then runs initData, which is empty unless overridden.
 */
package com.netease.nim.chatroom.demo.customer.pager;

import android.app.Activity;
import android.view.View;

import com.netease.nim.chatroom.demo.R;

public class HomePager {
    public Activity mActivity;
    public View mRootView;
    public HomePager(Activity activity){
        mActivity = activity;
        mRootView = initView();
        initData();
    }
    public View initView(){
        View view = View.inflate(mActivity, R.layout.fr_simple_card2, null);
        return view;
    };
    public void initData(){};
}
