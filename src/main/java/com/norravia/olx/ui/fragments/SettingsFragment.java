/*
 * Builds the settings screen: onCreateCustomView inflates and keeps the root view, and initialize
 * then looks up each row, fills the country label and registers this fragment as every row's click
 * listener. onClick picks the action from the clicked view's id. It can open location settings,
 * slide in the agreement or about fragment, start a support e-mail, open a browser on the help
 * page for the user's country host, or clear the saved search history. The help and
 * contact-support rows are hidden when the application holds a non-empty access token.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;

import java.util.ArrayList;

import unnamed.NavigationIntents;
import unnamed.SupportEmailHelper;
import unnamed.DialogHelper;
import unnamed.AppPreferences;
import unnamed.DisplayUtils;
import unnamed.ResponseDialogCallback;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    private final String HTTP_HELP_URL = "http://%s/help";
    /**
     * Joins the localized browser-error text and the URL that failed to open, separated by one
     * space, for the toast.
     */
    private final String ACTIVITY_NOT_FOUND_ERROR = "%s %s";

    private LinearLayout location;
    private LinearLayout agreement;
    private LinearLayout aboutUs;
    private LinearLayout contactSupportLayout;
    private LinearLayout helpLayout;
    private LinearLayout layoutDeleteSearchHistory;
    private TextView txtLocation;
    private TextView txtCountry;
    private TextView txtAgreement;
    private TextView txtAbout;
    private TextView txtContactSupport;
    private TextView txtHelp;
    /**
     * Root view set in onCreateCustomView; every findViewById in the setup methods goes through
     * it, so initialize must run after the view is created.
     */
    private View view;

    public SettingsFragment() {
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        return view;
    }

    @Override
    public void initialize() {
        setupTitles();
        setupListeners();
        setupDeleteSearchHistory();
    }

    private void setupDeleteSearchHistory() {
        layoutDeleteSearchHistory = (LinearLayout) view.findViewById(R.id.settings_delete_search_history_layout);
        layoutDeleteSearchHistory.setOnClickListener(this);
    }

    private void setupTitles() {
        txtLocation = (TextView) view.findViewById(R.id.settings_location_txt);
        txtCountry = (TextView) view.findViewById(R.id.settings_selected_country_txt);
        txtAgreement = (TextView) view.findViewById(R.id.settings_agreement_txt);
        txtAbout = (TextView) view.findViewById(R.id.settings_about_us_txt);
        txtContactSupport = (TextView) view.findViewById(R.id.settings_contact_support_txt);
        txtHelp = (TextView) view.findViewById(R.id.settings_help_txt);
        // The label is filled once, here, from the stored user location's readable city and
        // country.
        txtCountry.setText(AppPreferences.getUserLocation().getReadableCityAndCountry());
    }

    private void setupListeners() {
        location = (LinearLayout) view.findViewById(R.id.settings_location);
        agreement = (LinearLayout) view.findViewById(R.id.settings_agreement);
        aboutUs = (LinearLayout) view.findViewById(R.id.settings_about_us);
        contactSupportLayout = (LinearLayout) view.findViewById(R.id.settings_contact_support_layout);
        helpLayout = (LinearLayout) view.findViewById(R.id.settings_help_layout);
        helpLayout.setOnClickListener(this);
        contactSupportLayout.setOnClickListener(this);

        // Both rows are made visible first and hidden only when a token exists, so a null or empty
        // token leaves them shown.
        helpLayout.setVisibility(View.VISIBLE);
        contactSupportLayout.setVisibility(View.VISIBLE);
        String token = LeChuckApplication.getInstance().getAccessToken();
        if (token != null && token.length() > 0) {
            helpLayout.setVisibility(View.GONE);
            contactSupportLayout.setVisibility(View.GONE);
        }

        location.setOnClickListener(this);
        agreement.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        showSearchMenu = false;
        setTitle(actionBar, R.string.menu_settings);
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by comparing the clicked view's id with each stored row's id; the
        // delete-history row is compared with its resource id directly instead.
        if (v.getId() == location.getId()) {
            startActivity(NavigationIntents.createLocationSettingsIntent());
        } else if (v.getId() == agreement.getId()) {
            slideNextFragment(SettingsAgreementFragment.newInstance());
        } else if (v.getId() == aboutUs.getId()) {
            slideNextFragment(SettingsAboutUsFragment.newInstance());
        } else if (v.getId() == contactSupportLayout.getId()) {
            SupportEmailHelper.contactSupport(getActivity());
        } else if (v.getId() == helpLayout.getId()) {
            // The URL is built at click time, so it follows whichever country is stored when the
            // row is tapped.
            String url = String.format(HTTP_HELP_URL, AppPreferences.getUserLocation().getCountry().getUrl());
            try {
                // ACTION_VIEW on an http Uri needs an installed app that opens web links; with
                // none, startActivity throws ActivityNotFoundException and the toast below reports
                // the URL instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                DialogHelper.showToast(String.format(ACTIVITY_NOT_FOUND_ERROR, DisplayUtils.getString(R.string.browser_error), url));
            }
        } else if (v.getId() == R.id.settings_delete_search_history_layout) {
            // Passes an empty list to clearSearchHistory and then confirms with a toast; nothing
            // else on screen changes.
            AppPreferences.clearSearchHistory(new ArrayList<>());
            DialogHelper.showToastRes(R.string.search_history_deleted);
        }
    }
}
