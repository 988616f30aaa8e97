/*
 * Account settings screen with rows for privacy, notifications, communication preferences, logout,
 * logout from all devices and deactivation, driven by a SettingsPresenter. onCreate binds the
 * views, attaches and starts the presenter, then passes two intent extras so the presenter can
 * react to how the screen was opened. Row taps are only reported to the presenter. The presenter
 * calls back through the contract methods to fill the rows, show confirmation dialogs, toggle
 * loading and navigate. Dialog buttons go to private handlers that report the choice. Logout and
 * deactivate confirmations also finish the activity at once.
 */
package com.syletia.panamera.app.users.myAccount.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.norravia.olx.R;
import com.syletia.panamera.app.users.myAccount.views.ListItem;
import com.syletia.panamera.domain.users.myaccount.presentation_contract.SettingsContract;
import com.syletia.panamera.domain.users.myaccount.presentation_impl.SettingsPresenter;

import di.AppComponent;
import di.UsersModule;
import dialogs.AlertDialogBuilder;
import utils.SnackbarUtils;
import navigation.ActivityRouter;

public class SettingsActivity extends BaseMvpSettingsActivity implements SettingsContract.IView {

    /**
     * The presenter is obtained from UsersModule at field initialisation, before onCreate runs.
     */
    SettingsPresenter presenter = UsersModule.settingsPresenter();

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.privacy)
    ListItem privacyItem;

    @BindView(R.id.notifications)
    ListItem notifications;

    @BindView(R.id.logout)
    ListItem logoutItem;

    @BindView(R.id.logoutFromAllDevices)
    ListItem logoutFromAllDevices;

    @BindView(R.id.deactivate)
    ListItem deactivateItem;

    @BindView(R.id.communicationPreferences)
    ListItem communicationPreferences;


    @BindView(R.id.loading)
    FrameLayout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        presenter.setView(this);
        presenter.start();
        // These extras are read after start, so the view is already attached when the presenter
        // handles them. A missing origin_source gives null, and a missing prompt_logoutall gives
        // false.
        String originSource = getIntent().getStringExtra("origin_source");
        boolean showLogoutAllDialog = getIntent().getBooleanExtra("prompt_logoutall", false);
        presenter.handleIntentFlags(originSource, showLogoutAllDialog);
    }

    @Override
    public void setActionBarTitle() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.my_account_settings);
            Drawable drawable = toolbar.getNavigationIcon();
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void setListItems(boolean isPasswordUpsertFeatureEnabled, boolean isPasswordSet) {
        // The privacy subtitle depends on two flags. With the feature on and a password set, it
        // reads "change password". With the feature on and no password, it reads "create
        // password". With the feature off, it shows the generic privacy subtitle whatever
        // isPasswordSet is.
        privacyItem.setItem(true, getString(R.string.my_account_privacy), isPasswordUpsertFeatureEnabled ?
                getString(isPasswordSet ? R.string.my_account_change_password : R.string.my_account_create_password) :
                getString(R.string.my_account_privacy_sub));
        notifications.setItem(false, getString(R.string.my_account_settings_notifications),
                getString(R.string.my_account_settings_notifications_sub));
        // Logout, logout from all devices and deactivate have no subtitle, so null is passed.
        logoutItem.setItem(false, getString(R.string.my_account_logout), null);
        logoutFromAllDevices.setItem(false, getString(R.string.my_account_logout_from_all_devices), null);
        deactivateItem.setItem(false, getString(R.string.my_account_deactivate_account), null);
        communicationPreferences.setItem(true, getString(R.string.communication_preferences), null);
    }

    @Override
    public void showLogoutConfirmDialog() {
        // The dialog is built non-cancelable, and only the positive button has a listener.
        // Choosing the negative button reports nothing to the presenter.
        new AlertDialogBuilder.DialogBuilder(this)
                .setTitle(getString(R.string.my_account_logout))
                .setMessage(getString(R.string.logout_alert_message))
                .setPositiveText(getString(R.string.logout_alert_yes))
                .setNegativeText(getString(R.string.logout_alert_no))
                .setCancelable(false)
                .setAutoDismiss(true)
                .setPositiveListener((dialog, which) -> this.onLogoutConfirmed(dialog, which))
                .show();
    }

    @Override
    public void showDeactivateConfirmDialog() {
        // Unlike the logout dialog, both buttons are reported here, so the presenter also hears
        // about a cancelled deactivation.
        new AlertDialogBuilder.DialogBuilder(this)
                .setMessage(getString(R.string.account_deactivate_confirm))
                .setPositiveText(getString(R.string.account_deactivate_ok))
                .setNegativeText(getString(R.string.account_deactivate_cancel))
                .setCancelable(false)
                .setAutoDismiss(true)
                .setPositiveListener((dialog, which) -> this.onDeactivateConfirmed(dialog, which))
                .setNegativeListener((dialog, which) -> this.onDeactivateCancelled(dialog, which))
                .show();
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // GONE hides the overlay and removes it from the layout.
        loading.setVisibility(View.GONE);
    }

    @Override
    public void openNotifications() {
        // The settings screen stays on the back stack under the notification screen.
        startActivity(NotificationPreferencesActivity.createNotificationPreferencesIntent());
    }

    @Override
    public void openHome() {
        // Starts the home screen without finishing this one; closing is done separately through
        // closeView.
        Intent intent = ActivityRouter.createHomeIntent();
        startActivity(intent);
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void openPrivacy() {
        startActivity(PrivacyActivity.createPrivacyIntent());
    }

    @Override
    public void showLogoutAllConfirmationDialog() {
        // This dialog sets neither cancelable nor auto-dismiss, unlike the other two. Both buttons
        // are reported through a SettingsPresenter.Action value.
        new AlertDialogBuilder.DialogBuilder(this)
                .setTitle(getString(R.string.my_account_logout_all_title))
                .setMessage(getString(R.string.my_account_logout_all_message))
                .setPositiveText(getString(R.string.my_account_logout_all_cta_positive_text))
                .setNegativeText(getString(R.string.my_account_logout_all_cta_negative_text))
                .setPositiveListener((dialog, which) -> this.onLogoutAllConfirmed(dialog, which))
                .setNegativeListener((dialog, which) -> this.onLogoutAllCancelled(dialog, which))
                .show();
    }

    @Override
    public void showErrorMessage() {
        // The only error message here is the logout-from-all-devices failure text.
        SnackbarUtils.show(this.findViewById(android.R.id.content),
                R.string.my_account_logout_all_failed_error, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void showCommunicationPreference(boolean show) {
        // When hidden, the row is removed from the list layout rather than leaving a blank gap.
        communicationPreferences.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openCommunicationPreference() {
        // Unlike the other screens opened from here, this intent is built from this activity's own
        // context.
        startActivity(CommunicationPreferencesActivity.newIntent(this));
    }

    /**
     * Carries no extras, so a screen opened with this intent passes a null origin_source and a
     * false prompt_logoutall to the presenter.
     */
    public static Intent createSettingsIntent() {
        Intent intent = new Intent(AppComponent.context, SettingsActivity.class);
        return intent;
    }

    @OnClick(R.id.privacy)
    public void clickPrivacy() {
        presenter.privacyButtonClicked();
    }


    @OnClick(R.id.logout)
    public void clickLogout() {
        presenter.logoutButtonClicked();
    }

    @OnClick(R.id.logoutFromAllDevices)
    public void clickLogoutFromAllDevices() {
        presenter.logoutFromAllDevicesButtonClicked();
    }

    @OnClick(R.id.deactivate)
    public void clickDeactivate() {
        presenter.deactivateButtonClicked();
    }

    @OnClick(R.id.notifications)
    public void clickNotifications() {
        presenter.notificationsButtonClicked();
    }

    @OnClick(R.id.communicationPreferences)
    public void clickCommunicationPreferences() {
        presenter.communicationPreferencesButtonClicked();
    }

    /**
     * The presenter is told first, then the activity finishes straight away without waiting for
     * the logout to complete.
     */
    private void onLogoutConfirmed(DialogInterface dialogInterface, int i) {
        presenter.logoutConfirmClicked();
        finish();
    }

    /**
     * The same order as logout: report the choice, then close the screen.
     */
    private void onDeactivateConfirmed(DialogInterface dialogInterface, int i) {
        presenter.deactivateConfirmClicked();
        finish();
    }

    private void onDeactivateCancelled(DialogInterface dialogInterface, int i) {
        presenter.deactivateCancelClicked();
    }

    /**
     * Unlike single logout, this does not finish the activity. Closing or reporting failure is
     * left to closeView and showErrorMessage.
     */
    private void onLogoutAllConfirmed(DialogInterface dialogInterface, int i) {
        presenter.onConfirmationDialogAction(SettingsPresenter.Action.LOG_OUT);
    }

    /**
     * Cancelling is reported too, as the CANCEL action.
     */
    private void onLogoutAllCancelled(DialogInterface dialogInterface, int i) {
        presenter.onConfirmationDialogAction(SettingsPresenter.Action.CANCEL);
    }


}
