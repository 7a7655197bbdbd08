/*
 * Hosts the 上课 tab. A ViewPager shows three child fragments, built once together with this
 * fragment, titled from mTitles. The room button asks the upcoming-courses child to show its
 * dialog.
 */
package com.netease.nim.chatroom.demo.customer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.chatroom.demo.R;

/**
 * 上课 tab: the upcoming (status "1") and finished (status "3") courses and the user's documents,
 * as titled pages. Its room button opens a room by number.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment {

    private Activity mActivity;
    private final String[] mTitles = {"待上课", "已完成", "我的课件"};
    /**
     * Kept in its own field so the room button can reach this child directly.
     */
    private final HomeChild2Fragment upcoming = HomeChild2Fragment.getInstance("1");
    private final Fragment[] mFragments = {upcoming, HomeChild2Fragment.getInstance("3"), HomeDocFragment.getInstance(null)};

    public static HomeFragment getInstance(Activity activity) {
        HomeFragment fragment = new HomeFragment();
        // The activity is held in a plain field, not in the arguments, so a fragment the system
        // recreates through its empty constructor has it null.
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_home, null);
        ViewPager viewPager = v.findViewById(R.id.vp_home);
        // Uses the child fragment manager, so the pages belong to this fragment.
        // FragmentPagerAdapter keeps pages it has already created and reuses them, so getItem is
        // asked only for positions it does not yet hold.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles and fragments are parallel arrays; for example, position 1 gives 已完成 over
                // the status "3" list.
                return mTitles[position];
            }
        });
        v.findViewById(R.id.btn_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upcoming.showDialog();
            }
        });
        return v;
    }
}
