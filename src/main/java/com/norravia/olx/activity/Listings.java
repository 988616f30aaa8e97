/*
 * Shows the ads of one category, or of a search, in a pull-to-refresh list, and lets the user sort
 * them by price or date, apply filters and open an ad. onCreate reads the search query or the
 * category stack kept on OlxApplication, and closes at once when it has neither. It then builds a
 * ListingModel or reuses a retained one. reloadListings and bindListings put that model's ads into
 * a ListingAdapter, or an empty placeholder when there are none. In browse mode the back key and
 * back button pop the top category, so the shared stack follows the screens. A location fetch runs
 * on its own thread behind a progress dialog.
 */
package com.norravia.olx.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravia.olx.R;
import com.norravia.olx.activity.item.Details;
import com.norravia.olx.adapter.EmptyListAdapter;
import com.norravia.olx.adapter.ListingAdapter;
import com.norravia.olx.smaug.AnalyticsSetup;
import com.norravia.olx.smaug.model.AdLocation;
import com.norravia.olx.smaug.model.ListingModel;
import com.norravia.olx.smaug.model.SmaugCategory;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.olx.util.OlxKontagentUtility.KEnumBrowseSearchPageViews;
import com.norravia.olx.util.OlxKontagentUtility.KEnumSearchToReply;
import com.norravia.olx.util.OlxKontagentUtility.KEnumSerachResults;

import java.util.ArrayList;
import java.util.HashMap;

import hr.taltevio.util.TextHelper;

