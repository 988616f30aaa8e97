/*
 * initializeViews links the presenter to the page, hands it the project id from the arguments,
 * hides the enquiry bar and starts the presenter. The presenter then calls back
 * setProjectDataInView or showError. Section taps go through
 * RealEstateProjectDetailActivity.navigateTo, so the page must be hosted by that activity. An
 * enquiry tap goes to the presenter, which calls openLogin or openEnquiryForm. A successful login
 * result with request 11040 then opens the enquiry form, started with request 11042.
 */
package olx.com.delorean.view.realestateprojects;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.norravia.olx.R;
import com.syletia.panamera.app.users.auth.activities.LoginActivity;
import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectDetailContract;
import com.syletia.panamera.domain.seller.realestateprojects.entity.AmenitiesCriticalEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.ApprovingAuthorityEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectDetailNavigationPageTypeEnum;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectItemDataEntity;
import com.syletia.panamera.domain.seller.realestateprojects.presenter.RealEstateProjectDetailPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import base.BaseViewFragment;
import navigation.ActivityRouter;
import olx.com.delorean.view.DefaultEmptyView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectDetailAmenitiesView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectDetailDisclaimerView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectDetailFloorPlanView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectDetailHeadingDescriptionArrowView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectDetailHeadingListView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectDetailHighlightsView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectDetailTitleInfoView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectGalleryView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectParamsBorderValueView;
import olx.com.delorean.view.realestateprojects.views.RealEstateProjectReadMoreView;

/**
 * A project's detail page: its pictures, name, price, unit types, highlights and a section for each of its
 * pages (a tap opens the page); enquiring asks a logged-out user to log in first, then opens the enquiry form.
 */
public class RealEstateProjectDetailFragment extends BaseViewFragment implements RealEstateProjectDetailContract.IView {

    /**
     * These view fields are read from initializeViews on, so they must already be bound to the
     * layout by then.
     */
    CoordinatorLayout realEstateProjectDetailCoordinator;
    RealEstateProjectGalleryView projectImagesGalleryView;
    TextView approvedBy;
    CollapsingToolbarLayout realEstateProjectCollapsingToolbarLayout;
    RealEstateProjectDetailTitleInfoView projectTitleInfo;
    AppBarLayout realEstateProjectDetailContainer;
    RealEstateProjectParamsBorderValueView projectDisplayParams;
    RealEstateProjectDetailFloorPlanView projectFloorPlansView;
    RealEstateProjectDetailHighlightsView projectHighlights;
    TextView projectDescription;
    RealEstateProjectReadMoreView readMoreProjectDescription;
    RealEstateProjectDetailHeadingDescriptionArrowView projectLocation;
    RealEstateProjectDetailAmenitiesView projectAmenities;
    RealEstateProjectDetailHeadingDescriptionArrowView projectParams;
    RealEstateProjectDetailHeadingDescriptionArrowView projectAboutBuilder;
    RealEstateProjectDetailHeadingListView projectBankApprovals;
    RealEstateProjectDetailDisclaimerView projectDisclaimerView;
    NestedScrollView projectDetailScrollView;
    DefaultEmptyView emptyView;
    RelativeLayout imageContainer;
    LinearLayout realEstateEnquireNow;
    TextView enquireNow;
    Toolbar toolbar;
    TextView photoCount;
    View viewSeperatorFloorPlan;
    View viewSeperatorLocation;
    View viewSeperatorAmenities;
    View viewSeperatorProjectParams;
    View viewSeperatorAboutBuilder;
    View viewSeperatorBankApprovals;
    View viewSeperatorDisclaimer;

    /**
     * One presenter per fragment instance, created with it and released in onDestroy.
     */
    RealEstateProjectDetailPresenter presenter = new RealEstateProjectDetailPresenter();

    public static RealEstateProjectDetailFragment newInstance(Integer projectId, RealEstateProjectItemDataEntity projectData, String categoryId) {
        RealEstateProjectDetailFragment fragment = new RealEstateProjectDetailFragment();
        Bundle bundle = new Bundle();
        // projectId must not be null, because putInt unboxes it. initializeViews reads it back
        // under the same key.
        bundle.putInt("project_id", projectId);
        bundle.putSerializable("projectData", projectData);
        bundle.putString("categoryId", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_real_estate_project_detail;
    }

    @Override
    public RealEstateProjectDetailPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initializeViews() {
        getPresenter().setView(this);
        // requireArguments throws when the fragment was created without a bundle such as the one
        // newInstance sets.
        getPresenter().setProjectId(requireArguments().getInt("project_id"));
        // The toolbar's navigation icon acts as the activity's back.
        toolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());
        // The enquiry bar stays hidden until setProjectDataInView shows it, so it cannot be used
        // before the data arrives or after an error.
        realEstateEnquireNow.setVisibility(View.GONE);
        // start comes last, so the view and the id are set before the presenter can call back.
        getPresenter().start();
    }

    private void open(View section, final RealEstateProjectDetailNavigationPageTypeEnum page) {
        // Sections open their page with null data. Only the floor plan passes an item, namely the
        // tapped unit type.
        section.setOnClickListener(view -> ((RealEstateProjectDetailActivity) getActivity()).navigateTo(page, null));
    }

