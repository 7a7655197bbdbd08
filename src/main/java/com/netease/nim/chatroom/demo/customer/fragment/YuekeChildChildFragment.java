/*
 * Shows a grid of selectable time-slot tags for one date and lets the user book or cancel the
 * selected slots over the network. The factory stores title, date and instrument type in the
 * arguments, and onCreate reads them back. onCreateView builds the tags and colours each one from
 * a server query of the account's courses for that date. The select listener keeps the chosen
 * positions as a comma-separated string in lable. The booking buttons send it through yueyue with
 * type "1" or "2", and the cancel button sends it directly. A stored group_id decides which
 * buttons are visible.
 */
package com.netease.nim.chatroom.demo.customer.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.customer.entity.CourseListBean;
import com.netease.nim.chatroom.demo.customer.utils.ApiListener;
import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.MyUtils;
import com.netease.nim.chatroom.demo.customer.utils.SharedPreferencesUtils;
import com.netease.nim.chatroom.demo.customer.utils.ViewFindUtils;
import com.netease.nim.chatroom.demo.im.ui.dialog.DialogMaker;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.Set;

@SuppressLint("ValidFragment")
public class YuekeChildChildFragment extends Fragment implements View.OnClickListener {

    private TagFlowLayout mFlowLayout;
    private String[] mVals;
    private Button btn_yuyue1;
    private Button btn_yuyue2;
    private Button btn_yuyue3;
    private String mTitle;
    private String yueke_date;
    /**
     * Selected tag positions joined by commas with no spaces, such as "0,3". It is null before any
     * selection and empty after the selection is cleared, and every click handler rejects both
     * cases.
     */
    private String lable;
    /**
     * "0" when the title is "25", otherwise "1". It is set in onCreateView and set again by the
     * same rule in yueyue.
     */
    private String time_type;
    /**
     * Kept as the String from the arguments and passed unchanged to course_yuyue.
     */
    private String instrument_type;

