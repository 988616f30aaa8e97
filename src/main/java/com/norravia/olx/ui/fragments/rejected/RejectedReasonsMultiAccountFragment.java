/*
 * Shows the rejection screen for the multi-account reason. It inflates a fixed layout and binds it
 * so that a tap on contact_us reaches contactUs, which opens help. It also sets the rejected
 * title, a white back arrow and a flat action bar, and reads no arguments.
 */
package com.norravia.olx.ui.fragments.rejected;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.ui.fragments.BaseFragment;

import unnamed.NavigationIntents;
import unnamed.ResponseDialogCallback;

/**
 * Rejected reasons fragment for multiaccount reason
 */
public class RejectedReasonsMultiAccountFragment extends BaseFragment {


    /**
     * The bundle is stored as the fragment arguments, but this fragment never reads them.
     */
    public static RejectedReasonsMultiAccountFragment newInstance(Bundle args) {
        RejectedReasonsMultiAccountFragment fragment = new RejectedReasonsMultiAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lockMenu();
        View rootView = inflater.inflate(R.layout.fragment_rejected_reasons_multi_account, container, false);
        // Binding attaches the contact_us click handler, so it must run before the view is
        // returned.
        ViewFinder.bind(this, rootView);
        return rootView;
    }

    @OnClick(R.id.contact_us)
    public void contactUs() {
        // Starts the help screen without finishing this one, so Back returns here.
        startActivity(NavigationIntents.createHelpIntent());
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        setTitle(actionBar, R.string.myads_rejected_title);
        actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back_white);
        // Zero elevation removes the shadow under the action bar.
        getSupportActionBar().setElevation(0);
    }
}
