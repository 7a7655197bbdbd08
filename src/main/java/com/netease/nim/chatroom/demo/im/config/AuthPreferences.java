/*
 * Stores the last account string in its own "Demo" preferences file, separate from
 * SharedPreferencesUtils' "share_data".
 */
package com.netease.nim.chatroom.demo.im.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.chatroom.demo.DemoCache;

/**
 * The account last signed in with.
 */
public class AuthPreferences {

    private static final String KEY_USER_ACCOUNT = "account";

    public static void saveUserAccount(String account) {
        getSharedPreferences().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    /**
     * Returns null until an account has been saved once.
     */
    public static String getUserAccount() {
        return getSharedPreferences().getString(KEY_USER_ACCOUNT, null);
    }

    private static SharedPreferences getSharedPreferences() {
        // Depends on DemoCache.getContext() having been set before either method is called.
        return DemoCache.getContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }
}
