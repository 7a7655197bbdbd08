/*
 * Shows one status's courses in a pull-to-refresh list and opens the classroom, playback, rating,
 * document and remark screens from its rows. getInstance stores the status in the arguments and
 * onCreate reads it back. onCreateView builds the list, sets isTeacher from group_id, fetches the
 * first page and wires up refresh, load-more and row taps. Every fetch goes through fetchData,
 * which shares the offset field with the listeners: refresh and the header button reset it to 0
 * and replace the list, while load-more moves it on by limit and appends. Cancel and delete ask
 * for confirmation, call the server, then drop the row from the adapter.
 */
package com.netease.nim.chatroom.demo.customer.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.netease.neliveplayer.demo.activity.NEVideoPlayerActivity;
import com.netease.nim.chatroom.demo.DemoCache;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.base.ui.TAdapterDelegate;
import com.netease.nim.chatroom.demo.base.ui.TViewHolder;
import com.netease.nim.chatroom.demo.customer.activity.ClassRoomActivity;
import com.netease.nim.chatroom.demo.customer.activity.DocSelectActivity;
import com.netease.nim.chatroom.demo.customer.activity.PingjiaActivity;
import com.netease.nim.chatroom.demo.customer.activity.RemarkActivity;
import com.netease.nim.chatroom.demo.customer.entity.CourseListBean;
import com.netease.nim.chatroom.demo.customer.utils.ApiListener;
import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.MyUtils;
import com.netease.nim.chatroom.demo.customer.utils.SharedPreferencesUtils;
import com.netease.nim.chatroom.demo.customer.viewholder.VideoViewHolder;
import com.netease.nim.chatroom.demo.im.ui.dialog.EasyAlertDialogHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.agora.rtc.Constants;

import java.util.List;

/**
 * status is kept in the arguments, so a fragment the system recreates through the no-arg
 * constructor queries the same status and shows the same header.
 */
@SuppressLint("ValidFragment")
public class HomeChild2Fragment extends Fragment implements TAdapterDelegate {

    /**
     * Created in onCreateView. refresh() and the server callbacks use it, so the view must be
     * created before either runs.
     */
    private QuickAdapter mAdapter;
    /**
     * Page size sent with every query, and the step load-more adds to offset. A first page shorter
     * than this turns load-more off.
     */
    private int limit = 10;
    private String status;
    /**
     * Start of the next page to request. refresh and the header button set it back to 0, load-more
     * raises it by limit, and a failed load-more lowers it again.
     */
    private int offset = 0;
    private boolean flag;
    /**
     * Kept in a field so refresh() and the header button, which get no listener argument, can
     * still finish the refresh state.
     */
    private RefreshLayout refreshLayout;
    /**
     * Set from group_id before the first fetch in onCreateView, so the very first query already
     * uses the teacher variant. A tapped row opens the classroom as teacher by it too.
     */
    private boolean isTeacher;

