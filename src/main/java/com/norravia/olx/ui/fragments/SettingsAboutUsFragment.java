/*
 * Shows an about screen whose title is the app name plus version and whose content is a fixed
 * notice plus any stored preload campaign details. When logging is enabled, the title also shows
 * connection info and the current API environment. Tapping the title then opens a choice dialog
 * whose selection changes the environment, resets the service locator and refreshes the title. The
 * fragment listens for connectivity changes from view creation until view destruction, so the
 * title stays current.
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

import unnamed.GrogLog;
import unnamed.AppPreferences;
import unnamed.Connectivity;
import unnamed.DeviceInfo;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.ResponseDialogCallback;
import unnamed.ServiceLocator;

public class SettingsAboutUsFragment extends BaseFragment implements View.OnClickListener,
        Connectivity.EnvironmentListener {

    private View view;
    private TextView txtTitle, txtContent;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings_aboutus, container, false);
        // Paired with Connectivity.unregister in onDestroyView.
        Connectivity.register(this);
        return view;
    }

    public static SettingsAboutUsFragment newInstance() {
        SettingsAboutUsFragment settingsAboutUsFragment = new SettingsAboutUsFragment();
        return settingsAboutUsFragment;
    }

    @Override
    public void initialize() {
        setupTitles();
        setupListeners();
    }

    private void setupTitles() {
        txtTitle = (TextView) view.findViewById(R.id.aboutus_title);
        txtContent = (TextView) view.findViewById(R.id.aboutus_content);
        setTitleText();
        setContentText();
    }

    private void setContentText() {
        String text = "\u00a9 Acme 2016\n\n";
        String campaign = AppPreferences.getPreference("preload_campaign", null);
        // The country and extra lines are added only when a campaign value is stored.
        if (campaign != null) {
            text += "Campaign: " + campaign + "\n";
            text += "Country: " + AppPreferences.getPreference("preload_country", null) + "\n";
            text += "Extra: " + AppPreferences.getPreference("preload_extra", null);
        }
        txtContent.setText(text);
    }

    private void setupListeners() {
        // The title is only clickable when logging is enabled, so the environment switch cannot be
        // reached otherwise.
        if (GrogLog.isLoggingEnabled()) {
            txtTitle.setOnClickListener(this);
        }
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        showSearchMenu = false;
        setTitle(actionBar, R.string.about_us);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Home removes this fragment; any other item falls through to the base class.
        if (item.getItemId() == android.R.id.home) {
            removeCurrentFragment(true);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == txtTitle.getId()) {
            String channelName = "Change Environment";
            String[] envNames = DisplayUtils.getResources().getStringArray(R.array.api_endpoint);
            // Request code 10001 ties the dialog's answer to onSelectedItem.
            DialogHelper.showChoiceDialog(getActivity(), channelName, 0, 0, envNames, 10001);
        }
    }

    private void setTitleText() {
        txtTitle.setText(DisplayUtils.getString(R.string.app_name) + getVersionString());
    }

    public String getVersionString() {
        String versionString = " v" + DeviceInfo.getVersionName();
        if (GrogLog.isLoggingEnabled()) {
            versionString += " " + Connectivity.getConnectionInfo();
            // Environment 0 is labelled Production, 1 Testing and 2 Staging; any other value adds
            // no label.
            if (AppPreferences.getEnvironment() == 0) {
                versionString += " (Production)";
            } else if(AppPreferences.getEnvironment() == 2) {
                versionString += " (Staging)";
            } else if(AppPreferences.getEnvironment() == 1) {
                versionString += " (Testing)";
            }
        }
        return versionString;
    }

    @Override
    public void onConnectivityChanged(boolean isConnected, boolean isConnectedToWifi) {
        // Redrawn because the title may include connection info.
        setTitleText();
    }

    @Override
    public void onSelectedItem(int requestCode, int index, String selectedItem) {
        if (requestCode == 10001) {
            // The chosen index in the api_endpoint array is stored directly as the environment
            // number, so the array order must match the 0, 1, 2 labels in getVersionString.
            AppPreferences.setEnvironment(index);
            ServiceLocator.getInstance().reset();
            setTitleText();
        }
    }

    @Override
    public void onDestroyView() {
        Connectivity.unregister(this);
        super.onDestroyView();
    }
}
