/*
 * Shows the video categories from the server in one refreshable list, each row showing a name and
 * an image. Tapping a row opens VideoActivity with that category's name and id. Load-more is
 * switched off, and every call shown passes isMore as false, so each fetch replaces the whole
 * list. The bitmapUtils loader is created in onCreateView and used by the adapter to display row
 * images.
 */
package com.netease.nim.chatroom.demo.customer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lidroid.xutils.BitmapUtils;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.customer.activity.VideoActivity;
import com.netease.nim.chatroom.demo.customer.entity.CategoryRet;
import com.netease.nim.chatroom.demo.customer.utils.ApiListener;
import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.MyUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

@SuppressLint("ValidFragment")
public class VideoTypeFragment extends Fragment {

    private Activity mActivity;
    private QuickAdapter mAdapter;
    private BitmapUtils bitmapUtils;

    private int[] imageids = new int[]{R.mipmap.video_jieshao, R.mipmap.video_mianfei, R.mipmap.video_gangqin, R.mipmap.video_xiaotiqin, R.mipmap.video_guzheng};
/**
 * Stores the activity in a plain field. onCreate sets it again for a fragment the system
 * recreates.
 */
public static VideoTypeFragment getInstance(Activity activity){
    VideoTypeFragment fragment = new VideoTypeFragment();
    fragment.mActivity=activity;
    return fragment;
}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates did not come through getInstance.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_video, null);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        final RefreshLayout refreshLayout = v.findViewById(R.id.refreshLayout);
        mAdapter = new QuickAdapter();
        // The layout manager uses mActivity, which onCreate has refreshed by this point.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        // The first fetch replaces the list. The refresh listener below does the same on each
        // pull.
        fetchData(false, refreshLayout);
        // The category list arrives whole, so there is no further page to load.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                fetchData(false, refreshLayout);
            }
        });
        // convert uses bitmapUtils, so it must exist before any row is bound.
        bitmapUtils = new BitmapUtils(getActivity());
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each row's item is a CategoryRet.DataBean. Its name becomes the title extra and
                // its id goes as a string in the type extra.
                CategoryRet.DataBean item = (CategoryRet.DataBean) adapter.getItem(position);
                Intent intent = new Intent(mActivity, VideoActivity.class);
                intent.putExtra("title", item.getName());
                intent.putExtra("type", item.getId() + "");
                startActivity(intent);

            }

        });
        return v;
    }

    /**
     * Takes the same shape as a paged fetch. With isMore false it ends the refresh and replaces
     * the data; the append branch runs only if a caller passes true.
     */
    private void fetchData(final boolean isMore, final RefreshLayout refreshLayout) {
        // Asks for the categories of type "video", with no paging values.
        ApiUtils.getInstance().category_select("video", new ApiListener<List<CategoryRet.DataBean>>() {
            @Override
            public void onSuccess(List<CategoryRet.DataBean> dataBeen) {
                if (isMore) {
                    mAdapter.addData(dataBeen);
                    refreshLayout.finishLoadMore(true);
                } else {
                    refreshLayout.finishRefresh(true);
                    mAdapter.replaceData(dataBeen);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (isMore) {
                    refreshLayout.finishLoadMore(false);
                } else {

                    refreshLayout.finishRefresh(false);
                }
                MyUtils.showToast(getActivity(), errorMsg);
            }
        });

    }

    public class QuickAdapter extends BaseQuickAdapter<CategoryRet.DataBean, BaseViewHolder> {
        public QuickAdapter() {
            super(R.layout.listitem_videotype_item);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, CategoryRet.DataBean item) {
            viewHolder.setText(R.id.lmi_title, item.getName());
            ImageView imageView = viewHolder.getView(R.id.lmi_avatar);
            // The image path goes through formatUrl first and is then displayed by xUtils
            // BitmapUtils into the row's avatar view.
            bitmapUtils.display(imageView, MyUtils.formatUrl(item.getImage()));

        }
    }
}
