/*
 * Loads the project with the id set beforehand (0 if unset) and shows it or an error; the
 * repository also makes it the current project that the sub-pages read. Enquiry goes to the form
 * or to login, depending on whether the user is logged in.
 */
package com.syletia.panamera.domain.seller.realestateprojects.presenter;

import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectDetailContract;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectItemDataEntity;
import com.syletia.panamera.domain.seller.realestateprojects.repository.RealEstateProjectRepository;

import helpers.UserIdentity;

/** A project's detail page: loads the project; an enquiry asks a logged-out user to log in first. */
public class RealEstateProjectDetailPresenter extends RealEstateBasePresenter<RealEstateProjectDetailContract.IView> {

    private int projectId;

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getProjectId() {
        return projectId;
    }

    @Override
    public void start() {
        RealEstateProjectRepository.getProject(projectId, new RealEstateProjectRepository.Listener<RealEstateProjectItemDataEntity>() {
            @Override
            public void onSuccess(RealEstateProjectItemDataEntity project) {
                // The answer can arrive after onDestroy has cleared the view, and it is dropped
                // then.
                if (view != null) {
                    view.setProjectDataInView(project);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (view != null) {
                    view.showError();
                }
            }
        });
    }

    /**
     * Null when no project is loaded, the project has no actions, or the trigger has no entry.
     */
    public String getDynamicFormPageAction(String trigger) {
        return getProject() == null || getProject().getActions() == null ? null : getProject().getActions().get(trigger);
    }

    public void onEnquireNowClicked() {
        // Needs a bound view.
        if (UserIdentity.isLoggedIn()) {
            view.openEnquiryForm();
        } else {
            view.openLogin();
        }
    }
}
