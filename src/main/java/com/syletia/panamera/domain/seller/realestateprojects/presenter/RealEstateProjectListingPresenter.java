/*
 * Loads the project list page by page through the repository into its list state, resetting to the
 * first page when asked, and drops answers from any request older than the latest. Each answer
 * appends its projects, updates the location header's count and empty flag, then has the view show
 * the new rows from their offset. The picked location only changes the header's name here; start
 * does nothing, so loading begins only when loadData is called.
 */
package com.syletia.panamera.domain.seller.realestateprojects.presenter;

import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;
import com.syletia.panamera.domain.buyers.location.entity.LocationHeaderModel;
import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectListingContract;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectItemDataEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectListingFilterEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectsListState;
import com.syletia.panamera.domain.seller.realestateprojects.repository.RealEstateProjectRepository;

import java.util.List;

/** The project list: loads it a page after another from the backend, narrowed to the place the user picks. */
public class RealEstateProjectListingPresenter extends RealEstateBasePresenter<RealEstateProjectListingContract.IView> {

    private final RealEstateProjectsListState listState = new RealEstateProjectsListState();
    private final LocationHeaderModel locationHeaderModel = new LocationHeaderModel();
    private UserLocation userSelectedLocation;
    private String pageSource;
    /**
     * Counts loadData calls; each call keeps its own number so answers from earlier calls can be
     * told apart.
     */
    private int requestGeneration;

    @Override
    public void start() {
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public RealEstateProjectsListState getRealEstateProjectsListState() {
        return listState;
    }

    public List<RealEstateProjectItemDataEntity> getCurrentProjectsList() {
        return listState.getProjects();
    }

    /**
     * True before the first answer and right after a reset clears the list.
     */
    public boolean shouldShowNoAdMessage() {
        return listState.getProjects().isEmpty();
    }

    public LocationHeaderModel getLocationHeaderModel() {
        return locationHeaderModel;
    }

    public UserLocation getUserSelectedLocation() {
        return userSelectedLocation;
    }

    /**
     * The location must be non-null; the list is not reloaded here.
     */
    public void onLocationChanged(UserLocation location) {
        userSelectedLocation = location;
        locationHeaderModel.locationName = location.getLocationName();
    }

    public void trackRealEstateProjectListingItemTap(int position) {
    }

    /** Loads the first page again (reset) or the next one, then shows what came. */
    public void loadData(RealEstateProjectListingFilterEntity filter, boolean showProgress, final boolean reset) {
        if (showProgress) {
            view.showProgressBar();
        }
        if (reset) {
            // Clearing before the request empties the list even if the request then fails.
            listState.getProjects().clear();
        }
        // Example: call A gets 1 and a reset B gets 2; if A answers after B, 1 != 2 and A's page
        // is dropped, so it can't land in B's fresh list.
        final int generation = ++requestGeneration;
        // A null filter sends no location or status, as Retrofit leaves out null query values; a
        // reset sends a null page instead of the stored token.
        RealEstateProjectRepository.getProjects(filter != null ? filter.getLocationId() : null,
                filter != null ? filter.getConstructionStatus() : null, reset ? null : listState.getNextPage(),
                new RealEstateProjectRepository.Listener<RealEstateProjectRepository.ProjectsPage>() {
                    @Override
                    public void onSuccess(RealEstateProjectRepository.ProjectsPage page) {
                        if (view == null || generation != requestGeneration) {
                            return;
                        }
                        // The offset is the size before appending: 20 loaded plus a page of 10
                        // gives offset 20, with rows 20 to 29 new.
                        int offset = listState.getProjects().size();
                        listState.getProjects().addAll(page.projects);
                        listState.setNextPage(page.nextPage);
                        locationHeaderModel.totalItemCount = page.total;
                        locationHeaderModel.isEmpty = page.total == 0;
                        view.hideProgressBar();
                        view.setDataHeader(locationHeaderModel);
                        view.setDataInView(offset, listState.hasNextPage());
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failed load leaves the list and next page as they were.
                        if (view != null && generation == requestGeneration) {
                            view.hideProgressBar();
                            view.handleErrorResponse(error);
                        }
                    }
                });
    }

    public void onLocationHeaderClick() {
        view.showLocationFilter();
    }
}
