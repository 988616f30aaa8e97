/*
 * View side of the project list: after each page load the presenter hides the progress bar, then
 * sets the header and the new rows starting from an offset.
 */
package com.syletia.panamera.domain.seller.realestateprojects.contract;

import com.syletia.panamera.domain.buyers.location.entity.LocationHeaderModel;

/** The project list. */
public interface RealEstateProjectListingContract {

    interface IView {
        void handleErrorResponse(Throwable t);

        void resetDataAndOffset();

        void setDataInView(int offset, boolean hasNextPage);

        void setToolbar(String projectName);

        void showLocationFilter();

        void setDataHeader(LocationHeaderModel locationHeaderModel);

        void showProgressBar();

        void hideProgressBar();
    }
}
