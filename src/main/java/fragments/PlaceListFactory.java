package fragments;

import androidx.fragment.app.Fragment;

/** The list of a place's parts, for the location picker to show over the current one. */
public final class PlaceListFactory {

    private PlaceListFactory() {
    }

    public static Fragment create(long parentId, String parentName, int placeListType) {
        return LocationSelectorFragment.newInstance(parentId, parentName);
    }
}
