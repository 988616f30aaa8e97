/*
 * Off the UI thread, signs the stored user in, flips the ad's favourite state on the server and
 * changes the local item only when that call succeeds; then, on the UI thread, it dismisses the
 * progress dialog and relabels the button or shows a connection error.
 */
package com.norravia.olx.activity.item;

import android.widget.Toast;

import com.norravia.olx.R;
import com.norravia.olx.activity.signin.SignInTask;
import com.norravia.olx.model.User2;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.SmaugApi;

import java.io.IOException;

/**
 * Adds the ad to the signed-in user's favourites, or removes it, off the UI thread (signing the
 * stored user in for the session token), then shows the new state.
 */
class ToggleFavoriteTask implements Runnable {

	private final Details details;

	ToggleFavoriteTask(Details details) {
		this.details = details;
	}

	@Override
	public void run() {
		boolean done = false;
		try {
			User2 user = AppConfig.getCurrentUser(details);
			// No stored user or a failed sign-in leaves done false and shows the same error as a
			// failed request.
			if (user != null && SignInTask.signIn(details, user.getUsername(), user.getPassword())) {
				SmaugApi api = SmaugApi.getInstance();
				boolean favorite = details.item.isFavorite();
				done = (favorite ? api.deleteFavorite(null, details.item.getId()) : api.addFavorite(null, details.item.getId()))
						.isSuccess();
				if (done) {
					details.item.setFavorite(!favorite);
				}
			}
		} catch (Exception e) {
			// Any exception thrown along the way is reported just like a failed request.
			done = false;
		}
		final boolean toggled = done;
		details.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (details.progressDialog != null && details.progressDialog.isShowing()) {
					details.progressDialog.dismiss();
				}
				if (toggled) {
					details.favoriteButton.setText(details.item.isFavorite() ? R.string.Remove_Favorite : R.string.Add_Favorite);
				} else {
					Toast.makeText(details, R.string.OLX_is_experiencing_connection_problems_Please_try_again, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