    /**
     * The values are kept in the arguments, so a fragment the system recreates has them too. A
     * title of "25" gives 27 labels and time_type "0"; any other title gives 14 labels and "1".
     */
    public static YuekeChildChildFragment getInstance(String title, String yueke_date, String instrument_type) {
        YuekeChildChildFragment sf = new YuekeChildChildFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("yueke_date", yueke_date);
        args.putString("instrument_type", instrument_type);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through getInstance, because without arguments getArguments() returns
        // null and these reads throw.
        mTitle = getArguments().getString("title");
        yueke_date = getArguments().getString("yueke_date");
        instrument_type = getArguments().getString("instrument_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_yueke_child_child, null);
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());

        mFlowLayout = v.findViewById(R.id.id_flowlayout);

        btn_yuyue1 = ViewFindUtils.find(v, R.id.btn_yuyue1);
        btn_yuyue2 = ViewFindUtils.find(v, R.id.btn_yuyue2);
        btn_yuyue3 = ViewFindUtils.find(v, R.id.btn_yuyue3);

        btn_yuyue1.setOnClickListener(this);
        btn_yuyue2.setOnClickListener(this);
        btn_yuyue3.setOnClickListener(this);
        //group 1 只能取消课程，其他只能预约
        if(SharedPreferencesUtils.getInt(getActivity(),"group_id",2)==1){
            btn_yuyue1.setVisibility(View.GONE);
            btn_yuyue2.setVisibility(View.GONE);
        }else {
            btn_yuyue3.setVisibility(View.GONE);
        }
        if ("25".equals(mTitle)) {
            mVals = MyUtils.getLables(27);
        } else {
            mVals = MyUtils.getLables(14);
        }


        if ("25".equals(mTitle)) {
            time_type = "0";
        } else {
            time_type = "1";
        }


        //数据加载
        mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {


            @Override
            public View getView(FlowLayout parent, final int position, String s) {
                final TextView tv = (TextView) mInflater.inflate(R.layout.tv_yueke,
                        mFlowLayout, false);
                tv.setText(s);
                ApiUtils.getInstance().course_teachercourse("" + SharedPreferencesUtils.getInt(getActivity(), "account_id", 0), yueke_date, time_type, new ApiListener<List<CourseListBean.DataBean>>() {
                    @Override
                    public void onSuccess(List<CourseListBean.DataBean> dataBeens) {

                        // The tag keeps its inflated default look unless some entry's lable equals
                        // its position. An is_notice of "0" turns it grey, and any other value
                        // turns it green with white text. If several entries match, the last one
                        // decides.
                        for (CourseListBean.DataBean dataBean : dataBeens) {
                            if (position == dataBean.getLable()) {
                                if ("0".equals(dataBean.getIs_notice())) {
                                    tv.setBackgroundResource(R.drawable.my_radio_button_grey);
                                    tv.setTextColor(tv.getResources().getColor(R.color.grey));
                                } else {
                                    tv.setBackgroundResource(R.drawable.my_shape_btn_green);
                                    tv.setTextColor(tv.getResources().getColor(R.color.white));
                                }
                            }
                        }
                    }

                    // On failure the tag keeps its default look and no message is shown.
                    @Override
                    public void onFailed(String errorMsg) {


                    }
                });
                return tv;
            }

            @Override
            public boolean setSelected(int position, String s) {
                // Preselects only a tag whose text is exactly "Android". Every other tag starts
                // unselected.
                return s.equals("Android");
            }
        });


        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Returns true and does nothing else. The chosen positions are collected by the
                // select listener below.
                return true;
            }
        });
        //拿到选择的位置
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Example: the set {2, 5} prints as "[2, 5]", the substring drops the brackets to
                // give "2, 5", and removing spaces gives "2,5". An empty set gives "". The order
                // follows the Set's iteration order.
                lable = selectPosSet.toString().trim();
                lable = lable.substring(1, lable.length() - 1);
                lable = lable.replace(" ", "");

            }
        });
        return v;
    }

    @Override
    public void onClick(View v) {

        // All three buttons require a non-empty lable first, and the toast text differs only for
        // cancel.
        switch (v.getId()) {

            case R.id.btn_yuyue1:

                if (TextUtils.isEmpty(lable)) {
                    MyUtils.showToast(getActivity(),"请选择你要预约的课程");
                    return;
                }
                yueyue("1");
                break;

            case R.id.btn_yuyue2:

                if (TextUtils.isEmpty(lable)) {
                    MyUtils.showToast(getActivity(),"请选择你要预约的课程");
                    return;
                }
                yueyue("2");
                break;
            case R.id.btn_yuyue3:

                if (TextUtils.isEmpty(lable)) {
                    MyUtils.showToast(getActivity(),"请选择你要取消的课程");
                    return;
                }

                // Cancels without a progress dialog, using the time_type set in onCreateView. A
                // missing account_id is sent as "0". Both outcomes end in a toast.
                ApiUtils.getInstance().course_teacheryuyue(lable, time_type, yueke_date, "" + SharedPreferencesUtils.getInt(getActivity(),"account_id",0), new ApiListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        MyUtils.showToast(getActivity(),"取消成功");
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        MyUtils.showToast(getActivity(),errorMsg);
                    }
                });

                break;

        }
    }

    /**
     * type distinguishes the two booking buttons ("1" or "2"). It is sent along with the
     * instrument type, the selected positions, the time_type, the date and the account.
     */
    private void yueyue(String type) {

        if ("25".equals(mTitle)) {
            time_type = "0";
        } else {
            time_type = "1";
        }


        DialogMaker.showProgressDialog(getActivity(), null, "课程预约中", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogMaker.dismissProgressDialog();
            }
        }).setCanceledOnTouchOutside(false);
        Log.e("TAG", "开始请求数据");
        // Cancelling the dialog only dismisses it and does not stop this request, so a toast can
        // still appear later. A missing account_id is sent as "10" here.
        ApiUtils.getInstance().course_yuyue(instrument_type, lable, time_type, type, yueke_date, "" + SharedPreferencesUtils.getInt(getActivity(), "account_id", 10), new ApiListener<String>() {
            @Override
            public void onSuccess(String s) {

                Log.e("TAG", "请求完成");
                // Both callbacks dismiss the dialog before the toast, so it closes on success and
                // on failure alike.
                DialogMaker.dismissProgressDialog();


                MyUtils.showToast(getActivity(),"预约成功");


            }

            @Override
            public void onFailed(String errorMsg) {

                Log.e("TAG", "请求完成");
                DialogMaker.dismissProgressDialog();
                MyUtils.showToast(getActivity(),errorMsg);

            }
        });
    }

}
