package com.syletia.panamera.domain.seller.posting.presentation_contract;

import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;

/** The posting step where the seller confirms the ad's location. */
public interface PostingLocationContract {

    interface IViewPostingLocationContract {

        void setLocation(UserLocation userLocation);

        void showChangeLocationDialog();

        void showLocationsScreen();

        void goToNextStep();

        void updateDraft();
    }
}
