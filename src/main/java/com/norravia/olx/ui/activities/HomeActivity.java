/*
 * Landing screen of the app. A first launch shows HomeFragment and, when due, the feedback prompt.
 * Every onCreate and onNewIntent then handles a search intent and an e-mail confirmation link from
 * the current intent. The search menu item does not expand in place but opens a separate search
 * screen, and submitted queries come back as ACTION_SEARCH intents that search() turns into a
 * listing. Dialog clicks with id 8006 come from the feedback prompt and update FeedbackPrompter's
 * state.
 */
package com.norravia.olx.ui.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.norravia.olx.R;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.ui.fragments.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AppInitializer;
import unnamed.AppPreferences;
import unnamed.NavigationIntents;
import unnamed.DialogCallback;
import unnamed.Tracking;
import unnamed.FeedbackPrompter;
import unnamed.ItemData;
import unnamed.PushNotificationHelper;

public class HomeActivity extends BaseFragmentActivity implements DialogCallback {

    protected MenuItem searchMenuItem;
    /**
     * Filled only from successful paginated responses tagged with favoritesRequestId.
     */
    private List<ItemData> searchResults = new ArrayList<>();
    private String favoritesRequestId = "get_favorites_request_id";

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showFragment(HomeFragment.newInstance());
            if (FeedbackPrompter.isFeedbackDue()) {
                FeedbackPrompter.showFeedbackDialog(this);
            }
        }

        // These also run on recreation with the same intent, so a search or confirmation link is
        // handled again.
        handleSearchIntent(getIntent());
        confirmEmail(getIntent());

        // The push location tag uses the country name of the saved location.
        if (AppPreferences.isLocationSet()) {
            PushNotificationHelper.updateLocationTag(AppPreferences.getLocation().getCountry().getName());
        }

        AppInitializer.getInstance().start();
    }

    private void handlePaginatedResponse(APIResponse response) {
        if (response.isSuccess()) {
           if (response instanceof PaginatedItems) {
                searchResults = ((PaginatedItems) response).getData();
            }
        }
    }

    @Override public void handleApiResponse(Intent intent) {
        super.handleApiResponse(intent);
        super.checkApiErrors(intent);
        APIResponse response = (APIResponse) intent.getSerializableExtra("data");

        if (isResponseFor(response, favoritesRequestId)) {
            handlePaginatedResponse(response);
        }


    }

    @Override protected void onDestroy() {
        super.onDestroy();
        Tracking.trackHomeClosed();
    }


    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this newest intent.
        setIntent(intent);
        handleSearchIntent(intent);
        confirmEmail(intent);
    }

    /**
     * The e-mail confirmation link opens home with the user id and hash; the backend validates the address.
     */
    private void confirmEmail(Intent intent) {
        String hash = intent.getStringExtra("hash");
        // Without a "hash" extra nothing is sent; both callbacks are empty, so the outcome is not
        // acted on here.
        if (hash != null) {
            smaugApi.confirmEmail(intent.getStringExtra("username"), hash, new CallId(this, CallType.EMAIL_CONFIRMATION), new Callback<User>() {
                @Override
                public void success(User user, Response response) {
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }

    private void handleSearchIntent(Intent intent) {
        // Only ACTION_SEARCH intents are treated as searches; others are ignored.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);

            search(query);
        }
    }


    @Override public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.search);



        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                // Returning false keeps the action view collapsed, so expanding only launches the
                // search screen with the shared element transition.
                ActivityCompat.startActivity(HomeActivity.this, NavigationIntents.createSearchIntent(),
                        NavigationIntents.createSharedElementBundle(HomeActivity.this, getSharedElementView()));
                return false;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing is allowed and clears the search-active state.
                setSearchActive(false);

                return true;
            }
        });

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        // Ties the SearchView to this activity's searchable configuration, so submitted queries
        // arrive as ACTION_SEARCH intents.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
	public void onPositiveClick(int requestId) {
        // Rating opens the market intent from FeedbackPrompter.
        if (requestId == 8006) {
            Tracking.trackDynamicEvent("Rate App");
            startActivity(FeedbackPrompter.createMarketIntent((Context) this));
        } else {
            super.onPositiveClick(requestId);
        }
    }

    @Override
	public void onNeutralClick(int requestId) {
        if (requestId == 8006) {
            // "No Thanks" stops the prompt for the current app version, while "Not now" only
            // resets its counters.
            Tracking.trackDynamicEvent("No Thanks");
            FeedbackPrompter.disableForCurrentVersion();
        } else {
            super.onPositiveClick(requestId);
        }
    }

    @Override
	public void onNegativeClick(int requestId) {
        if (requestId == 8006) {
            Tracking.trackDynamicEvent("Not now");
            FeedbackPrompter.resetCounters();
        } else if (requestId == 8900) {
            super.onNegativeClick(requestId);
        } else {
            super.onPositiveClick(requestId);
        }
    }

    public boolean search(String searchTerm) {
        // For example, "  shoes " becomes "shoes"; an all-space term ends up empty and returns
        // false without acting.
        searchTerm = searchTerm.trim();

        if (!TextUtils.isEmpty(searchTerm)) {
            // Filters are cleared so the listing starts from the query alone, and the search view
            // is collapsed before leaving.
            getSearchContext().getFilters().clear();
            MenuItemCompat.collapseActionView(searchMenuItem);
            startActivity(NavigationIntents.createListingIntentForQuery(searchTerm));

            return true;
        } else {
            return false;
        }
    }
}
