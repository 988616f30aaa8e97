/*
 * Hands the current project's disclaimer text to the view on start; it needs a loaded project.
 */
package com.syletia.panamera.domain.seller.realestateprojects.presenter;

import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectDisclaimerContract;

/** The disclaimer page. */
public class RealEstateProjectDisclaimerPresenter extends RealEstateBasePresenter<RealEstateProjectDisclaimerContract.IView> {

    @Override
    public void start() {
        view.setDisclaimerTextInView(getProject().getDisclaimer());
    }
}
