/*
 * Has the view show the location on start; getLocationInfo builds a new entity from the current
 * project's coordinates and label on each call.
 */
package com.syletia.panamera.domain.seller.realestateprojects.presenter;

import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectLocationInfoContract;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectLocationEntity;

/** The project's place on the map. */
public class RealEstateProjectLocationInfoPresenter extends RealEstateBasePresenter<RealEstateProjectLocationInfoContract.IView> {

    /**
     * Stored and returned only; the location itself comes from the current project, not from this
     * id.
     */
    private int projectId;

    @Override
    public void start() {
        view.setProjectLocationDetailsInView();
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getProjectId() {
        return projectId;
    }

    public RealEstateProjectLocationEntity getLocationInfo() {
        return new RealEstateProjectLocationEntity(getProject().getLat(), getProject().getLng(), getProject().getLocationLabel());
    }

    public void trackMapClick(int projectId) {
    }
}
