/*
 * Shows the filter landing screen: a list of filter fields drawn by a LandingFilterAdapter and
 * driven by a LandingPresenter, with a search button and a view-all button. initializeViews
 * attaches this view to the presenter and starts it, and onPause stops it. Select fields open a
 * picker screen. onActivityResult routes the returned category or subcategory to the presenter and
 * the returned location to the host. The attached activity, kept as host from onAttach, holds the
 * user location and performs the final apply-and-close.
 */
package com.syletia.panamera.app.buyers.filter.fragments.legacy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solrarel.olxautos.shell.location.domain.entity.UserLocation;
import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.filter.activities.LandingActivity;
import com.syletia.panamera.app.common.activities.BaseActivity;
import com.syletia.panamera.domain.buyers.common.entity.SearchExperienceFilters;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.FilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.LocationFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SelectFilterField;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SelectFilterFieldV2;
import com.syletia.panamera.domain.buyers.listings.repository.ResultsContextRepository;
import com.syletia.panamera.domain.common.tracking.repository.TrackingService;

import java.util.List;

import contract.LandingContract;
import filteradapter.LandingFilterAdapter;
import landingpresenter.LandingPresenter;
import landingpresenter.LandingUiState;
import navigation.ActivityRouter;
import olx.com.delorean.domain.service.ab.ABTestService;
import olx.com.delorean.view.BaseFragment2;
import pt.FilterAdapter;
import wt.FilterView;
import xt.BaseFilterPresenter;

public class LandingFragment extends BaseFieldView implements FilterView {


   @BindView(R.id.search_button) View btnSearch;
   @BindView(R.id.view_all_button) TextView btnViewAll;
   @BindView(R.id.dummy_item) View dummyItem;

   protected LandingPresenter presenter;
   protected LandingUiState uiState;

   Gson gson;
   TrackingService trackingService;
   ABTestService abTestService;
   /**
    * Set in onAttach; it must be non-null before any location read, location result or
    * applyFiltersAndClose reaches it.
    */
   private BaseFragment2 host;

   /**
    * Returns the categorization extra, or null when the key is absent; extras must be non-null
    * because containsKey is called on it directly. readFieldId and readSelectedParent below follow
    * the same pattern for their own keys.
    */
   private String readCategorization(Bundle extras) {
      String categorization = null;
      if(extras.containsKey("categorization")){
         categorization = extras.getString("categorization");
      }
      return categorization;
   }

