/* Stand-in for hongyang's TagFlowLayout (the library is not served here). */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private final Set<Integer> selected = new TreeSet<>();
    private OnTagClickListener tagClickListener;
    private OnSelectListener selectListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            View view = adapter.getView(this, i, item);
            boolean on = adapter.setSelected(i, item);
            if (on) selected.add(i);
            showSelected(view, on);
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked(v, position);
                }
            });
            addView(view);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    private void onTagClicked(View view, int position) {
        if (tagClickListener != null) tagClickListener.onTagClick(view, position, this);
        // Every click toggles with no limit on how many tags are selected, while the library's
        // TagFlowLayout has a max-select setting that is unlimited by default.
        if (!selected.remove(position)) selected.add(position);
        showSelected(view, selected.contains(position));
        if (selectListener != null) selectListener.onSelected(new TreeSet<>(selected));
    }

    private static void showSelected(View view, boolean on) {
        view.setSelected(on);
        if (view instanceof Checkable) ((Checkable) view).setChecked(on);
    }
}
