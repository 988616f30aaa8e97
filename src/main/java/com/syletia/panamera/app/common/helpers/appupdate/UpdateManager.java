/*
 * Checks Google Play once, when the manager is built, for an update of the app. The answer arrives
 * asynchronously in the success listener, which either records a finished download or, with auto
 * update, starts a flexible update flow. The only shared state is updateAvailability: the listener
 * and cancelUpdate write it, and getUpdateAvailability reads it. Nothing signals the end of the
 * check, so callers have to poll.
 */
package com.syletia.panamera.app.common.helpers.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * The app's update through Google Play: with auto update, an available update is downloaded in the
 * background (request code 668); a downloaded update reads availability 1 until it is cancelled.
 */
public class UpdateManager {

    private final AppUpdateManager appUpdateManager;
    /**
     * Null until the check reports a downloaded update, and null again after cancelUpdate or after
     * a failed launch of the flow; 1 means the update is downloaded.
     */
    private Integer updateAvailability;

    private UpdateManager(Activity activity, boolean autoUpdate) {
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                updateAvailability = 1;
            } else if (autoUpdate && info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    // The result of the flow comes back to the activity under request code 668.
                    appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 668);
                } catch (IntentSender.SendIntentException e) {
                    updateAvailability = null;
                }
            }
        });
    }

    public Integer getUpdateAvailability() {
        return updateAvailability;
    }

    /** The downloaded update is left uninstalled. */
    public void cancelUpdate() {
        updateAvailability = null;
    }

    public static class Builder {

        private boolean autoUpdate;
        private Activity activity;

        public Builder setAutoUpdate(boolean autoUpdate) {
            this.autoUpdate = autoUpdate;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * autoUpdate defaults to false. An activity must be set first, because the constructor
         * creates the Play manager from it.
         */
        public UpdateManager build() {
            return new UpdateManager(activity, autoUpdate);
        }
    }
}
