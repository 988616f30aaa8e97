/*
 * On start, copies the current project's parameters into display rows, wraps them with the project
 * in an info entity, then tells the view it can read that entity.
 */
package com.syletia.panamera.domain.seller.realestateprojects.presenter;

import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectImportantInfoContract;
import com.syletia.panamera.domain.seller.realestateprojects.entity.BaseEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.ProjectParamEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectImportantInfoDataEntity;

import java.util.ArrayList;
import java.util.List;

/** The important-information page: registration, approvals, specifications and the project's parameters. */
public class RealEstateProjectImportantInfoPresenter extends RealEstateBasePresenter<RealEstateProjectImportantInfoContract.IView> {

    /**
     * Null until start runs.
     */
    private RealEstateProjectImportantInfoDataEntity importantInfo;

    @Override
    public void start() {
        List<BaseEntity> params = new ArrayList<>();
        // Null params give an empty row list.
        if (getProject().getParams() != null) {
            for (ProjectParamEntity param : getProject().getParams()) {
                // Rebuilding through the constructor derives the row's view type from its value:
                // ("Towers", "3") becomes 1, and a null value gives 0, a heading.
                params.add(new ProjectParamEntity(param.getLabel(), param.getValue()));
            }
        }
        importantInfo = new RealEstateProjectImportantInfoDataEntity(getProject(), params);
        view.setProjectInfoInView();
    }

    public RealEstateProjectImportantInfoDataEntity getProjectImportantInfoDataEntity() {
        return importantInfo;
    }
}
