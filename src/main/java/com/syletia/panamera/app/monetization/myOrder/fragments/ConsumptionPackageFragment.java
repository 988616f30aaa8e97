/*
 * Shows the packages that can be applied to one ad, lets the user pick one and activate it, and
 * sends each decision to ConsumptionPackagePresenter. newInstance stores the ad, the packages, the
 * feature code and the origin in the arguments Bundle, and onCreate reads them back.
 * initializeViews then sets up the toolbar, the list and the empty view, and calls
 * presenter.loadData. The presenter drives the screen by calling back into the IView methods here:
 * progress, errors, populatePackages, setInformation, button text and the navigation to
 * proposition, success or my-ads screens. presenter.stop runs on pause and on destroy, and only
 * onDestroy also tears the presenter down.
 */
package com.syletia.panamera.app.monetization.myOrder.fragments;

import base.BaseFragment;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import navigation.ActivityRouter;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.norravia.olx.R;
import com.syletia.panamera.app.monetization.myOrder.activities.PackageListingActivity;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.monetization.common.utils.MonetizationError;
import com.syletia.panamera.domain.monetization.listings.contract.ConsumptionPackageContract;
import com.syletia.panamera.domain.monetization.listings.entity.ConsumptionPackage;
import com.syletia.panamera.domain.monetization.listings.entity.ConsumptionPackages;
import com.syletia.panamera.domain.monetization.listings.presenter.ConsumptionPackagePresenter;
import com.syletia.panamera.domain.monetization.listings.utils.FeatureOrigin;
import com.syletia.panamera.domain.monetization.listings.utils.MonetizationFeatureCodes;

import fx.ConsumptionPackageAdapter;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import olx.com.delorean.view.RecyclerViewWithEmptyView;
import olx.com.delorean.view.limits.ConsumptionPackageEmptyView;

import utils.DrawableUtils;

public class ConsumptionPackageFragment extends BaseFragment implements ConsumptionPackageContract.IView, ConsumptionPackageEmptyView.OnButtonClickListener {

    /**
     * Public and never assigned in this class, so it must be set before the lifecycle methods run.
     * Every one of them dereferences it without a null check.
     */
    public ConsumptionPackagePresenter presenter;

    @BindView(R.id.ad_consumption_progress)
    public ProgressBar mAdConsumptionProgress;

    @BindView(R.id.ad_consumption_package_recycler_view)
    public RecyclerViewWithEmptyView mAdConsumptionRecyclerView;

    @BindView(R.id.tv_error_view)
    public ConsumptionPackageEmptyView mErrorView;

    @BindView(R.id.ad_consumption_info_text)
    public TextView mAdInformationText;

    @BindView(R.id.imageView)
    public ImageView mImageView;

    @BindView(R.id.select_package_text)
    public TextView mSelectPackageText;

