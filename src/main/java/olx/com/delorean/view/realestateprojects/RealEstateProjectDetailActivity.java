/*
 * Hosts the project detail pages and switches between them by page type. onCreate prepares the
 * container, toolbar and status bar. It then reads the project data, project id and category id
 * from the saved state or the intent, and opens the DETAIL page first. Later navigateTo calls map
 * a page type to a new fragment and show it. The detail page is set as the initial fragment, while
 * the other pages are shown with one of two parameter sets. projectData is kept across recreation
 * through the saved instance state.
 */
package olx.com.delorean.view.realestateprojects;

import android.content.Intent;
import android.os.Bundle;

import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectData;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectDetailNavigationPageTypeEnum;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectItemDataEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.UnitTypesEntity;

import base.BaseViewFragment;

public class RealEstateProjectDetailActivity extends BaseProjectActivity
{

    private RealEstateProjectItemDataEntity projectData;
    private Integer projectId;
    private String categoryId;
    /**
     * Set only when the DETAIL page is created, as a side effect of createPageFragment.
     */
    private RealEstateProjectDetailFragment detailFragment;

    private BaseViewFragment createPageFragment(RealEstateProjectDetailNavigationPageTypeEnum pageNavigationType, final RealEstateProjectData data)
    {
        // The data argument is used only by FLOOR_PLAN. An unmatched type returns null.
        switch (pageNavigationType)
        {
            case AMENITIES:
                return RealEstateProjectAmenitiesFragment.newInstance();
            case DETAIL:
                // The assignment keeps a reference to the detail fragment and also returns it.
                return detailFragment = RealEstateProjectDetailFragment.newInstance(projectId, projectData, categoryId);
            case ABOUT_PROJECT:
                return RealEstateProjectAboutProjectFragment.newInstance();
            case DISCLAIMER:
                return RealEstateProjectDisclaimerFragment.newInstance();
            case IMPORTANT_INFO:
                return RealEstateProjectImportantInformationFragment.newInstance();
            case ABOUT_BUILDER:
                return RealEstateProjectAboutBuilderFragment.newInstance();
            case LOCATION:
                return RealEstateProjectLocationFragment.newInstance(projectId);
            case FLOOR_PLAN:
                // The cast requires FLOOR_PLAN callers to pass a UnitTypesEntity; other data types
                // throw ClassCastException here.
                return RealEstateProjectDetailFloorPlanFragment.newInstance((UnitTypesEntity) data, projectId);
            default:
                return null;
        }
    }

    private void openDetailPage()
    {
        // The shadow flag is cleared before updateToolbarShadow reads it.
        toolbarShadowVisible = false;
        updateToolbarShadow();
        navigateTo(RealEstateProjectDetailNavigationPageTypeEnum.DETAIL, null);
    }

    private void readIntentExtras(final Bundle savedInstanceState)
    {
        if (getIntent().hasExtra("categoryId"))
        {
            categoryId = getIntent().getStringExtra("categoryId");
        }
        // Saved state takes priority over the intent, so a recreated activity keeps the
        // projectData it saved.
        if (savedInstanceState != null && savedInstanceState.containsKey("projectData"))
        {
            projectData = (RealEstateProjectItemDataEntity) savedInstanceState.getSerializable("projectData");
            projectId = projectData.getId();
        }
        else if (getIntent().hasExtra("projectData"))
        {
            projectData = (RealEstateProjectItemDataEntity) getIntent().getSerializableExtra("projectData");
            projectId = projectData.getId();
        }
        // The project_id extra overrides any id taken from projectData and defaults to 0 when
        // absent. Example: projectData with id 7 plus project_id 12 gives 12; neither present
        // gives 0.
        if (projectId == null || getIntent().hasExtra("project_id"))
        {
            projectId = getIntent().getIntExtra("project_id", 0);
        }
    }


    private void showPage(RealEstateProjectDetailNavigationPageTypeEnum pageNavigationType,
                          final RealEstateProjectData data)
    {
        // Only DETAIL goes through setInitialFragment; every other type uses showFragment.
        if (pageNavigationType.equals(RealEstateProjectDetailNavigationPageTypeEnum.DETAIL))
        {
            setInitialFragment(createPageFragment(pageNavigationType, data), false, true);
        }
        else
        {
            switch (pageNavigationType)
            {
                case LOCATION:
                case ABOUT_BUILDER:
                case FLOOR_PLAN:
                case IMPORTANT_INFO:
                    // Location, builder, floor plan and important info pages share one parameter
                    // set for showFragment.
                    showFragment(createPageFragment(pageNavigationType, data), true, 1, false);
                    break;
                case ABOUT_PROJECT:
                case AMENITIES:
                case DISCLAIMER:
                    // About project, amenities and disclaimer pages share a second parameter set.
                    showFragment(createPageFragment(pageNavigationType, data), true, 2, true);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupFragmentContainer();
        setupToolbar();
        setToolbarVisible(false);
        setupStatusBar();
        // Extras must be read before openDetailPage, because the detail fragment is built from
        // projectId, projectData and categoryId.
        readIntentExtras(savedInstanceState);
        openDetailPage();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        // Nothing is saved when no projectData was read, so a recreated activity falls back to the
        // intent extras.
        if (projectData != null)
        {
            bundle.putSerializable("projectData", projectData);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void navigateTo(RealEstateProjectDetailNavigationPageTypeEnum pageNavigationType, final RealEstateProjectData data)
    {
        // The public entry point for switching pages; it creates a new fragment on every call.
        showPage(pageNavigationType, data);
    }
}
