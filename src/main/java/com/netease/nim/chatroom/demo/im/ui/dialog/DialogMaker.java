/*
 * Keeps one static ProgressDialog. Showing a new one first dismisses any dialog still open, and
 * dismissing drops the reference. At most one is ever on screen, and a stale reference doesn't
 * keep a finished activity's context alive.
 */
package com.netease.nim.chatroom.demo.im.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The one progress dialog shown while a request runs.
 */
public class DialogMaker {

    private static ProgressDialog progressDialog;

    /**
     * Shorthand with no title and no cancel listener.
     */
    public static ProgressDialog showProgressDialog(Context context, String message, boolean cancelable) {
        return showProgressDialog(context, null, message, cancelable, null);
    }

    public static ProgressDialog showProgressDialog(Context context, String title, String message, boolean canCancelable,
                                                   DialogInterface.OnCancelListener listener) {
        // Closes any dialog left from an earlier request before the new one replaces the static
        // field.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(canCancelable);
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Safe to call when no dialog exists or it is already hidden. The field is cleared in every
     * case.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
