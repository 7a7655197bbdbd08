/*
 * Lets the user change their password with three fields: the old password, a new one and a
 * confirmation. Tapping done validates the fields locally, shows a progress dialog and sends the
 * stored account id with the old and new password. On success the user is sent to the login
 * screen; on failure the server's message is shown and the dialog closed. A second link skips the
 * change and opens login directly.
 */
package com.netease.nim.chatroom.demo.customer.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.Toast;

import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.base.ui.TActivity;
import com.netease.nim.chatroom.demo.customer.utils.ApiListener;
import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.MyUtils;
import com.netease.nim.chatroom.demo.customer.utils.SharedPreferencesUtils;
import com.netease.nim.chatroom.demo.customer.utils.ViewFindUtils;
import com.netease.nim.chatroom.demo.im.activity.LoginActivity;
import com.netease.nim.chatroom.demo.im.ui.dialog.DialogMaker;
import com.netease.nim.chatroom.demo.im.ui.widget.ClearableEditTextWithIcon;

public class ChangePwdActivity extends TActivity {

    private View mDecorView;
    private ClearableEditTextWithIcon oldPassword;
    private ClearableEditTextWithIcon passwordEdit;
    private ClearableEditTextWithIcon password2Edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("修改密码");
        toolbar.setLogo(R.drawable.actionbar_logo_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.actionbar_white_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The password fields are looked up from the window's decor view, so setContentView must
        // already have run.
        mDecorView =getWindow().getDecorView();
        oldPassword = ViewFindUtils.find(mDecorView, R.id.edit_old_password);
        passwordEdit = ViewFindUtils.find(mDecorView, R.id.edit_retpwd_password);
        password2Edit = ViewFindUtils.find(mDecorView, R.id.edit_retpwd_password2);
        oldPassword.setIconResource(R.drawable.user_pwd_lock_icon);
        passwordEdit.setIconResource(R.drawable.user_pwd_lock_icon);
        password2Edit.setIconResource(R.drawable.user_pwd_lock_icon);
        // The 32-character input cap is looser than the 6 to 20 range that checkRetpwdContentValid
        // enforces, so a 25-character entry can be typed but is rejected on submit.
        oldPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        password2Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});

        ViewFindUtils.find(mDecorView, R.id.retpwd_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With tipError true a rejected form shows a toast saying why, and no request or
                // dialog is started.
                if (!checkRetpwdContentValid(true)) {
                    return;
                }
                // The progress dialog is closed in both callbacks below, so each outcome must keep
                // its dismissProgressDialog call.
                DialogMaker.showProgressDialog(ChangePwdActivity.this, getString(R.string.retpwd), false);
                String oldpwd = oldPassword.getText().toString();
                String newpwd = passwordEdit.getText().toString();
                // The account id is read from shared preferences under account_id and sent as a
                // string. A missing id is sent as "0".
                ApiUtils.getInstance().user_changepwd("" + SharedPreferencesUtils.getInt(ChangePwdActivity.this, "account_id", 0), oldpwd, newpwd,new ApiListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Toast.makeText(ChangePwdActivity.this, R.string.resetpwd_success, Toast.LENGTH_SHORT).show();
                        DialogMaker.dismissProgressDialog();
                        // finish only schedules the close, so this activity can still serve as the
                        // context for starting login on the next line.
                        ChangePwdActivity.this.finish();
                        LoginActivity.start(ChangePwdActivity.this);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        MyUtils.showToast(ChangePwdActivity.this, errorMsg);
                        DialogMaker.dismissProgressDialog();
                    }
                });
            }
        });

        ViewFindUtils.find(mDecorView, R.id.resetpwd_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.start(ChangePwdActivity.this);
                ChangePwdActivity.this.finish();
            }
        });

    }
    /**
     * Applies three checks in order and stops at the first failure, returning false. For example,
     * an old password of "abc" (3 characters) fails the first check, while new "abcdef" with
     * confirmation "abcdeg" passes the length check but fails the match. The confirmation's length
     * is not checked by itself, but it must equal the new password, so it is bound by the same 6
     * to 20 range.
     */
    private boolean checkRetpwdContentValid(boolean tipError) {
        if (oldPassword.length() < 6 || oldPassword.length() > 20) {
            if (tipError) {
                Toast.makeText(this, R.string.register_password_tip, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        if (passwordEdit.length() < 6 || passwordEdit.length() > 20) {
            if (tipError) {
                Toast.makeText(this, R.string.register_password_tip, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        // The comparison is exact and case-sensitive.
        if (!passwordEdit.getText().toString().equals(password2Edit.getText().toString())) {
            if (tipError) {
                Toast.makeText(this, R.string.no_match_password_tip, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        return true;
    }
}
