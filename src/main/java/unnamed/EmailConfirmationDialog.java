/*
 * Shows a dialog holding an editable email field prefilled with a given address and a custom
 * title, and hands back the edited address when the OK view is tapped; the one-argument-shorter
 * overload supplies a stock title string.
 */
package unnamed;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norravia.olx.R;

public class EmailConfirmationDialog {

	public static void showEmailConfirmation(Activity activity, String email, EmailConfirmationListener listener) {

		showEmailConfirmationDialog(activity, email, DisplayUtils.getString(R.string.is_the_email_you_entered), listener);
	}

	/**
	 * The listener fires only from the OK view; closing the dialog any other way, such as back or
	 * an outside tap under the AlertDialog defaults, never calls it.
	 */
	public static void showEmailConfirmationDialog(Activity activity, String email, String title,final EmailConfirmationListener listener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		View view = activity.getLayoutInflater().inflate(R.layout.dialog_email_confirmation, null);

		builder.setView(view);

		TextView titleTv = (TextView) view.findViewById(R.id.email_confirmation_title);

		titleTv.setText(title);

		final EditText emailField = (EditText) view.findViewById(R.id.email_confirmation_edt_email);
		emailField.setText(email);
		// Puts the cursor after the last character so typing continues the prefilled address.
		emailField.setSelection(emailField.getText().length());
		TextView btnOk = (TextView) view.findViewById(R.id.email_confirmation_btn_ok);

		final AlertDialog dialog = builder.create();

		dialog.show();

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Dismisses before the callback, so the listener may open another dialog without
				// this one still on screen; the address passed is trimmed of surrounding
				// whitespace.
				dialog.dismiss();

				listener.onConfirmEmail(emailField.getText().toString().trim());
			}
		});
	}

	public interface EmailConfirmationListener {

		void onConfirmEmail(String email);
	}
}
