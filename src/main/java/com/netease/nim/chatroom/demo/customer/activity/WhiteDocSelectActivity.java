/*
 * Lets the user pick a document and returns the choice as this activity's result. Documents for
 * stu_id are fetched in pages of limit through imagedoc_select, with the fixed arguments
 * "createtime" and "desc". A keyword search replaces the list with imagedoc_search results and
 * switches load-more off. Each row has two buttons. Preview splits the comma-separated content
 * images into urls and opens DocActivity. Select returns the images string and the id as the
 * result and closes. The annotated views are filled by ViewUtils.inject, so they are null until
 * that call in onCreate.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.customer.entity.ImageDocListBean;
import com.netease.nim.chatroom.demo.customer.utils.ApiListener;
import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.MyUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class WhiteDocSelectActivity extends AppCompatActivity {

    private static final String TAG = "WhiteDocSelectActivity";

    //布局
    @ViewInject(R.id.btn_search)
    private Button btn_search;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    private RefreshLayout refreshLayout;
    /**
     * The keyword is read from this field each time a search runs.
     */
    @ViewInject(R.id.search_key)
    private EditText search_key;

    private List<ImageDocListBean.DataBean> selectdocs;
    private boolean flag = false;
    /**
     * This page size is also the threshold for keeping load-more on: a first page with fewer items
     * turns it off.
     */
    private int limit = 10;
    private int offset = 0;
    private QuickAdapter mAdapter;
    /**
     * Both ids come from intent extras and default to 0 when absent. fetchData sends stu_id, and
     * initdata sends course_id.
     */
    private int course_id;
    private int stu_id;

    /**
     * One handler serves the ids bound by the annotation, and both search buttons run the same
     * search.
     */
    @OnClick({R.id.btn_search, R.id.btn_search1, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                search();
                break;
            case R.id.btn_search1:
                search();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_doc_select);

        //导航栏
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("课件选择");
        toolbar.setLogo(R.drawable.actionbar_logo_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.actionbar_white_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //由 XUtils 找到相关控件
        ViewUtils.inject(this);

        //初始化
        selectdocs = new ArrayList<>();
        mAdapter = new QuickAdapter();
        course_id = getIntent().getIntExtra("course_id",0);
        stu_id = getIntent().getIntExtra("stu_id",0);

        //recyclerView SetUp
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        // The first page loads as a non-more fetch, which also decides whether load-more starts
        // enabled.
        fetchData(offset, false, refreshLayout);

        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                flag = false;
                // A refresh resets paging to 0. It takes the non-more path, so a full page
                // switches load-more back on, including after a search has turned it off.
                offset = 0;
                fetchData(offset, false, refreshLayout);
            }
        });

        //加载监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The offset moves forward by one page before the request is sent, and back if
                // the request fails.
                offset += limit;
                fetchData(offset, true, refreshLayout);
            }
        });
    }

    private void fetchData(int offset, final boolean isMore, final RefreshLayout refreshLayout) {
        // Every argument is passed as a string: stu_id, offset, limit and the two fixed sort
        // strings.
        ApiUtils.getInstance().imagedoc_select("" + stu_id, "" + offset, "" + limit, "createtime", "desc", new ApiListener<List<ImageDocListBean.DataBean>>() {
            @Override
            public void onSuccess(List<ImageDocListBean.DataBean> dataBeen) {
                if (isMore) {
                    mAdapter.addData(dataBeen);
                    refreshLayout.finishLoadMore(true);
                } else {
                    // A first page shorter than 10 items means there is nothing more, so load-more
                    // is switched off; a later full page switches it back on.
                    refreshLayout.setEnableLoadMore(dataBeen.size() >= limit);
                    refreshLayout.finishRefresh(true);
                    mAdapter.replaceData(dataBeen);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (isMore) {
                    // This rolls back the advance made in onLoadMore, so a retry asks for the same
                    // page again.
                    WhiteDocSelectActivity.this.offset -= limit;
                    refreshLayout.finishLoadMore(false);
                } else {
                    refreshLayout.finishRefresh(false);
                }
                MyUtils.showToast(WhiteDocSelectActivity.this, errorMsg);
            }
        });
    }

    /**
     * Binds each document's name to file_item2 and wires its preview and select buttons.
     */
    public class QuickAdapter extends BaseQuickAdapter<ImageDocListBean.DataBean, BaseViewHolder> {
        public QuickAdapter() {
            super(R.layout.file_item2);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final ImageDocListBean.DataBean item) {
            viewHolder.setText(R.id.file_name, item.getName());
            // setOnClickListener replaces any listener already on a view, so the two direct
            // listeners set below are what handle taps on these buttons.
            viewHolder.addOnClickListener(R.id.operation_btn);
            viewHolder.addOnClickListener(R.id.select_btn);
            //点击预览
            viewHolder.getView(R.id.operation_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> bannerList=new ArrayList<>();
                    // content_images is split on commas: "a.png,b.png" gives two entries, and each
                    // is passed through formatUrl.
                    String[] images = item.getContent_images().split(",");
                    for (int i=0; i<images.length; i++) {
                        bannerList.add(MyUtils.formatUrl(images[i]));
                    }
                    Intent intent = new Intent(WhiteDocSelectActivity.this, DocActivity.class);
                    // The cast holds because bannerList was created as an ArrayList.
                    intent.putStringArrayListExtra("bannerList", (ArrayList<String>) bannerList);
                    startActivity(intent);
                }
            });

            //选择
            viewHolder.getView(R.id.select_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The raw comma-separated string is returned, not the formatted urls. The id
                    // is sent as a string under content_filename.
                    intent.putExtra("content_images", item.getContent_images());
                    intent.putExtra("content_filename", "" + item.getId());
                    // The code is the classroom's GET_FILE rather than RESULT_OK, as the classroom
                    // checks the result code for it.
                    setResult(ClassRoomActivity.GET_FILE, intent);
                    finish();
                }
            });
        }
    }

    //initialData
    private void initdata() {
        // Fetches the documents linked to course_id, stores them in selectdocs and replaces the
        // list. The refresh animation ends on both success and failure.
        ApiUtils.getInstance().course_selectcourseimagedoc(""+course_id, new ApiListener<List<ImageDocListBean.DataBean>>() {
            @Override
            public void onSuccess(List<ImageDocListBean.DataBean> dataBeans) {
                refreshLayout.finishRefresh(true);
                selectdocs = dataBeans;
                mAdapter.setNewData(dataBeans);
            }

            @Override
            public void onFailed(String errorMsg) {
                refreshLayout.finishRefresh(false);
                MyUtils.showToast(WhiteDocSelectActivity.this, errorMsg);
            }
        });
    }

    //datasearch
    private void search(){
        // The keyword is read at tap time and sent as typed.
        String key = search_key.getText().toString();
        ApiUtils.getInstance().imagedoc_search(key, new ApiListener<List<ImageDocListBean.DataBean>>() {
            @Override
            public void onSuccess(List<ImageDocListBean.DataBean> dataBeans) {
                refreshLayout.finishRefresh(true);
                // Search results come in one page: load-more is off until the next refresh.
                refreshLayout.setEnableLoadMore(false);
                // setNewData swaps the whole list. offset keeps its old value until a refresh sets
                // it back to 0.
                mAdapter.setNewData(dataBeans);
            }

            @Override
            public void onFailed(String errorMsg) {
                refreshLayout.finishRefresh(false);
                MyUtils.showToast(WhiteDocSelectActivity.this, errorMsg);
            }
        });
    }
}
