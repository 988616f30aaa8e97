/*
 * Shows a paged list of real-estate projects and leaves the data work to
 * RealEstateProjectListingPresenter. The presenter holds the project list and a list state, made
 * of the filter, the next page URL and a content flag, and this view reads both directly. onCreate
 * copies the newInstance arguments into fields. initializeViews then pushes them into the
 * presenter's state, builds the adapter and starts the first load. The presenter answers through
 * setDataInView, handleErrorResponse, resetDataAndOffset and the progress methods.
 * Pull-to-refresh, end-of-list load-more and a location change each reset the view and call
 * loadData again, each with different flags.
 */
package olx.com.delorean.view.realestateprojects;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.ProjectListAdapter;

import butterknife.BindView;

import com.google.gson.Gson;
import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;
import com.norravia.olx.R;
import com.syletia.panamera.app.common.activities.BaseActivity;
import com.syletia.panamera.domain.buyers.location.entity.LocationHeaderModel;
import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectListingContract;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectItemDataEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectListingFilterEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectListingPageSourcesEnum;
import com.syletia.panamera.domain.seller.realestateprojects.presenter.RealEstateProjectListingPresenter;

import navigation.ActivityRouter;

import olx.com.delorean.adapters.holder.BaseViewHolder;
import olx.com.delorean.network.responses.BaseErrorResponse;
import olx.com.delorean.view.DefaultEmptyView;
import olx.com.delorean.view.RecyclerViewWithEmptyView;

