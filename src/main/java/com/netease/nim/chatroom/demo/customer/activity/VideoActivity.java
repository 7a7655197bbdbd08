/*
 * Lists videos of one category in pages and plays the tapped one. The intent supplies the toolbar
 * title and the type filter. fetchData asks video_videofile for limit items starting at offset. It
 * replaces the list on the first load and on pull-to-refresh, and appends to it on load-more.
 * offset is shared by the listeners and by fetchData's failure path, which steps it back one page.
 * Tapping an item first reports it through video_play with the stored account_id, and only when
 * that call succeeds does it open NEVideoPlayerActivity with the item's url.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.neliveplayer.demo.activity.NEVideoPlayerActivity;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.base.ui.TActivity;
import com.netease.nim.chatroom.demo.customer.entity.VideofileRet;
import com.netease.nim.chatroom.demo.customer.utils.ApiListener;
import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.MyUtils;
import com.netease.nim.chatroom.demo.customer.utils.SharedPreferencesUtils;
import com.netease.nim.chatroom.demo.im.ui.dialog.DialogMaker;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class VideoActivity extends TActivity {

    private QuickAdapter mAdapter;

    /**
     * This is the page size, and offset moves in steps of it: 0, 10, 20 and so on.
     */
    private int limit = 10;
    private int offset = 0;
    /**
     * The category filter is read from the "type" extra and sent unchanged with every page
     * request. It is null if the caller left the extra out.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title comes from the caller's "title" extra.
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setLogo(R.drawable.actionbar_logo_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.actionbar_white_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        type = getIntent().getStringExtra("type");

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        final RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        mAdapter = new QuickAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        // The first page loads right away as a non-more fetch, so it replaces whatever the adapter
        // holds.
        fetchData(offset, false, refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts paging at the first page.
                offset = 0;
                fetchData(offset, false, refreshLayout);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The offset moves forward before the request is sent, and back if it fails.
                offset += limit;
                fetchData(offset, true, refreshLayout);
            }
        });

        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The same bean feeds both the report call and the player path.
                final VideofileRet.DataBean item = (VideofileRet.DataBean) adapter.getItem(position);
                // The dialog can be cancelled, but cancelling only hides it. The request keeps
                // running, so a later success can still open the player.
                DialogMaker.showProgressDialog(VideoActivity.this, null, "正在读取视频", true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DialogMaker.dismissProgressDialog();
                    }
                }).setCanceledOnTouchOutside(false);
                // Ids and numbers are turned into strings by appending "". account_id falls back
                // to 0 when nothing is stored. The image path goes through formatUrl, as it does
                // for the list thumbnails.
                ApiUtils.getInstance().video_play(item.getId()+"", SharedPreferencesUtils.getInt(VideoActivity.this,"account_id", 0) + "", item.getName(), item.getDescription(), item.getCategory_id() + "", item.getUrl(),
                        MyUtils.formatUrl(item.getImage()), new ApiListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        DialogMaker.dismissProgressDialog();
                        // 跳转到点播播放页面
                        Intent intent = new Intent(VideoActivity.this, NEVideoPlayerActivity.class);
                        // The player is given on-demand mode, hardware decoding and the item's url
                        // as its path.
                        intent.putExtra("media_type", "videoondemand");
                        intent.putExtra("decode_type", "hardware");
                        intent.putExtra("videoPath", item.getUrl());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        DialogMaker.dismissProgressDialog();
                        MyUtils.showToast(VideoActivity.this, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * The offset parameter shadows the field of the same name, so the failure path changes the
     * field through VideoActivity.this.offset. isMore chooses between append and replace, and
     * decides which of the two finish calls ends the layout's animation.
     */
    private void fetchData(int offset, final boolean isMore, final RefreshLayout refreshLayout) {
        Log.e("test", limit + offset + type);
        ApiUtils.getInstance().video_videofile("" + offset, "" + limit, type, new ApiListener<List<VideofileRet.DataBean>>() {
            @Override
            public void onSuccess(List<VideofileRet.DataBean> dataBeen) {
                if (isMore) {
                    mAdapter.addData(dataBeen);
                    refreshLayout.finishLoadMore(true);
                } else {
                    // A refresh swaps the whole list, which drops any pages appended before it.
                    refreshLayout.finishRefresh(true);
                    mAdapter.replaceData(dataBeen);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (isMore) {
                    // This undoes the advance made in onLoadMore. After a failed load at 20 the
                    // offset returns to 10, so the next load-more asks for 20 again.
                    VideoActivity.this.offset -= limit;
                    refreshLayout.finishLoadMore(false);
                } else {
                    refreshLayout.finishRefresh(false);
                }
                MyUtils.showToast(VideoActivity.this, errorMsg);
            }
        });
    }

    /**
     * Binds each bean to listitem_video_item: name, description, and a thumbnail that Glide loads
     * from the formatted image path.
     */
    public class QuickAdapter extends BaseQuickAdapter<VideofileRet.DataBean, BaseViewHolder> {
        public QuickAdapter() {
            super(R.layout.listitem_video_item);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final VideofileRet.DataBean item) {
            viewHolder.setText(R.id.lmi_title, item.getName()).setText(R.id.lmi_desc, item.getDescription());
            Glide.with(mContext).load(MyUtils.formatUrl(item.getImage())).into((ImageView) viewHolder.getView(R.id.lmi_avatar));
        }
    }
}
