/*
 * Lets the user pick a category from a tree, loaded asynchronously from Categories, and either
 * returns it to the caller, opens a routed activity or starts the in-app buy dialog.
 * initializeViews shows a progress bar and subscribes to the load on the io scheduler; results
 * come back on the main thread and fill the adapter. The tree starts at all roots or at the
 * category named by "values", and each parent gets a "view all" child that resolves to the parent
 * on selection. Clicks descend until a category without children is chosen. Subscriptions are
 * cleared when the view is destroyed.
 */
package com.syletia.panamera.app.buyers.filter.fragments;

import base.BaseFragment;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.filter.viewModels.AppInAppBuyStartViewModel;
import com.syletia.panamera.data.buyers.filter.repository.Categories;
import com.syletia.panamera.domain.buyers.common.entity.CategoryDataListings;
import com.syletia.panamera.domain.buyers.common.repository.ILocationExperiment;
import com.syletia.panamera.domain.common.tracking.repository.TrackingService;

import cw.ActivityUtils;

import dt.CategoryAdapter;

import io.reactivex.Single;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import dialog.DialogResult;

import n50.ActionDialog;

import olx.com.delorean.domain.repository.UserSessionRepository;
import olx.com.delorean.domain.service.ab.ABTestService;
import olx.com.delorean.domain.utils.TextUtils;

import tw.ConfigHelper;

import y50.FragmentLifecycleListener;

import bu.CategoryRouter;

import navigation.ActivityRouter;
import olx.com.delorean.shell.dropdownmenu.AiaTransparentActivity;

