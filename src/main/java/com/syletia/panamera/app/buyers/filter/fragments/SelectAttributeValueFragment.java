/*
 * Shows a searchable, multi-level list of attribute values for one field and returns the chosen
 * leaf value to the calling activity. initializeViews reads the arguments, loads the root level
 * from the categorization repository and fills the adapter. From then on currentListings holds the
 * level on screen, and the search box filters only that level. Clicking an item with several
 * children descends into them, an item with exactly one child is passed through, and an item
 * without children finishes the activity with RESULT_OK. onBackPressed returns from a deeper level
 * to the root level, and selections, searches and back presses are reported to the tracking
 * service.
 */
package com.syletia.panamera.app.buyers.filter.fragments;

import base.BaseFragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import bw.KeyboardUtils;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.common.entity.AttributeDataListings;
import com.syletia.panamera.domain.buyers.common.entity.AttributeDataListingsFactory;
import com.syletia.panamera.domain.common.tracking.repository.TrackingService;

import dt.AttributeValueAdapter;

import java.util.ArrayList;
import java.util.List;

import olx.com.delorean.domain.repository.CategorizationRepository;

import hr.taltevio.util.TextFormatter;

import utils.DrawableUtils;

import y50.FragmentLifecycleListener;

/**
 * The fragment itself is the adapter's click listener and the search view's query and focus
 * listener, so every user action on this screen arrives through the methods below.
 */
