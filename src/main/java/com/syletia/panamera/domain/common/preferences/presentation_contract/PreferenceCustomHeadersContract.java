/*
 * Declares the view that the custom headers presenter drives.
 */
package com.syletia.panamera.domain.common.preferences.presentation_contract;

import java.util.List;

import models.CustomHeader;

/** The developer preferences' custom headers screen. */
public interface PreferenceCustomHeadersContract {

    /**
     * Each success call receives the header that was saved, updated or deleted; showErrorToast
     * follows a delete whose key matched no stored header.
     */
    interface IView {
        void loadCustomHeaders(List<CustomHeader> customHeaders);

        void onHeaderSaveSuccess(CustomHeader customHeader);

        void onHeaderUpdateSuccess(CustomHeader customHeader);

        void onHeaderDeleteSuccess(CustomHeader customHeader);

        void showErrorToast();
    }
}