public class SelectCategoryFragmentV2 extends BaseFragment implements
        CategoryAdapter.CategoryItemListener,
        View.OnFocusChangeListener {

  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.pb_loading) ProgressBar pbLoading;
  private CategoryAdapter adapter;
  private String                            categoryId;
  private String                            originSource;
  /**
   * Cleared, not disposed, in onDestroyView, so the container can still take a new load if the
   * view is created again.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  private AppInAppBuyStartViewModel viewModel;

  TrackingService           trackingService;
  Categories                categories;
  UserSessionRepository     userSessionRepository;
  ILocationExperiment       locationExperiment;
  ABTestService             abTestService;

  @Override protected int getLayout() {
    return R.layout.fragment_listings_category_selection_v2;
  }

  @Override protected void initializeViews() {
    adapter = new CategoryAdapter(this);
    setupRecyclerView(adapter);

    Bundle bundle = getArguments();
    if (bundle == null) return;

    categoryId = bundle.getString("id");
    originSource = bundle.getString("origin_source");

    // Stays visible until onCategoriesLoaded or onLoadError hides it.
    pbLoading.setVisibility(View.VISIBLE);
    // Loading and the map steps run on the io scheduler; both callbacks run on the main thread,
    // where views may be touched.
    disposables.add(loadCategories(bundle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    this::onCategoriesLoaded,
                    this::onLoadError));

    viewModel = new ViewModelProvider(this).get(AppInAppBuyStartViewModel.class);
    viewModel.loadSelectionData();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  private void setupRecyclerView(CategoryAdapter adapter) {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.setNestedScrollingEnabled(false);
  }

  private Single<CategoryDataListings> loadCategories(Bundle bundle) {
    // This local variable holds the "values" argument and hides the categoryId field.
    String categoryId = bundle.getString("values");
    return (categoryId != null && !categoryId.isEmpty())
        ? fetchCategory(categoryId)
        : fetchRootCategories();
  }

  private Single<CategoryDataListings> fetchRootCategories() {
    return categories.getCategories()
        .map(this::loadRootCategories);
  }

  private Single<CategoryDataListings> fetchCategory(String categoryId) {
    return categories.getCategory(categoryId)
        .map(item -> addViewAllChild(categoryId, item));
  }

  /**
   * Runs inside map, so on the io thread. Example: for a logged-in business user in Indonesia, the
   * root with id "88" gets no "view all" child and is removed after the loop, because removing
   * inside the for-each would break iteration. Otherwise every root gets one.
   */
  private CategoryDataListings loadRootCategories(List<CategoryDataListings> roots) {

    // Category "88" is hidden for logged-in business users in Indonesia
    CategoryDataListings hiddenCategory = null;
    for (CategoryDataListings rootItem : roots) {
      if (userSessionRepository.isUserLogged() && userSessionRepository.getLoggedUser().isBusiness() && locationExperiment.isIndonesia() && rootItem.getId().equals("88")) {
        hiddenCategory = rootItem;
        continue;
      }

      rootItem.addChildrenViewAll(getString(R.string.notif_action_view_all), rootItem.getId()).setParentToChild();
    }
    if (hiddenCategory != null) {
      roots.remove(hiddenCategory);
    }
    CategoryDataListings categoryDataListings = new CategoryDataListings(
        "-1",
        false,
        getString(R.string.group_name_category), "", roots, null, false);

    // The caller's "id" argument is replaced, so results chosen from the root level carry field_id
    // "-1".
    categoryId = categoryDataListings.getId();

    return categoryDataListings;
  }

  private CategoryDataListings addViewAllChild(String categoryId, CategoryDataListings category) {
    category
        .addChildrenViewAll(getString(R.string.notif_action_view_all), categoryId)
        .setParentToChild();

    return category;
  }

  private void onCategoriesLoaded(CategoryDataListings category) {
    pbLoading.setVisibility(View.GONE);
    setAdapterItems(category.getChildren());
    setActionBarTitle(category.getName());
  }

  private void onLoadError(Throwable throwable) {
    pbLoading.setVisibility(View.GONE);
    // The snackbar shows the throwable's own message.
    showErrorSnackBar(recyclerView, throwable.getMessage());
  }

  @Override public void onPause() {
    if (getActivity() instanceof FragmentLifecycleListener) {
      ((FragmentLifecycleListener) getActivity()).unregisterFragment(this);
    }
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    if (getActivity() instanceof FragmentLifecycleListener) {
      ((FragmentLifecycleListener) getActivity()).registerFragment(this);
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    disposables.clear();
  }

  /**
   * A single child is passed straight through, so one-child levels are never shown.
   */
  @Override public void onItemClick(CategoryDataListings item) {
    if (!item.getChildren().isEmpty()) {
      if (item.getChildren().size() == 1) {
        onItemClick(item.getChildren().get(0));
      } else {
        showSubcategories(item);
      }
    } else {
      selectCategory(item);
    }
  }

  private CategoryDataListings resolveParent(CategoryDataListings item) {
    return item.isViewAll() && item.getParent() != null ? item.getParent() : item;
  }

  /**
   * Tracking uses the clicked row's id before a "view all" row is replaced by its parent. Example:
   * with the test on and the resolved id matching the configured id ignoring case, the dialog flow
   * starts. Otherwise a routable category opens its activity, and any other category is returned
   * as the result.
   */
  private void selectCategory(CategoryDataListings item) {
    trackCategorySelected(item, true, originSource);
    item = resolveParent(item);

    if (abTestService.isAppInAppEnabled() &&
      item.getId().equalsIgnoreCase(ConfigHelper.ConfigKeys.getAppInAppCategoryId())) {
      startInAppBuy(item);

      } else if (CategoryRouter.DefaultCategoryRouter.canRoute(item)) {
      Intent intent = ActivityRouter.buildIntent(CategoryRouter.DefaultCategoryRouter.buildRouteArgs(item));
      startActivity(intent);
      // The activity finishes without setResult, so the caller receives RESULT_CANCELED.
      getActivity().finish();
    } else {
      returnResult(item);
    }
  }

  private void showSubcategories(CategoryDataListings item) {
    trackCategorySelected(item, false, originSource);
    setActionBarTitle(item.getName());
    setAdapterItems(item.getChildren());

    recyclerView.scrollToPosition(0);
  }

  private void trackCategorySelected(CategoryDataListings item, boolean leaf, String originSource) {
    trackingService.trackCategorySelected(item.getId(), originSource, leaf);
  }

  private void returnResult(CategoryDataListings item) {
    if (getActivity() == null) return;
    Intent output = new Intent()
        .putExtra("field_id", categoryId)
        .putExtra("categorization", item.getId())
        .putExtra("categorization_name", item.getName());
    getActivity().setResult(Activity.RESULT_OK, output);
    getActivity().finish();
  }

  private void setAdapterItems(List<CategoryDataListings> items) {
    adapter.setItems(items);
  }

  /**
   * A result without a "type" entry makes requireNonNull throw; "cancel" and unknown types only
   * track.
   */
  private void handleDialogResult(CategoryDataListings listing, Map<String, String> result) {

    viewModel.trackSelectClick(Objects.requireNonNull(result.get("type")));

    switch (Objects.requireNonNull(result.get("type"))) {
      case "cancel":
        break;

      case "classifieds":
        // "classifieds" returns the listing at once, without the routing check used in
        // selectCategory.
        returnResult(listing);
        break;

      case "olxautos":
        openAiaActivity();
        break;

    }
  }

  private void showInAppBuyDialog(CategoryDataListings listing, DialogResult result) {

    // Data that arrive while the view is not resumed show no dialog.
    if (getViewLifecycleOwner().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
      viewModel.trackViewEvent();
      new ActionDialog.ActionDialogBuilder(
              requireContext(),
              result.getData(),
              map -> handleDialogResult(listing, map),
              true,
              false).build().show();
    }
  }

  private void startInAppBuy(CategoryDataListings item) {
    ActivityUtils.hideKeyboard(getActivity());
    observeInAppBuy(item);
  }

  private void observeInAppBuy(CategoryDataListings listing) {
    // Earlier observers are removed first, so only the latest selected category reacts to
    // selection data.
    viewModel.getSelectionData().removeObservers(this);
    viewModel.getSelectionData().observe(this, result -> showInAppBuyDialog(listing, result));
  }

  public void openAiaActivity() {
    String buyActionDeeplink = viewModel.getBuyDeeplink();
    // Nothing opens when the deeplink is empty or the fragment is not attached.
    if (!TextUtils.isEmpty(buyActionDeeplink) && getActivity() != null && isAdded()) {
      startActivity(AiaTransparentActivity.createIntent(getActivity(), buyActionDeeplink));
    }
  }

  /**
   * Focus changes are ignored on this screen.
   */
  @Override public void onFocusChange(View view, boolean b) {

  }

  private void setActionBarTitle(String title) {
    getSupportActionBar().setTitle(title);
  }
}
