/*
 * Builds the floor-plan tab titles from a unit type list, either one set beforehand or the current
 * project's own, then has the view set its data and then its pager adapter, in that order.
 */
package com.syletia.panamera.domain.seller.realestateprojects.presenter;

import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectDetailFloorPlanContract;
import com.syletia.panamera.domain.seller.realestateprojects.entity.UnitTypesEntity;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The floor plans page: a tab for each of the project's unit types. */
public class RealEstateProjectDetailFloorPlanPresenter extends RealEstateBasePresenter<RealEstateProjectDetailFloorPlanContract.IView> {

    /**
     * Null until start or setFloorPlanList runs.
     */
    private List<UnitTypesEntity> floorPlanList;
    private int projectId;

    @Override
    public void start() {
        // A list set through setFloorPlanList before start is kept; otherwise the project's list
        // is used, and it must be non-null.
        if (floorPlanList == null) {
            floorPlanList = getProject().getUnitTypes();
        }
        // Keeps first-seen order and drops repeated labels: A, B, A give tabs A, B.
        Set<String> tabs = new LinkedHashSet<>();
        for (UnitTypesEntity unitType : floorPlanList) {
            tabs.add(unitType.getLabel());
        }
        view.setTabTitles(tabs);
        view.setFloorPlanDataInView();
        view.configureFloorPlanPagerAdapter();
    }

    public List<UnitTypesEntity> getFloorPlanList() {
        return floorPlanList;
    }

    public void setFloorPlanList(List<UnitTypesEntity> floorPlanList) {
        this.floorPlanList = floorPlanList;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void trackProjectDetailFloorPlanTabSwitch(String unitType, int position) {
    }
}
