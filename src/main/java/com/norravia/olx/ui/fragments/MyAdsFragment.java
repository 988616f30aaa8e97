/*
 * Shows the signed-in user's ads in a paged list. getItems sends myAdsArguments through
 * makeNetworkCall under the fixed id "requestIdMyAds". setResponse keeps only answers with that id
 * and appends each page to items, the list the adapter shows. The adapter's loadMore asks for the
 * next page, and paging stops after a short page or a failed request.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.model.Origin;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.smaug.arguments.MyAdsArguments;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.model.Origin;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ItemData;
import unnamed.MyAdsAdapter;
import unnamed.NavigationIntents;
import unnamed.PaginatedListAdapter;
import unnamed.Tracking;
import unnamed.UserSession;

/**
 * The user's own ads (first tab of the profile), loaded page by page through myAdsArguments.
 */
public class MyAdsFragment extends BaseFragment implements BaseListAdapter.OnItemClickListener<ItemData>, PaginatedListAdapter.OnLoadMoreListener {

    private MyAdsAdapter myAdsAdapter;
    private ListView myAdsListView;
    private TextView noResults;
    private MyAdsArguments myAdsArguments;
    /**
     * Kept as a field, so the loaded ads outlive a rebuilt view and initialize reloads only when
     * the list is empty.
     */
    private ArrayList<ItemData> items = new ArrayList<>();

    public static MyAdsFragment newInstance() {
        return new MyAdsFragment();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_myads, container, false);
        noResults = (TextView) rootView.findViewById(R.id.myads_no_results);
        myAdsListView = (ListView) rootView.findViewById(R.id.myads_listview);
        myAdsAdapter = new MyAdsAdapter(getActivity(), items, MyAdsArguments.getPageSize());
        myAdsAdapter.setPaginationEnabled(true);
        // The adapter takes both listener types under one method name, and this class implements
        // both, so each cast picks one overload.
        myAdsAdapter.setOnItemClickListener((PaginatedListAdapter.OnLoadMoreListener) this);
        myAdsAdapter.setOnItemClickListener((BaseListAdapter.OnItemClickListener<ItemData>) this);
        myAdsListView.setAdapter(myAdsAdapter);
        if (savedInstanceState == null) {
            // Tracked only on first creation, not when the state is restored.
            Tracking.trackMyAdsScreen(getActivity());
        }
        return rootView;
    }

    @Override
    public void initialize() {
        super.initialize();
        if (items.isEmpty()) {
            getItems();
        }
    }

    @Override
    public void loadMore() {
        getItems();
    }

    private void getItems() {
        // Built once, so the offset carries over from page to page.
        if (myAdsArguments == null) {
            // Built for the current user and started at offset 0, the first page.
            myAdsArguments = new MyAdsArguments(UserSession.getCurrentUser());
            myAdsArguments.resetOffset();
        }
        makeNetworkCall(myAdsArguments, "requestIdMyAds");
    }

    @Override
    public void setResponse(APIResponse response, String requestId) {
        // Answers for other ids go to the base class, which ignores them.
        if (!isMyRequest(response, "requestIdMyAds")) {
            super.setResponse(response, requestId);
        } else if (response.isSuccess() && response instanceof PaginatedItems) {
            setItems(((PaginatedItems) response).getData());
        } else {
            // A failed answer or one of an unexpected type stops paging; the ads already loaded
            // stay.
            myAdsAdapter.setPaginationEnabled(false);
            setNoResultsVisible(items.isEmpty());
        }
    }

    private void setItems(List<ItemData> page) {
        // Offset 0 is the first page, which replaces the list.
        if (myAdsArguments.getOffset() == 0) {
            items.clear();
        }
        int size = page == null ? 0 : page.size();
        if (page != null) {
            items.addAll(page);
        }
        // A short page is the last one. With a page size of 20, a page of 7 ads turns paging off,
        // while a page of 20 advances the offset so loadMore can fetch more.
        if (size < MyAdsArguments.getPageSize()) {
            myAdsAdapter.setPaginationEnabled(false);
        } else {
            myAdsArguments.advanceOffsetToNextPage();
        }
        myAdsAdapter.setItems(items);
        myAdsAdapter.updateProfessionalState();
        myAdsAdapter.notifyDataSetChanged();
        setNoResultsVisible(items.isEmpty());
    }

    private void setNoResultsVisible(boolean visible) {
        // The list and the empty message are never both visible.
        noResults.setVisibility(visible ? View.VISIBLE : View.GONE);
        myAdsListView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view, ItemData item) {
        startActivity(NavigationIntents.createItemIntentFull(item, null, false, -1, Origin.fromMyAds, false, null, null, false));
    }
}