    @Override
    public void setProjectDataInView(final RealEstateProjectItemDataEntity project) {
        toolbar.setTitle(project.getName());
        projectImagesGalleryView.setImages(project.getImages());
        // The photo count view is optional in the layout. Five images, for example, show "5".
        if (photoCount != null && project.getImages() != null) {
            photoCount.setText(String.valueOf(project.getImages().size()));
        }
        List<String> approvals = new ArrayList<>();
        // Only approved authorities are listed, e.g. A approved and B not gives "A". With none
        // approved, the line is hidden.
        for (ApprovingAuthorityEntity authority : project.getAuthorities()) {
            if (authority.isApproved()) {
                approvals.add(authority.getName());
            }
        }
        // The text is set even when the line ends up hidden, so with no approvals it carries an
        // empty list.
        approvedBy.setText(getString(R.string.re_approved_by, TextUtils.join(", ", approvals)));
        approvedBy.setVisibility(approvals.isEmpty() ? View.GONE : View.VISIBLE);
        projectTitleInfo.setHeadingAndDescription(project.getName(), project.getLocationLabel());
        projectDisplayParams.setHeadingAndDescription(project.getDisplayPrice(), project.getConstructionStatus());
        // The tapped position picks the unit type handed to the floor plan page.
        projectFloorPlansView.setData(project.getUnitTypes(), (view, position) -> ((RealEstateProjectDetailActivity) getActivity())
                .navigateTo(RealEstateProjectDetailNavigationPageTypeEnum.FLOOR_PLAN, project.getUnitTypes().get(position)));
        projectHighlights.setData(project.getHighlights());
        projectDescription.setText(project.getDescription());
        open(readMoreProjectDescription, RealEstateProjectDetailNavigationPageTypeEnum.ABOUT_PROJECT);
        projectLocation.setHeadingAndDescription(getString(R.string.re_location_heading), project.getLocationLabel());
        open(projectLocation, RealEstateProjectDetailNavigationPageTypeEnum.LOCATION);
        List<String> amenities = new ArrayList<>();
        for (AmenitiesCriticalEntity amenity : project.getAmenities()) {
            amenities.add(amenity.getLabel());
        }
        // The labels of the amenities are joined, e.g. Gym and Pool give "Gym, Pool".
        projectAmenities.setHeadingAndDescription(getString(R.string.re_amenities_heading), TextUtils.join(", ", amenities));
        open(projectAmenities, RealEstateProjectDetailNavigationPageTypeEnum.AMENITIES);
        // The project's reraIds are joined the same way, e.g. X1 and X2 give "X1, X2".
        projectParams.setHeadingAndDescription(getString(R.string.re_important_info_heading), TextUtils.join(", ", project.getReraIds()));
        open(projectParams, RealEstateProjectDetailNavigationPageTypeEnum.IMPORTANT_INFO);
        projectAboutBuilder.setHeadingAndDescription(getString(R.string.re_about_builder_heading), project.getBuilder().getDisplayName());
        open(projectAboutBuilder, RealEstateProjectDetailNavigationPageTypeEnum.ABOUT_BUILDER);
        projectBankApprovals.setData(getString(R.string.re_bank_approvals_heading), project.getBanks());
        projectDisclaimerView.setHeadingAndDescription(getString(R.string.re_disclaimer_heading), project.getDisclaimer());
        open(projectDisclaimerView, RealEstateProjectDetailNavigationPageTypeEnum.DISCLAIMER);
        // The enquiry bar is shown only after every section has been filled.
        realEstateEnquireNow.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        // The content is hidden and the empty view shows the connection error in its place.
        projectDetailScrollView.setVisibility(View.GONE);
        emptyView.setContent(getString(R.string.connection_error_title), getString(R.string.connection_error_subtitle), R.drawable.pic_error_connection);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Entry point for the enquiry tap. The presenter decides between the login and the form.
     */
    void onEnquireNowClicked() {
        getPresenter().onEnquireNowClicked();
    }

    @Override
    public void openLogin() {
        // Request 11040 is matched in onActivityResult to continue with the form.
        startActivityForResult(LoginActivity.createIntent(), 11040);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login leaves the form closed, and a later tap starts over.
        if (resultCode == Activity.RESULT_OK && requestCode == 11040) {
            openEnquiryForm();
        }
    }

    @Override
    public void openEnquiryForm() {
        HashMap<String, Object> initParams = new HashMap<>();
        // The id goes in as a string to both maps, with the source tag naming this page.
        initParams.put("project_id", String.valueOf(getPresenter().getProjectId()));
        initParams.put("source", "PROJECT_DETAIL_PAGE");
        HashMap<String, Object> formValues = new HashMap<>();
        formValues.put("project_id", String.valueOf(getPresenter().getProjectId()));
        // Request 11042 keeps the form's result apart from the login's 11040.
        startActivityForResult(ActivityRouter.createDynamicFormIntent("PROJECT_DETAIL_PAGE",
                getPresenter().getDynamicFormPageAction("onProjectDetailEnquiryTap"), 0, initParams, formValues, null), 11042);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown.
        getPresenter().onDestroy();
        super.onDestroy();
    }
}