    /**
     * Use this factory: onCreate reads the status from the argument bundle it sets.
     */
    public static HomeChild2Fragment getInstance(String status) {
        HomeChild2Fragment sf = new HomeChild2Fragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getArguments().getString("status");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_home_child2, null);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        refreshLayout = v.findViewById(R.id.refreshLayout);
        mAdapter = new QuickAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // Only the status "1" list gets this header. Its button reloads the first page and
        // replaces the list.
        if ("1".equals(status)) {
            View header = inflater.inflate(R.layout.listitem_curse_yuyue_test_item, null);
            header.findViewById(R.id.btn_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the field, not a local, so a later load-more carries on from the
                    // reloaded first page.
                    offset = 0;
                    fetchData(offset, false, refreshLayout);
                }
            });
            mAdapter.addHeaderView(header);
        }
        // Only a stored group_id of 1 marks a teacher. isTeacher starts false on each new fragment
        // and is never cleared here.
        if (SharedPreferencesUtils.getInt(getActivity(), "group_id", 0) == 1) {
            isTeacher = true;
        }
        // First load: isMore is false, so the result replaces the empty adapter and decides
        // whether load-more is on.
        fetchData(offset, false, refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The listener's own refreshLayout is passed on, so the callback finishes the
                // refresh on the same view.
                offset = 0;
                fetchData(offset, false, refreshLayout);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The offset moves forward before the request is sent. A failed load-more moves it
                // back.
                offset = offset + limit;
                fetchData(offset, true, refreshLayout);
            }
        });


        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the DataBean held at the tapped position.
                CourseListBean.DataBean item = (CourseListBean.DataBean) adapter.getItem(position);
                // Rows with status "3" open nothing here; their own buttons handle playback,
                // rating and delete.
                if ("3".equals(item.getStatus())) return;
                // The tapped course is stored in DemoCache before the classroom starts. Teacher and
                // student both join with the broadcaster role.
                DemoCache.setCurrent_course(item);
                forwardToLiveRoom(item.getRoom_id(), item.getId(), item.getTeacher_id(), item.getStu_user_id(), Constants.CLIENT_ROLE_BROADCASTER, isTeacher);
            }
        });
        return v;
    }

    /**
     * Reloads the first page and replaces the whole list with it.
     */
    public void refresh() {
        offset = 0;
        fetchData(offset, false, refreshLayout);
    }

    /**
     * The offset parameter is the page start for this request only. When a load-more fails, the
     * callback moves the field back through HomeChild2Fragment.this. Whichever callback runs
     * finishes the matching refresh or load-more state, so the spinner stops on success and on
     * failure.
     */
    private void fetchData(int offset, final boolean isMore, final RefreshLayout refreshLayout) {

        // Sends the account id, status, offset and limit as Strings, along with the literal "id"
        // and "asc" arguments and the current teacher flag.
        ApiUtils.getInstance().course_select(SharedPreferencesUtils.getInt(getActivity(), "account_id", 10) + "", status, offset + "", limit + "", "id", "asc", isTeacher, new ApiListener<List<CourseListBean.DataBean>>() {
            @Override
            public void onSuccess(List<CourseListBean.DataBean> dataBeen) {
               // Load-more appends after the existing rows and does not check the page size, so
               // only a refresh can turn load-more off.
               if (isMore) {
                   mAdapter.addData(dataBeen);
                   refreshLayout.finishLoadMore(true);
               } else {

                   // A short first page, such as 7 rows with a limit of 10, turns load-more off; a
                   // full one turns it back on.
                   refreshLayout.setEnableLoadMore(dataBeen.size() >= limit);
                   refreshLayout.finishRefresh(true);
                   // Replaces every row, which drops any pages that load-more had added.
                   mAdapter.replaceData(dataBeen);
               }

            }

            @Override
            public void onFailed(String errorMsg) {
                if (isMore) {
                    // Example: pages at 0 and 10 are shown, load-more raises offset to 20 and
                    // fails, this puts it back to 10, and the next load-more asks for 20 again.
                    HomeChild2Fragment.this.offset -= limit;
                    refreshLayout.finishLoadMore(false);
                } else {
                    refreshLayout.finishRefresh(false);
                }
                // Shown after both refresh and load-more failures.
                MyUtils.showToast(getActivity(), errorMsg);
            }
        });


    }

    /**
     * Binds one course row. Status "3" rows get playback, rating and delete. All other rows get
     * document choice plus a second button: "留言" for a teacher, cancel for a student. A recycled
     * row hides the other kind's buttons and drops the delete on its title.
     */
    public class QuickAdapter extends BaseQuickAdapter<CourseListBean.DataBean, BaseViewHolder> {
        private String[] lables;

        /**
         * Every row uses this one item layout. Row views are reused, so convert sets both
         * visibility and listeners in each branch.
         */
        public QuickAdapter() {
            super(R.layout.listitem_curse_yuyue_item);
        }


        @Override
        protected void convert(final BaseViewHolder viewHolder, final CourseListBean.DataBean item) {
            if ("0".equals(item.getTime_type())) {
                lables = MyUtils.getLables(27);
            } else {
                lables = MyUtils.getLables(14);

            }
            // start_time is shown unchanged in both branches.
            String time = item.getStart_time();

            if ("3".equals(item.getStatus())) {
                viewHolder.setVisible(R.id.btn_cancle, false).setVisible(R.id.btn_selecdoc, false);
                viewHolder.getView(R.id.btn_backlook).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.btn_pingjia).setVisibility(View.VISIBLE);
                viewHolder.addOnClickListener(R.id.btn_backlook);
                viewHolder.addOnClickListener(R.id.btn_pingjia);
                viewHolder.addOnClickListener(R.id.btn_title);
                viewHolder.getView(R.id.btn_backlook).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // TextUtils.isEmpty counts null as empty, so a missing URL shows the toast
                        // and the player never starts.
                        if (!TextUtils.isEmpty(item.getVideo_url())) {
                            // Fixed extras ask for on-demand playback with hardware decoding, plus
                            // the row's URL.
                            Intent intent = new Intent(getActivity(), NEVideoPlayerActivity.class);
                            intent.putExtra("media_type", "videoondemand");
                            intent.putExtra("decode_type", "hardware");
                            intent.putExtra("videoPath", item.getVideo_url());
                            startActivity(intent);
                        } else {
                            MyUtils.showToast(getActivity(), "视频链接为空");
                        }
                    }
                });
                viewHolder.getView(R.id.btn_pingjia).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PingjiaActivity.class);
                        // The rating screen gets course_id as a String, while the other screens
                        // opened here get it as an int, so each reader must use the matching
                        // getter.
                        intent.putExtra("course_id", "" + item.getId());
                        startActivity(intent);
                    }
                });
                viewHolder.getView(R.id.btn_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        courseDelete(item);
                    }
                });
                // Reads the stored group_id on each bind rather than using isTeacher. A value of 1
                // adds the student's name to the title.
                if (SharedPreferencesUtils.getInt(getActivity(), "group_id", 2) == 1) {
                    viewHolder.setText(R.id.btn_title, item.getInstrument_type_text() + item.getType_text() + " | " + item.getStu_user_text()).setText(R.id.lmi_time, time);
                } else {
                    viewHolder.setText(R.id.btn_title, item.getInstrument_type_text() + item.getType_text()).setText(R.id.lmi_time, time);

                }

            } else {
                viewHolder.setVisible(R.id.btn_backlook, false).setVisible(R.id.btn_pingjia, false);
                viewHolder.getView(R.id.btn_title).setOnClickListener(null);
                viewHolder.getView(R.id.btn_cancle).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.btn_selecdoc).setVisibility(View.VISIBLE);
                viewHolder.addOnClickListener(R.id.btn_cancle);
                viewHolder.addOnClickListener(R.id.btn_selecdoc);
                viewHolder.getView(R.id.btn_selecdoc).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DocSelectActivity.class);
                        // course_id and stu_id go as ints; remark goes as a String that may be
                        // null.
                        intent.putExtra("course_id", item.getId());
                        intent.putExtra("stu_id", item.getStu_user_id());
                        intent.putExtra("remark", item.getRemark());
                        startActivity(intent);
                    }
                });
                if (SharedPreferencesUtils.getInt(getActivity(), "group_id", 2) == 1) {
                    viewHolder.setText(R.id.btn_title, item.getInstrument_type_text() + item.getType_text() + " | " + item.getStu_user_text()).setText(R.id.lmi_time, time);
                    ((Button)viewHolder.getView(R.id.btn_cancle)).setText("留言");
                    // For teachers this button is relabelled "留言" and opens the remark screen
                    // instead of cancelling.
                    viewHolder.getView(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), RemarkActivity.class);
                            intent.putExtra("course_id", item.getId());
                            intent.putExtra("stu_id", item.getStu_user_id());
                            startActivity(intent);
                        }
                    });
                } else {
                    // The student title ends with teacher_text, and the student's button cancels
                    // this row through courseCancle.
                    viewHolder.setText(R.id.btn_title, item.getInstrument_type_text() + item.getType_text() + " | " + item.getTeacher_text()).setText(R.id.lmi_time, time);
                    viewHolder.getView(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            courseCancle(item);
                        }
                    });
                }

            }
        }
    }


    /**
     * TAdapterDelegate answers: one view type, VideoViewHolder at every position, and no position
     * enabled.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Class<? extends TViewHolder> viewHolderAtPosition(int position) {

        return VideoViewHolder.class;
    }

    @Override
    public boolean enabled(int position) {
        return false;
    }

    /**
     * Asks for confirmation, then sets the course status to "4". On success it removes the item's
     * row if the list still holds it. On failure the row stays and the server message is shown.
     */
    private void courseCancle(final CourseListBean.DataBean item) {
        // Nothing runs on cancel; only the OK action sends the update.
        EasyAlertDialogHelper.createOkCancelDiolag(getActivity(), "取消课程", "您确定要取消该课程吗？", "确定", getString(R.string.cancel), true, new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {

            }

            @Override
            public void doOkAction() {
                // Sends the course id as a String, status "4" and an empty third argument.
                ApiUtils.getInstance().course_update(item.getId() + "", "4", "", new ApiListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // indexOf matches with equals, which DataBean does not override, so only
                        // the same instance is found. If a refresh has replaced the rows in the
                        // meantime, nothing is removed.
                        int position = mAdapter.getData().indexOf(item);
                        if (position >= 0) {
                            mAdapter.remove(position);
                        }
                        MyUtils.showToast(getActivity(), "已取消");
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        MyUtils.showToast(getActivity(), errorMsg);
                    }
                });
            }
        }).show();
    }

    /**
     * Asks for confirmation and deletes the course on the server. On success it removes the item's
     * row if the list still holds it. On failure the row stays.
     */
    private void courseDelete(final CourseListBean.DataBean item) {
        EasyAlertDialogHelper.createOkCancelDiolag(getActivity(), "删除课程", "您确定要删除该课程吗？", "确定", getString(R.string.cancel), true, new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {

            }

            @Override
            public void doOkAction() {
                // Sends only the course id, as a String.
                ApiUtils.getInstance().course_delete(item.getId() + "", new ApiListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The same instance lookup as in courseCancle: a row that a refresh has
                        // replaced is left in place.
                        int position = mAdapter.getData().indexOf(item);
                        if (position >= 0) {
                            mAdapter.remove(position);
                        }
                        MyUtils.showToast(getActivity(), "已删除");
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        MyUtils.showToast(getActivity(), errorMsg);
                    }
                });
            }
        }).show();
    }



    /**
     * Opens a room by a typed name. "学生" joins as audience (role 2) and non-teacher, "老师" as
     * broadcaster (role 1) and teacher, and the course and user ids are all 0.
     */
    public void showDialog() {
        // The inflated view holds the EditText that both buttons read.
        View view = getActivity().getLayoutInflater().inflate(R.layout.half_dialog_view, null);
        final EditText editText = view.findViewById(R.id.dialog_edit);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("请输入房间号").setView(view).setNegativeButton("学生", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The typed text is used as the room name as typed, with no trimming or check.
                forwardToLiveRoom(editText.getText().toString(), 0, 0, 0, Constants.CLIENT_ROLE_AUDIENCE, false);
            }
        }).setPositiveButton("老师", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                forwardToLiveRoom(editText.getText().toString(), 0, 0, 0, Constants.CLIENT_ROLE_BROADCASTER, true);
            }
        }).create();
        dialog.show();

    }

    /**
     * Starts ClassRoomActivity with the role, room, ids and teacher flag as extras, under keys
     * that must be spelled exactly as written, such as "C_Role" and "ecHANEL". The isTeacher
     * parameter hides the field, so callers choose the flag: row taps pass the field, and
     * showDialog passes a fixed value.
     */
    public void forwardToLiveRoom(String room, int course_id, int teacher_id, int stu_id, int cRole, boolean isTeacher) {


        Intent i = new Intent(getActivity(), ClassRoomActivity.class);
        i.putExtra("C_Role", cRole);
        i.putExtra("ecHANEL", room);
        i.putExtra("course_id", course_id);
        i.putExtra("isteacher", isTeacher);
        i.putExtra("stu_id", stu_id);
        i.putExtra("teacher_id", teacher_id);
        startActivity(i);
    }
}