public class RealEstateProjectListingFragment extends RealEstateBaseFragment implements
        RealEstateProjectListingContract.IView, SwipeRefreshLayout.OnRefreshListener,
        BaseViewHolder.ClickListener,
        ProjectListAdapter.LocationHeaderListener,
        ProjectListAdapter.ProjectLoadMoreListener {

    /**
     * Built in setupAdapter over the presenter's current project list. appendItems tells it which
     * range of that list is new.
     */
    protected ProjectListAdapter adapter;
    @BindView(R.id.projectsList)
    RecyclerViewWithEmptyView projectsList;
    @BindView(R.id.emptyView)
    DefaultEmptyView emptyView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Holds the last error given to handleErrorResponse, wrapped as a BaseErrorResponse when it
     * was some other Throwable.
     */
    protected BaseErrorResponse errorResponse;
    protected RealEstateProjectListingActivity activity;
    protected RealEstateProjectItemDataEntity lastItemSelected;
    /**
     * Created together with the fragment. getPresenter returns this same instance, so this field
     * and getPresenter() are interchangeable.
     */
    RealEstateProjectListingPresenter presenter = new RealEstateProjectListingPresenter();
    /**
     * Filled from the "filter_params" argument in onCreate. It stays null when that argument is
     * absent.
     */
    private RealEstateProjectListingFilterEntity filterEntity;
    /**
     * Starts as the "source" argument. onLocationSelected replaces it with the CHANGE_LOCATION
     * name and onRefresh with the REFRESH name.
     */
    private String pageSource;
    private String categoryId;
    Gson gson = new Gson();
    /**
     * The first next-page URL, which initializeViews hands to the list state. It is null when the
     * "pageUrl" argument is missing or empty.
     */
    protected String pageUrl;

    /**
     * Uses the connection-specific title, subtitle and picture only when the error type is
     * CONNECTION_ERROR. Any other type, including null, gets the generic error text. Nothing
     * happens while the fragment is not added.
     */
    private void showConnectionError(BaseErrorResponse baseErrorResponse) {
        if (isAdded()) {
            BaseErrorResponse.ErrorType errorType = baseErrorResponse.getErrorType();
            String title = getString(R.string.error_title);
            String subtitle = getString(R.string.error_subtitle);
            int drawableErrorType = R.drawable.pic_error;
            if (errorType != null && errorType == BaseErrorResponse.ErrorType.CONNECTION_ERROR) {
                title = getString(R.string.connection_error_title);
                subtitle = getString(R.string.connection_error_subtitle);
                drawableErrorType = R.drawable.pic_error_connection;
            }
            showError(title, subtitle, drawableErrorType);
        }
    }

    /**
     * Appends the new rows first, then replaces the empty view's content with the no-results
     * message when the presenter asks for it.
     */
    private void showDataAndEmptyState(int offset, boolean hasNextPage) {
        if (isAdded()) {
            appendItems(offset, hasNextPage);
            if (getPresenter().shouldShowNoAdMessage()) {
                showEmptySearchState();
            }
        }
    }

    /**
     * Whether this message is actually seen still depends on updateEmptyViewVisibility, which
     * shows the empty view only when the list state has no content.
     */
    private void showEmptySearchState() {
        emptyView.setContent(getString(R.string.empty_search_title), "", R.drawable.pic_error_empty);
        updateEmptyViewVisibility();
    }

    /**
     * When the list already has content, the empty view stays hidden, so a toast is the only
     * visible sign of the error. The footer is removed and load-more is reset to whether a next
     * page still exists, so a later scroll can try again.
     */
    private void showError(String title, String subtitle, int drawableErrorType) {
        if (isAdded()) {
            emptyView.setContent(title, subtitle, drawableErrorType);
            updateEmptyViewVisibility();
        }
        if (getPresenter().getRealEstateProjectsListState().hasContent()) {
            Toast.makeText(getContext(), R.string.connection_error_subtitle, Toast.LENGTH_LONG).show();
        }
        updateFooter(false);
        updateLoadMoreState();
    }

    /**
     * Installs the fragment's own toolbar as the action bar with a blank title. setToolbar can
     * later set the project name.
     */
    private void setupToolbar() {
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity != null) {
            appCompatActivity.setSupportActionBar(toolbar);
            if (appCompatActivity.getSupportActionBar() != null) {
                appCompatActivity.getSupportActionBar().setTitle("");
            }
        }
    }

    /**
     * The four argument keys must match the ones read back in onCreate.
     */
    public static RealEstateProjectListingFragment newInstance(String pageUrl, RealEstateProjectListingFilterEntity filterProjectParams,
                                                               String pageSrc, String propertyTypeId) {
        RealEstateProjectListingFragment fragment = new RealEstateProjectListingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageUrl", pageUrl);
        bundle.putSerializable("filter_params", filterProjectParams);
        bundle.putString("source", pageSrc);
        bundle.putString("categoryId", propertyTypeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A returned location updates the presenter's location from JSON. The new filter then takes
     * the first id of the presenter's selected location and keeps the previous construction
     * status, so only the location part changes. The page source, next page and filter are all
     * rewritten before resetDataAndOffset and loadData run.
     */
    private void onLocationSelected(Intent data) {
        if (data.getSerializableExtra("location") != null) {
            UserLocation selectedLocation = gson.fromJson(data.getStringExtra("location"), UserLocation.class);
            presenter.onLocationChanged(selectedLocation);
        }
        RealEstateProjectListingFilterEntity filterUpdates = new RealEstateProjectListingFilterEntity();
        // Needs at least one location id, since get(0) throws on an empty list.
        filterUpdates.setLocationId(getPresenter().getUserSelectedLocation().getLocationIds().get(0));
        filterUpdates.setConstructionStatus(getPresenter().getRealEstateProjectsListState().getFilterEntity() != null ?
                getPresenter().getRealEstateProjectsListState().getFilterEntity().getConstructionStatus() : null);
        pageSource = RealEstateProjectListingPageSourcesEnum.CHANGE_LOCATION.name();
        getPresenter().setPageSource(pageSource);
        getPresenter().getRealEstateProjectsListState().setNextPage(null);
        getPresenter().getRealEstateProjectsListState().setFilterEntity(filterUpdates);
        resetDataAndOffset();
        getPresenter().loadData(getPresenter().getRealEstateProjectsListState().getFilterEntity(), true, true);
    }

    /**
     * Example: if the presenter's list holds 30 items after a page arrives with offset 15,
     * insertCount is 15 and rows 15 to 29 are added. resetLoadMore runs first so the list knows
     * whether to fire load-more again.
     */
    private void appendItems(int offset, boolean hasNextPage) {
        projectsList.resetLoadMore(hasNextPage);
        int insertCount = getPresenter().getCurrentProjectsList().size() - offset;
        adapter.addRange(offset, insertCount);
        updateFooter(hasNextPage);
    }

    /**
     * Toggles the adapter's load-more footer row and notifies only that one insertion or removal
     * instead of rebinding every row.
     */
    private void updateFooter(boolean show) {
        adapter.setShowLoadMore(show);
        if (show) {
            adapter.notifyItemInserted(adapter.getItemCount());
        } else {
            adapter.notifyItemRemoved(projectsList.getItemCount());
        }
    }

    /**
     * Unlike a location change, this keeps the current next page and filter. Only the page source
     * changes, and the load uses flags (false, true).
     */
    @Override
    public void onRefresh() {
        resetDataAndOffset();
        pageSource = RealEstateProjectListingPageSourcesEnum.REFRESH.name();
        getPresenter().setPageSource(pageSource);
        getPresenter().loadData(getPresenter().getRealEstateProjectsListState().getFilterEntity(), false, true);
    }

    /**
     * Must run after the presenter has started, because it reads the presenter's project list and
     * location header. setDataHeader later replaces that header.
     */
    void setupAdapter() {
        adapter = new ProjectListAdapter(getPresenter().getCurrentProjectsList());
        projectsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        projectsList.setAdapter(adapter);
        adapter.setItemClickListener(this);
        adapter.setLoadMoreEnabled(true);
        adapter.setLocationHeader(getPresenter().getLocationHeaderModel(), this);
    }

    /**
     * Tracking uses the raw adapter position, before the header shift. Example: with a header
     * shown, a tap on position 3 opens list item 2. The details screen also receives categoryId
     * from the arguments.
     */
    @Override
    public void onItemClick(View view, int position) {
        presenter.trackRealEstateProjectListingItemTap(position);
        if (!getPresenter().getCurrentProjectsList().isEmpty()) {
            int clickedPosition = position;
            // The location header takes the first row of the list
            if (adapter.hasLocationHeader()) {
                clickedPosition = position - 1;
            }
            RealEstateProjectItemDataEntity projectDataEntity = getPresenter().getCurrentProjectsList().get(clickedPosition);
            Intent intent = ActivityRouter.getProjectDetailsIntent(projectDataEntity.getId(), projectDataEntity, categoryId);
            startActivity(intent);
        }
    }

    /**
     * Any Throwable that is not a BaseErrorResponse is wrapped as a CONNECTION_ERROR that keeps
     * its message, so unexpected failures show the connection-error screen.
     */
    @Override
    public void handleErrorResponse(Throwable t) {
        if (isAdded() && swipeLayoutActions != null) {
            swipeLayoutActions.stopRefreshing();
        }
        if (t instanceof BaseErrorResponse) {
            errorResponse = (BaseErrorResponse) t;
        } else {
            errorResponse = new BaseErrorResponse(t.getMessage(), BaseErrorResponse.ErrorType.CONNECTION_ERROR);
        }
        showConnectionError(errorResponse);
    }

    /**
     * Order matters. setView comes before start, and the state gets its page source, next page and
     * filter before setupAdapter and the first loadData read them. The host's toolbar layout is
     * hidden because this fragment shows its own, and 15 is the list's page size.
     */
    @Override
    protected void initializeViews() {
        getPresenter().setView(this);
        activity.getToolbarLayout().setVisibility(View.GONE);
        projectsList.setHasFixedSize(true);
        projectsList.setPageSize(15);
        projectsList.setVerticalFadingEdgeEnabled(false);
        projectsList.setOnLoadMoreListener(this);
        getPresenter().start();
        getPresenter().setPageSource(pageSource);
        getPresenter().getRealEstateProjectsListState().setNextPage(pageUrl);
        getPresenter().getRealEstateProjectsListState().setFilterEntity(filterEntity);
        setupToolbar();
        setupAdapter();
        updateEmptyViewVisibility();
        getPresenter().loadData(getPresenter().getRealEstateProjectsListState().getFilterEntity(), true, true);
    }

    /**
     * The host must be a RealEstateProjectListingActivity, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (RealEstateProjectListingActivity) getActivity();
    }

    /**
     * Each argument is copied only when present and non-empty, so missing ones leave the fields
     * null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            lastItemSelected = (RealEstateProjectItemDataEntity) savedInstanceState.getSerializable("last_item_selected");
        }
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString("pageUrl"))) {
                pageUrl = getArguments().getString("pageUrl");
            }
            if (getArguments().getSerializable("filter_params") != null) {
                filterEntity = (RealEstateProjectListingFilterEntity) getArguments().getSerializable("filter_params");
            }
            if (!TextUtils.isEmpty(getArguments().getString("source"))) {
                pageSource = getArguments().getString("source");
            }
            if (!TextUtils.isEmpty(getArguments().getString("categoryId"))) {
                categoryId = getArguments().getString("categoryId");
            }
        }
    }

    @Override
    public void onDestroy() {
        getPresenter().onDestroy();
        super.onDestroy();
    }

    /**
     * Releases the adapter while projectsList is still bound, before super tears the view down.
     */
    @Override
    public void onDestroyView() {
        projectsList.release(adapter);
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        getPresenter().stop();
        super.onStop();
    }

    /**
     * The null checks let this run before setupAdapter or without bound views. It disables
     * load-more, hides the footer and redraws every row.
     */
    @Override
    public void resetDataAndOffset() {
        if (adapter != null) {
            adapter.setLoadMoreEnabled(false);
            adapter.setShowLoadMore(false);
        }
        if (emptyView != null) {
            updateEmptyViewVisibility();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The footer is hidden here, and appendItems shows it again through updateFooter only when
     * hasNextPage is true.
     */
    @Override
    public void setDataInView(int offset, boolean hasNextPage) {
        adapter.setLoadMoreEnabled(true);
        adapter.setShowLoadMore(false);
        // The refresh spinner stops once the reloaded page is in.
        if (swipeLayoutActions != null) {
            swipeLayoutActions.stopRefreshing();
        }
        showDataAndEmptyState(offset, hasNextPage);
    }

    @Override
    public void setToolbar(String projectName) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity.getSupportActionBar() != null) {
            appCompatActivity.getSupportActionBar().setTitle(projectName);
        }
    }

    /**
     * Request code 11036 is the one onActivityResult matches. Any loading dialog on a BaseActivity
     * host is dismissed.
     */
    @Override
    public void showLocationFilter() {
        startActivityForResult(ActivityRouter.getLocationFilterIntent(R.string.filters_location_filter, false, "re_projects"), 11036);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }

    private void updateLoadMoreState() {
        projectsList.resetLoadMore(getPresenter().getRealEstateProjectsListState().hasNextPage());
    }

    /**
     * The empty view is visible exactly when the list state reports no content.
     */
    private void updateEmptyViewVisibility() {
        emptyView.setVisibility(getPresenter().getRealEstateProjectsListState().hasContent() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_real_estate_project_listing;
    }

    @Override
    public RealEstateProjectListingPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Cancelled results and other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 11036) {
            onLocationSelected(data);
        }
    }

    @Override
    public void setDataHeader(LocationHeaderModel locationHeaderModel) {
        adapter.setLocationHeader(locationHeaderModel, this);
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLocationHeaderClick() {
        getPresenter().onLocationHeaderClick();
    }

    /**
     * Loads the next page with the current filter and both flags false, unlike the first load and
     * a location change (true, true) and a refresh (false, true).
     */
    @Override
    public void onLoadMore() {
        getPresenter().loadData(getPresenter().getRealEstateProjectsListState().getFilterEntity(), false, false);
    }
}
