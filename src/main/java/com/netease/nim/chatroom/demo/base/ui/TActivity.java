package com.netease.nim.chatroom.demo.base.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's screens; each sets its own Toolbar.
 */
public abstract class TActivity extends AppCompatActivity {
}
