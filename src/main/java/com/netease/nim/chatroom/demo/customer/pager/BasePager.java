/*
 * Builds a page view at construction: stores the activity, sets mRootView from initView, then
 * calls initData. Subclass overrides of both run before the subclass's own fields are initialized.
 */
package com.netease.nim.chatroom.demo.customer.pager;

import android.app.Activity;
import android.view.View;

import com.netease.nim.chatroom.demo.R;

public abstract class BasePager {
    public Activity mActivity;
    public View mRootView;
    public BasePager(Activity activity){
        mActivity = activity;
        mRootView = initView();
        initData();
    }
    public View initView(){
        View view = View.inflate(mActivity, R.layout.fr_simple_card, null);
        return view;
    };
    public void initData(){};
}
