/*
 * Shows an update prompt built from a ForceInstall payload in the arguments bundle, taking
 * headline, message and button labels from it; a blocking payload hides the not-now button. The
 * store button opens the payload's link as an app id in the store app, with a web URL as fallback,
 * while not-now finishes the host activity. The menu is locked, up navigation is disabled and
 * canIGoBack refuses back navigation.
 */
package com.norravia.olx.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.ForceInstall;

import unnamed.BundleJson;
import unnamed.DisplayUtils;

public class ForceInstallFragment extends BaseFragment implements View.OnClickListener {

    private TextView txtTitle, txtMessage;
    private Button btnOpenStore, btnNotNow;
    private String appPackage;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_force_install, container, false);
        txtTitle = (TextView) view.findViewById(R.id.force_install_title);
        txtMessage = (TextView) view.findViewById(R.id.force_install_message);
        btnOpenStore = (Button) view.findViewById(R.id.force_install_button);
        btnNotNow = (Button) view.findViewById(R.id.not_now_button);

        btnOpenStore.setOnClickListener(this);
        btnNotNow.setOnClickListener(this);

        // The search menu is turned off and the menu locked while the prompt is shown.
        showSearchMenu = false;
        lockMenu();

        return view;
    }

    @Override
    public void initialize() {
        super.initialize();
        // The arguments must hold a ForceInstall under "forceUpdatePayload", as passed to
        // newInstance.
        ForceInstall forceInstall = (ForceInstall) BundleJson.getFromBundle(getArguments(), "forceUpdatePayload");
        txtTitle.setText(forceInstall.getHeadline());
        txtMessage.setText(forceInstall.getMessage());
        btnOpenStore.setText(forceInstall.getActionMessage());
        if (forceInstall.isBlocking()) {
            // A blocking payload leaves the store button as the only action on screen.
            btnNotNow.setVisibility(View.GONE);
        } else {
            btnNotNow.setText(forceInstall.getNotUpdateMessage());
        }

        appPackage = forceInstall.getLink();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.force_install_button) {
            openPlayStore();
        } else if (id == R.id.not_now_button) {
            getActivity().finish();
        }
    }

    private void openPlayStore() {
        try {
            // The market scheme opens the installed store app; when no activity handles it,
            // ActivityNotFoundException leads to the same id on the store's web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }

    public ForceInstallFragment() {
    }

    public static ForceInstallFragment newInstance(Bundle bundle) {
        ForceInstallFragment fragment = new ForceInstallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        setTitle(actionBar, DisplayUtils.getString(R.string.update));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
    }

    @Override
    public boolean canIGoBack() {
        return false;
    }
}
