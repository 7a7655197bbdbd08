/*
 * Shows a Video as a list row: inflate caches the row's views once, then refresh fills the title
 * and time text from each item it is given.
 */
package com.netease.nim.chatroom.demo.customer.viewholder;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.base.ui.TViewHolder;
import com.netease.nim.chatroom.demo.customer.entity.Video;

public class VideoViewHolder extends TViewHolder {
	public static String TAG = "VideoViewHolder";
    private TextView tv_title, tv_time;
    private Video videoItem;
    private ImageView iv_1;

    @Override
    protected int getResId() {
        return R.layout.my_video_item;
    }

    @Override
    protected void inflate() {
        // These lookups must run before refresh, which writes to the cached fields.
        tv_title = (TextView) findView(R.id.tv_title);
        tv_time = (TextView) findView(R.id.tv_time);
        iv_1 = (ImageView) findView(R.id.iv_1);
    }

    @Override
    protected void refresh(Object item) {
    	Log.e(TAG, "refresh");
    	// Any item that is not a Video throws ClassCastException here.
    	videoItem = (Video) item;
    	tv_title.setText(videoItem.getTitle());
    	tv_time.setText(videoItem.getTime());
    }
}
