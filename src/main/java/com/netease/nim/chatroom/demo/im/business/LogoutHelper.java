/*
 * Signs out by removing account_id and group_id from the shared preferences, then starts
 * LoginActivity on a new, cleared task. The account saved by AuthPreferences is kept, so the
 * sign-in field is prefilled again.
 */
package com.netease.nim.chatroom.demo.im.business;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.chatroom.demo.customer.utils.SharedPreferencesUtils;
import com.netease.nim.chatroom.demo.im.activity.LoginActivity;

/**
 * Signs out: forgets the stored sign-in and opens the sign-in screen on a cleared task.
 */
public class LogoutHelper {

    public static void logout(Context context, boolean isKickOut) {
        SharedPreferencesUtils.remove(context, "account_id");
        SharedPreferencesUtils.remove(context, "group_id");
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start the screen. CLEAR_TASK finishes every
        // activity in that task, so Back can't return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
