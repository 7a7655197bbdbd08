/*
 * Base class for list rows. TAdapter creates subclasses by reflection, calls getView once per new
 * row, then calls refresh for each item the row shows.
 */
package com.netease.nim.chatroom.demo.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One ListView row: inflates getResId(), finds its views in inflate() and shows an item in
 * refresh().
 */
public abstract class TViewHolder {

    protected Context context;

    protected View view;

    protected abstract int getResId();

    protected abstract void inflate();

    protected abstract void refresh(Object item);

    View getView(Context context) {
        this.context = context;
        // Inflated without a parent, so the layout's root layout params are not applied. inflate()
        // runs afterwards, so findView can reach the new views.
        view = LayoutInflater.from(context).inflate(getResId(), null);
        inflate();
        return view;
    }

    protected View findView(int resId) {
        return view.findViewById(resId);
    }
}
