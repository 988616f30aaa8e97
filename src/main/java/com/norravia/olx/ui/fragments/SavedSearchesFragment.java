/*
 * Lists the saved searches kept in UserSession and swaps to an empty screen with a search button
 * when there are none. onResume loads the session's map into the adapter and onPause writes the
 * adapter's current list back, so removals made while the screen is visible persist. A tap opens a
 * listing for that search; a long press stores the search and opens a delete dialog with id 9040,
 * which onPositiveClick matches to remove it. The adapter reports back through
 * SavedSearchListener, including onEmptyList.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.model.SavedSearch;

import java.util.HashMap;
import java.util.Map;

import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.ApptimizeExperiments;
import unnamed.DividerItemDecoration;
import unnamed.NavigationIntents;
import unnamed.SavedSearchListener;
import unnamed.SavedSearchesAdapter;
import unnamed.UserSession;

public class SavedSearchesFragment extends BaseFragment implements SavedSearchListener {

    private RecyclerView recyclerSavedSearches;
    private SavedSearchesAdapter adapterSavedSearches;
    private View emptyScreen;
    /**
     * The search awaiting deletion: set in onLongClick and read when the dialog's positive button
     * is pressed.
     */
    private SavedSearch savedSearch;
    private TextView btnSearch;

    public static SavedSearchesFragment newInstance() {
        return new SavedSearchesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes, but its views are rebuilt in
        // onCreateCustomView each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        unlockMenu();
        View view = inflater.inflate(R.layout.fragment_saved_searches, container, false);
        recyclerSavedSearches = (RecyclerView) view.findViewById(R.id.saved_searches_list);
        emptyScreen = view.findViewById(R.id.saved_searches_no_results);
        btnSearch = (TextView) view.findViewById(R.id.saved_searches_no_results_button);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(NavigationIntents.createSearchIntent());
            }
        });
        adapterSavedSearches = new SavedSearchesAdapter(this);
        recyclerSavedSearches.setAdapter(adapterSavedSearches);
        recyclerSavedSearches.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerSavedSearches.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        return view;
    }

    private void setNoResultsVisible(boolean visible) {
        if (visible) {
            recyclerSavedSearches.setVisibility(View.GONE);
            emptyScreen.setVisibility(View.VISIBLE);
        } else {
            recyclerSavedSearches.setVisibility(View.VISIBLE);
            emptyScreen.setVisibility(View.GONE);
        }
    }

    @Override
    public void setActionBar(ActionBar mActionBar) {
        super.setActionBar(mActionBar);
        getSupportActionBar().setTitle(R.string.saved_searches);
    }

    @Override
    public void onPositiveClick(int offerId) {
        // Only dialog 9040 removes the stored search; other ids are ignored and the base class is
        // not called.
        if (offerId == 9040) {
            adapterSavedSearches.removeSearch(savedSearch);
        }
    }

    @Override
    public void onPause() {
        // Searches are keyed by hashCode, so two with equal hash codes keep only the later one;
        // the map is saved before the base class pauses.
        Map<Integer, SavedSearch> saved = new HashMap<>();
        for (SavedSearch combinedSearch : adapterSavedSearches.getSearches()) {
            saved.put(combinedSearch.hashCode(), combinedSearch);
        }
        UserSession.saveSavedSearches(saved);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<Integer, SavedSearch> saved = UserSession.getSavedSearches();
        // The empty screen is chosen from the session map itself, before the adapter is filled.
        setNoResultsVisible(saved.isEmpty());
        adapterSavedSearches.replaceSearches(saved.values());
    }

    @Override
    public void onClick(SavedSearch savedSearch) {
        ApptimizeExperiments.trackMetric("4.45 - Tap on Saved Search");
        // Searches that came from a text query reopen a listing by their title; all others reopen
        // by their category.
        if (savedSearch.isCameFromSearch()) {
            startActivity(NavigationIntents.createListingIntentForQuerySearch(savedSearch.getTitle(), savedSearch));
        } else {
            startActivity(NavigationIntents.createListingIntentForCategorySearch(savedSearch.getCategory(),savedSearch));
        }
    }

    @Override
    public void onLongClick(SavedSearch savedSearch) {
        // Kept in a field because the dialog's answer arrives later in onPositiveClick without the
        // search.
        this.savedSearch = savedSearch;
        DialogHelper.showCustomDialog(getActivity(),
                DisplayUtils.getStringWithArgs(R.string.saved_search_title, new Object[]{savedSearch.getTitle()}),
                DisplayUtils.getString(R.string.delete_saved_search), R.string.ok, R.string.cancel, 0, 9040);
    }

    @Override
    public void onEmptyList() {
        setNoResultsVisible(true);
    }
}
