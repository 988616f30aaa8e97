/*
 * One-time explanation screen for the wallet: the OK button and the back key both mark onboarding
 * as seen and pop this fragment, which is what stops WalletFragment from showing it again.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.ui.activities.BaseFragmentActivity;

import unnamed.UserSession;

public class WalletOnboardingFragment extends BaseFragment {

    private TextView okButton;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_onboarding_wallet, container, false);
        okButton = (TextView) v.findViewById(R.id.wallet_onboarding_ok_button);
        okButton.setOnClickListener(getOkButtonListener());
        return v;
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        // Leaves the action bar untouched.
    }

    @Override
    public boolean canIGoBack() {
        // Back is handled as pressing OK, so leaving the screen by any route records it as seen;
        // the method returns false after popping itself.
        okPressed();
        return false;
    }

    private void okPressed() {
        // The flag is set before popping so that the next finishedLoading in WalletFragment sees
        // onboarding as seen.
        UserSession.setOnboardingSeen(true);
        ((BaseFragmentActivity) getActivity()).popFragment(true);
    }

    public OnClickListener getOkButtonListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                okPressed();
            }
        };
    }
}
