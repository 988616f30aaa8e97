/*
 * Screen telling a user that they are blocked. It shows a fixed explanation followed by support
 * email and phone lines looked up for the current user's country, plus a button that closes the
 * hosting activity. Back also closes the activity. The keyboard is hidden a second after the
 * activity is created. The activity reference is set in onActivityCreated and is used by both the
 * button and back handling.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.ui.activities.BaseFragmentActivity;

import unnamed.AdTargeting;
import unnamed.DisplayUtils;
import unnamed.SupportEmailHelper;
import unnamed.UserSession;

public class BlockedUserFragment extends BaseFragment implements View.OnClickListener {

    private TextView txtText;
    private BaseFragmentActivity activity;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateCustomView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_blocked_user, container, false);
        final Button button = (Button) view.findViewById(R.id.blocked_user_understood);
        button.setOnClickListener(this);
        txtText = (TextView) view.findViewById(R.id.blocked_user_text);
        setBockedUserExplanation();

        return view;
    }

    private void setBockedUserExplanation() {
        // Stays null when no user is logged in, and then both contact parts are left empty.
        AdTargeting targeting = null;
        if (UserSession.getCurrentUser() != null) {
            // The country code is the AdTargeting key used for the contact lookups below.
            targeting = UserSession.getCurrentUser().getCountry().getCountryCode();
        }
        final String contactEmail;
        final String contactPhone;

        if (targeting != null) {
            contactEmail = getContactEmail(targeting, "");
            contactPhone = getContactPhone(targeting, "");
        } else {
            contactPhone = "";
            contactEmail = "";
        }
        final String staticText = DisplayUtils.getString(R.string.blocked_user_explanation);
        // Joins the explanation, then the email line, then the phone line; a missing contact
        // contributes an empty string, so with neither found only the explanation shows.
        txtText.setText(String.format("%s%s%s", staticText, contactEmail, contactPhone));
    }

    private String getContactPhone(final AdTargeting adTargeting, final String defaultString) {
        // A null lookup result means the country has no contact entry, so the caller's default is
        // returned instead of a formatted line.
        final String phone = SupportEmailHelper.getContactInfo(adTargeting, "bundle_packages_contact_phone");
        if (phone != null) {
            return DisplayUtils.getStringWithArgs(R.string.blocked_user_explanation_contact_phone, new Object[]{phone});
        }
        return defaultString;
    }

    private String getContactEmail(final AdTargeting adTargeting, final String defaultString) {
        // Same lookup as the phone, under the email key; a found address is wrapped in the email
        // sentence resource.
        final String email = SupportEmailHelper.getContactInfo(adTargeting, "bundle_blocked_user_contact_email");
        if (email != null) {
            return DisplayUtils.getStringWithArgs(R.string.blocked_user_explanation_contact_email, new Object[]{email});
        }
        return defaultString;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than when the view is created; canIGoBack and onClick depend on it, so
        // they rely on this method having already run.
        activity = (BaseFragmentActivity) getActivity();

        // Waits 1000 ms before hiding the keyboard.
        txtText.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
            }
        }, 1000);
    }

    @Override
    public void setActionBar(final ActionBar actionBar) {
        // Intentionally skips the default action bar setup
    }

    @Override
    public boolean canIGoBack() {
        // Back closes the activity instead of navigating back
        activity.finish();
        return false;
    }

    @Override
    public void onClick(final View v) {
        // Only the understood button is handled, since it is the one view this listener is
        // attached to.
        if (v.getId() == R.id.blocked_user_understood) {
            activity.finish();
        }
    }
}
