/*
 * Validates the two fields and calls ApiUtils.user_login behind a progress dialog that can't be
 * cancelled. On success it saves the user's id and group id through SharedPreferencesUtils and the
 * account through AuthPreferences, then replaces itself with MyMainActivity. On failure it stays
 * open and shows the backend's message. The saved account refills the account field on the next
 * launch, and LogoutHelper clears the ids again.
 */
package com.netease.nim.chatroom.demo.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.netease.nim.chatroom.demo.R;
import com.netease.nim.chatroom.demo.base.ui.TActivity;
import com.netease.nim.chatroom.demo.customer.activity.MyMainActivity;
import com.netease.nim.chatroom.demo.customer.entity.UserInfoBean;
import com.netease.nim.chatroom.demo.customer.utils.ApiListener;
import com.netease.nim.chatroom.demo.customer.utils.ApiUtils;
import com.netease.nim.chatroom.demo.customer.utils.MyUtils;
import com.netease.nim.chatroom.demo.customer.utils.SharedPreferencesUtils;
import com.netease.nim.chatroom.demo.im.config.AuthPreferences;
import com.netease.nim.chatroom.demo.im.ui.dialog.DialogMaker;
import com.netease.nim.chatroom.demo.im.ui.widget.ClearableEditTextWithIcon;

/**
 * The launcher: signs in with account and password, stores account_id, group_id and the account,
 * then opens the main screen.
 */
public class LoginActivity extends TActivity {

    private ClearableEditTextWithIcon loginAccountEdit;
    private ClearableEditTextWithIcon loginPasswordEdit;

    /**
     * Used to return to sign-in from a context that already belongs to an activity task.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("登录");
        toolbar.setLogo(R.drawable.actionbar_logo_white);
        setSupportActionBar(toolbar);

        loginAccountEdit = findViewById(R.id.edit_login_account);
        loginPasswordEdit = findViewById(R.id.edit_login_password);
        loginAccountEdit.setIconResource(R.drawable.user_account_icon);
        loginPasswordEdit.setIconResource(R.drawable.user_pwd_lock_icon);
        // Shows the last account signed in with; the field is empty when none was saved.
        loginAccountEdit.setText(AuthPreferences.getUserAccount());

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The account is trimmed but the password is sent exactly as typed, so spaces in a
        // password still count.
        final String account = loginAccountEdit.getText().toString().trim();
        String password = loginPasswordEdit.getText().toString();
        // Both fields must be non-empty; otherwise only a toast appears and no request is sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            MyUtils.showToast(this, getString(R.string.login_empty_tip));
            return;
        }
        // Not cancellable, so the dialog blocks further taps until one of the callbacks below
        // dismisses it.
        DialogMaker.showProgressDialog(this, getString(R.string.logining), false);
        ApiUtils.getInstance().user_login(account, password, new ApiListener<UserInfoBean.DataBean>() {
            @Override
            public void onSuccess(UserInfoBean.DataBean user) {
                DialogMaker.dismissProgressDialog();
                // These keys are what LogoutHelper later removes; other screens read them through
                // SharedPreferencesUtils.
                SharedPreferencesUtils.putInt(LoginActivity.this, "account_id", user.getId());
                SharedPreferencesUtils.putInt(LoginActivity.this, "group_id", user.getGroup_id());
                AuthPreferences.saveUserAccount(account);
                startActivity(new Intent(LoginActivity.this, MyMainActivity.class));
                // finish removes sign-in from the back stack, so Back from the main screen does
                // not return here.
                finish();
            }

            @Override
            public void onFailed(String errorMsg) {
                DialogMaker.dismissProgressDialog();
                // errorMsg is the backend's msg, which may be empty, or an exception's text for
                // network and parse errors.
                MyUtils.showToast(LoginActivity.this, errorMsg);
            }
        });
    }
}
