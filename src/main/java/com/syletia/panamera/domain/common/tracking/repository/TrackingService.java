package com.syletia.panamera.domain.common.tracking.repository;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The later screens' analytics events; implementations hand them to the app's Tracking. */
public interface TrackingService {

    /** An event by name, with its parameters. */
    void trackEvent(String name, Map<String, Object> params);

    /** The screen that tracked is gone; nothing is held for it. */
    default void onDestroy() {
    }

    /** The home's bottom bar and posting taps, each an event with the place it came from. */
    default void tapExploreInBottomNavigation(String origin) {
        trackEvent("tap_explore", Collections.<String, Object>singletonMap("origin", origin));
    }

    default void tapMyAdsInBottomNavigation(String origin) {
        trackEvent("tap_my_ads", Collections.<String, Object>singletonMap("origin", origin));
    }

    default void myAdsViewListed() {
        trackEvent("my_ads_view_listed", Collections.<String, Object>emptyMap());
    }

    default void changeLanguageOptionShown(String origin) {
        trackEvent("change_language_option_shown", Collections.<String, Object>singletonMap("origin", origin));
    }

    default void postingTapPost(String postId) {
        trackEvent("posting_tap_post", Collections.<String, Object>singletonMap("post_id", postId));
    }

    /** The map picker: a place confirmed (how, and where the picker was opened from), a permission refused. */
    default void onLocationComplete(String method, String origin) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("origin", origin);
        trackEvent("location_complete", params);
    }

    default void onPermissionDeny(String permission, String origin) {
        Map<String, Object> params = new HashMap<>();
        params.put("permission", permission);
        params.put("origin", origin);
        trackEvent("permission_deny", params);
    }

    /** A category picked in the search's category picker (leaf: one with no subcategories), and where the picker was opened from. */
    default void trackCategorySelected(String categoryId, String origin, boolean leaf) {
        Map<String, Object> params = new HashMap<>();
        params.put("category_id", categoryId);
        params.put("origin", origin);
        params.put("leaf", leaf);
        trackEvent("category_selected", params);
    }

    /** The attribute value picker: search started and submitted, a value picked, back; each with the attribute (its group key) and where the picker was opened from. */
    default void trackAttributeSearchStart(String origin, String groupKey) {
        trackAttributeSearch("attribute_search_start", origin, groupKey);
    }

    default void trackAttributeSearchComplete(String origin, String groupKey) {
        trackAttributeSearch("attribute_search_complete", origin, groupKey);
    }

    default void trackAttributeSearchItemSelect(String origin, String groupKey) {
        trackAttributeSearch("attribute_search_item_select", origin, groupKey);
    }

    default void trackAttributeSearchBack(String origin, String groupKey) {
        trackAttributeSearch("attribute_search_back", origin, groupKey);
    }

    default void trackAttributeSearch(String name, String origin, String groupKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("origin", origin);
        params.put("group_key", groupKey);
        trackEvent(name, params);
    }

    /** The filters: opened from the results, the place picker opened (with the place searched in), a sort or view tapped. */
    default void onListingTap() {
        trackEvent("listing_tap_filter", Collections.<String, Object>emptyMap());
    }

    default void onLocationStart(String origin, Object locationName, Long placeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("origin", origin);
        params.put("location", String.valueOf(locationName));
        params.put("place_id", placeId);
        trackEvent("location_start", params);
    }

    /** The sliders' values tracked with a search are dropped once it runs; none are kept here. */
    default void clearSlidersStates() {
    }

    default void onSortingTap(String sorting) {
        trackEvent("sorting_tap", Collections.<String, Object>singletonMap("sorting", sorting));
    }

    default void onVisualizationTap(String mode) {
        trackEvent("visualization_tap", Collections.<String, Object>singletonMap("mode", mode));
    }
}
