/*
 * Hosts the main screen: a bottom tab bar over a swipeable pager of fragments, with the set of
 * pages chosen by the stored user group. onCreate requests runtime permissions, builds the
 * fragment list and the matching tab entries, attaches MyPagerAdapter to the pager, and then calls
 * initTabLayout to bind tabs and pages to each other. It also starts the application's worker
 * thread and asks the server for version data, which it hands to UpdateAppUtils. The fragment list
 * and the tab entries are read by position, so both must stay in the same order.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.netease.nim.chatroom.demo.DemoCache;
import com.netease.nim.chatroom.demo.NimApplication;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.base.ui.TActivity;
import com.netease.nim.chatroom.demo.customer.entity.TabEntity;
import com.netease.nim.chatroom.demo.customer.entity.VersionUpdateBean;
import com.netease.nim.chatroom.demo.customer.fragment.HomeFragment;
import com.netease.nim.chatroom.demo.customer.fragment.MineFragment;
import com.netease.nim.chatroom.demo.customer.fragment.VideoTypeFragment;
import com.netease.nim.chatroom.demo.customer.fragment.Yueke2Fragment;
import com.netease.nim.chatroom.demo.customer.fragment.YuekeFragment;
import com.netease.nim.chatroom.demo.customer.utils.ApiListener;
import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.SharedPreferencesUtils;
import com.netease.nim.chatroom.demo.customer.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.Random;

import util.UpdateAppUtils;

public class MyMainActivity extends TActivity
{
    private View mDecorView;

    private CommonTabLayout mTabLayout;
    /**
     * Captured at construction so dp2px can reach resources; it is the activity itself.
     */
    private Context mContext = this;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles and both icon arrays are read with the same index when tab entries are built, so each
     * array needs one entry per student page, in page order.
     */
    private String[] mTitles = {"上课", "约课", "音乐学院","学生"};
    private int[] mIconUnselectIds = {
            R.mipmap.main_home, R.mipmap.main_course,
            R.mipmap.main_video, R.mipmap.main_mine};
    private int[] mIconSelectIds = {
            R.mipmap.main_home_p, R.mipmap.main_course_p,
            R.mipmap.main_video_p, R.mipmap.main_mine_p};

    /**
     * Teacher version of the arrays above: three tabs, again indexed in parallel.
     */
    private String[] mTitles_teacher = {"上课", "排课", "老师"};
    private int[] mIconUnselectIds_teacher = {
            R.mipmap.main_home, R.mipmap.main_course,
            R.mipmap.main_mine};
    private int[] mIconSelectIds_teacher = {
            R.mipmap.main_home_p, R.mipmap.main_course_p,
            R.mipmap.main_mine_p};

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Requested all at once in onCreate; the listener reacts only to a denial.
     */
    private String[] permissions = {
            Manifest.permission.READ_PHONE_STATE, //查看手机状态
            Manifest.permission.CAMERA,//照相
            Manifest.permission.RECORD_AUDIO,//录音
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//读写内存
            Manifest.permission.CALL_PHONE,//拨打电话
            Manifest.permission.READ_EXTERNAL_STORAGE//读取媒体
    };
    Random mRandom = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.actionbar_logo_white);

        setSupportActionBar(toolbar);

        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                // A denial only shows a toast; the screen keeps loading regardless.
                Toast.makeText(MyMainActivity.this, "已拒绝，程序可能无法使用", Toast.LENGTH_SHORT).show();
            }
        }, permissions, true,
                new PermissionsUtil.TipInfo("授权", "为了保证程序的正常运行，请授予我权限！", "不同意", "同意"));

        // A missing group id defaults to 2, so any value other than 1, including an unset one,
        // gets the four-page student and parent layout.
        int group_id = SharedPreferencesUtils.getInt(this,"group_id",2);
        if(group_id==1)
        {
            //老师
            mFragments.add(HomeFragment.getInstance(this));
            mFragments.add(YuekeFragment.getInstance(this));
            mFragments.add(MineFragment.getInstance(this));
            // The loop bound is the title array length, so the selected and unselected icon arrays
            // must be at least as long or indexing throws.
            for (int i = 0; i < mTitles_teacher.length; i++) {
                mTabEntities.add(new TabEntity(mTitles_teacher[i], mIconSelectIds_teacher[i], mIconUnselectIds_teacher[i]));
            }
        }else {
            //家长和学生
            mFragments.add(HomeFragment.getInstance(this));
            mFragments.add(Yueke2Fragment.getInstance(this));
            mFragments.add(VideoTypeFragment.getInstance(this));
            mFragments.add(MineFragment.getInstance(this));
            for (int i = 0; i < mTitles.length; i++) {
                mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
            }
        }

        // The adapter reads mFragments live through getCount and getItem, so the list is filled
        // before the adapter is attached.
        mDecorView = getWindow().getDecorView();
        mViewPager = ViewFindUtils.find(mDecorView,R.id.vp_2);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mTabLayout = ViewFindUtils.find(mDecorView,R.id.tl_2);

        //设置底部导航
        initTabLayout();

        //初始化工作线程
        ((NimApplication)getApplication()).initWorkerThread();

        //检查升级
        ApiUtils.getInstance().index_versionupdate(new ApiListener<VersionUpdateBean.DataBean>() {
            @Override
            public void onSuccess(VersionUpdateBean.DataBean dataBean) {
                //检查升级
                String apkPath;
                // An upload path that already starts with "http" (which also covers "https") is
                // used as is; anything else is treated as relative to DemoCache.host, so a value
                // like "/apk/app.apk" becomes the host followed by that path.
                if(dataBean.getUpload_file().startsWith("http"))
                {
                    apkPath = dataBean.getUpload_file();
                }else {
                    apkPath = DemoCache.host+dataBean.getUpload_file();
                }

                // The server's version code, version name, download path and description are
                // handed to UpdateAppUtils, which handles the prompt and download from here;
                // isForce(false) lets the user decline.
                UpdateAppUtils.from(MyMainActivity.this)
                        .checkBy(1001)
                        .serverVersionCode(dataBean.getVersion_code())//app版本号
                        .serverVersionName(dataBean.getVersion())//app版本名称
                        .apkPath(apkPath)//apk下载地址
                        .showNotification(true)//是否显示下载进度到通知栏
                        .updateInfo(dataBean.getDescription())//更新内容
                        .downloadBy(1004)//下载方式
                        .isForce(false)//非强制更新
                        .update();
            }

            // A failed version check is ignored: no update prompt appears and the screen works as
            // normal.
            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    /**
     * Must run after mTabLayout, mViewPager and mTabEntities are set, since it reads all three.
     */
    private void initTabLayout() {


        mTabLayout.setTabData(mTabEntities);
        // Tab taps move the pager and page swipes move the tab bar, so the two stay on the same
        // index whichever one the user touches.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts on the first page, which is HomeFragment in both layouts.
        mViewPager.setCurrentItem(0);
    }

    /**
     * dp和像素转换
     */
    protected int dp2px(float dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, so 5px, where plain truncation of 4.5 would give 4.
        return (int) (dp * scale + 0.5f);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter
    {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows mFragments, so it is three for teachers and four otherwise.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return MyMainActivity.this.mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in onCreate rather than creating a new fragment on each
            // call.
            return mFragments.get(position);
        }
    }
}
