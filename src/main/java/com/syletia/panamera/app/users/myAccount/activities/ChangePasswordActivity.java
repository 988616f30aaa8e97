/*
 * Lets the user set a password in one of two modes, chosen by the action extra that createIntent
 * puts in. onCreate reads that extra, hides the current-password field unless the mode is CHANGE,
 * and wires the save button to the presenter. The presenter answers through the IView callbacks:
 * passwordSaved or showError.
 */
package com.syletia.panamera.app.users.myAccount.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norravia.olx.R;
import com.syletia.panamera.app.common.activities.BaseActivity;
import com.syletia.panamera.domain.users.myaccount.presentation_impl.ChangePasswordPresenter;

import di.AppComponent;
import di.UsersModule;

/** Creates or changes the user's password (the current one is asked only to change it); answers RESULT_OK once saved. */
public class ChangePasswordActivity extends BaseActivity implements ChangePasswordPresenter.IView {

    private final ChangePasswordPresenter presenter = UsersModule.changePasswordPresenter();
    private EditText currentPassword;
    private EditText newPassword;

    /**
     * The action travels as a serializable extra under "action". It is built on the application
     * context, so no activity is needed to create the intent.
     */
    public static Intent createIntent(ChangePasswordPresenter.Action action) {
        return new Intent(AppComponent.context, ChangePasswordActivity.class).putExtra("action", action);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        currentPassword = findViewById(R.id.current_password);
        newPassword = findViewById(R.id.new_password);
        // The extra is compared by identity with CHANGE, so a missing extra or any other action
        // means create mode, where no current password is asked.
        boolean change = getIntent().getSerializableExtra("action") == ChangePasswordPresenter.Action.CHANGE;
        setTitle(change ? R.string.my_account_change_password : R.string.my_account_create_password);
        currentPassword.setVisibility(change ? View.VISIBLE : View.GONE);
        // In create mode the presenter gets null for the current password rather than the hidden
        // field's text.
        findViewById(R.id.save).setOnClickListener(v -> presenter.save(this,
                change ? currentPassword.getText().toString() : null, newPassword.getText().toString()));
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void passwordSaved() {
        // RESULT_OK tells the screen that started this one for a result that the password is
        // saved.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The error goes on the current-password field whenever that field is shown. In create mode,
     * even a wrong-password error lands on the new-password field.
     */
    @Override
    public void showError(boolean wrongPassword) {
        (currentPassword.getVisibility() == View.VISIBLE ? currentPassword : newPassword)
                .setError(getString(wrongPassword ? R.string.error_password_incorrect : R.string.error_generic_updating_password));
    }
}
