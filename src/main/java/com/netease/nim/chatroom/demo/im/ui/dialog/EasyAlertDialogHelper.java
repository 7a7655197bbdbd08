/*
 * Builds an ok/cancel AlertDialog and forwards each button press to the matching method of the
 * listener. The dialog is returned unshown; the caller must call show().
 */
package com.netease.nim.chatroom.demo.im.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A confirmation dialog whose two buttons report to an OnDialogActionListener.
 */
public class EasyAlertDialogHelper {

    /**
     * doOkAction runs for the positive button and doCancelAction for the negative one. Cancelling
     * by Back or an outside tap calls neither.
     */
    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    /**
     * listener must not be null, since either button press calls it directly. With cancelable
     * false, only the two buttons close the dialog.
     */
    public static AlertDialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                                   CharSequence okStr, CharSequence cancelStr, boolean cancelable,
                                                   final OnDialogActionListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.doOkAction();
                    }
                })
                .setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.doCancelAction();
                    }
                })
                .create();
    }
}
