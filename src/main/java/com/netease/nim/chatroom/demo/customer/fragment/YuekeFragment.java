/*
 * Builds a pager of seven days times two lesson lengths. onCreateView computes date strings
 * starting from today. The adapter maps each page position to a day and a length and creates a
 * YuekeChildChildFragment with the stored instrument_type, which is null when none was given.
 */
package com.netease.nim.chatroom.demo.customer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.chatroom.demo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The slots of the coming days, a YuekeChildChildFragment page for each day and lesson length
 * ("25" or "50" minutes). The teacher's 排课 tab schedules with it; YuekeActivity books lessons of
 * its instrument_type with it.
 */
@SuppressLint("ValidFragment")
public class YuekeFragment extends Fragment {

    private static final int DAYS = 7;
    private static final String[] LENGTHS = {"25", "50"};

    private Activity mActivity;
    private String instrument_type;

    public static YuekeFragment getInstance(Activity activity) {
        // With no instrument given, null is stored in the arguments.
        return getInstance(activity, null);
    }

    public static YuekeFragment getInstance(Activity activity, String instrument_type) {
        YuekeFragment fragment = new YuekeFragment();
        fragment.mActivity = activity;
        // In the arguments, so that a fragment the system recreates books the same instrument.
        Bundle args = new Bundle();
        args.putString("instrument_type", instrument_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments each time the view is built, so the value survives recreation.
        instrument_type = getArguments().getString("instrument_type");
        View v = inflater.inflate(R.layout.fr_yueke, null);
        final String[] dates = new String[DAYS];
        Calendar day = Calendar.getInstance();
        // Day 0 is today. Calendar.add rolls over month and year ends, so the last day of a month
        // plus one day gives day 1 of the next month.
        for (int i = 0; i < DAYS; i++) {
            // The format is yyyy-MM-dd, so substring(5) in the title leaves MM-dd.
            dates[i] = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        ViewPager viewPager = v.findViewById(R.id.vp_yueke);
        // The state adapter destroys pages that are out of view and rebuilds them through getItem,
        // so each page is created fresh from these arrays.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Even positions are 25 minutes and odd positions 50, and each pair shares a day;
                // for example, position 3 gives "50" on dates[1], the second day.
                return YuekeChildChildFragment.getInstance(LENGTHS[position % 2], dates[position / 2], instrument_type);
            }

            @Override
            public int getCount() {
                // 7 days × 2 lengths = 14 pages.
                return DAYS * LENGTHS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // For example, position 2 shows the second day's MM-dd followed by " 25分钟".
                return dates[position / 2].substring(5) + " " + LENGTHS[position % 2] + "分钟";
            }
        });
        return v;
    }
}
