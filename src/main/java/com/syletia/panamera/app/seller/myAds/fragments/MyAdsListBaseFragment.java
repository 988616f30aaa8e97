/*
 * Shared base for screens listing the user's own ads: it builds a RecyclerView with an adapter and
 * a paging scroll listener, forwards clicks and page requests to a presenter, and shows loading,
 * empty and error states. Subclasses supply the presenter, the adapter and hasNextPage. Order
 * matters: initializeViews attaches this view to the presenter, builds the list, then starts the
 * presenter. onPause stops the presenter, and onDestroyView destroys it and detaches the listener
 * and adapter. The bound view fields are set and cleared by the matching binding class.
 */
package com.syletia.panamera.app.seller.myAds.fragments;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.AdsAdapter;
import adlist.AdsViewCallbacks;
import base.BaseFragment;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.buyers.common.entity.ad.MyAdItem;
import com.syletia.panamera.domain.buyers.common.repository.ILocationExperiment;
import com.syletia.panamera.domain.seller.myads.presentation_contract.MyAdsListBaseContract;

import java.util.List;

import navigation.ActivityRouter;
import olx.com.delorean.domain.service.ab.ABTestService;
import olx.com.delorean.view.AdsEmptyView;
import presenters.AdsPresenter;

public abstract class MyAdsListBaseFragment <T extends MyAdItem> extends BaseFragment implements MyAdsListBaseContract.IView<T>, AdsViewCallbacks {

    @BindView(R.id.ads_list)
    protected RecyclerView adsList;

    ILocationExperiment locationExperiment;

    ABTestService abTestService;

    @BindView(R.id.loading)
    protected View loading;

    @BindView(R.id.ads_empty_view)
    protected AdsEmptyView emptyView;

    /**
     * Created in setUpAdsList, so updateList and the error handlers assume initializeViews has
     * already run.
     */
    protected AdsAdapter adapter;
    /**
     * Kept so onDestroyView can remove the same listener instance it added.
     */
    private RecyclerView.OnScrollListener scrollListener;

    protected abstract AdsPresenter getPresenter();
    protected abstract AdsAdapter createAdapter();

    private void setUpAdsList() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adsList.setLayoutManager(layoutManager);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Ignores upward scrolls and scrolls during an in-flight load, so one approach to
                // the end does not trigger several fetches.
                if (dy < 0 || getPresenter().isLoading()) {
                    return;
                }

                int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                // Returns -1 when no item is visible; the check below requires a position of 0 or
                // more.
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // Load the next page once the list is within 3 items of its end
                if (hasNextPage() && (visibleItemCount + firstVisibleItemPosition + 3) >= totalItemCount && firstVisibleItemPosition >= 0) {
                    // Example: 8 visible, first at 10, total 20 gives 8 + 10 + 3 = 21 >= 20, so it
                    // fetches; with a total of 25 it waits.
                    getPresenter().fetchAds();
                }
            }
        };
        adsList.addOnScrollListener(scrollListener);
        adapter = createAdapter();
        adsList.setAdapter(adapter);
        // The list does not take part in nested scrolling with a parent.
        adsList.setNestedScrollingEnabled(false);
        adsList.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.recyclerview_padding_bottom));
    }

    @Override
    public void showAdIdToast(String adId) {
        Toast.makeText(getContext(), adId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateList(List<T> ads) {
        adapter.setData(ads);
    }

    @Override
    public void hideLoading() {
        // The binding sets loading to null on unbind, so calls that arrive after the views are
        // released do nothing.
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (loading != null) {
            emptyView.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initializeViews() {
        // The view is attached before start so anything the presenter reports at start has
        // somewhere to go.
        getPresenter().setView(this);
        setUpAdsList();
        startPresenter();
    }

    @Override
    public void onDestroyView() {
        // Removing the listener and adapter afterwards means no scroll can call fetchAds on the
        // destroyed presenter and the list no longer holds the adapter.
        getPresenter().onDestroy();
        adsList.removeOnScrollListener(scrollListener);
        scrollListener = null;
        adsList.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        getPresenter().stop();
        super.onPause();
    }

    @Override
    public void showDisabledToast() {
        Toast.makeText(getContext(), getResources().getText(R.string.item_details_deactivate_ad_success_toast_message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showNoConnectionError() {
        if (emptyView != null) {
            emptyView.showNoConnectionView();
            emptyView.setVisibility(View.VISIBLE);
        }
        // Redraws the list so it reflects the adapter's current data alongside the error view.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showServerError() {
        if (emptyView != null) {
            emptyView.showServerErrorView();
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    // Pages are 1-based and hold 20 ads each
    public void loadPage(long page) {
        // Converts the page to an item offset: page 1 gives "0", page 3 gives "40".
        String offset = String.valueOf((page - 1) * 20L);
        // The cursor must be updated before fetchAds so the fetch starts at the new offset.
        getPresenter().updateCursor(offset);
        getPresenter().fetchAds();
    }

    private void startPresenter() {
        getPresenter().start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAdItemClicked(int position) {
        getPresenter().onAdClicked(position);
    }

    @Override
    public void openItemDetailsPage(AdItem item) {
        // Opens item details and asks for a result under request code 9999.
        startActivityForResult(ActivityRouter.itemDetailsIntent(item), 9999);
    }

    /**
     * Consulted by the scroll listener; returning false stops further page fetches from scrolling.
     */
    protected abstract boolean hasNextPage();
}
