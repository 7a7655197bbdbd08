/*
 * Shows the messages left on one course and lets the user post a new one. onCreate reads the
 * course id from the launching Intent, injects the annotated views, attaches QuickAdapter to the
 * list and loads the messages through fetchData; pull-to-refresh loads them again. Submitting
 * non-empty text through the ok button sends it for that course. On success it clears the box and
 * reloads the list, so the new message appears without a manual refresh.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.customer.entity.CourseListBean;
import com.netease.nim.chatroom.demo.customer.entity.LiuyanRet;
import com.netease.nim.chatroom.demo.customer.utils.ApiListener;
import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.MyUtils;
import com.netease.nim.chatroom.demo.customer.utils.SharedPreferencesUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class RemarkActivity extends AppCompatActivity
{
    private static final String TAG = "DocSelectActivity";
    @ViewInject(R.id.refreshLayout)
    private RefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    private boolean flag = false;
    private QuickAdapter mAdapter;
    private List<CourseListBean.DataBean> selectdocs;
    /**
     * limit is the page size used to judge whether more data could exist; offset is reset to 0 on
     * every pull-to-refresh.
     */
    private int limit = 10,offset=0;
    @ViewInject(R.id.et_content)
    private EditText et_content;

    private int course_id,stu_id;

    @OnClick({R.id.btn_ok})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_ok:
                // Trimming first means text made only of spaces counts as empty and is rejected
                // before any request.
                String content = et_content.getText().toString().trim();
                if(TextUtils.isEmpty(content))
                {
                    MyUtils.showToast(this,"留言信息不能为空");
                    return;
                }
                
                // The sender id comes from the "account_id" preference (0 when absent) and the
                // course id from the Intent; both are sent as Strings.
                ApiUtils.getInstance().liuyan_add(""+SharedPreferencesUtils.getInt(this,"account_id",0),course_id+"",content,"1",new ApiListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        MyUtils.showToast(RemarkActivity.this,"提交成功");
                        et_content.setText("");

                        // Reloads with isMore false, so the list is replaced by the server's
                        // current messages rather than appended to.
                        fetchData(offset,false,refreshLayout);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        MyUtils.showToast(RemarkActivity.this,errorMsg);
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("留言列表");
        toolbar.setLogo(R.drawable.actionbar_logo_white);
        setSupportActionBar(toolbar);
        //设置返回
        toolbar.setNavigationIcon(R.drawable.actionbar_white_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                RemarkActivity.this.finish();
            }
        });

        // Fills every @ViewInject field and binds onClick; it must follow setContentView and come
        // before any use of refreshLayout, recyclerView or et_content, which are null until then.
        ViewUtils.inject(this);
        mAdapter = new QuickAdapter();

        Intent intent = getIntent();
        // A missing course_id extra gives 0, and every request in this screen is then made for
        // course "0".
        course_id = intent.getIntExtra("course_id",0);
        stu_id = intent.getIntExtra("stu_id",0);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        fetchData(offset,false,refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                offset = 0;
                fetchData(offset,false,refreshLayout);

            }
        });
        // Load-more is switched off from the start, so pull-to-refresh is the only way to trigger
        // further loads.
        refreshLayout.setEnableLoadMore(false);
    }

    

    /**
     * 查找数据
     */
    private void fetchData(int offset, final boolean isMore, final RefreshLayout refreshLayout) {

        flag = false;
        // The request sends only the course id; limit and offset are not part of it, so the list
        // shows whatever the server returns for that course.
        ApiUtils.getInstance().liuyan_select(course_id+"", new ApiListener<List<LiuyanRet.DataBean>>() {
            @Override
            public void onSuccess(List<LiuyanRet.DataBean> dataBeen) {

                if (isMore) {

                    mAdapter.addData(dataBeen);
                    refreshLayout.finishLoadMore(true);
                } else {
                    // A first page shorter than limit means there is no more data, so load-more
                    // stays off; for example, 7 messages with limit 10 disables it.
                    if(dataBeen.size()<limit)
                    {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    refreshLayout.finishRefresh(true);
                    // The refresh spinner is stopped first, then replaceData discards the previous
                    // rows and shows the new ones.
                    mAdapter.replaceData(dataBeen);

                }
            }

            @Override
            public void onFailed(String errorMsg) {

                // Whichever indicator the call started is stopped with a failure flag, and then
                // the server's message is shown.
                if (isMore) {
                    refreshLayout.finishLoadMore(false);
                } else {
                    refreshLayout.finishRefresh(false);
                }
                MyUtils.showToast(RemarkActivity.this,errorMsg);
            }
        });
    }

    public class QuickAdapter extends BaseQuickAdapter<LiuyanRet.DataBean, BaseViewHolder>
    {
        public QuickAdapter()
        {
            super(R.layout.courseremark_item);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, LiuyanRet.DataBean item)
        {
            viewHolder.setText(R.id.file_name, item.getContent());

            viewHolder.setText(R.id.user_name, item.getUser().getNickname());
            viewHolder.setText(R.id.tv_time, MyUtils.timeStamp2Date(""+item.getCreatetime(),null));

            ImageView imageView = viewHolder.getView(R.id.file_image);
            // The avatar path goes through MyUtils.formatUrl before Glide loads it; mContext here
            // is the context that BaseQuickAdapter holds.
            Glide.with(mContext).load(MyUtils.formatUrl(item.getUser().getAvatar())).into(imageView);
        }
    }
}
