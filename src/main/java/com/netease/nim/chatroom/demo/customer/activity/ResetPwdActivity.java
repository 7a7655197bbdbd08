/*
 * Shows a password reset form: the account is prefilled from AuthPreferences, and the fields are
 * checked before either of two ApiUtils requests is sent. Tapping yanzhengBtn checks only the
 * account, starts a countdown on that button and calls sms_send with the kind "resetpwd". Tapping
 * the done button runs the full check, shows a progress dialog and calls user_resetpwd. On success
 * the activity closes and opens LoginActivity. On failure the dialog is dismissed and the error is
 * toasted, and the form stays as typed. Both handlers read the edit fields at tap time, so the
 * values checked are the values sent.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.base.ui.TActivity;
import com.netease.nim.chatroom.demo.customer.entity.TimeInterval;
import com.netease.nim.chatroom.demo.customer.utils.ApiListener;
import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.CountDownTimerUtils;
import com.netease.nim.chatroom.demo.customer.utils.MyUtils;
import com.netease.nim.chatroom.demo.customer.utils.ViewFindUtils;
import com.netease.nim.chatroom.demo.im.activity.LoginActivity;
import com.netease.nim.chatroom.demo.im.config.AuthPreferences;
import com.netease.nim.chatroom.demo.im.ui.dialog.DialogMaker;
import com.netease.nim.chatroom.demo.im.ui.widget.ClearableEditTextWithIcon;

public class ResetPwdActivity extends TActivity{

    /**
     * These views are assigned in onCreate before any listener is attached, so the click handlers
     * and the check methods can read them directly.
     */
    private ClearableEditTextWithIcon loginAccountEdit;
    private ClearableEditTextWithIcon passwordEdit;
    private ClearableEditTextWithIcon password2Edit;
    private ClearableEditTextWithIcon yanzhengEdit;
    /**
     * This view is both the tap target for sending and the view handed to the countdown timer.
     */
    private TextView yanzhengBtn;

    /**
     * The window's decor view serves as the root for every ViewFindUtils lookup below.
     */
    private View mDecorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("重置密码");
        toolbar.setLogo(R.drawable.actionbar_logo_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.actionbar_white_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setContentView has already run above, so the layout's ids are inside the decor view when
        // the lookups below search it.
        mDecorView = getWindow().getDecorView();

        loginAccountEdit = ViewFindUtils.find(mDecorView, R.id.edit_retpwd_account);
        passwordEdit = ViewFindUtils.find(mDecorView, R.id.edit_retpwd_password);
        password2Edit = ViewFindUtils.find(mDecorView, R.id.edit_retpwd_password2);
        yanzhengEdit = ViewFindUtils.find(mDecorView, R.id.edit_retpwd_yanzheng);

        yanzhengBtn = ViewFindUtils.find(mDecorView, R.id.tv_get_yanzheng);

        loginAccountEdit.setIconResource(R.drawable.user_account_icon);
        passwordEdit.setIconResource(R.drawable.user_pwd_lock_icon);
        password2Edit.setIconResource(R.drawable.user_pwd_lock_icon);

        // EditText最大可输入字符
        loginAccountEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(32)
        });
        // The 32-character cap only limits typing. The check methods apply tighter bounds: an
        // account of at most 11 characters and a password of 6 to 20.
        passwordEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(32)
        });
        password2Edit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(32)
        });

        // The saved account is only a starting value. The user can edit it, and the edited text is
        // what gets validated and sent.
        String account = AuthPreferences.getUserAccount();
        loginAccountEdit.setText(account);

        ViewFindUtils.find(mDecorView, R.id.retpwd_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This gate checks the account, both passwords and the code, so an invalid form never
                // reaches the request.
                if (checkRetpwdContentValid(true)) {
                    // 开始重置密码
                    DialogMaker.showProgressDialog(ResetPwdActivity.this, getString(R.string.retpwd), false);
                    // The text is read after validation has passed, so these are exactly the
                    // values that were checked.
                    final String account     = loginAccountEdit.getText().toString();
                    final String password    = passwordEdit.getText().toString();
                    final String yanzheng    = yanzhengEdit.getText().toString();
                    ApiUtils.getInstance().user_resetpwd(account, password, yanzheng, new ApiListener<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // On success the steps run in order: toast, dismiss the dialog,
                            // finish, then start LoginActivity. An activity can still start
                            // another one after finish() is called.
                            Toast.makeText(ResetPwdActivity.this, R.string.resetpwd_success, Toast.LENGTH_SHORT).show();
                            DialogMaker.dismissProgressDialog();
                            finish();
                            LoginActivity.start(ResetPwdActivity.this);
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            // The fields are not cleared, so the user can correct them and submit
                            // again.
                            MyUtils.showToast(ResetPwdActivity.this, errorMsg);
                            DialogMaker.dismissProgressDialog();
                        }
                    });
                }
            }
        });

        yanzhengBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account is needed to request the message, so the password fields are
                // not checked here.
                if (checkYanzhengContentValid(true)) {
                    // One minute in one-second steps gives 60 ticks. A new timer is built on every
                    // valid tap, and it starts before the request is sent.
                    new CountDownTimerUtils(yanzhengBtn, TimeInterval.ONE_MINUTE, TimeInterval.ONE_SECOND).start();
                    final String account     = loginAccountEdit.getText().toString();
                    // The countdown has already started, so a failed send still leaves the button
                    // counting down.
                    ApiUtils.getInstance().sms_send(account, "resetpwd", new ApiListener<String>() {
                        @Override
                        public void onSuccess(String s) {
                            MyUtils.showToast(ResetPwdActivity.this, "验证码发送成功");
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            MyUtils.showToast(ResetPwdActivity.this, errorMsg);
                        }
                    });
                }
            }
        });

        ViewFindUtils.find(mDecorView, R.id.resetpwd_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip link goes straight back to login without submitting anything.
                LoginActivity.start(ResetPwdActivity.this);
                ResetPwdActivity.this.finish();
            }
        });
    }

    /**
     * Accepts an account of 1 to 11 characters. An empty field or a 12-character one fails, and a
     * toast shows only when tipError is true. With tipError false the method just returns the
     * result.
     */
    private boolean checkYanzhengContentValid(boolean tipError) {
        if (loginAccountEdit.length() == 0 || loginAccountEdit.length() > 11) {
            if (tipError) {
                Toast.makeText(this, R.string.register_account_tip, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /**
     * The checks run in order and stop at the first failure, so at most one toast appears:
     * account, password length 6 to 20, both passwords equal, then yanzhengEdit exactly 4
     * characters. For example, a valid account with the 5-character password "abc12" fails at the
     * length check even when the repeat matches.
     */
    private boolean checkRetpwdContentValid(boolean tipError) {
        if (!checkYanzhengContentValid(tipError)) {
            return false;
        }

        if (passwordEdit.length() < 6 || passwordEdit.length() > 20) {
            if (tipError) {
                Toast.makeText(this, R.string.register_password_tip, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        // String equality is exact, so a trailing space or a difference in case counts as a
        // mismatch.
        if (!passwordEdit.getText().toString().equals(password2Edit.getText().toString())) {
            if (tipError) {
                Toast.makeText(this, R.string.no_match_password_tip, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        // The length must be exactly 4: an entry of 3 or 5 characters both fail.
        if (yanzhengEdit.length() != 4) {
            if (tipError) {
                Toast.makeText(this, R.string.register_yanzheng_tip, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }
}