public class Listings extends OlxActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh wrapper; listView is the ListView inside it, which receives the adapters and
     * the item click listener.
     */
    PullToRefreshListView pullToRefreshView;
    ListView listView;
    TextView titleView, locationView;
    ListingAdapter listingAdapter;
    EditText searchField;
    String searchQuery;
    /**
     * Static, so one model is shared by every instance of this screen; onCreate sets it either
     * from the retained instance or to a fresh model.
     */
    public static ListingModel listingModel;
    private Button dateButton, priceButton, filtersButton;
    AdLocation locationModel;
    private String backText;
    /**
     * Handed to each new ListingAdapter in reloadListings; it is built with a reference to this
     * activity.
     */
    Runnable refreshRunnable = new RefreshListingsRunnable(this);

    /*
    distance select bar
     */
    SeekBar distanceSeekBar;
    /**
     * Maps a seek bar position from 0 to 8 to the distance shown for it; filled by
     * initDistanceLabels.
     */
    HashMap<Integer, Integer> distanceLabels;

    /**
     * Progress dialog opened in onCreate while the location is fetched on a background thread.
     */
    ProgressDialog loadingDialog2;

    /** Called when the activity is first created. */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Label passed in by the calling screen; the back button text itself is set below from the
        // search state or the category stack.
        backText = getIntent().getStringExtra("back_text");
        setContentView(R.layout.main);

        ViewStub header_stub = (ViewStub) findViewById(R.id.header_placeholder);
        header_stub.setLayoutResource(R.layout.header_title_back_right);
        header_stub.inflate();

        ViewStub content_stub = (ViewStub) findViewById(R.id.content_placeholder);
        content_stub.setLayoutResource(R.layout.listings);
        content_stub.inflate();
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list_view);
        pullToRefreshView.setOnRefreshListener(new ListingsRefreshListener(this));
        listView = pullToRefreshView.getRefreshableView();

        titleView = (TextView) this.findViewById(R.id.title);
        priceButton = (Button) this.findViewById(R.id.btnPrice);
        dateButton = (Button) this.findViewById(R.id.btnDate);
        // Tags hold each sort button's current order; the date button starts tagged DESC.
        dateButton.setTag("DESC");
        filtersButton = (Button) this.findViewById(R.id.btnFilters);
        Button backBtn = (Button) findViewById(R.id.btnBack);
        Button btnRight = (Button) this.findViewById(R.id.btnRight);
        // The right header button is hidden, but INVISIBLE keeps its space in the layout.
        btnRight.setVisibility(View.INVISIBLE);
        
        searchField = (EditText) this.findViewById(R.id.search);
        // A search_query extra puts the screen in search mode, which skips category handling
        // later; without it the screen browses the category stack.
        if (getIntent().getStringExtra("search_query") != null) {
            searchQuery = getIntent().getStringExtra("search_query");
            searchField.setText(searchQuery);
            OlxKontagentUtility.trackBrowseSearchPageView(this, KEnumBrowseSearchPageViews.Listing_Search, true);
            OlxKontagentUtility.postSearchToReplyEvent(this, KEnumSearchToReply.Choose_Search);
        } else OlxKontagentUtility.trackBrowseSearchPageView(this, KEnumBrowseSearchPageViews.Listing_Browse, true);

        // Without a query the screen needs at least one category on the stack. A null or empty
        // stack ends the activity before any view is wired up, and the return stops the rest of
        // onCreate from running.
        if ((((OlxApplication) this.getApplication()).getCategoryStack() != null && ((OlxApplication) this.getApplication()).getCategoryStack().empty() && searchQuery == null)
                || (((OlxApplication) this.getApplication()).getCategoryStack() == null && searchQuery == null)) {
            finish();
            return;
        } else {
            if (searchQuery != null) {
                titleView.setText(R.string.Search);
                backBtn.setText(R.string.Home);
            } else {
                // In browse mode the title is the top category, and the back button names the
                // second-to-last entry on the stack; e.g. with a stack of size 3, get(1) gives the
                // back label.
                titleView.setText((((OlxApplication) this.getApplication()).getCategoryStack().peek()).getDisplayName());
                backBtn.setText((((OlxApplication) this.getApplication()).getCategoryStack().get(((OlxApplication) this.getApplication()).getCategoryStack().size() - 2)).getDisplayName());
                ((OlxApplication) this.getApplication()).getCategoryStack().get(0);
            }

            priceButton.setOnClickListener(this);
            dateButton.setOnClickListener(this);
            filtersButton.setOnClickListener(this);
            backBtn.setOnClickListener(this);
            listView.setOnItemClickListener(new ListingsItemClick());


            // A model retained across a configuration change is reused with its loaded data.
            // Otherwise a new model starts with a cleared cache and is given the top category, if
            // there is one, and the query, which is null in browse mode.
            if ((ListingModel) getLastNonConfigurationInstance() != null)
                listingModel = (ListingModel) getLastNonConfigurationInstance();
            else {
                listingModel = new ListingModel(this);
                listingModel.clearCache();
                if ((((OlxApplication) this.getApplication()).getCategoryStack() != null && ((OlxApplication) this.getApplication()).getCategoryStack().size() > 0))
                    listingModel.setCategory((SmaugCategory) ((OlxApplication) this.getApplication()).getCategoryStack().peek());
                listingModel.setSearchQuery(searchQuery);
            }

            RelativeLayout subheader = (RelativeLayout) findViewById(R.id.subheader);
            RelativeLayout subheaderDistanceSlider = (RelativeLayout) findViewById(R.id.subheaderDistanceSlider);
            // The sort and distance subheaders appear only when the stack holds a category;
            // bindListings later reads the slider's visibility to pick the placeholder icon.
            if ((((OlxApplication) this.getApplication()).getCategoryStack() != null && ((OlxApplication) this.getApplication()).getCategoryStack().size() > 0)) {
                subheader.setVisibility(View.VISIBLE);
                subheaderDistanceSlider.setVisibility(View.VISIBLE);
            } else {
                subheader.setVisibility(View.GONE);
                subheaderDistanceSlider.setVisibility(View.GONE);
            }
            locationView = (TextView) this.findViewById(R.id.current_location);
            // The dialog is opened before the thread starts, so it is already showing while
            // FetchLocationRunnable runs.
            loadingDialog2 = ProgressDialog.show(this, null, getString(R.string.Loading));
            new Thread(new FetchLocationRunnable(this), "fetch location").start();

        }
    }

    // Opens the details of the tapped ad
    private class ListingsItemClick implements OnItemClickListener {
        /**
         * The row id l is used as the ad id. The ad is looked up in the model and stored on
         * OlxApplication before Details opens. The id, the row position and items_source 1 travel
         * as extras, and the current title becomes the back label in Details.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
            ((OlxApplication) Listings.this.getApplication()).adModel = listingModel.getAdById((int) l);
            Intent intent = new Intent(view.getContext(), Details.class);
            intent.putExtra("item_id", l);
            intent.putExtra("position_id", position);
            intent.putExtra("items_source", 1);
            intent.putExtra("back_text", titleView.getText());
            startActivity(intent);
        }
    }

    /**
     * Reports the listing page to the AT Internet tracker. With two or more categories on the
     * stack, it sends the ids of the first two entries under "listing". With fewer, it sends
     * "listing_from_search" with both ids set to 0. bindListings calls it each time a non-empty
     * list is shown.
     */
    final void trackListingView() {
        boolean isSearch = ((((OlxApplication)this.getApplication()).getCategoryStack().size() >= 2 ? true : false));
        if (isSearch) {
            int category1Id = (((OlxApplication)this.getApplication()).getCategoryStack()).get(0).getId();
            int category2Id = (((OlxApplication)this.getApplication()).getCategoryStack()).get(1).getId();
            OlxAtInternetUtility.getInstance().trackListingPage(getApplicationContext(), "listing",
            		category1Id, category2Id);
            AnalyticsSetup.log("track listing");
        } else {
            OlxAtInternetUtility.getInstance().trackListingPage(getApplicationContext(), "listing_from_search",
            		0, 0);
            AnalyticsSetup.log("track search");
        }

    }

    // Shows the listings, or a placeholder when there are none
    void bindListings(boolean resetAdapter) {
        // An empty adapter is swapped for an EmptyListAdapter, and a search with no results is
        // also reported. The placeholder gets the arrow icon only when the distance slider is
        // visible. The item click listener is removed, so taps on the placeholder open nothing.
        if (listingAdapter.isEmpty()) {
            if (searchQuery != null) {
                OlxKontagentUtility.trackSearchResults(this, KEnumSerachResults.Empty_Search_Results);
            }
            EmptyListAdapter emptyAdapter;
            if (((RelativeLayout) findViewById(R.id.subheaderDistanceSlider)).getVisibility() != View.VISIBLE) {
                emptyAdapter = new EmptyListAdapter(this, R.drawable.icon_newspaper_2x);
            } else {
                emptyAdapter = new EmptyListAdapter(this, R.drawable.icon_newspaper_with_arrow_2x);
                emptyAdapter.showArrow();
            }
            listView.setAdapter(emptyAdapter);
            emptyAdapter.notifyDataSetChanged();
            listView.setOnItemClickListener(null);
        } else if (!resetAdapter && !(listView.getAdapter() instanceof EmptyListAdapter)) {
            listView.setOnItemClickListener(new ListingsItemClick());
            listingAdapter.notifyDataSetChanged();
            trackListingView();
        } else {
            listView.setAdapter(listingAdapter);
            listView.setOnItemClickListener(new ListingsItemClick());
            listingAdapter.notifyDataSetChanged();
            trackListingView();
        }
    }

    // Distances for the seek bar positions; the last position stands for the entire country
    void initDistanceLabels() {
        // Keys are seek bar positions. Values 5 to 500 are read in the country's distance unit,
        // and position 0 adds no radius.
        distanceLabels = new HashMap<Integer, Integer>();
        distanceLabels.put(0, 0);
        distanceLabels.put(1, 5);
        distanceLabels.put(2, 10);
        distanceLabels.put(3, 25);
        distanceLabels.put(4, 50);
        distanceLabels.put(5, 100);
        distanceLabels.put(6, 250);
        distanceLabels.put(7, 500);
        distanceLabels.put(8, 1);
    }

    /**
     * Builds the location line for a seek bar position. Positions 1 to 7 add the radius, e.g.
     * position 3 gives "<location> + 25 <unit>". Position 0 shows the location alone and position
     * 8 the entire-country text. Any other position leaves the text unchanged. locationModel and
     * distanceLabels must be set first.
     */
    void updateLocationLabel(int position) {
        if (position > 0 && position <= 7) {
            locationView.setText(locationModel.getLocationName() + " + " + distanceLabels.get(position) + " "
                    + locationModel.getCountry().getDistanceUnit());
        } else if (position == 0) {
            locationView.setText(locationModel.getLocationName());
        } else if (position == 8) {
            locationView.setText(TextHelper.format(this, getResources().getString(R.string.Entire_country)));
        }
    }
     
    @SuppressWarnings("unchecked")
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Drops the model's cache, builds a fresh ListingAdapter over getAll() with the handler and
     * refreshRunnable, and attaches it. Each sort and filter change ends here.
     */
    final void reloadListings() {
        listingModel.clearCache();
        listingAdapter = new ListingAdapter(this, listingModel.getAll(), listingModel, handler, refreshRunnable, false);

        listView.setAdapter(listingAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press pops, not key repeats, and only in browse mode, so the stack
        // keeps matching the category screens. The empty check keeps pop from throwing
        // EmptyStackException.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && searchQuery == null) {
            if (!((OlxApplication) this.getApplication()).getCategoryStack().isEmpty())
                ((OlxApplication) this.getApplication()).getCategoryStack().pop();
        }
        // The key still goes to the superclass, which closes the activity on back.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnPrice:
                // Each sort and the filter button do nothing while the adapter is still loading.
                if (listingAdapter.isLoading()) return;
                // Choosing price clears the date sort and enables the date button again.
                dateButton.setEnabled(true);
                priceButton.setTypeface(Typeface.DEFAULT_BOLD);
                dateButton.setTypeface(Typeface.DEFAULT);
                dateButton.setTag(null);
                listingModel.resetDateOrder();
                boolean priceRequestSuccessful;
                // user hasn't ordered price by so far so we order ascending by default
                if (priceButton.getTag() == null) {
                    priceRequestSuccessful = listingModel.orderByPrice("asc");
                    priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
                    priceButton.setTag("ASC");
                } else if (priceButton.getTag().toString().equals("DESC")) {
                    priceRequestSuccessful = listingModel.orderByPrice("asc");
                    priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
                    priceButton.setTag("ASC");
                } else {
                    priceRequestSuccessful = listingModel.orderByPrice("desc");
                    priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                    priceButton.setTag("DESC");
                }
                if (priceRequestSuccessful) {
                    OlxKontagentUtility.trackBrowseSearchPageView(this, KEnumBrowseSearchPageViews.Listing_Browse, true);
                }
                // The list is rebuilt whether or not the price request succeeded; only the
                // tracking depends on the result.
                reloadListings();
                break;
            case R.id.btnDate:
                if (listingAdapter.isLoading()) return;
                dateButton.setTypeface(Typeface.DEFAULT_BOLD);
                priceButton.setTypeface(Typeface.DEFAULT);
                priceButton.setTag(null);
                priceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                listingModel.resetPriceOrder();
                boolean dateRequestSuccessful = listingModel.orderByDate();
                // The date button stays disabled until price is chosen, since date order has one
                // direction here.
                dateButton.setEnabled(false);
                if (dateRequestSuccessful) {
                    OlxKontagentUtility.trackBrowseSearchPageView(this, KEnumBrowseSearchPageViews.Listing_Browse, true);
                    // Unlike price, the date sort reloads the list only when the request
                    // succeeded.
                    reloadListings();
                }
                break;
            case R.id.btnFilters:
                if (listingAdapter.isLoading()) return;
                intent = new Intent(this, ChooseFilters.class);
                // The filter screen gets the top category's id and the current filters. Request
                // code 5 is matched in onActivityResult.
                intent.putExtra("categoryId", (((OlxApplication) this.getApplication()).getCategoryStack().peek()).getId());
                intent.putParcelableArrayListExtra("Predefined_filters", listingModel.getFilters());
                startActivityForResult(intent, 5);
                break;
            case R.id.btnBack:
                // In browse mode the back button pops the top category, as the back key does, then
                // closes the screen.
                if (searchQuery == null)
                    ((OlxApplication) this.getApplication()).getCategoryStack().pop();
                finish();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // The returned model is what onCreate reads back through getLastNonConfigurationInstance
        // after a configuration change.
        return listingModel;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList filters;
        // A cancelled or failed result leaves the filters as they are.
        if (resultCode != android.app.Activity.RESULT_OK)
            return;
        if (requestCode == 5) {
            // A result without data sets the filters to null; either way the list is then reloaded
            // with the new filters.
            filters = data != null ? data.getParcelableArrayListExtra("Filters") : null;
            listingModel.setFilters(filters);
            OlxKontagentUtility.trackBrowseSearchPageView(this, KEnumBrowseSearchPageViews.Listing_Browse, true);
            reloadListings();
        }
    }
}
