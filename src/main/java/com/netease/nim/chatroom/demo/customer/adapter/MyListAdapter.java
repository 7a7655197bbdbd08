/*
 * Passes the context, item list and view-holder delegate straight to TAdapter and adds no
 * behaviour of its own.
 */
package com.netease.nim.chatroom.demo.customer.adapter;

import android.content.Context;

import com.netease.nim.chatroom.demo.base.ui.TAdapter;
import com.netease.nim.chatroom.demo.base.ui.TAdapterDelegate;

import java.util.List;

public class MyListAdapter extends TAdapter {
    public MyListAdapter(Context context, List<?> items, TAdapterDelegate delegate) {
        super(context, items, delegate);
    }
}
