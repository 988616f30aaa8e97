/*
 * Shows a profile's active ads in a two-column grid that loads more in pages of 30. The first
 * page, the profile id and the total ad count arrive as fragment arguments. Each loadMore advances
 * the offset and asks the API for the next page; a successful reply appends its ads and refreshes
 * the total, and the whole list is handed to the adapter again. isLastPage decides from the last
 * batch size and the total whether loading stops. A failed request rolls the offset back, so the
 * next loadMore retries the same page.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.User;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.HomeFeedAdapter;
import unnamed.ItemClickListener;
import unnamed.ItemData;
import unnamed.ListingViewMode;
import unnamed.NavigationIntents;
import unnamed.PaginatedListAdapter;

public class ActiveAdsFragment extends BaseFragment implements PaginatedListAdapter.OnLoadMoreListener, ItemClickListener {

    private StaggeredGridLayoutManager layoutManager;
    private HomeFeedAdapter listingAdapter;
    private List<Item> activeAds;
    private String profileId;
    /**
     * Total number of ads on the profile, taken first from the arguments and then from each API
     * reply.
     */
    private int amountOfAds;
    /**
     * Size of the most recent batch; a batch of fewer than 30 means the server had no more.
     */
    private int amountOfAdsRetrieved;
    /**
     * Start index of the last page requested, a multiple of 30.
     */
    private int offset = 0;

    @BindView(R.id.public_profile_list_items)
    RecyclerView recyclerItems;

    @BindView(R.id.no_active_ads)
    ScrollView noResults;

    public static ActiveAdsFragment newInstance(final ArrayList<Item> activeAds, final String profileId, final int amountOfAds) {
        final ActiveAdsFragment fragment = new ActiveAdsFragment();
        final Bundle args = new Bundle();
        args.putSerializable("active_ads", activeAds);
        // The count is stored as a boxed Integer, which onCreate reads back with a cast.
        args.putSerializable("amount_ads", amountOfAds);
        args.putSerializable("profile_id", profileId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            this.activeAds = (ArrayList<Item>) arguments.getSerializable("active_ads");
            this.profileId = (String) arguments.getSerializable("profile_id");
            this.amountOfAds = (Integer) arguments.getSerializable("amount_ads");
            // The list passed in counts as the first page when deciding whether more pages exist.
            this.amountOfAdsRetrieved = activeAds.size();
        }
    }

    @Override
    public View onCreateCustomView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_active_ads, container, false);
        ViewFinder.bind(this, view);
        setupItemsRecyclerView();
        showUserItems();
        return view;
    }

    @Override
    public void setActionBar(final ActionBar actionBar) {
        super.setActionBar(actionBar);
        actionBar.setTitle(R.string.public_profile);
    }

    private void showUserItems() {
        // An empty list shows the no-results view and turns off paging; otherwise the grid is
        // shown with the current items.
        if (activeAds.isEmpty()) {
            listingAdapter.setLoadMoreEnabled(false);
            noResults.setVisibility(View.VISIBLE);
            recyclerItems.setVisibility(View.GONE);
        } else {
            listingAdapter.setLoadMoreEnabled(true);
            noResults.setVisibility(View.GONE);
            recyclerItems.setVisibility(View.VISIBLE);
            // The adapter receives a copy, so later additions to activeAds reach it only through
            // the next setItems call.
            listingAdapter.setItems(new ArrayList<>(activeAds), isLastPage(), false);
        }
    }

    private void setupItemsRecyclerView() {
        recyclerItems.setHasFixedSize(true);
        // Two columns, scrolling vertically.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerItems.setLayoutManager(layoutManager);
        listingAdapter = new HomeFeedAdapter(this, this, ListingViewMode.PUBLIC_PROFILE);
        recyclerItems.setAdapter(listingAdapter);
    }

    @Override
    public void onItemClick(final ItemData itemData, final int position, final View itemView) {
        startActivity(NavigationIntents.createItemIntent(itemData));
    }

    @Override
    public void loadMore() {
        // Nothing is requested for a profile that had no ads to begin with.
        if (!activeAds.isEmpty()) {
            if (isLastPage()) {
                listingAdapter.setLoadMoreEnabled(false);
            } else {
                listingAdapter.setLoadMoreEnabled(true);
                // The offset moves forward before the request; the failure callback subtracts 30
                // again to undo it.
                offset += 30;
                getActiveAds();
            }
        }
    }

    private boolean isLastPage() {
        // For example, with 45 ads in total, a first page of 30 is not the last page. loadMore
        // then fetches offset 30 and gets 15, and since 15 is below 30 this is the last page.
        return amountOfAdsRetrieved < 30 || activeAds.size() >= amountOfAds;
    }

    private void getActiveAds() {
        final CallId id = new CallId(this, CallType.GET_PUBLIC_PROFILE);
        // Asks for 30 ads starting at offset; the reply is handled by the callback below.
        smaugApi.getPublicUserProfile(this.profileId, 30, offset, id, generateGetActiveAds());
    }

    private Callback<User> generateGetActiveAds() {
        return new Callback<User>() {

            @Override
            public void success(final User user, final Response response) {
                // The total and the batch size are refreshed before the adapter update, so that
                // isLastPage sees the new page.
                amountOfAds = user.getAdsCount();
                amountOfAdsRetrieved = user.getActiveAds().size();
                activeAds.addAll(user.getActiveAds());
                listingAdapter.setItems(new ArrayList<>(activeAds), isLastPage(), false);
            }

            @Override
            public void failure(final RetrofitError error) {
                // Undoes the advance made in loadMore, so the next call requests the same page
                // again.
                offset -= 30;
            }
        };
    }
}
