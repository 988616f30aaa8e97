/*
 * Shows a title-less dialog asking where an item was sold, with three buttons that each close it
 * and report the choice to a Listener. showDialog stores the listener, builds the dialog from its
 * layout, wires the three buttons, then shows it. Each showDialog call replaces the stored
 * listener, and each callback is skipped when that listener is null.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.norravia.olx.R;

public class MarkAsSoldDialogFragment {

    /**
     * Set on every showDialog call and read when a button is clicked.
     */
    private Listener listener;

    /**
     * Exactly one method is called per button press, after the dialog has been dismissed.
     */
    public interface Listener {
        void onSoldInOlx();

        void onSoldInOther();

        void onCancel();
    }

    private void setupSoldInOtherButton(final Dialog dialog) {
        Button btnSoldInOther = (Button) dialog.findViewById(R.id.btn_sold_in_other);
        btnSoldInOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSoldInOther();
                }
            }
        });
    }

    private void setupSoldInOlxButton(final Dialog dialog) {
        Button btnSoldInOlx = (Button) dialog.findViewById(R.id.btn_sold_in_olx);
        btnSoldInOlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSoldInOlx();
                }
            }
        });
    }

    private void setupCancelButton(final Dialog dialog) {
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void showDialog(final Activity activity, Listener listener) {
        this.listener = listener;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog can be closed with the back key; that path does not call onCancel, which only
        // the cancel button triggers.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_chat_mark_as_sold);

        // The button setup must follow setContentView, because findViewById on the dialog only
        // finds views once the layout is set.
        setupSoldInOlxButton(dialog);
        setupSoldInOtherButton(dialog);
        setupCancelButton(dialog);

        dialog.show();
    }
}
