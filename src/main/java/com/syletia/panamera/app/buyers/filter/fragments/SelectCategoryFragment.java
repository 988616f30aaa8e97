/*
 * Lets the user pick a category from a tree and returns the chosen one to the calling activity.
 * The tree starts at all root categories or at the one category named by the "values" argument,
 * and it is read synchronously from the categorization repository in initializeViews. Each shown
 * parent gets an extra "view all" child, and choosing that row returns its parent. Clicks descend
 * through levels until a category without children is chosen. When the in-app buy test is on, the
 * origin is "carousel" and the clicked id matches the configured one, a dialog built from
 * view-model data decides what happens next.
 */
package com.syletia.panamera.app.buyers.filter.fragments;

import base.BaseFragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.filter.viewModels.AppInAppBuyStartViewModel;
import com.syletia.panamera.domain.buyers.common.entity.CategoryDataListings;
import com.syletia.panamera.domain.buyers.common.entity.CategoryDataListingsFactory;
import com.syletia.panamera.domain.buyers.common.repository.ILocationExperiment;
import com.syletia.panamera.domain.common.tracking.repository.TrackingService;

import cw.ActivityUtils;

import dt.CategoryAdapter;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import dialog.DialogResult;

import n50.ActionDialog;

import olx.com.delorean.shell.dropdownmenu.AiaTransparentActivity;

import olx.com.delorean.domain.repository.CategorizationRepository;
import olx.com.delorean.domain.repository.UserSessionRepository;
import olx.com.delorean.domain.service.ab.ABTestService;
import olx.com.delorean.domain.utils.TextUtils;

import tw.ConfigHelper;

import y50.FragmentLifecycleListener;

public class SelectCategoryFragment extends BaseFragment implements CategoryAdapter.CategoryItemListener, View.OnFocusChangeListener {

  @BindView(R.id.recyclerView) RecyclerView recyclerView;

  private CategoryAdapter adapter;
  /**
   * Starts as the "id" argument but is replaced with "-1" when the root list is built; it is sent
   * back as "field_id".
   */
  private String categoryId;
  private String originSource;

  TrackingService trackingService;
  CategorizationRepository categorizationRepository;
  UserSessionRepository userSessionRepository;
  ILocationExperiment locationExperiment;
  ABTestService abTestService;
  /**
   * Created in initializeViews, where selection data starts loading, so it can be ready when a
   * qualifying item is clicked.
   */
  AppInAppBuyStartViewModel viewModel;

  @Override
  protected int getLayout() {
    return R.layout.fragment_listings_category_selection;
  }

