/*
 * Shows the user's image documents as a paged list, newest first, with pull-to-refresh, load-more
 * and a keyword search. fetchData asks the server for limit rows starting at offset, then either
 * replaces the list or appends to it. A search replaces the list in one go. The showCheckbox flag
 * is shared with the inner adapter: fetchData clears it, a search sets it, and each row reads it
 * when bound to show either a delete button or a share checkbox. Deleting needs a confirmation
 * dialog and drops the row only after the server agrees; the operation button opens DocActivity
 * with the document's image URLs.
 */
package com.netease.nim.chatroom.demo.customer.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.base.ui.TAdapterDelegate;
import com.netease.nim.chatroom.demo.base.ui.TViewHolder;
import com.netease.nim.chatroom.demo.customer.activity.DocActivity;
import com.netease.nim.chatroom.demo.customer.entity.ImageDocListBean;
import com.netease.nim.chatroom.demo.customer.utils.ApiListener;
import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.MyUtils;
import com.netease.nim.chatroom.demo.customer.utils.SharedPreferencesUtils;
import com.netease.nim.chatroom.demo.customer.viewholder.VideoViewHolder;
import com.netease.nim.chatroom.demo.im.ui.dialog.EasyAlertDialogHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class HomeDocFragment extends Fragment implements TAdapterDelegate {

    private int limit = 10;//每页的数量
    /**
     * Start row of the next request. Refresh resets it to 0 and each load-more adds limit, giving
     * 0, 10, 20 and so on.
     */
    private int offset = 0;
    /**
     * True only when the stored group_id is 1. It is set once, in onCreateView, and a missing
     * value counts as 0.
     */
    private boolean isTeacher;
    /**
     * Rows read this flag when they are bound, so a change shows only on rows bound after it.
     */
    private boolean showCheckbox;
    /**
     * Only getInstance sets this plain field. A fragment the system rebuilds with the no-argument
     * constructor has it null.
     */
    private String status;
    private QuickAdapter mAdapter;

    public static HomeDocFragment getInstance(String status) {
        HomeDocFragment fragment = new HomeDocFragment();
        fragment.status = status;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the returned view is attached later by the fragment
        // machinery.
        View v = inflater.inflate(R.layout.fr_home_child2, null);
        v.findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        final RefreshLayout refreshLayout = v.findViewById(R.id.refreshLayout);
        final EditText search_key = v.findViewById(R.id.search_key);
        View.OnClickListener search = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty key is refused before the list enters checkbox mode.
                String key = search_key.getText().toString();
                if(TextUtils.isEmpty(key)){
                    MyUtils.showToast(getActivity(),"搜索关键字不能为空");
                    return;
                }
                // The flag is set before the request goes out, so it stays true even if the search
                // fails.
                showCheckbox = true;
                ApiUtils.getInstance().imagedoc_search(key, new ApiListener<List<ImageDocListBean.DataBean>>() {
                    @Override
                    public void onSuccess(List<ImageDocListBean.DataBean> dataBeans) {
                        refreshLayout.finishRefresh(true);
                        // Search results replace the whole list and come in one page, so
                        // load-more is off until the next refresh.
                        refreshLayout.setEnableLoadMore(false);
                        mAdapter.replaceData(dataBeans);

                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        refreshLayout.finishRefresh(false);
                        MyUtils.showToast(getActivity(), errorMsg);
                    }
                });
            }
        };
        v.findViewById(R.id.btn_search).setOnClickListener(search);
        // The second search button does the same as btn_search.
        v.findViewById(R.id.btn_search1).setOnClickListener(search);
        mAdapter = new QuickAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // A stored group_id of 1 marks the teacher case. Any other value, including the default 0,
        // leaves isTeacher false.
        if (SharedPreferencesUtils.getInt(getActivity(), "group_id", 0) == 1) {
            isTeacher = true;
        }
        // The first page loads at offset 0 as a replace, not an append.
        fetchData(offset, false, refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts over from the first page, so the next load-more asks for rows 10
                // to 19.
                offset = 0;
                fetchData(offset, false, refreshLayout);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The offset moves forward before the request, so this call asks for the next
                // limit rows. A failed request moves it back.
                offset += limit;
                fetchData(offset, true, refreshLayout);
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

        });

        return v;
    }


    //加载数据

    private void fetchData(int offset, final boolean isMore, final RefreshLayout refreshLayout) {
        // Any fetch, paged or refreshed, turns search mode off, so rows bound from now on show
        // delete buttons again.
        showCheckbox = false;
        // Sends the stored account_id (0 if none), the offset and the limit, all as strings,
        // sorted by createtime descending. The offset parameter hides the field of the same name,
        // so this request uses the value the caller passed.
        ApiUtils.getInstance().imagedoc_select(SharedPreferencesUtils.getInt(getActivity(), "account_id", 0) + "", offset + "", limit + "", "createtime", "desc", new ApiListener<List<ImageDocListBean.DataBean>>() {
            @Override
            public void onSuccess(List<ImageDocListBean.DataBean> dataBeen) {
                if (isMore) {
                    // Appended rows follow the earlier pages; this branch leaves the load-more
                    // setting as it is.
                    mAdapter.addData(dataBeen);
                    refreshLayout.finishLoadMore(true);
                } else {
                    // A short first page means there is nothing more to fetch: 7 rows against a
                    // limit of 10 turns load-more off, and a full one turns it back on.
                    refreshLayout.setEnableLoadMore(dataBeen.size() >= limit);
                    refreshLayout.finishRefresh(true);
                    mAdapter.replaceData(dataBeen);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (isMore) {
                    // This must write the field through HomeDocFragment.this, because the
                    // parameter shadows it. For example, a failed load at 20 drops it back to 10,
                    // so the next load-more asks for rows 20 to 29 again.
                    HomeDocFragment.this.offset -= limit;
                    refreshLayout.finishLoadMore(false);
                } else {
                    refreshLayout.finishRefresh(false);
                }
                MyUtils.showToast(getActivity(), errorMsg);
            }
        });

    }

    /**
     * Part of TAdapterDelegate: one view type, served by VideoViewHolder for every position, with
     * every position reported as not enabled. The list shown here is drawn by QuickAdapter.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Class<? extends TViewHolder> viewHolderAtPosition(int position) {//对应viewholder
        return VideoViewHolder.class;
    }

    @Override
    public boolean enabled(int position) {
        return false;
    }


    /**
     * This is an inner class so convert can read showCheckbox and call userdocDelete on the
     * fragment.
     */
    public class QuickAdapter extends BaseQuickAdapter<ImageDocListBean.DataBean, BaseViewHolder> {
        /**
         * Each row is inflated from file_item.
         */
        public QuickAdapter() {
            super(R.layout.file_item);
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, final ImageDocListBean.DataBean item) {
            // The name is set on every bind, so a recycled row never shows the previous item's
            // name.
            viewHolder.setText(R.id.file_name, item.getName());

            viewHolder.addOnClickListener(R.id.delete_btn);
            viewHolder.addOnClickListener(R.id.operation_btn);
            viewHolder.getView(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion goes through the confirmation dialog; nothing is sent until the
                    // user confirms.
                    userdocDelete(item);
                }
            });
            CheckBox checkBox = viewHolder.getView(R.id.checkbox);
            // A recycled row starts unticked, without the old listener. A new listener is attached
            // on every bind. Only checking the box sends a share request; unchecking sends nothing.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(false);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The share request carries the stored account_id and this item's id. The
                        // server's reply text, or the error text, is shown as a toast.
                        ApiUtils.getInstance().imagedoc_share(SharedPreferencesUtils.getInt(getActivity(), "account_id", 0) + "", item.getId() + "", new ApiListener<String>() {
                            @Override
                            public void onSuccess(String msg) {
                                MyUtils.showToast(getActivity(), msg);
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                MyUtils.showToast(getActivity(), errorMsg);
                            }
                        });
                    }
                }
            });
            // Exactly one of the two controls is visible: the checkbox in search mode, the delete
            // button otherwise.
            if (showCheckbox) {
                viewHolder.setVisible(R.id.delete_btn, false);
                viewHolder.setVisible(R.id.checkbox, true);
            } else {
                viewHolder.setVisible(R.id.delete_btn, true);
                viewHolder.setVisible(R.id.checkbox, false);
            }
            viewHolder.getView(R.id.operation_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> bannerList = new ArrayList<String>();
                    // content_images holds comma-separated paths, each passed through formatUrl.
                    // For example, "a.jpg,b.jpg" gives two entries in the order stored.
                    String[] content_images = item.getContent_images().split(",");
                    for (int i = 0; i < content_images.length; i++) {
                        bannerList.add(MyUtils.formatUrl(content_images[i]));
                    }
                    Intent intent = new Intent(getActivity(), DocActivity.class);
                    // The cast holds because the list was created as an ArrayList just above.
                    intent.putStringArrayListExtra("bannerList", (ArrayList<String>) bannerList);
                    startActivity(intent);
                }
            });

        }
    }
    //删除文件
    private void userdocDelete(final ImageDocListBean.DataBean item) {
        // Cancel does nothing. Only OK sends the delete request.
        EasyAlertDialogHelper.createOkCancelDiolag(getActivity(), "文件删除", "您确定要删除该文件吗？", "确定", getString(R.string.cancel), true, new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {
            }

            @Override
            public void doOkAction() {
                // The delete request carries the stored account_id and the item's id as strings.
                ApiUtils.getInstance().imagedoc_delete(SharedPreferencesUtils.getInt(getActivity(), "account_id", 0) + "", item.getId() + "", new ApiListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The row is removed locally only after the server reports success, where
                        // the item stands then, if the list still holds it.
                        int position = mAdapter.getData().indexOf(item);
                        if (position >= 0) {
                            mAdapter.remove(position);
                        }
                        MyUtils.showToast(getActivity(), "删除成功");
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        MyUtils.showToast(getActivity(), errorMsg);
                    }
                });
            }
        }).show();
    }


}
