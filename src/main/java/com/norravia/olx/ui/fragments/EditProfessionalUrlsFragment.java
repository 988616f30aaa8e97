/*
 * Shows one ProfessionalUrlView for each URL type except WEB_SITE, filled from the URLs in the
 * shared professional profile. Saving rebuilds that profile's URL list from the existing WEB_SITE
 * entries plus every filled view. It then sets the profile context's changed flag, so the main
 * edit screen treats the URLs as an unsaved change.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.ProfessionalUrl;
import com.norravia.olx.ui.activities.EditProfessionalProfileActivity;
import com.norravia.olx.ui.views.ProfessionalUrlView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdStatus;

public class EditProfessionalUrlsFragment extends BaseFragment {

    private LinearLayout urlsFormLayout;
    /**
     * Views are kept in enum order, which is also the order their URLs are saved in.
     */
    private List<ProfessionalUrlView> urlsViews = new ArrayList<>();

    private EditProfessionalProfileActivity editProfileActivity;

    public static EditProfessionalUrlsFragment newInstance() {
        return new EditProfessionalUrlsFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lockMenu();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_professional_urls, container, false);
        editProfileActivity = (EditProfessionalProfileActivity) getActivity();

        lockMenu();

        urlsFormLayout = (LinearLayout) view.findViewById(R.id.professional_urls_form);
        setupUrlsViews();
        return view;
    }

    /**
     * instantiate a different ProfessionalUrlView (see ProfessionalUrlView.java) for each different
     * AdStatus.Urls.UrlGroup.UrlType except for WEB_SITE
     */
    private void setupUrlsViews() {
        // WEB_SITE gets no view here; saveUrls copies existing WEB_SITE entries across unchanged.
        for (AdStatus.Urls.UrlGroup.UrlType urlType : AdStatus.Urls.UrlGroup.UrlType.values()) {
            if (urlType != AdStatus.Urls.UrlGroup.UrlType.WEB_SITE) {
                ProfessionalUrlView professionalUrlView = new ProfessionalUrlView(getActivity());
                professionalUrlView.setUrlType(urlType);
                findCurrentUrl(editProfileActivity.getProfileContext().getProfessionalProfile().getUrls(), urlType, professionalUrlView);
                urlsViews.add(professionalUrlView);
                urlsFormLayout.addView(professionalUrlView);
            }
        }
    }

    /**
     * find a url in the list of inputed urls, and display the part after ".com/" of that url
     * inside the ProfessionalUrlView matching the UrlType we are looking for
     */
    private void findCurrentUrl(List<ProfessionalUrl> urls, AdStatus.Urls.UrlGroup.UrlType urlType, ProfessionalUrlView professionalUrlView) {
        for (ProfessionalUrl url : urls) {
            if (urlType.toString().equals(url.getUrlType())) {
                String[] slugs = url.getUrl().split("\\.com/");
                if (slugs.length > 1)
                    professionalUrlView.setValue(slugs[1]);
            }
        }
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        actionBar.setTitle(R.string.social_networks);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        hideDrawerToggle();
        inflater.inflate(R.menu.edit_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        // Save writes the URLs to the shared profile and removes this fragment, then still falls
        // through to the superclass result. Home returns true directly.
        if (item.getItemId() == R.id.save) {
            hideKeyboard();
            saveUrls();
            removeCurrentFragment(true);
        } else if (item.getItemId() == android.R.id.home) {
            hideKeyboard();
            slidePreviousFragment();
            return returnVal;
        }
        returnVal = super.onOptionsItemSelected(item);
        return returnVal;
    }

    /**
     * saves the urls that have some value inside them
     */
    public void saveUrls() {
        // Web-site entries go first, then the filled views in enum order. An empty view is
        // dropped, so clearing a field removes that URL.
        List<ProfessionalUrl> professionalUrls = new ArrayList<>();
        for (ProfessionalUrl url : editProfileActivity.getProfileContext().getProfessionalProfile().getUrls()) {
            if (AdStatus.Urls.UrlGroup.UrlType.WEB_SITE.toString().equals(url.getUrlType())) {
                professionalUrls.add(url);
            }
        }
        for (ProfessionalUrlView professionalUrlView : urlsViews) {
            if (professionalUrlView.hasText()) {
                professionalUrls.add(professionalUrlView.getUrlValue());
            }
        }
        editProfileActivity.getProfileContext().getProfessionalProfile().setUrls(professionalUrls);
        // Set even if nothing actually changed, so the main screen's hasAnythingChanged reports
        // true after any save here.
        editProfileActivity.getProfileContext().setHasProfileDataChanged(true);
    }
}
