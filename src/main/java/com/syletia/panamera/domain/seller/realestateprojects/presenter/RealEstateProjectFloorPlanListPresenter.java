/*
 * Serves one floor-plan tab: for a tab position it rebuilds a one-row list from the current
 * project's unit type at that index and tells the view to set its adapter. It also wraps an image
 * id for the view to load, and reads the project's photos, its enquiry forms and the login state.
 */
package com.syletia.panamera.domain.seller.realestateprojects.presenter;

import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectFloorPlanListContract;
import com.syletia.panamera.domain.seller.realestateprojects.entity.BaseEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.ProjectUnitDataEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.UnitTypesEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import helpers.UserIdentity;
import olx.com.delorean.domain.entity.PagerImage;

/** One unit type's tab: its floor plans, and an enquiry about it. */
public class RealEstateProjectFloorPlanListPresenter extends RealEstateBasePresenter<RealEstateProjectFloorPlanListContract.IView> {

    /**
     * One list instance, cleared and refilled, so the view can keep reading it through the getter.
     */
    private final List<BaseEntity> floorPlanUnitViewList = new ArrayList<>();
    private Integer projectId;

    @Override
    public void start() {
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public String getDynamicFormPageAction(String trigger) {
        // Unlike the detail presenter, this needs a loaded project; only a missing actions map
        // gives null.
        return getProject().getActions() == null ? null : getProject().getActions().get(trigger);
    }

    public void getFloorPlanRelatedData(int tabPosition) {
        floorPlanUnitViewList.clear();
        // A position out of range throws IndexOutOfBoundsException; position 1 picks the second
        // unit type.
        UnitTypesEntity unitType = getProject().getUnitTypes().get(tabPosition);
        floorPlanUnitViewList.add(new ProjectUnitDataEntity(unitType));
        view.setAdapter();
    }

    public List<String> getProjectPhotos() {
        return getProject().getImages();
    }

    public List<BaseEntity> getFloorPlanUnitViewList() {
        return floorPlanUnitViewList;
    }

    public void getImageBasedOnImageId(String imageId) {
        view.loadImageById(Collections.singletonList(new PagerImage(imageId, false)));
    }

    public void trackEnquireNowButtonClick(String source, String unitType) {
    }

    public boolean isUserLoggedIn() {
        return UserIdentity.isLoggedIn();
    }
}
