package com.norravia.olx.activity.signin;

import androidx.fragment.app.Fragment;

import com.norravia.olx.R;

/**
 * On the UI thread, once the user is read: greets them, shows the tabs, counts unread messages,
 * and runs the after-registration and after-sign-in steps.
 */
class UserUpdateTask implements Runnable {

	private final Profile profile;

	UserUpdateTask(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void run() {
		if (profile.isFinishing()) {
			return;
		}
		profile.loadingDialog.dismiss();
		profile.welcomeMessage.setText(profile.getString(R.string.Welcome_s, profile.welcomeName));
		for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ProfileListFragment) {
				((ProfileListFragment) fragment).bind();
			}
		}
		new Thread(profile.reloadTask, "counting unread messages").start();
		Profile.showEmailPreferences(profile);
		Profile.enablePushNotifications(profile);
	}
}
