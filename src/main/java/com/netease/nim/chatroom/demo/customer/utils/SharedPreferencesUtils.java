/*
 * Reads, writes and removes int values in the private "share_data" preferences file, which holds
 * account_id and group_id. Writes use apply, so a following read in the same process sees the new
 * value at once while the disk write finishes in the background.
 */
package com.netease.nim.chatroom.demo.customer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's stored values (account_id, group_id).
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
