/*
 * Shows a project's floor plans as tabs over a ViewPager, one page per unit type, and keeps the
 * chosen tab when the fragment is recreated. onCreate first restores the saved tab index and floor
 * plan list into the presenter, then reads the chosen unit type and project id from the arguments.
 * initializeViews wires the toolbar and the tab listener and then starts the presenter. The
 * contract callbacks setTabTitles, setFloorPlanDataInView and configureFloorPlanPagerAdapter share
 * tabTitles, selectedTabPosition and selectedUnitType. configureFloorPlanPagerAdapter reads what
 * the other two store, so it must run after them.
 */
package olx.com.delorean.view.realestateprojects;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.norravia.olx.R;
import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectDetailFloorPlanContract;
import com.syletia.panamera.domain.seller.realestateprojects.entity.UnitTypesEntity;
import com.syletia.panamera.domain.seller.realestateprojects.presenter.RealEstateProjectDetailFloorPlanPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import floorplan.FloorPlanPagerAdapter;
import olx.com.delorean.view.CustomTabLayoutView;

public class RealEstateProjectDetailFloorPlanFragment extends TrackingService2 implements
        RealEstateProjectDetailFloorPlanContract.IView {

    /**
     * Created with the fragment and returned by getPresenter; it holds the floor plan list and
     * project id that the adapter and the tab listener read.
     */
    RealEstateProjectDetailFloorPlanPresenter presenter = new RealEstateProjectDetailFloorPlanPresenter();
    @BindView(R.id.tabLayout)
    CustomTabLayoutView tabLayout;
    @BindView(R.id.pagerRealEstateFloorPlan)
    ViewPager pagerRealEstateFloorPlan;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private PagerAdapter pagerAdapter;
    /**
     * Filled by setTabTitles; configureFloorPlanPagerAdapter dereferences it, so the titles must
     * be set before the pager is configured.
     */
    private ArrayList<String> tabTitles;
    /**
     * Index of the tab to show. It is restored in onCreate, derived from selectedUnitType in
     * setFloorPlanDataInView and updated on each tab selection.
     */
    private int selectedTabPosition;
    private String tabPositionStateKey = "projectFloorPlanTabPositionState";
    private String dataStateKey = "projectFloorPlanDataState";
    /**
     * Unit type to open on; it comes from the arguments and is replaced by whichever tab the user
     * picks.
     */
    private UnitTypesEntity selectedUnitType;

    /**
     * Stores both values under the keys that readArguments reads back; putInt unboxes projectId,
     * so a null value throws here.
     */
    public static RealEstateProjectDetailFloorPlanFragment newInstance(UnitTypesEntity selectedUnitType,
                                                                       Integer projectId) {
        RealEstateProjectDetailFloorPlanFragment fragment = new RealEstateProjectDetailFloorPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("unit_type", selectedUnitType);
        bundle.putInt("project_id", projectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readArguments() {
        if (getArguments() != null) {
            // The cast is tried only when the key holds a value, so a missing unit type leaves the
            // field unchanged and no tab is derived from it.
            if (getArguments().getSerializable("unit_type") != null)
                selectedUnitType = (UnitTypesEntity) getArguments().getSerializable("unit_type");
            // getInt yields 0 when the key is absent.
            getPresenter().setProjectId(getArguments().getInt("project_id"));
        }
    }

    private void setupToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            // The fragment's own bound toolbar stands in for the activity's action bar, and its
            // navigation icon routes to the activity's back handling.
            activity.getSupportActionBar().hide();
            toolbar.setNavigationOnClickListener(this::onToolbarNavigationClicked);
        }
    }

    private void setAdapter() {
        // The adapter is built only once, so later calls keep the titles, list and project id
        // captured the first time.
        if (pagerAdapter == null) {
            pagerAdapter = new FloorPlanPagerAdapter(getChildFragmentManager(), tabTitles,
                    getPresenter().getFloorPlanList(), getPresenter().getProjectId());
            pagerRealEstateFloorPlan.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void configureFloorPlanPagerAdapter() {
        tabLayout.setDividerFactor(tabTitles.size());
        // Existing tabs are cleared and the pager is moved to the saved position before
        // setupWithViewPager builds tabs from the adapter's pages.
        tabLayout.removeAllTabs();
        setAdapter();
        pagerRealEstateFloorPlan.setCurrentItem(selectedTabPosition);
        tabLayout.setupWithViewPager(pagerRealEstateFloorPlan);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_real_estate_project_detail_floor_plan;
    }

    @Override
    protected void initializeViews() {
        // The view is attached before start so that presenter callbacks reach this fragment; the
        // toolbar and the tab listener are also set up before start.
        getPresenter().setView(this);
        setupToolbar();
        setupTabListener();
        getPresenter().start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved index and list go back into the presenter before the arguments
        // are read, and readArguments then resets selectedUnitType from the original arguments.
        // The list cast is unchecked and relies on what onSaveInstanceState stored.
        if (savedInstanceState != null) {
            selectedTabPosition = savedInstanceState.getInt(tabPositionStateKey);
            getPresenter().setFloorPlanList((List<UnitTypesEntity>) savedInstanceState.getSerializable(dataStateKey));
        }
        readArguments();
    }

    @Override
    public void onDestroy() {
        getPresenter().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(tabPositionStateKey, selectedTabPosition);
        // The presenter's list must be a Serializable implementation, such as ArrayList, or this
        // cast throws ClassCastException.
        outState.putSerializable(dataStateKey, (Serializable) getPresenter().getFloorPlanList());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        getPresenter().stop();
        super.onStop();
    }

    @Override
    public RealEstateProjectDetailFloorPlanPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setFloorPlanDataInView() {
        // indexOf matches by equals. With list [A, B, C] and B selected, the position becomes 1; a
        // unit type that is not in the list gives -1.
        if (selectedUnitType != null)
            selectedTabPosition = getPresenter().getFloorPlanList().indexOf(selectedUnitType);
    }

    @Override
    public void setTabTitles(Set<String> floorPlanTabs) {
        // A fresh list is built on each call, in the set's iteration order. onTabSelected maps a
        // tab's position straight to a floor plan list index, so both orders must agree.
        tabTitles = new ArrayList<>();
        tabTitles.addAll(floorPlanTabs);
    }

    private void setupTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pagerRealEstateFloorPlan.setCurrentItem(tab.getPosition());
                // Recording the position lets onSaveInstanceState keep it, and the matching entity
                // supplies the label sent to tracking.
                selectedTabPosition = tab.getPosition();
                selectedUnitType = getPresenter().getFloorPlanList().get(selectedTabPosition);
                getPresenter().trackProjectDetailFloorPlanTabSwitch(selectedUnitType.getLabel(), selectedTabPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void onToolbarNavigationClicked(View view) {
        getActivity().onBackPressed();
    }
}
