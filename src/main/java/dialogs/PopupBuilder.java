package dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.norravia.olx.R;

/** Tells the user that billing details can't be edited here. */
public class PopupBuilder {

    private final Context context;

    public PopupBuilder(Context context) {
        this.context = context;
    }

    public AlertDialog show() {
        return new AlertDialog.Builder(context).setMessage(R.string.billing_disabled_message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