   /**
    * Does nothing when the fragment is detached. Otherwise the activity is cast to
    * LandingActivity, so any other host activity throws ClassCastException here. The toolbar is
    * made transparent and the back arrow is tinted with the primary dark text colour using
    * SRC_ATOP.
    */
   private void setupToolbar() {
      if (getActivity() == null) {
         return;
      }
      LandingActivity landingActivity = (LandingActivity) getActivity();
      landingActivity.getToolbar().setBackgroundColor(getResources().getColor(android.R.color.transparent));

      Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_back_vector, landingActivity.getTheme());
      drawable.setColorFilter(ContextCompat.getColor(landingActivity, R.color.textColorPrimaryDark), PorterDuff.Mode.SRC_ATOP);
      landingActivity.getSupportActionBar().setHomeAsUpIndicator(drawable);
   }

   private String readFieldId(Bundle extras) {
      String fieldId = null;
      if(extras.containsKey("field_id")){
         fieldId = extras.getString("field_id");
      }
      return fieldId;
   }

   private String readSelectedParent(Bundle extras) {
      String selectedParent = null;
      if(extras.containsKey("SELECTED_PARENT")){
         selectedParent = extras.getString("SELECTED_PARENT");
      }
      return selectedParent;
   }

   /**
    * A near-me location shows the localized current-location text; any other location shows its
    * location name, both under the location field key.
    */
   @Override
   public void onUserLocationChanged(UserLocation location) {
      if (location.isNearMe()) {
         onFilterValueChanged("location", getString(R.string.current_location));
      } else {
         onFilterValueChanged("location", location.getLocationName());
      }
   }

   @Override
   protected int getLayout() {
      return R.layout.fragment_landing;

   }

   /**
    * Replaces the adapter's fields and redraws the whole list rather than diffing it.
    */
   @Override
   public void setFilters(List<FilterField> fields) {
      adapter.setFields(fields);
      adapter.notifyDataSetChanged();
   }

   @Override
   public void applyFiltersAndClose() {
      host.applyFiltersAndClose();
   }

   @Override
   public void showLoading() {
      customRecyclerView.showProgressBar();
      btnSearch.setEnabled(false);
   }

   @Override
   public void hideLoading() {
      customRecyclerView.hideProgressBar();
      btnSearch.setEnabled(true);
   }


   @Override
   public ResultsContextRepository getResultsContext() {
      return null;
   }

   @Override
   protected void initializeViews() {
      // setView must come before start so the presenter has this view to report to from the moment
      // it starts.
      getPresenter().setView(this);
      getPresenter().start();
   }

   @Override
   public void onActivityCreated (Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Runs once the activity has been created, so its toolbar and support action bar can be
      // reached.
      setupToolbar();
   }

   @Override
   public void onActivityResult(int requestCode, int responseCode, Intent intent) {
      // Only successful results that carry an Intent are handled. 888 brings a category, 889
      // brings a subcategory (the code both onSelected methods launch with), and 5520 brings a
      // location as JSON; any other code is ignored.
      if (responseCode == Activity.RESULT_OK && intent != null) {
         Bundle extras = intent.getExtras();
         switch (requestCode) {
            case 888:
               getPresenter().onCategorySelected(readFieldId(extras),readCategorization(extras));
               break;
            case 889:
               getPresenter().onSubcategorySelected(readFieldId(extras),readCategorization(extras),readSelectedParent(extras));
               break;
            case 5520:
               String location = intent.getStringExtra("location");
               // The JSON is parsed into a UserLocation and stored on the host first, so later
               // getUserLocation calls see it, and only then shown in the location field.
               UserLocation userLocation = gson.fromJson(location, UserLocation.class);
               host.setUserLocation(userLocation);
               onUserLocationChanged(userLocation);
               break;
            default:
         }
      }
   }

   @Override
   protected FilterAdapter createAdapter() {
      return new LandingFilterAdapter();
   }

   @Override
   public UserLocation getUserLocation() {
      return host.getUserLocation();
   }

   @Override
   public SearchExperienceFilters getSearchExperienceFilters() {
      return (((BaseFragment2) getNavigationActivity()).getSearchExperienceFilters());
   }

   @Override
   public void onAttach(Activity activity) {
      // The activity is cast to BaseFragment2 and kept as host for location reads and writes and
      // for applyFiltersAndClose; an activity of any other type throws ClassCastException here.
      super.onAttach(activity);
      host = (BaseFragment2) activity;
   }


   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setHasOptionsMenu(true);
   }


   @Override
   public void onPause() {
      // The presenter is stopped before the superclass pauses; initializeViews is where it was
      // started.
      getPresenter().stop();
      super.onPause();
   }

   @Override
   protected BaseFilterPresenter getPresenter() {
      return presenter;
   }


   @OnClick(R.id.search_button)
   void onPerformSearch() {
      adapter.onApplyClicked();
      ((LandingContract) getPresenter()).performSearch("landing_page");
      getTrackingUtils().clearSlidersStates();
   }

   @Override
   protected String getScreenName() {
      return "landing_page";
   }

   @OnClick(R.id.view_all_button)
   void onViewAll() {
      ((LandingContract) getPresenter()).viewAll();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Moves focus onto the placeholder view so that none of the filter inputs holds focus when
      // the screen resumes.
      dummyItem.requestFocus();
   }

   @Override
   public void onSearchCleared() {

   }

   @Override
   public void onQueryChanged(String query) {

   }

   @Override
   public void onSelected(SelectFilterField field) {

      // Opens the select screen with this field's id, its root's parent category id and its group
      // key. The result comes back under 889 and is read as a subcategory choice in
      // onActivityResult. The forward transition is applied only when the activity is a
      // BaseActivity.
      startActivityForResult(ActivityRouter.createSelectIntent(field.getId(),
            field.getRoot().getParentCategoryId(),
              field.getRoot().getGroupKey(),
              getScreenName(),false),
            889);

      if(getActivity() instanceof BaseActivity){
         ((BaseActivity)getActivity()).applyForwardTransition();
      }

   }


   @Override
   public void onSelected(SelectFilterFieldV2 field) {

      // Same as the SelectFilterField version, except that the root's key is passed where that
      // version passes the group key.
      startActivityForResult(ActivityRouter.createSelectIntent(field.getId(),
              field.getRoot().getParentCategoryId(),
              field.getRoot().getKey(),
              getScreenName(),false),
              889);

      if(getActivity() instanceof BaseActivity){
         ((BaseActivity)getActivity()).applyForwardTransition();
      }

   }
   

   @Override
   public void onSelected(LocationFilterField locationField) {
      // Tracks the start of location selection before the superclass handles it; getUserLocation
      // must return a location with a place description, or this line throws.
      getTrackingUtils().onLocationStart(getScreenName(),
              locationField.getData(), getUserLocation().getPlaceDescription().getId());
      super.onSelected(locationField);
   }

}
