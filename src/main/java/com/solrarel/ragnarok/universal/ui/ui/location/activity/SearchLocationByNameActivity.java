/*
 * Lets the user search places by name through a SearchView in the options menu, handing each query
 * to a SearchLocationPresenter that is added as a fragment on first creation. Each text change
 * runs a local search at once. A non-empty query also schedules a server search that fires one
 * second later unless a later change, a submit or onDestroy cancels it. An empty query or a submit
 * searches the server immediately. The SearchView exists only after onCreateOptionsMenu configures
 * it and prefills it from a "place" extra, and the presenter writes back through onAutocomplete.
 */
package com.solrarel.ragnarok.universal.ui.ui.location.activity;

import android.app.SearchManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.R;
import androidx.appcompat.widget.SearchView;

import com.syletia.panamera.app.common.activities.BaseFragmentActivity;

import com.solrarel.ragnarok.domain.entity.location.Place;

import java.util.Timer;
import java.util.TimerTask;

import location.SearchLocationPresenter;

import resources.Colors;
import resources.Drawables;
import resources.Ids;
import resources.Menus;

import util.ImageUtils;

public class SearchLocationByNameActivity extends BaseFragmentActivity implements SearchView.OnQueryTextListener, SearchLocationPresenter.AutocompleteListener {

    /**
     * Assigned in onCreateOptionsMenu; every method that touches it assumes the menu has already
     * been built.
     */
    private SearchView searchView;
    /**
     * Set only when onCreate runs without saved state; after recreation it stays null, and
     * onQueryTextChange then finishes the activity.
     */
    private SearchLocationPresenter presenter;
    /**
     * Holds the pending debounced search; each new schedule or immediate search cancels it first.
     */
    private Timer searchTimer;

    private void applyPlaceFromIntent() {
        if (getIntent().hasExtra("place")) {
            Place place = (Place) getIntent().getSerializableExtra("place");
            searchView.setQuery(place.getName(), false);
        }
    }

    private void applySearchBackground() {
        View searchPlate = searchView.findViewById(Ids.search_plate);
        searchPlate.setBackgroundResource(Drawables.search_plate_background);
    }

    /**
     * Returns true only for an empty query, after running an immediate server search with ""; as
     * the SearchView close listener's result, true means the close was handled here.
     */
    protected boolean clearQueryIfEmpty() {
        boolean cleared = false;
        String query = getQueryText();
        if (query.length() == 0) {
            searchNow("");
            cleared = true;
        }
        return cleared;
    }

    protected void setupSearchView() {
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(this);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setOnCloseListener(createCloseListener());
        // Integer.MAX_VALUE removes the width cap, so the field can fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // R is androidx.appcompat.R here, whose ids reach the SearchView's own text field and
        // close button.
        EditText searchPlate = searchView.findViewById(R.id.search_src_text);
        searchPlate.setTextColor(getResources().getColor(Colors.search_text));
        searchPlate.setHintTextColor(getResources().getColor(Colors.search_hint));
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        ImageUtils.setTintedDrawable(closeButton, Drawables.search_icon, Colors.search_text);
        searchView.setTextDirection(View.TEXT_DIRECTION_LOCALE);

        // Runs last, on the fully configured view: the intent's place name goes in, and then the
        // plate background is swapped.
        applyPlaceFromIntent();
        applySearchBackground();
    }

    protected void scheduleSearch() {
        // The presenter is told a search is in progress before the one-second wait starts.
        presenter.searchProgress();
        if (searchTimer != null) {
            // A cancelled Timer cannot schedule again, so each call builds a new one; cancelling
            // the old one drops its pending task.
            searchTimer.cancel();
        }
        // Debounce: the server search runs only once typing pauses for a second
        searchTimer = new Timer();
        TimerTask searchTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread and reads the query when it fires, so typing "par"
                // then "pari" within a second cancels the first task and the second one searches
                // "pari".
                presenter.searchServer(getQueryText());
            }
        };
        searchTimer.schedule(searchTask, 1000);
    }

    /**
     * Cancels any pending delayed search so none fires after this immediate one.
     */
    protected void searchNow(String query) {
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        presenter.searchServer(query);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            setBackButtonEnabled(true);
            presenter = new SearchLocationPresenter();
            addFragment(presenter, true);
        }
    }

    @Override
    public void onDestroy() {
        // Stops a pending task so the presenter is not called after the activity is destroyed.
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(Menus.search_location, menu);
        MenuItem filterMenuItem = menu.findItem(Ids.menu_search);
        searchView = (SearchView) filterMenuItem.getActionView();

        setupSearchView();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (presenter != null) {
            presenter.searchLocal(query);
            // Clearing "paris" to "" searches the server with "" at once; typing "p" waits one
            // second before searching.
            if (query.isEmpty()) {
                searchNow(query);
            } else {
                scheduleSearch();
            }
        } else {
            finish();
        }
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    private String getQueryText() {
        return String.valueOf(searchView.getQuery());
    }

    private SearchView.OnCloseListener createCloseListener() {
        return new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return clearQueryIfEmpty();
            }
        };
    }

    @Override
    public void onAutocomplete(String query) {
        // The false flag sets the text without submitting it.
        searchView.setQuery(query, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchNow(query);
        // Returning false leaves the default submit action to the SearchView.
        return false;
    }
}
