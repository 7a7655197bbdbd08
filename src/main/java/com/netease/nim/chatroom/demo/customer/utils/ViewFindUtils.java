/*
 * Casts findViewById's result to whatever view type the caller assigns it to.
 */
package com.netease.nim.chatroom.demo.customer.utils;

import android.view.View;

/**
 * findViewById typed by the caller.
 */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        // The cast is unchecked, so a wrong target type throws ClassCastException at the caller's
        // assignment, not here.
        return (T) view.findViewById(id);
    }
}
