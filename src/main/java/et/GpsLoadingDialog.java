/*
 * A DialogFragment whose dialog is a ProgressDialog showing the current-location message while the
 * device is being located.
 */
package et;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.norravia.olx.R;

/** "Finding your location": shown while the device is located. */
public class GpsLoadingDialog extends DialogFragment {

    public static GpsLoadingDialog newInstance() {
        return new GpsLoadingDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built in onCreateDialog so the fragment manager can rebuild it with its message after a
        // configuration change; newInstance passes no arguments.
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.current_location));
        return dialog;
    }
}
