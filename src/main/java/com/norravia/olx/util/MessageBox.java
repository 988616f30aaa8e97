package com.norravia.olx.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.norravia.olx.R;

/**
 * Shows a message in a dialog with an Ok button, on the handler's thread.
 */
public class MessageBox {

    public static void showMessage(Handler handler, final Context context, final int messageId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context).setMessage(messageId).setPositiveButton(R.string.Ok, null).show();
            }
        });
    }
}
