/*
 * An EditText with an optional icon on the left and a clear control on the right. Every text
 * change calls showDrawables, which shows the clear control only while the field holds text. A
 * tap-release over that control empties the field, and that change in turn hides the control
 * again. The left icon stays null until setIconResource is called.
 */
package com.netease.nim.chatroom.demo.im.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.netease.nim.chatroom.demo.R;

/**
 * An EditText with an icon on the left and, while it holds text, a clear control on the right
 * that empties it.
 */
public class ClearableEditTextWithIcon extends AppCompatEditText implements TextWatcher {

    private Drawable icon;
    private final Drawable clear;

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = ContextCompat.getDrawable(context, R.drawable.edit_clear_icon);
        // setCompoundDrawables draws with each drawable's own bounds, so these must be set to the
        // intrinsic size or nothing appears.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        addTextChangedListener(this);
    }

    public void setIconResource(int resId) {
        icon = ContextCompat.getDrawable(getContext(), resId);
        // Bounds are set for the same reason as for the clear drawable. The drawables are
        // refreshed at once so the new icon shows without waiting for a text change.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        showDrawables();
    }

    private void showDrawables() {
        // Slot 2 is the right-hand drawable, present only while length() is above zero.
        setCompoundDrawables(icon, null, length() > 0 ? clear : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap must be a release while the clear control is shown and fall inside its width
        // from the right padding. With width 600, right padding 20 and a 40-pixel control, only x
        // above 540 counts.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            // setText("") fires afterTextChanged, which removes the clear control. Returning true
            // consumes the release, so it doesn't also move the cursor.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        showDrawables();
    }
}
