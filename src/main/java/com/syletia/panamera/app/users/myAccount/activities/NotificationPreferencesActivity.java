/*
 * Screen with two switch rows for notification preferences, driven by a
 * NotificationPreferencesPresenter. onCreate attaches this activity to the presenter as its view
 * and starts it. It then fills both rows from their current switch positions. The contract methods
 * below let the presenter set each switch, read its position back, show or hide progress, and
 * report an error. Taps on either row are only forwarded to the presenter. onPause stops the
 * presenter.
 */
package com.syletia.panamera.app.users.myAccount.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.norravia.olx.R;
import com.syletia.panamera.app.users.myAccount.views.ListSwitchItem;

import di.AppComponent;
import di.UsersModule;
import olx.com.delorean.domain.notificationpreferences.contract.NotificationPreferencesContract;
import olx.com.delorean.domain.notificationpreferences.presenter.NotificationPreferencesPresenter;
import olx.com.delorean.domain.service.ab.ABTestService;

import utils.SnackbarUtils;

public class NotificationPreferencesActivity extends BaseMvpActivity implements NotificationPreferencesContract.IView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.marketing)
    ListSwitchItem marketingSwitch;

    @BindView(R.id.clm)
    ListSwitchItem clmSwitch;

    /**
     * The presenter is obtained from UsersModule when the field is initialised, so it exists
     * before onCreate runs.
     */
    NotificationPreferencesPresenter presenter = UsersModule.notificationPreferencesPresenter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setView comes before start so the presenter already has a view for any call it makes
        // while starting.
        presenter.setView(this);
        presenter.start();
        // Gives the rows their texts, each switch (and the survey consent with it) left as shown
        // until the user's settings are loaded.
        setClmPushes(clmState());
        // The marketing row is filled from its own current position, the same way as the row
        // above.
        setMarketingPushes(marketingState());

    }

    /**
     * Layout this screen supplies through the base class's getLayoutId hook; onCreate itself makes
     * no setContentView call.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_preferences;
    }

    @Override
    protected void onPause() {
        // The presenter is stopped before the base pause runs. start is called only from onCreate.
        presenter.stop();
        super.onPause();
    }

    @Override
    public void setActionBarTitle() {
        // Uses the toolbar as the action bar with an up arrow. The arrow icon is tinted with the
        // toolbar_text colour using SRC_ATOP, so the tint replaces the icon's colour and keeps its
        // shape.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.my_account_settings_notifications);
            Drawable drawable = toolbar.getNavigationIcon();
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Built on the app-wide AppComponent.context, so callers need no Activity to create it. The
     * caller starts it.
     */
    public static Intent createNotificationPreferencesIntent() {
        Intent intent = new Intent(AppComponent.context, NotificationPreferencesActivity.class);
        return intent;
    }

    /**
     * Besides setting the row, this records the same value as the survey-display consent in the
     * ABTestService. The switch and the consent are therefore always updated together.
     */
    @Override
    public void setClmPushes(boolean clm) {
        ((ABTestService) AppComponent.instance.abTestService().getValue()).setUserConsentForSurveyDisplay(clm);
        clmSwitch.setSwitchData(getString(R.string.my_account_settings_notifications_specialcomms),
                getString(R.string.my_account_settings_notifications_specialcomms_sub), clm, true);

    }

    @Override
    public void setMarketingPushes(boolean marketing) {
        marketingSwitch.setSwitchData(getString(R.string.my_account_settings_notifications_recommendations),
                getString(R.string.my_account_settings_notifications_recommendations_sub), marketing, true);
    }

    /**
     * Reads the switch's checked state at call time rather than a stored value, so the presenter
     * always sees what the screen shows.
     */
    @Override
    public boolean marketingState() {
        return marketingSwitch.isChecked();
    }

    @Override
    public boolean clmState() {
        return clmSwitch.isChecked();
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    /**
     * A short snackbar anchored on the content root, android.R.id.content.
     */
    @Override
    public void showDefaultError() {
        SnackbarUtils.show(findViewById(android.R.id.content), R.string.error_subtitle, Snackbar.LENGTH_SHORT);
    }

    /**
     * The tap is only reported; the presenter decides the new state and applies it through
     * setMarketingPushes.
     */
    @OnClick(R.id.marketing)
    public void marketingSwitchClicked() {
        presenter.switchMarketingPushStateClicked();
    }

    /**
     * Same flow as the marketing row, for the clm switch.
     */
    @OnClick(R.id.clm)
    public void clmSwitchClicked() {
        presenter.switchClmPushStateClicked();

    }
}
