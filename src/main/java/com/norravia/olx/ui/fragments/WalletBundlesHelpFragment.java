/*
 * Shows a static help screen about bundle subscriptions, whose terms-and-conditions text opens the
 * wallet terms through an intent from NavigationIntents. The action bar shows a back arrow and the
 * bundles title, and the home arrow removes this fragment.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norravia.olx.R;

import unnamed.NavigationIntents;

public class WalletBundlesHelpFragment extends BaseFragment {
    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallet_bundles_help, container, false);
        TextView txtTermsAndConditions = (TextView) rootView.findViewById(R.id.terms_and_conditions);
        txtTermsAndConditions.setOnClickListener(getTermsAndConditionsClickListener());
        return rootView;
    }

    private View.OnClickListener getTermsAndConditionsClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the terms screen only while the fragment is added, since getActivity is
                // needed to launch it.
                if (isAdded()) {
                    getActivity().startActivity(NavigationIntents.createWalletTermsHelpIntent());
                }
            }
        };
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        // Called before super.setActionBar, then the back arrow and title are set.
        lockMenu();
        super.setActionBar(actionBar);
        actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back);
        actionBar.setTitle(R.string.bundles_subscription);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow removes this fragment instead of using the default up handling.
            removeCurrentFragment(true);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
