/*
 * Runs a resend countdown on a TextView. On each tick the view becomes unclickable and shows the
 * remaining whole seconds in grey, with the first two characters in white. On finish it shows the
 * retry text, becomes clickable again and turns white. Callers pass the view, the total time and
 * the interval in milliseconds, then call start().
 */
package com.netease.nim.chatroom.demo.customer.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Description : CountDownTimerUtils
 * 获取验证码的时间倒计时工具类
 */

public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;

    /**
     * @param textView          传入的控件
     * @param millisInFuture    总的时间
     * @param countDownInterval 间隔时间
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不可点击
        // Integer division truncates, so 59,900 ms shows as 59 seconds.
        mTextView.setText(millisUntilFinished / 1000 + "秒后可重新发送");  //设置倒计时时间

        //设置按钮为灰色，这时是不能点击的
        mTextView.setTextColor(Color.GRAY);
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
        // The span covers characters 0 and 1. With a one-digit count such as 9, that is the digit
        // plus the first character of the suffix. The fixed suffix guarantees the text is long
        // enough.
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);//重新获得点击
        mTextView.setTextColor(Color.WHITE);  //还原文字颜色
    }
}
