/*
 * Document preview screen. It sets up a toolbar whose back arrow finishes the activity and reads
 * the page image URLs from the intent. A ViewPager then shows them through an adapter that builds
 * a fit-centered ImageView for each page and loads the image into it with Glide.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.chatroom.demo.R;

import java.util.List;

/**
 * Previews a document: its page images from the "bannerList" extra, swiped one after another.
 */
public class DocActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("课件预览");
        toolbar.setLogo(R.drawable.actionbar_logo_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.actionbar_white_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The launching intent must carry this extra, because getCount calls size() on it.
        final List<String> bannerList = getIntent().getStringArrayListExtra("bannerList");
        ViewPager viewPager = findViewById(R.id.vp_doc);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return bannerList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page object, so an identity
                // check matches a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built on demand. ViewPager keeps only the current page and its
                // neighbours and drops the others through destroyItem, so an image is loaded again
                // when the user swipes back to it.
                ImageView imageView = new ImageView(DocActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Glide ties the load to this activity's lifecycle, so pending loads stop when the
                // activity is destroyed.
                Glide.with(DocActivity.this).load(bannerList.get(position)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
