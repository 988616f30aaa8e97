/*
 * Shows the floor plan units of one real estate project tab, opens a unit's floor plan images in a
 * gallery, and starts an enquiry form. onCreate reads the tab position, project id and unit type
 * from the arguments. initializeViews then hands this view, the enquiry action and the project id
 * to the presenter and asks it for the tab's data; the presenter answers by calling setAdapter. A
 * tap on a unit asks the presenter for its image, and the presenter replies through loadImageById.
 * The enquire button tracks the tap, then opens the form at once or after a successful login.
 */
package olx.com.delorean.view.realestateprojects;

import base.BaseFragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.auth.activities.LoginActivity;
import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectFloorPlanListContract;
import com.syletia.panamera.domain.seller.realestateprojects.entity.ProjectUnitDataEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectDetailPageSourcesEnum;
import com.syletia.panamera.domain.seller.realestateprojects.presenter.RealEstateProjectFloorPlanListPresenter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapters.ProjectFloorPlanAdapter;
import navigation.ActivityRouter;
import olx.com.delorean.domain.entity.PagerImage;

public class RealEstateProjectFloorPlansListFragment extends BaseFragment
        implements RealEstateProjectFloorPlanListContract.IView, ProjectFloorPlanAdapter.FloorPlanListener {


    /**
     * List of units for this tab, filled by the binding class and cleared to null on unbind.
     */
    @BindView(R.id.propertyTypeUnitListView)
    RecyclerView propertyTypeUnitListView;


    @BindView(R.id.enquireNow)
    TextView enquireNow;


    /**
     * Created only in setAdapter, which runs when the presenter calls back after loading data.
     */
    private ProjectFloorPlanAdapter adapter;
    /**
     * Created with the fragment, so it exists before initializeViews; the rest of the class
     * reaches it through getPresenter.
     */
    RealEstateProjectFloorPlanListPresenter presenter = new RealEstateProjectFloorPlanListPresenter();

    /**
     * Selects which tab's data the presenter loads; stays 0 when the "tab_position" argument is
     * absent.
     */
    private int tabPosition;
    private int projectId;
    /**
     * Taken from the "tab_title" argument; sent with the enquire tracking event and as "unit_type"
     * in the enquiry form.
     */
    private String unitType;
    /**
     * Filled in initializeViews from the presenter for the "onProjectUnitsConfigEnquiryTap" key
     * and passed to the dynamic form intent.
     */
    private String enquiryAction;
    /**
     * Passed to the dynamic form intent as given; nothing in this class changes it, so it stays 0.
     */
    private Integer formPosition = 0;


    @Override
    public void setAdapter() {
        // onItemClick looks up positions in the list the presenter returns at tap time, so that
        // list must keep the order the adapter shows.
        adapter = new ProjectFloorPlanAdapter(getPresenter().getProjectPhotos(), getPresenter().getFloorPlanUnitViewList(), this);
        propertyTypeUnitListView.setAdapter(adapter);
        propertyTypeUnitListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }


    @Override
    public void onItemClick(View view, int position) {
        // view type 1 is a unit row; open its floor plan image when one exists
        if (getPresenter().getFloorPlanUnitViewList().get(position).getViewType() == 1
                && !TextUtils.isEmpty(((ProjectUnitDataEntity) getPresenter().getFloorPlanUnitViewList().get(position)).getImageUrl())) {
            // Only the first image id of the unit is requested; the result comes back through
            // loadImageById.
            getPresenter().getImageBasedOnImageId(((ProjectUnitDataEntity) getPresenter().getFloorPlanUnitViewList().get(position)).getUnitEntity().getImageIds().get(0));
        }
    }


    @Override
    protected void initializeViews() {
        // setView must run before the data request so the presenter can call setAdapter, and
        // setProjectId before getFloorPlanRelatedData so the request uses this project.
        getPresenter().setView(this);
        enquiryAction = getPresenter().getDynamicFormPageAction("onProjectUnitsConfigEnquiryTap");
        getPresenter().setProjectId(projectId);
        getPresenter().getFloorPlanRelatedData(tabPosition);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_real_estate_project_floor_plans_list;
    }

    @Override
    public RealEstateProjectFloorPlanListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void loadImageById(List<PagerImage> list) {
        // Opens the gallery with the images the presenter resolved for the tapped unit.
        getContext().startActivity(ActivityRouter.createGalleryIntent(createGalleryBundle(list)));
    }

    /**
     * The gallery starts at index 0 and records the unit origin and project id; the list is stored
     * as Serializable, so the caller's list must be a Serializable implementation or the cast
     * fails.
     */
    private Bundle createGalleryBundle(List<PagerImage> imagesInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("selectedPhotoIndex", 0);
        bundle.putString("origin_source", "floorPlanUnit");
        bundle.putInt("project_id", projectId);
        bundle.putSerializable("gallery_images_info", (Serializable) imagesInfo);
        return bundle;
    }

    @OnClick(R.id.enquireNow)
    public void onViewClicked() {
        // Tracking runs on every tap, before the login check, so a tap made while logged out is
        // also tracked.
        presenter.trackEnquireNowButtonClick(RealEstateProjectDetailPageSourcesEnum.UNIT_CONFIG.name(), unitType);
        if (!presenter.isUserLoggedIn()) {
            // log in first; the enquiry form opens once login succeeds
            startActivityForResult(LoginActivity.createIntent(), 11040);
        } else {
            openEnquiryForm();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the login request started above opens the form; a cancelled
        // login does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 11040) {
            openEnquiryForm();
        }
    }

    /**
     * Builds the form's init parameters and prefilled values; the project id comes from the
     * presenter, where initializeViews stored it.
     */
    private void openEnquiryForm() {
        HashMap<String, Object> dynamicFormInitParams = new HashMap<>();
        dynamicFormInitParams.put("project_id", getPresenter().getProjectId().toString());
        dynamicFormInitParams.put("unit_type", unitType);
        dynamicFormInitParams.put("source", "PROJECT_DETAIL_PAGE");


        Map<String, Object> formValues = new HashMap<>();

        formValues.put("project_id", getPresenter().getProjectId().toString());

        startActivityForResult(ActivityRouter.createDynamicFormIntent("PROJECT_DETAIL_PAGE", enquiryAction, formPosition, dynamicFormInitParams, formValues, null), 11042);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is read only when present, so a missing key leaves its default: 0 for the
        // numbers and null for the unit type.
        if (getArguments() != null) {
            if (getArguments().containsKey("tab_position")) {
                tabPosition = getArguments().getInt("tab_position");
            }
            if (getArguments().containsKey("project_id")) {
                projectId = getArguments().getInt("project_id");
            }
            if (getArguments().containsKey("tab_title")) {
                unitType = getArguments().getString("tab_title");
            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own teardown.
        getPresenter().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that onCreate reads from the arguments; the project id is taken from
        // the presenter, not from the field.
        outState.putInt("tab_position", tabPosition);
        outState.putString("tab_title", unitType);
        outState.putInt("project_id", getPresenter().getProjectId());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // The presenter is stopped before the fragment stops.
        getPresenter().stop();
        super.onStop();
    }
}
