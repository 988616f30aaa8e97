/*
 * Lets the signed-in user change their password using three text fields. The view is built with
 * the menu locked and the soft keyboard forced open, and leaving the new or confirm field shows a
 * length error if it holds fewer than 6 characters. The save menu item checks the length and that
 * both new-password entries match, then shows a progress dialog and sends the user id, current
 * password and new password through jarvisApi. The callback hides the dialog and shows a snackbar:
 * on success the screen returns to the previous fragment once that snackbar is dismissed; on
 * failure it shows the server's first error message or a generic one until dismissed.
 */
package com.norravia.olx.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.SmaugApi;
import com.norravia.olx.api.smaug.SmaugError;
import com.norravia.olx.api.smaug.model.User;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.ResponseDialogCallback;
import unnamed.UserSession;

/**
 * Fragment for editing the user password
 */
public class EditPasswordFragment extends BaseFragment {

    private EditText edtCurrentPassword;
    private EditText edtNewPassword;
    private EditText edtConfirmNewPassword;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Holds the last result snackbar so the next result can dismiss it before showing its own.
     */
    private Snackbar snackbar;
    private TextInputLayout layoutCurrentPassword;
    private TextInputLayout layoutNewPassword;
    private TextInputLayout layoutConfirmNewPassword;

    public static EditPasswordFragment newInstance() {
        EditPasswordFragment fragment = new EditPasswordFragment();
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lockMenu();
        View rootView = inflater.inflate(R.layout.fragment_edit_password, container, false);
        findViews(rootView);
        setOnFocusChangeListeners();
        showKeyboard();
        return rootView;
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard as soon as the view is built, without waiting for a field
        // to be tapped.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        setTitle(actionBar, R.string.change_password);
        actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added by the activity or other fragments, so only the
        // edit_profile items show.
        menu.clear();
        inflater.inflate(R.menu.edit_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save still returns the superclass result; home hides the keyboard first so it doesn't
        // stay open over the previous screen.
        if (item.getItemId() == R.id.save) {
            validateAndSavePassword();
        } else if (item.getItemId() == android.R.id.home) {
            hideKeyboard();
            slidePreviousFragment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void findViews(View rootView) {
        edtCurrentPassword = (EditText) rootView.findViewById(R.id.current_password);
        edtNewPassword = (EditText) rootView.findViewById(R.id.new_password);
        edtConfirmNewPassword = (EditText) rootView.findViewById(R.id.confirm_new_password);

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinator_layout);

        layoutCurrentPassword = (TextInputLayout) rootView.findViewById(R.id.current_password_layout);
        layoutNewPassword = (TextInputLayout) rootView.findViewById(R.id.new_password_layout);
        layoutConfirmNewPassword = (TextInputLayout) rootView.findViewById(R.id.confirm_new_password_layout);
    }

    /**
     * Check if the passwords match and if are too short
     */
    private void validateAndSavePassword() {
        // Only the new and confirm entries are checked here; the current password is sent as typed
        // and judged by the server.
        String newPassword = edtNewPassword.getText().toString();
        String confirmNewPassword = edtConfirmNewPassword.getText().toString();

        boolean errorFound = false;

        hideKeyboard();

        // Both checks run, so for example "abc" against "abd" shows the length error and the
        // mismatch snackbar together, and nothing is sent.
        if (validateMinLengthPassword(newPassword)) {
            errorFound = true;
        }

        // An empty new password skips the mismatch check, since the length check has already
        // flagged it.
        if (!TextUtils.isEmpty(newPassword) && !newPassword.equals(confirmNewPassword)) {
            Snackbar.make(coordinatorLayout, DisplayUtils.getString(R.string.password_not_match), Snackbar.LENGTH_LONG).show();
            errorFound = true;
        }

        if (!errorFound) {
            // The password is valid. Save it
            DialogHelper.showProgress(getActivity(), null, getString(R.string.updating_password));
            savePassword();
        }
    }

    /**
     * Returns true when the password is too short, that is, when an error was set.
     */
    private boolean validateMinLengthPassword(String password) {
        // The minimum is 6 characters. Empty text fails too, and any passing input clears an
        // earlier error.
        if (password.length() < 6) {
            layoutNewPassword.setError(DisplayUtils.getString(R.string.error_edit_profile_password));
            edtNewPassword.setError(DisplayUtils.getString(R.string.error_edit_profile_password));
            return true;
        }

        layoutNewPassword.setError(null);
        edtNewPassword.setError(null);

        return false;
    }

    private void setOnFocusChangeListeners() {
        // Both fields use the same length message; each shows it on its own field and layout.
        edtNewPassword.setOnFocusChangeListener(getOnFocusChangeListener(edtNewPassword, getString(R.string.error_edit_profile_password), layoutNewPassword, false));
        edtConfirmNewPassword.setOnFocusChangeListener(getOnFocusChangeListener(edtConfirmNewPassword, getString(R.string.error_edit_profile_password), layoutConfirmNewPassword, false));
    }

    private View.OnFocusChangeListener getOnFocusChangeListener(final EditText edtText, final String errorMessage, final TextInputLayout textInputLayout, final boolean allowedEmptyText) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // With allowedEmptyText false the first test is always true, so the error shows
                // whenever the field loses focus holding fewer than 6 characters, and gaining
                // focus always clears it.
                if ((!TextUtils.isEmpty(edtText.getText().toString()) || !allowedEmptyText) && edtText.getText().toString().length() < 6 && !hasFocus) {
                    edtText.setError(errorMessage);
                    textInputLayout.setError(errorMessage);
                } else {
                    textInputLayout.setError(null);
                    edtText.setError(null);
                }
            }
        };
    }

    private void savePassword() {
        // The CallId ties the request to this fragment and the UPDATE_PASSWORD call type.
        CallId callId = new CallId(this, CallType.UPDATE_PASSWORD);
        // UserSession.getUser must return a user here, since its id is read without a check.
        User user = UserSession.getUser();
        String currentPassword = edtCurrentPassword.getText().toString();
        String newPassword = edtNewPassword.getText().toString();
        jarvisApi.changePassword(user.getUserId(), currentPassword, newPassword, callId, generateChangePasswordCallback());
    }

    private Callback<Void> generateChangePasswordCallback() {
        return new Callback<Void>() {
            @Override
            public void success(Void ignored, Response response) {
                DialogHelper.hideProgressDialog(getActivity());
                dismissSnackbar();
                // Navigation waits for this snackbar to close, by timeout or swipe, so the
                // confirmation is seen before leaving.
                snackbar = Snackbar.make(coordinatorLayout, DisplayUtils.getString(R.string.password_updated), Snackbar.LENGTH_SHORT);
                snackbar.setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int dismissEvent) {
                        super.onDismissed(snackbar, dismissEvent);
                        slidePreviousFragment();
                    }
                });
                snackbar.show();
            }

            @Override
            public void failure(RetrofitError error) {
                DialogHelper.hideProgressDialog(getActivity());
                List<SmaugError> smaugErrors = SmaugApi.getSmaugErrors(error);
                // Only the first parsed server error is shown; a null or empty list falls back to
                // the generic message.
                String errorMessage = smaugErrors != null && !smaugErrors.isEmpty() ? smaugErrors.get(0).getMessage() :
                        DisplayUtils.getString(R.string.error_generic_updating_password);
                dismissSnackbar();
                // LENGTH_INDEFINITE keeps the error up until it is dismissed, for example by
                // dismissSnackbar when the next result arrives.
                snackbar = Snackbar.make(coordinatorLayout, errorMessage, Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
            }
        };
    }

    private void dismissSnackbar() {
        // Only a snackbar that exists and is showing is dismissed; null before the first result.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }
}
