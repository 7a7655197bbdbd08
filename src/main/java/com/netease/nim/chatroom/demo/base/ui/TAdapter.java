/*
 * A generic list adapter. getView asks the delegate which TViewHolder class builds each position
 * and creates it by reflection for new rows. It stores the holder in the row's tag and calls
 * refresh with the item on every bind, recycled rows included.
 */
package com.netease.nim.chatroom.demo.base.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items: each row is built by the TViewHolder class that the
 * delegate names for its position, and refreshed with the item.
 */
public class TAdapter extends BaseAdapter {

    private final Context context;
    private final List<?> items;
    private final TAdapterDelegate delegate;
    /**
     * Gives each holder class a view-type number in order of first appearance; the number of
     * classes must stay below the delegate's getViewTypeCount.
     */
    private final List<Class<? extends TViewHolder>> viewTypes = new ArrayList<>();

    public TAdapter(Context context, List<?> items, TAdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends TViewHolder> type = delegate.viewHolderAtPosition(position);
        if (!viewTypes.contains(type)) {
            viewTypes.add(type);
        }
        // For example, if position 0 asks for class A and position 1 for class B, A gets type 0
        // and B gets type 1, and later A rows get 0 again.
        return viewTypes.indexOf(type);
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.enabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TViewHolder holder;
        if (convertView == null) {
            try {
                // newInstance needs an accessible no-argument constructor; any reflection failure
                // is rethrown as an unchecked exception.
                holder = delegate.viewHolderAtPosition(position).newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            convertView = holder.getView(context);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag. ListView only passes back rows
            // of the same view type, so the holder matches this position's class.
            holder = (TViewHolder) convertView.getTag();
        }
        holder.refresh(getItem(position));
        return convertView;
    }
}
