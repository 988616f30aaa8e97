/*
 * Shows one user's orders for a single order status and feeds every user action back to
 * `OrderStatusPresenter`. `newInstance` puts the status and feature origin into the fragment
 * arguments, and `onCreate` reads them into fields. `initializeViews` uses those fields to build
 * the adapter and ask the presenter for data. The presenter then drives the screen through the
 * `IView` callbacks: it toggles progress, passes packages to the adapter, shows errors or
 * snackbars, and opens the cart. Row actions from the adapter and the empty view's button are
 * forwarded to the same presenter. The presenter is stopped on every `onStop`, and the adapter is
 * released from the list in `onDestroyView`.
 */
package com.syletia.panamera.app.monetization.myOrder.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.app.monetization.myOrder.activities.PackageListingActivity;
import com.syletia.panamera.domain.monetization.billing.utils.OrderStatusType;
import com.syletia.panamera.domain.monetization.listings.contract.OrderStatusContract;
import com.syletia.panamera.domain.monetization.listings.entity.City;
import com.syletia.panamera.domain.monetization.listings.entity.ConsumptionPackage;
import com.syletia.panamera.domain.monetization.listings.presenter.OrderStatusPresenter;
import com.syletia.panamera.domain.monetization.listings.utils.FeatureOrigin;
import com.syletia.panamera.domain.monetization.listings.utils.MonetizationFeatureCodes;
import com.syletia.panamera.domain.monetization.vas.entity.VASPurchaseOrigin;

import adapters.OrderStatusAdapter;

import java.util.ArrayList;

import olx.com.delorean.view.RecyclerViewWithEmptyView;
import olx.com.delorean.view.limits.MyOrderEmptyView;

/**
 * Serves as the presenter's view, the listener for the empty view's button and the listener for
 * adapter row actions, so one instance takes part in all three directions of traffic.
 */
public class OrderStatusFragment extends MonetizationBaseFragment implements OrderStatusContract.IView, MyOrderEmptyView.MyOrderEmptyViewListener, OrderStatusAdapter.OrderStatusListener {


    /**
     * Bundle keys shared by `newInstance` and `readArguments`; the two must use the same strings
     * or the fields stay null.
     */
    private static final String ARG_ORDER_STATUS = "order_status";
    private static final String ARG_ORIGIN = "origin";
    /**
     * Set only from the arguments; the same value goes to the adapter and to `presenter.loadData`.
     */
    public OrderStatusType orderStatusType;

    /**
     * Filled by `OrderStatusFragment_ViewBinding` and set back to null by its `unbind`.
     */
    @BindView(R.id.rv_user_orders)
    public RecyclerViewWithEmptyView mOrdersRecyclerView;
    @BindView(R.id.order_progress_bar)
    public ProgressBar mProgressBar;
    @BindView(R.id.tv_error_view)
    public MyOrderEmptyView mErrorView;

    /**
     * Created together with the fragment, but it has no view until `initializeViews` calls
     * `setView`.
     */
    public OrderStatusPresenter presenter = new OrderStatusPresenter();
    /**
     * Stays null until `initializeViews` runs; `populatePackages` checks for this.
     */
    private OrderStatusAdapter adapter;
    private FeatureOrigin origin;


    /**
     * Both enums are stored as `Serializable` in the arguments, so the framework keeps them when
     * it recreates the fragment.
     */
    public static OrderStatusFragment newInstance(OrderStatusType orderStatusType, FeatureOrigin featureOrigin) {

        OrderStatusFragment fragment = new OrderStatusFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ORDER_STATUS, orderStatusType);
        args.putSerializable(ARG_ORIGIN, featureOrigin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With a null bundle both fields keep their previous value, which is null on a fresh instance.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            orderStatusType = (OrderStatusType) args.getSerializable(ARG_ORDER_STATUS);
            origin = (FeatureOrigin) args.getSerializable(ARG_ORIGIN);
        }
    }

    /**
     * Order matters here: the view is attached and the adapter and empty view are wired before
     * `loadData`, so any callback the load triggers finds them ready.
     */
    @Override
    protected void initializeViews() {

        presenter.setView(this);

        // Starts with an empty list; rows arrive later through `populatePackages`.
        adapter = new OrderStatusAdapter(getContext(), new ArrayList<>(), orderStatusType);
        adapter.setListener(this);

        mOrdersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mOrdersRecyclerView.setHasFixedSize(true);
        mOrdersRecyclerView.setAdapter(adapter);
        mErrorView.setOnButtonClickListener(this);
        // Registers `mErrorView` with the list as its empty view; the error methods below also
        // show it directly.
        mOrdersRecyclerView.setEmptyView(mErrorView);
        mOrdersRecyclerView.setNeedToShow(true);
        presenter.loadData(orderStatusType, origin);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills `orderStatusType` and `origin`, which `initializeViews` later reads.
        readArguments(getArguments());
    }

    @Override
    public void onDestroyView() {
        // Runs before `super.onDestroyView()`, so the adapter is handed to `release` while this
        // fragment still holds its views.
        mOrdersRecyclerView.release(adapter);
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        // Stops the presenter every time the fragment stops; data is requested again only through
        // `initializeViews` or the retry button.
        presenter.stop();
        super.onStop();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_order_status;
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void populatePackages(ArrayList<ConsumptionPackage> consumptionPackages) {
        // A call made before `initializeViews` is dropped instead of being queued.
        if (adapter != null)
            adapter.updatePackages(consumptionPackages);

    }

    @Override
    public void showNoConnectionError() {
        // Shows the error view and then notifies the adapter, so the list refreshes alongside the
        // error state.
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.showConnectionError();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showServerError() {
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.showServerError();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setEmptyViewStatus(OrderStatusType orderStatusType) {
        mErrorView.setStatus(orderStatusType);
    }

    @Override
    public void showCart(VASPurchaseOrigin purchaseOrigin, FeatureOrigin origin) {
        // Opens `PackageListingActivity` with every feature code and the two origins given by the
        // presenter; the last two arguments are passed as null.
        getActivity().startActivity(PackageListingActivity.createIntent(purchaseOrigin, origin,
            MonetizationFeatureCodes.ALL, null, null));
    }

    @Override
    public void showGeneralErrorSnackBar() {
        // The snackbar is anchored to this fragment's root view.
        showErrorSnackBar(getView(), R.string.something_went_wrong);
    }

    @Override
    public void showNetworkErrorSnackBar() {
        showErrorSnackBar(getView(), R.string.connection_error_subtitle);
    }


    @Override
    public String getCountry() {
        return presenter.getCountry();
    }

    @Override
    public void repeatPurchase(int position) {
        // `position` is the adapter row; the presenter resolves it to an order.
        presenter.onRepeatPurchaseClick(position);
    }

    @Override
    public String getFormattedLabel(ArrayList<City> city) {
        return presenter.getFormattedLabelFromCities(city);
    }

    @Override
    public void tryAgain() {
        // The retry request goes to the presenter, which decides what to reload.
        presenter.onTryAgainButtonClick();
    }

    @Override
    public String getCategoryLabel(int categoryId) {
        return presenter.getCategoryLabel(categoryId);
    }
}
