/*
 * Runs the search screen: a SearchView in its own toolbar feeds a SearchFragment that lists
 * suggestions and recent searches, and submitting a query opens the listing screen. Typing
 * restarts a 250 ms CountDownTimer. Only when the timer runs out does the fragment fetch
 * suggestions for the current text, or show the last searches when the text is empty. The search
 * view is built lazily in onPrepareOptionsMenu, and the text field taken from it
 * (searchAutoComplete) is null until then. Whether to search within the category is kept in
 * LeChuckApplication, so a later ACTION_SEARCH intent can reuse it.
 */
package com.norravia.olx.ui.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.model.autcomplete.Suggestion;
import com.norravia.olx.ui.fragments.SearchFragment;

import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import unnamed.AppPreferences;
import unnamed.BundleJson;
import unnamed.NavigationIntents;
import unnamed.ResourceProvider;
import unnamed.Tracking;

public class SearchActivity extends BaseFragmentActivity implements
        SearchView.OnQueryTextListener {

    /**
     * Debounces typing: it reaches onFinish only after 250 ms without being restarted.
     */
    private CountDownTimer suggestionTimer;
    private SearchView searchView;
    private SearchView.SearchAutoComplete searchAutoComplete;
    private String query;
    private Category category;
    private MenuItem searchMenuItem;
    /**
     * Set false only while performSearch writes the query into the field, so that programmatic
     * change does not restart the timer.
     */
    private boolean timerEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = getIntent().getStringExtra(SearchManager.QUERY);
        category = (Category) getIntent().getSerializableExtra(
                "category");
        // A category in the intent makes searching within it the default. The flag and the
        // category are stored application-wide and read back in onNewIntent.
        boolean searchOnCategory = category != null;
        LeChuckApplication.setSearchOnCategory(searchOnCategory);
        LeChuckApplication.setSearchCategory(category);

        if (savedInstanceState == null) {
            replaceFragment(SearchFragment.newInstance());
        } else {
            // The saved text goes into query, and restoreQuery puts it into the field once the
            // menu builds the search view.
            restoreState(savedInstanceState);
        }

        createSuggestionTimer();
        setupToolbar();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.query = intent.getStringExtra(SearchManager.QUERY);
        this.category = (Category) intent.getSerializableExtra("category");
        // The view exists only after onPrepareOptionsMenu has run; when it does, it is set up
        // again so the new query shows in the field.
        if (this.searchView != null) {
            setupSearchView();
        }
        // A system search intent with non-empty text searches at once with the application-wide
        // category settings and then closes this screen.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (!TextUtils.isEmpty(query)) {
                Tracking.trackSearchChosen(query);
                performSearch(query, LeChuckApplication.isSearchOnCategory(),
                        LeChuckApplication.getSearchCategory());
                finish();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the timer once on resume makes suggestions or last searches appear for whatever
        // text is already in the field.
        SearchFragment searchFragment = (SearchFragment) getCurrentFragment();
        if (searchFragment != null) {
            suggestionTimer.start();
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        query = BundleJson.getFromBundle(savedInstanceState, "search_query_saved_state");
    }

    private void createSuggestionTimer() {
        // The tick interval equals the whole span, so onTick has nothing to do and all the work
        // happens in onFinish.
        suggestionTimer = new CountDownTimer(250, 250) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                SearchFragment searchFragment = (SearchFragment) getCurrentFragment();
                // Both are checked because the timer can finish before the menu has created the
                // search view.
                if (searchView != null && searchFragment != null) {
                    String currentQuery = searchAutoComplete.getText()
                            .toString();
                    if (!TextUtils.isEmpty(currentQuery)
                            && searchFragment != null) {
                        searchFragment.retrieveSuggestions(currentQuery);
                    } else if (TextUtils.isEmpty(currentQuery)
                            && searchFragment != null) {
                        searchFragment.clearSuggestions();
                        searchFragment.showLastSearches();
                    }
                }
            }
        };
    }

    public void setupToolbar() {
        Toolbar basicToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The regular toolbar is hidden, and the search toolbar becomes the support action bar.
        basicToolbar.setVisibility(View.GONE);
        Toolbar searchToolbar = (Toolbar) findViewById(R.id.search_toolbar);
        searchToolbar.setVisibility(View.VISIBLE);

        basicToolbar.setBackgroundColor(ResourceProvider
                .getColor(R.color.action_bar_primary));
        searchToolbar.setBackgroundColor(ResourceProvider
                .getColor(R.color.action_bar_primary));

        setSupportActionBar(searchToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ico_appbar_back_white);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on every menu preparation; the search view is inflated and configured only when the
        // menu does not hold it yet.
        if (menu.findItem(R.id.search) != null) {
            return super.onPrepareOptionsMenu(menu);
        }
        // From here on the menu item, the SearchView and its searchable info are set up once, then
        // the shared setup runs.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView
                .setSearchableInfo(searchManager
                        .getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(ResourceProvider
                .getIntOrDimension(R.dimen.search_view_max_width));

        setupSearchView();
        return super.onPrepareOptionsMenu(menu);
    }

    private void setupSearchView() {
        // The order matters: setupSearchTextField assigns searchAutoComplete, which
        // setupEditorAction, restoreQuery and the final setSelection all use straight away.
        configureSearchView();
        setupCloseButton();
        setupSearchTextField();
        setupEditorAction();
        styleSearchPlate();
        restoreQuery();
        // Places the cursor after the last character of any restored text.
        searchAutoComplete.setSelection(searchAutoComplete.getText().length());
    }

    @SuppressWarnings("deprecation")
    private void styleSearchPlate() {
        View searchPlate = searchView.findViewById(R.id.search_plate);
        searchPlate.setBackgroundColor(ResourceProvider.getResources().getColor(
                R.color.action_bar_primary));
        ImageView searchButton = (ImageView) searchView
                .findViewById(R.id.search_voice_btn);
        searchButton.setImageResource(R.drawable.ico_appbar_microfono);
        searchButton.setBackgroundColor(ResourceProvider
                .getColor(R.color.action_search_primary_dark));
        LinearLayout parentPlate = (LinearLayout) searchButton.getParent();
        parentPlate.setBackgroundColor(ResourceProvider.getResources().getColor(
                R.color.action_bar_primary));
    }

    private void setupEditorAction() {
        searchAutoComplete.setImeActionLabel(ResourceProvider.getString(R.string.search),
                EditorInfo.IME_ACTION_SEARCH);
        searchAutoComplete
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        boolean handled = false;
                        // Search and Go keys are consumed even when the query is invalid, so
                        // submitting an empty field does nothing.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH
                                || actionId == EditorInfo.IME_ACTION_GO) {
                            String query = searchAutoComplete.getText()
                                    .toString().trim();
                            if (isValidQuery(query)) {
                                Tracking.trackSearchWithoutSuggestion(query);
                                performSearch(query, isSearchOnCategory(),
                                        category);

                            }
                            handled = true;
                        }
                        return handled;
                    }
                });
    }

    private void restoreQuery() {
        // With an empty or null saved query the field keeps its current text.
        if (!TextUtils.isEmpty(query)) {
            searchAutoComplete.setText(query);
            searchAutoComplete.setSelection(query.length());
        }
    }

    private void configureSearchView() {
        // The view opens expanded instead of as an icon.
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(true);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryRefinementEnabled(false);
        searchView.setOnQueryTextListener(this);
        int oldIme = searchView.getImeOptions();
        // ORing in IME_FLAG_NO_EXTRACT_UI keeps the existing IME options while stopping the
        // full-screen extract editor in landscape.
        int newIme = oldIme | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        searchView.setImeOptions(newIme);
    }

    private void setupSearchTextField() {
        searchAutoComplete = (SearchView.SearchAutoComplete) searchView
                .findViewById(R.id.search_src_text);
        searchAutoComplete.setBackgroundColor(ResourceProvider
                .getColor(R.color.material_green_double_dark));
        searchAutoComplete.setTextColor(ResourceProvider
                .getColor(R.color.action_bar_text));
        searchAutoComplete.setHintTextColor(ResourceProvider
                .getColor(R.color.action_bar_text));
        InputFilter[] fArray = new InputFilter[1];
        // Typed input is capped at 70 characters.
        fArray[0] = new InputFilter.LengthFilter(70);
        searchAutoComplete.setFilters(fArray);
        searchAutoComplete
                .setHint(ResourceProvider.getString(R.string.search_hint));
    }

    @SuppressWarnings("deprecation")
    private void setupCloseButton() {
        ImageView closeButton = (ImageView) searchView
                .findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ico_appbar_close);
        closeButton.setBackgroundColor(ResourceProvider
                .getColor(R.color.action_search_primary_dark));
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final String query = searchAutoComplete.getText().toString();
                // When the field is already empty, the close button leaves the screen. Otherwise
                // it only clears the text, which restarts the timer through onQueryTextChange and
                // so brings back the last searches.
                if (TextUtils.isEmpty(query)) {
                    onBackPressed();
                } else {
                    searchAutoComplete.setText("");
                }
            }
        });
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change cancels and restarts the timer. If "a", "ab" and "abc" are typed 100 ms
        // apart, only one fetch runs, for "abc", 250 ms after the last key. Returning false leaves
        // default handling to the SearchView.
        if (timerEnabled) {
            suggestionTimer.cancel();
            suggestionTimer.start();
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        boolean handled = false;
        // The query is trimmed, and true is returned only when a search actually started.
        query = query.trim();
        if (isValidQuery(query)) {
            performSearch(query, isSearchOnCategory(), category);
            handled = true;
        }
        return handled;
    }

    private boolean isValidQuery(String query) {
        // A query counts as valid when it is non-empty and the text field already exists.
        return !TextUtils.isEmpty(query) && query.length() >= 1
                && searchAutoComplete != null;
    }

    private void performSearch(String query, boolean searchOnCategory,
                               Category category) {

        // Search preferences and earlier results are reset before the listing screen opens.
        AppPreferences.resetSearch();
        getAppState().getSearchResults().clear();
        if (searchAutoComplete != null) {
            // The timer is paused so writing the final query into the field triggers no suggestion
            // fetch.
            timerEnabled = false;
            setQueryText(query);
            timerEnabled = true;
        }
        saveRecentSearch(query);
        // The category goes to the listing only when searching within it; otherwise null is
        // passed.
        startActivity(NavigationIntents.createListingIntentForQueryCategory(query, searchOnCategory ? category : null, false));
    }

    private void saveRecentSearch(String query) {
        if (!TextUtils.isEmpty(query)) {
            List<Suggestion> recentSearches = Collections
                    .synchronizedList(AppPreferences.getRecentSearches());
            // Reverses the stored list, drops the first case-insensitive match and appends the
            // query. For a stored list [c, b, a] and query "B", reversal gives [a, b, c], removal
            // gives [a, c], and the saved list is [a, c, B].
            Collections.reverse(recentSearches);
            removeDuplicateSuggestion(query, recentSearches);
            recentSearches.add(new Suggestion(query, true));
            AppPreferences.setRecentSearches(recentSearches);
        }
    }

    private void removeDuplicateSuggestion(String query,
                                           List<Suggestion> recentSearches) {
        ListIterator<Suggestion> itr = recentSearches.listIterator();
        while (itr.hasNext()) {
            Suggestion extendedSuggestionBase = itr.next();
            if (extendedSuggestionBase.getText().equalsIgnoreCase(query)) {
                // The match is removed through the list, and the loop breaks at once so the
                // iterator never calls next() after the change, which would throw
                // ConcurrentModificationException. Only the first match is removed.
                recentSearches.remove(extendedSuggestionBase);
                break;
            }
        }
    }

    private boolean isSearchOnCategory() {
        boolean result = true;
        // With an empty back stack the default is true. Otherwise the current SearchFragment's
        // checkbox decides, and a missing fragment gives false.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            SearchFragment searchFragment = (SearchFragment) getCurrentFragment();
            result = searchFragment != null
                    && searchFragment.isSearchOnCategoryChecked();
        }
        return result;
    }

    /**
     * Fills the field without searching; the text change restarts the timer, so suggestions for
     * the chosen text follow.
     */
    public void applyQuery(String query, int position, boolean isFavourite) {

        Tracking.trackSearchAutocompleteTap(query, isFavourite, position);
        searchAutoComplete.setText(query);
        searchAutoComplete.setSelection(query.length());
    }

    /**
     * Goes through onQueryTextSubmit, so the same trimming and validation apply as for a keyboard
     * submit.
     */
    public void submitQuery(String query, int position, boolean isFavourite) {
        Tracking.trackSearchSuggestionTap(query, isFavourite, position);
        onQueryTextSubmit(query);
    }

    private void setQueryText(String query) {
        searchAutoComplete.setText(query);
        searchAutoComplete.setSelection(query.length());
    }

    public Category getCategory() {
        return category;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The text is saved only when the field exists; restoreState reads it back.
        if (searchAutoComplete != null) {
            outState.putString("search_query_saved_state",
                    searchAutoComplete.getText().toString());
        }
        // Stores the current checkbox state and category application-wide, where onNewIntent reads
        // them.
        LeChuckApplication.setSearchOnCategory(isSearchOnCategory());
        LeChuckApplication.setSearchCategory(category);
    }

}