  @Override
  protected void initializeViews() {
    adapter = new CategoryAdapter(this);
    setupRecyclerView(adapter);

    Bundle bundle = getArguments();
    // Without arguments the list stays empty and the view model is not created.
    if (bundle == null) {
      return;
    }

    categoryId = bundle.getString("id");
    originSource = bundle.getString("origin_source");

    CategoryDataListings categoryDataListings = loadCategoriesFromArguments(bundle);
    showChildren(categoryDataListings.getChildren());
    setActionBarTitle(categoryDataListings.getName());

    viewModel = new ViewModelProvider(this).get(AppInAppBuyStartViewModel.class);
    viewModel.loadSelectionData();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  private void setupRecyclerView(CategoryAdapter adapter) {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.setNestedScrollingEnabled(false);
  }

  private CategoryDataListings loadCategoriesFromArguments(Bundle bundle) {
    String values = bundle.getString("values");
    // A non-empty "values" string is treated as a category id; null or empty loads the root level.
    return (values != null && !values.isEmpty()) ? loadCategoryById(values) : loadRootCategories();
  }

  private CategoryDataListings loadRootCategories() {
    List<CategoryDataListings> roots = CategoryDataListingsFactory.INSTANCE.from(categorizationRepository.getCategoriesForSearch(null));

    // Category "88" is hidden for logged-in business users in Indonesia
    if (userSessionRepository.isUserLogged()
            && userSessionRepository.getLoggedUser().isBusiness()
            && locationExperiment.isIndonesia()) {

      // The loop stops after the first match: continuing a for-each after remove would make the
      // list iterator throw ConcurrentModificationException.
      for (CategoryDataListings category : roots) {
        if (category.getId().equals("88")) {
          roots.remove(category);
          break;
        }
      }
    }

    // Each remaining root gets a "view all" child that carries the root's own id; resolveParent
    // later relies on that row's getParent.
    for (CategoryDataListings rootItem : roots) {
      rootItem
              .addChildrenViewAll(getString(R.string.notif_action_view_all), rootItem.getId())
              .setParentToChild();
    }

    // Synthetic top node with id "-1" and the category group label as its name; initializeViews
    // shows its children and uses its name as the title.
    CategoryDataListings categoryDataListings = new CategoryDataListings("-1", false, getString(R.string.group_name_category), "", roots, null, false);
    // This overwrites the "id" argument, so a result chosen from the root level has field_id "-1".
    categoryId = categoryDataListings.getId();
    return categoryDataListings;
  }
  /**
   * The parameter hides the field of the same name; the "view all" child carries the requested id.
   */
  private CategoryDataListings loadCategoryById(String categoryId) {
    CategoryDataListings item = CategoryDataListingsFactory.INSTANCE.from(categorizationRepository.getCategoryForSearch(categoryId));
    item
            .addChildrenViewAll(getString(R.string.notif_action_view_all), categoryId)
            .setParentToChild();
    return item;
  }

  @Override
  public void onPause() {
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

  @Override
  public void onItemClick(CategoryDataListings listing) {

    // All three conditions must hold: the test is enabled, the id matches the configured one
    // ignoring case, and the origin is exactly "carousel". Any other click takes the normal
    // selection path.
    if (abTestService.isAppInAppEnabled() &&
            listing.getId().equalsIgnoreCase(ConfigHelper.ConfigKeys.getAppInAppCategoryId())
            && Objects.equals(originSource, "carousel")) {
      startInAppBuy(listing);

    } else {
      handleSelection(listing);
    }
  }

  /**
   * A single child is sent back through onItemClick, so the in-app check also applies to that
   * child.
   */
  private void handleSelection(CategoryDataListings item) {
    if (!item.getChildren().isEmpty()) {
      if (item.getChildren().size() == 1) {
        onItemClick(item.getChildren().get(0));
      } else {
        showSubcategories(item);
      }
    } else {
      selectLeafCategory(item);
    }
  }

  private CategoryDataListings resolveParent(CategoryDataListings item) {
    CategoryDataListings itemResult = item;
    if(item.isViewAll() && item.getParent() != null){
      itemResult = item.getParent();
    }
    return itemResult;
  }

  private void selectLeafCategory(CategoryDataListings item) {

    // Tracking uses the clicked row's id, but for a "view all" row the result then carries its
    // parent's id and name.
    trackCategorySelected(item, true, originSource);
    item = resolveParent(item);
    returnResult(item);
  }

  private void showSubcategories(CategoryDataListings item) {
    trackCategorySelected(item, false, originSource);
    setActionBarTitle(item.getName());
    showChildren(item.getChildren());
    recyclerView.scrollToPosition(0);
  }

  private void trackCategorySelected(CategoryDataListings item, boolean leaf, String originSource) {
    trackingService.trackCategorySelected(item.getId(), originSource, leaf);
  }

  private void returnResult(CategoryDataListings item) {
    // A detached fragment has no activity, so nothing is returned.
    if (getActivity() == null) {
      return;
    }
    Intent output = new Intent()
            .putExtra("field_id", categoryId)
            .putExtra("categorization", item.getId())
            .putExtra("categorization_name", item.getName());
    getActivity().setResult(Activity.RESULT_OK, output);
    getActivity().finish();
  }

  private void showChildren(List<CategoryDataListings> items) {
        adapter.setItems(items);
  }

  private void handleDialogResult(CategoryDataListings listing, Map<String, String> result) {

    // A result without a "type" entry makes requireNonNull throw. "cancel" and unknown types do
    // nothing beyond this tracking call.
    viewModel.trackSelectClick(Objects.requireNonNull(result.get("type")));

    switch (Objects.requireNonNull(result.get("type"))) {
      case "cancel":
        break;

      case "classifieds":
        // "classifieds" continues the normal selection, which may still open subcategories.
        handleSelection(listing);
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

  private void startInAppBuy(CategoryDataListings listing) {
    ActivityUtils.hideKeyboard(getActivity());
    observeInAppBuy(listing);

  }

  private void observeInAppBuy(CategoryDataListings listing) {
    // Earlier observers are removed first, so only the most recently clicked listing reacts to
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
  @Override
  public void onFocusChange(View view, boolean b) {
  }

  private void setActionBarTitle(String title) {
    getSupportActionBar().setTitle(title);
  }
}
