/*
 * Shows an HTML page that the backend provides. The toolbar title comes from the intent. The
 * config name is sent to ApiUtils.index_getconfig and the returned HTML is rendered in the
 * WebView; a failed request only shows a toast.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.netease.nim.chatroom.demo.DemoCache;
import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.customer.utils.ApiListener;
import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.MyUtils;

/**
 * Shows the HTML config named by the "name" extra under the "title" extra.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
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

        final WebView webView = findViewById(R.id.webview);
        ApiUtils.getInstance().index_getconfig(getIntent().getStringExtra("name"), new ApiListener<String>() {
            @Override
            public void onSuccess(String html) {
                // Using the backend host as the base URL makes relative links and image paths in
                // the HTML resolve against the backend; the final null means no separate history
                // URL is given.
                webView.loadDataWithBaseURL(DemoCache.host, html, "text/html", "utf-8", null);
            }

            @Override
            public void onFailed(String errorMsg) {
                MyUtils.showToast(WebActivity.this, errorMsg);
            }
        });
    }
}
