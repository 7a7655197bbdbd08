/*
 * Lets the user choose documents for the course and student passed in the intent, then submit them
 * with a remark. The list first shows the user's own documents, fetched in pages of limit by
 * createtime descending, with a delete button on each row. A search replaces the list with results
 * that show checkboxes instead. Ticking a box adds the item to selectdocs and sends a share
 * request, and submit sends the comma-joined ids in selectdocs. The showCheckbox flag is shared
 * between the loading methods and the adapter: each loader sets it before its request, and every
 * later row binding reads it.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.netease.nim.chatroom.demo.customer.utils.SharedPreferencesUtils;
import com.netease.nim.chatroom.demo.im.ui.dialog.EasyAlertDialogHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DocSelectActivity extends AppCompatActivity {

    /**
     * Both ids come from intent extras and are 0 when absent. submit refuses to send when
     * course_id is 0.
     */
    private int course_id;
    private int stu_id;
    private final static String TAG = "DocSelectActivity";
    @OnClick({R.id.btn_submit, R.id.btn_search, R.id.btn_search1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.btn_search1:
            case R.id.btn_search:
                search();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_select);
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
        // selectdocs must exist before any row is bound, since convert reads it to set each
        // checkbox.
        selectdocs=new ArrayList<>();
        ViewUtils.inject(this);
        mAdapter = new QuickAdapter();
        course_id = getIntent().getIntExtra("course_id", 0);
        stu_id = getIntent().getIntExtra("stu_id", 0);
        // Prefills the remark field with the remark extra, which submit sends as the message.
        et_liuyan.setText(getIntent().getStringExtra("remark"));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        // The first load runs as a refresh at offset 0, so it replaces the rows and decides
        // whether load-more is enabled.
        fetchData(offset, false, refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh returns to the own-document list from the first page, even
                // after a search.
                offset = 0;
                fetchData(offset, false, refreshLayout);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Each load-more moves the offset by one page, e.g. 0, 10, 20 with limit 10. A
                // pull-to-refresh resets it to 0, and a failed load-more moves it back.
                offset += limit;
                fetchData(offset, true, refreshLayout);
            }
        });
    }
    /**
     * Setting showCheckbox to false makes bound rows show the delete button instead of the
     * checkbox. It is set when the request starts, not when results arrive.
     */
    private void fetchData(int offset, final boolean isMore, final RefreshLayout refreshLayout) {
        showCheckbox = false;
        // The offset argument shadows the field of the same name, so the request uses the value
        // passed in. All paging values are sent as strings.
        ApiUtils.getInstance().imagedoc_select(""+stu_id, "" + offset, "" + limit, "createtime", "desc", new ApiListener<List<ImageDocListBean.DataBean>>() {
            @Override
            public void onSuccess(List<ImageDocListBean.DataBean> dataBeen) {
                if (isMore) {
                    mAdapter.addData(dataBeen);
                    // The appended page's size is not checked here, so load-more stays as the
                    // first page set it.
                    refreshLayout.finishLoadMore(true);
                } else {
                    // A first page shorter than limit means there are no more pages, so load-more
                    // is turned off; a full one turns it back on.
                    refreshLayout.setEnableLoadMore(dataBeen.size() >= limit);
                    refreshLayout.finishRefresh(true);
                    // replaceData swaps the whole list for the new first page.
                    mAdapter.replaceData(dataBeen);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (isMore) {
                    // The field is rolled back, not the parameter. For example, a failed load-more
                    // at offset 20 returns the field to 10, so the next load-more asks for 20
                    // again.
                    DocSelectActivity.this.offset -= limit;
                    refreshLayout.finishLoadMore(false);
                } else {
                    refreshLayout.finishRefresh(false);
                }
                MyUtils.showToast(DocSelectActivity.this, errorMsg);
            }
        });
    }
    private void initdata() {
        showCheckbox = true;
        ApiUtils.getInstance().course_selectcourseimagedoc(course_id + "", new ApiListener<List<ImageDocListBean.DataBean>>() {
            @Override
            public void onSuccess(List<ImageDocListBean.DataBean> dataBeans) {
                refreshLayout.finishRefresh(true);
                selectdocs=dataBeans;
                mAdapter.setNewData(dataBeans);
            }

            @Override
            public void onFailed(String errorMsg) {
                refreshLayout.finishRefresh(false);
                MyUtils.showToast(DocSelectActivity.this, errorMsg);
            }
        });
    }

    /**
     * Setting showCheckbox to true makes the results show checkboxes. The key is sent as typed and
     * may be empty.
     */
    private void search() {
        showCheckbox = true;
        // Reads the search key from the search field.
        String key = search_key.getText().toString();
        ApiUtils.getInstance().imagedoc_search(key, new ApiListener<List<ImageDocListBean.DataBean>>() {
            @Override
            public void onSuccess(List<ImageDocListBean.DataBean> dataBeans) {
                refreshLayout.finishRefresh(true);
                // setNewData replaces the current rows, so earlier paged results are dropped.
                // Search results come in one page: load-more is off until the next refresh.
                refreshLayout.setEnableLoadMore(false);
                mAdapter.setNewData(dataBeans);
            }

            @Override
            public void onFailed(String errorMsg) {
                refreshLayout.finishRefresh(false);
                MyUtils.showToast(DocSelectActivity.this, errorMsg);
            }
        });
    }
    /**
     * Checks that a course id is present and that at least one document is selected, then joins
     * the ids and sends them with the remark.
     */
    private void submit() {
        if (course_id == 0) {
            MyUtils.showToast(this, "请选择先选择课程");
            return;
        }
        // selectdocs holds the items ticked in the list rows, collected across searches. An empty
        // selection is refused before any request.
        if (selectdocs.size()<=0) {
            MyUtils.showToast(this, "请选择上课需要的课件");
            return;
        }
        String liuyan=et_liuyan.getText().toString();
        String ids="";
        // Builds ids with a trailing comma; for items 3 and 7 this gives "3,7,".
        for (ImageDocListBean.DataBean dataBean:selectdocs){
            ids=ids+dataBean.getId()+",";
        }
        // The list is non-empty at this point, so a comma is present and the trailing one is cut,
        // giving "3,7".
        if (ids.contains(","))
        {
            ids=ids.substring(0,ids.length()-1);
        }
        Log.e(TAG,ids);
        // A successful submit leaves selectdocs and the list as they are.
        ApiUtils.getInstance().course_selectdoc(course_id+"", ids,liuyan, new ApiListener<String>() {
            @Override
            public void onSuccess(String s) {
                MyUtils.showToast(DocSelectActivity.this, "提交成功");
            }

            @Override
            public void onFailed(String errorMsg) {
                MyUtils.showToast(DocSelectActivity.this, errorMsg);
            }
        });

    }

    /**
     * Asks for confirmation first. The row is removed from the adapter only after the server
     * reports success, at the position the item has then, if the list still holds it.
     */
    private void userdocDelete(final ImageDocListBean.DataBean item) {
        // Cancel does nothing; only OK sends the delete request.
        EasyAlertDialogHelper.createOkCancelDiolag(this, "文件删除", "您确定要删除该文件吗？", "确定", getString(R.string.cancel), true, new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {

            }

            @Override
            public void doOkAction() {
                ApiUtils.getInstance().imagedoc_delete("" + SharedPreferencesUtils.getInt(DocSelectActivity.this, "account_id", 0), "" + item.getId(), new ApiListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The item is located again by indexOf rather than by a stored position,
                        // because rows may have been replaced or moved while the request ran.
                        int position = mAdapter.getData().indexOf(item);
                        if (position >= 0) {
                            mAdapter.remove(position);
                        }
                        MyUtils.showToast(DocSelectActivity.this, "删除成功");
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        MyUtils.showToast(DocSelectActivity.this, errorMsg);
                    }
                });
            }
        }).show();
    }

    private QuickAdapter mAdapter;
    /**
     * Page size for paging. It is also the threshold: a first page of fewer items turns load-more
     * off.
     */
    private int limit = 10;
    /**
     * Offset of the last page requested: raised by load-more, reset by refresh and lowered again
     * by a failed load-more.
     */
    private int offset = 0;
    /**
     * True for search results, which show checkboxes, and false for the own-document list, which
     * shows delete buttons.
     */
    private boolean showCheckbox = false;
    /**
     * Items the user has ticked. submit reads it, and convert reads it to restore each row's tick.
     */
    private List<ImageDocListBean.DataBean> selectdocs;

    /**
     * Binds each document to a file_item row with its name, a checkbox or delete button chosen by
     * showCheckbox, and an operation button that opens the document's images.
     */
    public class QuickAdapter extends BaseQuickAdapter<ImageDocListBean.DataBean, BaseViewHolder> {

        public QuickAdapter() {
            super(R.layout.file_item);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final ImageDocListBean.DataBean item) {
            viewHolder.setText(R.id.file_name, item.getName());
            // These defaults are overridden below according to showCheckbox.
            viewHolder.setVisible(R.id.delete_btn, false);
            viewHolder.setVisible(R.id.checkbox, true);
            viewHolder.addOnClickListener(R.id.operation_btn);
            final CheckBox checkBox = viewHolder.getView(R.id.checkbox);
            // A recycled row shows the tick of the item it binds now, without the old listener.
            checkBox.setOnCheckedChangeListener(null);
            // The tick is set from membership in selectdocs, which relies on the equality of
            // DataBean.
            checkBox.setChecked(selectdocs.contains(item));
            viewHolder.getView(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userdocDelete(item);
                }
            });
            // The listener is attached after setChecked, so restoring the tick on binding does not
            // send a share request or change selectdocs.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e(TAG,""+isChecked);
                    if (isChecked) {
                        // Each tick by the user sends a share request for the item. The item is
                        // added to selectdocs at once, without waiting for the result.
                        ApiUtils.getInstance().imagedoc_share("" + SharedPreferencesUtils.getInt(DocSelectActivity.this, "account_id", 0), "" + item.getId(), new ApiListener<String>() {
                            @Override
                            public void onSuccess(String msg) {
                                MyUtils.showToast(DocSelectActivity.this, msg);
                            }
                            @Override
                            public void onFailed(String errorMsg) {
                                MyUtils.showToast(DocSelectActivity.this, errorMsg);
                            }
                        });
                        selectdocs.add(item);
                    } else {
                        // Unticking removes the first equal item from the selection.
                        selectdocs.remove(item);
                    }
                    Log.e(TAG,""+isChecked +">>>"+selectdocs.size());
                }
            });
            // search results can be selected, the own document list can be deleted
            if (showCheckbox) {
                viewHolder.setVisible(R.id.delete_btn, false);
                viewHolder.setVisible(R.id.checkbox, true);
            } else {
                viewHolder.setVisible(R.id.delete_btn, true);
                viewHolder.setVisible(R.id.checkbox, false);
            }

            // Opens DocActivity with the full URLs of the document's images.
            viewHolder.getView(R.id.operation_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> bannerList = new ArrayList<>();
                    // content_images is a comma-separated list: "a.png,b.png" gives two entries,
                    // each passed through MyUtils.formatUrl.
                    String[] content_images = item.getContent_images().split(",");
                    for (int i = 0; i < content_images.length; i++) {
                        bannerList.add(MyUtils.formatUrl(content_images[i]));
                    }
                    Intent intent = new Intent(DocSelectActivity.this, DocActivity.class);
                    // The cast holds because bannerList was created as an ArrayList.
                    intent.putStringArrayListExtra("bannerList", (ArrayList<String>) bannerList);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * These views are filled by ViewUtils.inject in onCreate and are null before it runs.
     */
    @ViewInject(R.id.search_key)
    private EditText search_key;
    @ViewInject(R.id.et_liuyan)
    private EditText et_liuyan;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    private RefreshLayout refreshLayout;
    @ViewInject(R.id.btn_search)
    private Button btn_search;
}
