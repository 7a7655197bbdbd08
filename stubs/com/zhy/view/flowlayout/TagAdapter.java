/* Stand-in for hongyang's TagAdapter (the library is not served here). */
package com.zhy.view.flowlayout;

import android.view.View;

public abstract class TagAdapter<T> {
    /**
     * No notifyDataChanged here, unlike the library's TagAdapter; new data needs another
     * setAdapter call.
     */
    private final T[] datas;

    public TagAdapter(T[] datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas.length;
    }

    public T getItem(int position) {
        return datas[position];
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Whether the tag at position starts selected. */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