    @BindView(R.id.ad_consumption_sub_text)
    public TextView mAdConsumptionSubText;

    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.consumption_activate_btn)
    AppCompatButton mActivateButton;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout consumptionCollapsingToolbarLayout;

    /**
     * Created with an empty list in initializeViews and filled later through populatePackages.
     * onActivateButtonClick reads its selectedPackage.
     */
    private ConsumptionPackageAdapter adapter;

    /**
     * This field and the three below come only from the arguments Bundle. They stay null if the
     * fragment was created without arguments.
     */
    private ConsumptionPackages consumptionPackages;

    private AdItem adItem;

    private MonetizationFeatureCodes featureCodes;

    private FeatureOrigin featureOrigin;

    /**
     * Set by a cast in onAttach, so any host other than PackageListingActivity fails there with a
     * ClassCastException. setupToolbar depends on it being set.
     */
    private PackageListingActivity listingActivity;

    @Override
    protected int getLayout() {
        return R.layout.fragment_ad_consumption;
    }

    /**
     * stop runs before onDestroy, which mirrors onPause, so the presenter is stopped before it is
     * torn down.
     */
    @Override
    public void onDestroy() {
        presenter.stop();
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        presenter.stop();
        super.onPause();
    }

    /**
     * The four Bundle keys ("AdItem", "ConsumptionPackages", "feature_code", "origin") must match
     * those in readArguments exactly, or the fields read back as null.
     */
    public static ConsumptionPackageFragment newInstance(AdItem adItem,
            ConsumptionPackages consumptionPackages, MonetizationFeatureCodes featureCodes, FeatureOrigin featureOrigin) {
        ConsumptionPackageFragment consumptionPackageFragment = new ConsumptionPackageFragment();
        Bundle args = new Bundle();
        args.putSerializable("AdItem", adItem);
        args.putSerializable("ConsumptionPackages", consumptionPackages);
        args.putSerializable("feature_code", featureCodes);
        args.putSerializable("origin", featureOrigin);
        consumptionPackageFragment.setArguments(args);
        return consumptionPackageFragment;
    }

    /**
     * A null Bundle leaves all four fields null. This affects initializeViews, which passes
     * featureCodes to the adapter and to loadData, and setupCollapsingToolbar, which uses
     * featureCodes to pick the title.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            this.adItem = (AdItem) args.getSerializable("AdItem");
            this.consumptionPackages = (ConsumptionPackages) args.getSerializable("ConsumptionPackages");
            this.featureCodes = (MonetizationFeatureCodes) args.getSerializable("feature_code");
            this.featureOrigin = (FeatureOrigin) args.getSerializable("origin");
        }
    }

    @Override
    public void onDestroyView() {
        // Hands the adapter back to the custom RecyclerView before the base class tears the view
        // down.
        mAdConsumptionRecyclerView.release(adapter);
        super.onDestroyView();
    }

    @Override
    protected void initializeViews() {
        // The view must be attached to the presenter before loadData at the end of this method,
        // because the presenter answers through this fragment's IView callbacks.
        presenter.setView(this);
        setupToolbar();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mAdConsumptionRecyclerView.setLayoutManager(layoutManager);
        mAdConsumptionRecyclerView.setHasFixedSize(true);
        ViewCompat.setNestedScrollingEnabled(mAdConsumptionRecyclerView, false);
        // The adapter starts with an empty list. Rows arrive only when the presenter calls
        // populatePackages.
        adapter = new ConsumptionPackageAdapter(getContext(), new ArrayList<>(), featureCodes);
        mAdConsumptionRecyclerView.setAdapter(adapter);
        // The empty view's buttons call back into goToMyAds and tryAgain.
        mErrorView.setOnButtonClickListener(this);
        mAdConsumptionRecyclerView.setEmptyView(mErrorView);
        mAdConsumptionRecyclerView.setNeedToShow(false);
        // Runs last so the adapter, the empty view and the listener are in place before the
        // presenter starts pushing state into them.
        presenter.loadData(adItem, consumptionPackages, featureCodes, featureOrigin);
    }

    @Override
    public ConsumptionPackagePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getActivity() is used rather than the activity parameter. Both refer to the host here,
        // since super.onAttach has already run.
        listingActivity = (PackageListingActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
    }

    @Override
    public void hideProgress() {
        mAdConsumptionProgress.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        mAdConsumptionProgress.setVisibility(View.VISIBLE);
    }

    /**
     * The error view and the activate button are shown exclusively. Hiding the error brings the
     * button back, and each error method below does the reverse.
     */
    @Override
    public void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
        mActivateButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkError() {
        mActivateButton.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.showNetworkError();
        // Refreshes the list so RecyclerViewWithEmptyView re-evaluates what it displays after the
        // error view's state changes.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showServerError() {
        mActivateButton.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.showServerError();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void goToMyAds() {
        presenter.onGoToMyAdsClick();
    }

    @Override
    public void tryAgain() {
        presenter.onTryAgainButtonClick();
    }

    /**
     * The current back-stack entry is popped first, so the proposition replaces this screen
     * instead of stacking on top of it. firstProposition picks the Primary fragment when true and
     * the Secondary one when false.
     */
    @Override
    public void showProposition(AdItem adItem, MonetizationFeatureCodes featureCodes, FeatureOrigin featureOrigin,
            boolean firstProposition) {
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
        if ( firstProposition) {
            getNavigationActivity().replaceFragmentWithOptions(PropositionFragments.Primary.newInstance(adItem, featureCodes, featureOrigin),
                    true, 0, false);
        } else {
            getNavigationActivity().replaceFragmentWithOptions(AlternativePropositionFragments.Secondary.newInstance(adItem, featureCodes, featureOrigin),
                    true, 0, false);
        }
    }

    @Override
    public void populatePackages(ArrayList<ConsumptionPackage> consumptionPackages) {
        // Skipped if the presenter delivers packages before initializeViews has created the
        // adapter.
        if (adapter != null) {
            adapter.setPackages(consumptionPackages);
        }
    }

    @Override
    public void showErrorSnackBar(MonetizationError monetizationError, String error) {
        // NETWORK shows a fixed connection message, and API_FAILURE shows the server's own error
        // text passed in. Any other value falls back to a generic message.
        if(monetizationError.equals(MonetizationError.NETWORK)){
            showErrorSnackBar(getView(), R.string.connection_error_title);
        }else if(monetizationError.equals(MonetizationError.API_FAILURE)){
            showErrorSnackBar(getView(), error);
        }else {
            showErrorSnackBar(getView(), R.string.something_went_wrong);
        }
    }

    @Override
    public void showConsumptionSuccess(ConsumptionPackage consumptionPackage, AdItem adItem,
            MonetizationFeatureCodes monetizationFeatureCodes,
            FeatureOrigin featureOrigin) {
        // Pops the whole back stack, because POP_BACK_STACK_INCLUSIVE with a null name clears
        // every entry. Back from the success screen therefore does not return to the package list.
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        getNavigationActivity().replaceFragment(ConsumptionSuccessFragment.newInstance(consumptionPackage, adItem, monetizationFeatureCodes,
                true, featureOrigin, false, null, null));
    }

    @Override
    public void showMyAds(AdItem adItem) {
        // The my-ads screen opens only when an ad is given, but the host activity is finished in
        // both cases.
        if (adItem != null) {
            startActivity(ActivityRouter.myAdsIntent());
        }
        getActivity().finish();
    }

    /**
     * Makes the three header views visible, then fills them by feature code. LIMIT gets the "ad
     * not posted" wording with a danger icon, and any other code gets the exposure wording with
     * the business-package icon. Both branches hide the sub text.
     */
    @Override
    public void setInformation(MonetizationFeatureCodes monetizationFeatureCodes) {
        mSelectPackageText.setVisibility(View.VISIBLE);
        mAdInformationText.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.VISIBLE);
        if (monetizationFeatureCodes.equals(MonetizationFeatureCodes.LIMIT)) {
            showNotPostedInformation();
        } else {
            showFaInformation();
        }
    }

    @Override
    public void showAppBarLayout() {
        mAppBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAppBarLayout() {
        mAppBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void showButton() {
        mActivateButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideButton() {
        mActivateButton.setVisibility(View.GONE);
    }

    private void showFaInformation() {
        mAdConsumptionSubText.setVisibility(View.GONE);
        mAdInformationText.setText(getResources().getString(R.string.fa_exposure_text));
        mImageView.setImageResource(R.drawable.ic_business_package);
        mSelectPackageText.setText(getResources().getString(R.string.select_fa_package));
    }

    private void showNotPostedInformation() {
        mAdInformationText.setText(getResources().getString(R.string.ad_not_posted));
        mSelectPackageText.setText(getResources().getString(R.string.select_package_text));
        mImageView.setImageResource(R.drawable.ic_danger);
        mAdConsumptionSubText.setVisibility(View.GONE);
    }

    @OnClick(R.id.consumption_activate_btn)
    public void onActivateButtonClick() {
        if (adapter != null) {
            // Sends whatever package the adapter currently marks as selected. The presenter
            // decides what to do with it.
            presenter.onApplyListingClick(adapter.selectedPackage);
        }
    }

    @Override
    public void showButtonText(MonetizationFeatureCodes monetizationFeatureCodes) {
        // The constant is the receiver here, so a null feature code falls into the else branch
        // instead of throwing.
        if (MonetizationFeatureCodes.LIMIT.equals(monetizationFeatureCodes)) {
            mActivateButton.setText(getResources().getString(R.string.apply_listing_button_text));
        } else {
            mActivateButton.setText(getResources().getString(R.string.fa_apply));
        }
    }

    /**
     * Makes the activity's toolbar transparent and untitled with overlay on, so the collapsing
     * toolbar in this layout supplies the visible title and background.
     */
    private void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
            getSupportActionBar().setHomeAsUpIndicator(
                    DrawableUtils.getTintedDrawable(getContext(), R.drawable.ic_back_vector, R.color.toolbar_text));
        }
        listingActivity.getToolbar().setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        listingActivity.getToolbar().setTitle("");
        listingActivity.setToolbarOverlay(true);
        setupCollapsingToolbar();
    }

    private void setupCollapsingToolbar() {
        // The title is transparent while expanded and takes the toolbar text colour once
        // collapsed. The scrims give the collapsed bar and the status bar the toolbar background.
        consumptionCollapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        consumptionCollapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(getContext(),
                R.color.toolbar_text));
        consumptionCollapsingToolbarLayout.setExpandedTitleMargin(0, 0, 0, -1000);
        consumptionCollapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(getContext(), R.color.toolbar_background));
        consumptionCollapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(getContext(), R.color.toolbar_background));
        // LIMIT shows the package-table title, and every other feature code, null included, shows
        // the sell-faster title.
        consumptionCollapsingToolbarLayout.setTitle(getString(MonetizationFeatureCodes.LIMIT.equals(featureCodes) ?
                R.string.feature_ad_package_table_title : R.string.sell_faster_now));
    }
}