public class SelectAttributeValueFragment extends BaseFragment implements AttributeValueAdapter.AttributeItemListener, SearchView.OnQueryTextListener, SearchView.OnFocusChangeListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.search_view)
    SearchView searchView;

    private AttributeValueAdapter attributeAdapter;
    /**
     * Top level built once in initializeViews and restored by goToRoot; its first element supplies
     * the screen title, so this list must not be empty.
     */
    private List<AttributeDataListings> rootListings;
    /**
     * Unfiltered list of the level now shown; search filters against it, and the hint and tracking
     * read its last element.
     */
    private List<AttributeDataListings> currentListings;
    /**
     * Taken from the "id" argument and sent back as "field_id".
     */
    private String fieldId;
    /**
     * Not assigned in the code shown here; it must be set before initializeViews or any click,
     * which call it.
     */
    TrackingService trackingService;
    CategorizationRepository categorizationRepository;
    String parentCategoryId;
    private String originSource;
    /**
     * Used only for back-press tracking when the root level is already shown.
     */
    private String groupKey;

    @Override
    protected int getLayout() {
        return R.layout.fragment_listings_attribute_value_selection;
    }

    @Override
    protected void initializeViews() {
        attributeAdapter = new AttributeValueAdapter(this);
        setupRecyclerView(attributeAdapter);

        // The bundle is used without a null check, so this fragment needs arguments.
        Bundle bundle = getArguments();
        originSource = bundle.getString("origin_source");
        parentCategoryId = bundle.getString("parent_category_id");
        fieldId = bundle.getString("id");
        groupKey = bundle.getString("group_key");
        // The values for the parent category and field are converted by the factory into listing
        // objects for the adapter.
        rootListings = AttributeDataListingsFactory.INSTANCE.from(categorizationRepository.getAttributesValuesForSearch(parentCategoryId, fieldId));
        attributeAdapter.setItems(rootListings);
        setupSearchView();
        setActionBarTitle(getTitle(rootListings.get(0)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setupRecyclerView(AttributeValueAdapter attributeAdapter) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(attributeAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void setupSearchView() {
        // Must happen before getSearchHint below, which reads the last element of currentListings
        // and would fail while it is still null.
        currentListings = rootListings;

        searchView.setVisibility(View.VISIBLE);
        searchView.setQueryHint(getSearchHint());
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(this);
        // The focus listener is attached after clearFocus, so focus changes during this setup are
        // not reported to onFocusChange.
        searchView.clearFocus();
        searchView.setOnQueryTextFocusChangeListener(this);

        // search_src_text is the inner text field of the appcompat SearchView; its text and hint
        // are recoloured to match the toolbar.
        EditText searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(R.color.toolbar_text));
        searchText.setHintTextColor(getResources().getColor(R.color.hint_color));

        DrawableUtils.setImageTint(searchView.findViewById(R.id.search_close_btn), R.drawable.ic_clear, R.color.toolbar_text);
        searchView.setTextDirection(View.TEXT_DIRECTION_LOCALE);

    }

    /**
     * Returns a new list holding, in their original order, the items whose names
     * TextFormatter.matchesQuery accepts for the query; a null input list gives an empty result.
     */
    private List<AttributeDataListings> filterListings(List<AttributeDataListings> originalList, String query) {
        List<AttributeDataListings> filteredList = new ArrayList<>();
        if (originalList != null) {
            for (AttributeDataListings listing : originalList) {
                if (TextFormatter.matchesQuery(listing.getName(), query)) {
                    filteredList.add(listing);
                }
            }
        }
        return filteredList;
    }

    /**
     * Null or empty query shows the whole current level again; otherwise the adapter gets a
     * filtered copy and currentListings is left unchanged.
     */
    private void applyQuery(String query) {
        if (query == null || query.isEmpty()) {
            attributeAdapter.setItems(currentListings);
        } else {
            List<AttributeDataListings> filteredListings = filterListings(currentListings, query);
            attributeAdapter.setItems(filteredListings);
            // When the filter runs on the root level and the adapter's isRootList check also
            // passes, the adapter is told to redraw all rows as well.
            if (currentListings.equals(rootListings) && attributeAdapter.isRootList(rootListings)) {
                attributeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        // Registration with the host activity is paired with onResume, so the activity holds this
        // fragment only while it is resumed.
        if (getActivity() instanceof FragmentLifecycleListener) {
            ((FragmentLifecycleListener) getActivity()).unregisterFragment(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof FragmentLifecycleListener) {
            ((FragmentLifecycleListener) getActivity()).registerFragment(this);
        }
    }

    /**
     * Example: if an item has one child and that child has one child with no children, the calls
     * recurse twice and the last one selects it as a leaf. Each pass-through child is converted by
     * the factory first, and only the final leaf or multi-child level is tracked.
     */
    @Override
    public void onItemClick(AttributeDataListings item) {
        if (!item.getChildren().isEmpty()) {
            if (item.getChildren().size() == 1) {
                onItemClick(AttributeDataListingsFactory.INSTANCE.from(item.getChildren().get(0)));
            } else {
                openChildren(item);
            }
        } else {
            selectLeaf(item);
        }
    }

    private void selectLeaf(AttributeDataListings item) {
        trackingService.trackAttributeSearchItemSelect(originSource, item.getGroupKey());
        returnResult(item);
    }

    private void openChildren(AttributeDataListings item) {
        trackingService.trackAttributeSearchItemSelect(originSource, item.getGroupKey());
        setActionBarTitle(item.getName());
        List<AttributeDataListings> listings = AttributeDataListingsFactory.INSTANCE.from(item.getChildren());
        attributeAdapter.setItems(listings);
        recyclerView.scrollToPosition(0);
        // currentListings is updated before the query is cleared and the hint is set: if setQuery
        // fires onQueryTextChange, applyQuery shows currentListings, and the hint reads its last
        // element.
        currentListings = listings;
        searchView.setQuery("", false);
        searchView.setQueryHint(getSearchHint());
        searchView.clearFocus();
        KeyboardUtils.hideKeyboard(getContext(), searchView);
    }

    /**
     * Extras are "field_id" with fieldId and "categorization" with the item id; "SELECTED_PARENT"
     * is added only when the item has a parent.
     */
    private void returnResult(AttributeDataListings item) {
        Intent output = new Intent()
                .putExtra("field_id", fieldId)
                .putExtra("categorization", item.getId());
        if (item.getParent() != null) {
            output.putExtra("SELECTED_PARENT", item.getParent().getId());
        }
        getActivity().setResult(Activity.RESULT_OK, output);
        getActivity().finish();
    }

    /**
     * The query text is not cleared here; onBackPressed clears it right after this call.
     */
    public void goToRoot() {
        currentListings = rootListings;
        attributeAdapter.setItems(rootListings);
        searchView.setQueryHint(getSearchHint());
        setActionBarTitle(getTitle(rootListings.get(0)));
    }

    private String getSearchHint() {
        return getResources().getString(R.string.search_by, getLastGroup());
    }

    /**
     * Requires a non-empty current level, since it reads the last element.
     */
    private String getLastGroupKey() {
        return currentListings.get(currentListings.size() - 1).getGroupKey();
    }

    private String getLastGroup() {
        return currentListings.get(currentListings.size() - 1).getGroup();
    }

    private String getTitle(AttributeDataListings rootItem) {
        return rootItem.getName();
    }

    public boolean onBackPressed() {
        // When the adapter reports a child level, the back press resets to the root level, clears
        // the query and returns false. Otherwise it returns true after tracking with the group key
        // from the arguments.
        if (!attributeAdapter.isRootList(rootListings)) {
            // The emptiness check avoids an index error in getLastGroupKey.
            if (currentListings != null && !currentListings.isEmpty()) {
                trackingService.trackAttributeSearchBack(originSource, getLastGroupKey());
            }
            goToRoot();
            // Clearing the query after goToRoot makes any filter apply to the root list again.
            searchView.setQuery("", false);
            return false;
        }
        trackingService.trackAttributeSearchBack(originSource, groupKey);
        return true;
    }

    private void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only gaining focus is tracked; losing focus does nothing.
        if (b) {
            trackingService.trackAttributeSearchStart(originSource, getLastGroupKey());
        }
    }

    // Query text changed: filter the current level
    @Override
    public boolean onQueryTextChange(String s) {
        // Returning false leaves the text change to SearchView's default handling.
        applyQuery(s);
        return false;
    }

    // Query submitted
    @Override
    public boolean onQueryTextSubmit(String s) {
        // Tracking uses the current level's group key; returning false leaves the submit to
        // SearchView's default handling.
        trackingService.trackAttributeSearchComplete(originSource, getLastGroupKey());
        return false;
    }
}
