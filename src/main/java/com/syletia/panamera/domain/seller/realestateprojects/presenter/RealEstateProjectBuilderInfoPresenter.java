/*
 * Passes the current project's builder to the view once started; the project must be loaded first,
 * or getProject() is null.
 */
package com.syletia.panamera.domain.seller.realestateprojects.presenter;

import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectBuilderInfoContract;

/** The about-the-builder page. */
public class RealEstateProjectBuilderInfoPresenter extends RealEstateBasePresenter<RealEstateProjectBuilderInfoContract.IView> {

    @Override
    public void start() {
        view.setBuilderInformationInView(getProject().getBuilder());
    }
}
