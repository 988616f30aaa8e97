/*
 * Passes the whole current project to the view on start; the project must already be loaded.
 */
package com.syletia.panamera.domain.seller.realestateprojects.presenter;

import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectInfoContract;

/** The about-the-project page. */
public class RealEstateProjectInfoPresenter extends RealEstateBasePresenter<RealEstateProjectInfoContract.IView> {

    @Override
    public void start() {
        view.setProjectInformationInView(getProject());
    }
}
