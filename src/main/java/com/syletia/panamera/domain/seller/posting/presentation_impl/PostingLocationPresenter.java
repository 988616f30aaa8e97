package com.syletia.panamera.domain.seller.posting.presentation_impl;

import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;
import com.syletia.panamera.domain.seller.posting.presentation_contract.PostingLocationContract;

/**
 * The location step: shows the draft's location (none on a new ad), takes the one picked on the map
 * and writes it to the draft. A location the draft already holds is only changed after the seller
 * confirms it.
 */
public class PostingLocationPresenter extends PostingBasePresenter {

    private PostingLocationContract.IViewPostingLocationContract view;
    private UserLocation userLocation;

    public void setView(PostingLocationContract.IViewPostingLocationContract view) {
        this.view = view;
    }

    @Override
    public void start() {
        if (userLocation == null) {
            userLocation = getPostingDraft().getLocation();
        }
        view.setLocation(userLocation);
    }

    public void checkVASLocation() {
        if (getPostingDraft().getLocation() != null) {
            view.showChangeLocationDialog();
        } else {
            view.showLocationsScreen();
        }
    }

    public void updateLocation(UserLocation userLocation) {
        this.userLocation = userLocation;
        view.setLocation(userLocation);
    }

    public void restoreUserLocation() {
        updateLocation(getPostingDraft().getLocation());
    }

    public void updateDraft() {
        getPostingDraft().setLocation(userLocation);
    }
}
