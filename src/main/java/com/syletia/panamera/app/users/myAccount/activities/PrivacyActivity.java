/*
 * Privacy settings screen with one row to create or change the password and a switch for sharing
 * the phone number, driven by a PrivacyPresenter. onCreate inflates the layout, binds the views,
 * attaches this activity to the presenter and starts it. Through the contract methods, the
 * presenter picks the password row's label, whether and how the phone switch shows, and the
 * feedback messages. Row taps go to the presenter. The password flows open ChangePasswordActivity
 * for a result, and a successful result is handed back to the presenter with its request code.
 */
package com.syletia.panamera.app.users.myAccount.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.norravia.olx.R;
import com.syletia.panamera.app.users.myAccount.views.ListItem;
import com.syletia.panamera.app.users.myAccount.views.ListSwitchItem;
import com.syletia.panamera.domain.users.myaccount.presentation_contract.PrivacyContract;
import com.syletia.panamera.domain.users.myaccount.presentation_impl.ChangePasswordPresenter;
import com.syletia.panamera.domain.users.myaccount.presentation_impl.PrivacyPresenter;

import di.AppComponent;
import di.UsersModule;
import utils.SnackbarUtils;

public class PrivacyActivity extends BaseMvpNavigationActivity implements PrivacyContract.IView {


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.upsert_password)
    ListItem changePassword;

    @BindView(R.id.share_phone)
    ListSwitchItem sharePhoneItem;

    @BindView(R.id.loading)
    FrameLayout loading;

    /**
     * The presenter is obtained from UsersModule at field initialisation, before onCreate.
     */
    PrivacyPresenter presenter = UsersModule.privacyPresenter();


    public static Intent createPrivacyIntent() {
        Intent intent = new Intent(AppComponent.context, PrivacyActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because every bound view is a required lookup
        // that throws if it is not in the inflated layout.
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);
        presenter.setView(this);
        presenter.start();
    }

    @Override
    protected void onPause() {
        // The presenter is stopped on pause and started again only in onCreate.
        presenter.stop();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results count; a cancelled password flow is ignored. 11037 is the
        // request code from showChangePasswordActivity and 11054 the one from
        // showCreatePasswordActivity. The code is passed on so the presenter can tell which flow
        // finished, and any other code is dropped.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11037 || requestCode == 11054) {
                presenter.passwordChanged(requestCode);
            }
        }
    }

    @Override
    public void setActionBarTitle() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.my_account_privacy);
            Drawable drawable = toolbar.getNavigationIcon();
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void setSharePhoneItem(boolean isEnabled) {
        // Sets both the label and the checked state of the share-phone switch.
        sharePhoneItem.setSwitchState(getString(R.string.my_account_privacy_phone), isEnabled, true);

    }

    @Override
    public void setChangePasswordItem() {
        // Both this and setCreatePasswordItem write to the same row, so whichever runs last sets
        // its label.
        changePassword.setItem(true, getString(R.string.my_account_change_password), null);
    }

    @Override
    public void setCreatePasswordItem() {
        changePassword.setItem(true, getString(R.string.my_account_create_password), null);
    }

    @Override
    public void setPhoneVisibilitySwitch(boolean isEnabled) {

        // GONE removes the switch from the layout entirely rather than leaving an empty gap.
        if (isEnabled) {
            sharePhoneItem.setVisibility(View.VISIBLE);
        } else {
            sharePhoneItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void showChangePasswordErrorMessage() {
        Snackbar snackbar = SnackbarUtils.make(findViewById(android.R.id.content),
                getString(R.string.change_password_logout_failed), Snackbar.LENGTH_LONG);
        // The snackbar's text view is allowed up to four lines so the longer logout-failure
        // message is not cut short.
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(4);
        snackbar.show();
    }

    @Override
    public void showChangePasswordSuccessMessage() {
        SnackbarUtils.show(findViewById(android.R.id.content), R.string.create_password_feedback_success, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showGenericError() {
        SnackbarUtils.show(findViewById(android.R.id.content), R.string.error_subtitle, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void showLoading() {
        // The loading FrameLayout covers the screen while it is visible.
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showCreatePasswordActivity() {
        // Uses request code 11054, which onActivityResult matches to report a created password.
        Intent intent = ChangePasswordActivity.createIntent(ChangePasswordPresenter.Action.CREATE);
        startActivityForResult(intent, 11054);
    }

    @Override
    public void showChangePasswordActivity() {
        Intent intent = ChangePasswordActivity.createIntent(ChangePasswordPresenter.Action.CHANGE);
        // Uses request code 11037, the change-password case in onActivityResult.
        startActivityForResult(intent, 11037);
    }

    /**
     * The toolbar's up arrow behaves like the back button, and returning true marks the event as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @OnClick(R.id.share_phone)
    public void clickSharePhone() {
        presenter.sharePhoneNumberChecked();
    }

    @OnClick(R.id.upsert_password)
    public void clickChangePassword() {
        presenter.upsertPasswordItemClicked();
    }
}
