package listeners;

import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;

/** The location picker's host: opens a place's parts and ends the flow with the place chosen. */
public interface LocationSelectionListener {

    void finishFlow(UserLocation userLocation, boolean isNearByOption);

    void showPlaceList(long parentId, String parentName, int placeListType);

    boolean isPostingOrigin();
}
