/*
 * Drives the single-option screen through its view: start lists the options of the group the view
 * holds, and chooseItem hands the chosen option back with the group's key before closing.
 */
package com.syletia.panamera.domain.buyers.filter.presentation_impl;

import com.syletia.panamera.domain.buyers.filter.presentation_contract.SingleOptionSelectorContract;

import java.util.Collections;

import di.AppComponent;
import olx.com.delorean.domain.entity.OptionModel;
import olx.com.delorean.domain.entity.OptionsModel;

/** Lists the group the screen was opened with; a chosen option becomes the screen's result, and the screen closes. */
public class SingleOptionSelectorPresenter {

    /**
     * Must be set before start or chooseItem, since both call it unguarded.
     */
    private SingleOptionSelectorContract.IView view;

    public void setView(SingleOptionSelectorContract.IView view) {
        this.view = view;
    }

    public void start() {
        view.setUp(getOptionModel().getOptions());
    }

    public OptionsModel getOptionModel() {
        return view.getOptionModel();
    }

    public void chooseItem(OptionModel optionModel) {
        view.setSelectionData(optionModel, getOptionModel().getKey());
        view.close();
    }

    /**
     * Goes straight to the app-wide tracking service, not through the view.
     */
    public void trackOnLocationPermissionDeny(String origin) {
        AppComponent.Instances.trackingService().getValue()
                .trackEvent("location_permission_deny", Collections.singletonMap("origin", origin));
    }
}
