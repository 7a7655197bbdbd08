/*
 * Shows two buttons, and a tap on either opens YuekeActivity. The tapped button's label goes in
 * the "title" extra, and an int "instrument_type" of 1 or 2 goes with it. onCreateView inflates
 * the layout and makes the fragment itself the click listener of both buttons. onClick then tells
 * the two apart by view id.
 */
package com.netease.nim.chatroom.demo.customer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.customer.activity.YuekeActivity;
import com.netease.nim.chatroom.demo.customer.utils.ViewFindUtils;

@SuppressLint("ValidFragment")
public class Yueke2Fragment extends Fragment implements View.OnClickListener {

    private Intent intent;
    private Activity mActivity;
    private Button btn_gangqin;
    private Button btn_xtiqin;

    /**
     * The activity is kept in a plain field and not in the arguments. A fragment that the system
     * recreates through the no-arg constructor therefore has mActivity null. onClick relies on
     * getActivity() instead.
     */
    public static Yueke2Fragment getInstance(Activity activity) {
        Yueke2Fragment sf = new Yueke2Fragment();
        sf.mActivity = activity;
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fr_yueke_child2, null);

        btn_gangqin = ViewFindUtils.find(v, R.id.btn_gangqin);
        btn_gangqin.setOnClickListener(this);
        btn_xtiqin = ViewFindUtils.find(v, R.id.btn_xtiqin);
        btn_xtiqin.setOnClickListener(this);
        return v;

    }


    @Override
    public void onClick(View v) {

        // Both cases build the same intent. Only the title, taken from the tapped button's current
        // text, and the instrument_type value differ.
        switch (v.getId()) {
            case R.id.btn_gangqin:
                intent = new Intent(getActivity(), YuekeActivity.class);
                intent.putExtra("title", btn_gangqin.getText().toString());
                // This is put as an int extra, so the receiver has to read it back with an int
                // getter and not as a String.
                intent.putExtra("instrument_type", 1);
                startActivity(intent);
                break;

            case R.id.btn_xtiqin:
                intent = new Intent(getActivity(), YuekeActivity.class);
                intent.putExtra("title", btn_xtiqin.getText().toString());
                intent.putExtra("instrument_type", 2);
                startActivity(intent);
                break;


        }


    }
}
