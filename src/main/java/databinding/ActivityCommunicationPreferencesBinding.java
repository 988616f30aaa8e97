/*
 * Looks up each row, the toolbar, the progress bar and the snackbar anchor once, by id, in the
 * constructor and exposes them as final fields. An id that is missing from the layout leaves its
 * field null. inflate builds the layout with no parent before the lookup.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.myAccount.views.PreferenceSwitchRow;

/** Binding of activity_communication_preferences (written by hand, as the data binding compiler would). */
public class ActivityCommunicationPreferencesBinding extends ViewDataBinding {

    public final Toolbar toolbar;
    public final PreferenceSwitchRow emailRow;
    public final PreferenceSwitchRow smsRow;
    public final PreferenceSwitchRow whatsappRow;
    public final PreferenceSwitchRow phoneRow;
    public final View progressBar;
    public final View snackbarAnchor;

    public ActivityCommunicationPreferencesBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        emailRow = root.findViewById(R.id.emailRow);
        smsRow = root.findViewById(R.id.smsRow);
        whatsappRow = root.findViewById(R.id.whatsappRow);
        phoneRow = root.findViewById(R.id.phoneRow);
        progressBar = root.findViewById(R.id.progressBar);
        snackbarAnchor = root.findViewById(R.id.snackbarAnchor);
    }

    public static ActivityCommunicationPreferencesBinding inflate(LayoutInflater inflater) {
        return new ActivityCommunicationPreferencesBinding(inflater.inflate(R.layout.activity_communication_preferences, null, false));
    }
}
