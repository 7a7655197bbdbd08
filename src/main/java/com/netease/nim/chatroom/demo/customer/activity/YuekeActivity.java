/*
 * Host screen for booking. It sets up the toolbar and, on first creation only, places a
 * YuekeFragment for the requested instrument into the content frame.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.customer.fragment.YuekeFragment;

/**
 * Books lessons of one instrument (the "instrument_type" extra): the day and length pages of
 * YuekeFragment under the "title" extra.
 */
public class YuekeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yueke);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setLogo(R.drawable.actionbar_logo_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.actionbar_white_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // The int extra defaults to 1 when absent and is turned into a string, because
            // YuekeFragment takes the type as a string; for example, 2 becomes "2".
            String instrument_type = "" + getIntent().getIntExtra("instrument_type", 1);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, YuekeFragment.getInstance(this, instrument_type)).commit();
        }
    }
}
