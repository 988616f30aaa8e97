/*
 * Dialog event callbacks, each passing an int code so one implementation can tell several dialogs
 * apart.
 */
package unnamed;

import android.view.View;

public interface DialogCallback {
    void onDismiss(int code);
    void onNegativeClick(int code);
    void onPositiveClick(int code);
    void onNeutralClick(int code);
    void onCancel(int code);
    void onSelectedItem(int code, int position, String item);
    View getCustomDialogView(int code);
}
