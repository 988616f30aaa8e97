/*
 * Shows search suggestions for the SearchActivity host in a RecyclerView, with an optional
 * checkbox for searching within the current category. initialize reads the host's category and
 * then builds the list. The list first shows stored recent searches. retrieveSuggestions later
 * replaces that content with autocomplete results followed by the same recent searches. Row
 * actions go back to the host activity, and the host can ask whether the category box is ticked;
 * listSuggestions and adapter are shared between the setup code and the network callback.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.model.autcomplete.Autosuggestion;
import com.norravia.olx.model.autcomplete.Suggestion;
import com.norravia.olx.ui.activities.SearchActivity;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AppPreferences;
import unnamed.SuggestionsAdapter;
import unnamed.SuggestionListener;

public class SearchFragment extends BaseFragment implements SuggestionListener {

    /**
     * Handed to the adapter at setup; each successful autocomplete response swaps in a new list,
     * and setSuggestions keeps the adapter in step with it.
     */
    private ArrayList<Suggestion> listSuggestions = new ArrayList<>();
    private SuggestionsAdapter adapter;
    private RecyclerView recyclerSuggestions;
    private Category category;
    private View view, viewDivider;
    private CheckBox chkCategory;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        return view;
    }

    public static SearchFragment newInstance() {
        SearchFragment searchFragment = new SearchFragment();
        return searchFragment;
    }

    @Override
    public void initialize() {
        super.initialize();
        // The cast requires the host to be SearchActivity; a null category hides the checkbox and
        // divider.
        category = ((SearchActivity) getActivity()).getCategory();
        // The list is built before the checkbox, and it shows recent searches right away, so the
        // screen has content before any query.
        setupRecyclerView();
        setupCategoryCheckbox();
    }

    private void setupCategoryCheckbox() {
        chkCategory = (CheckBox) view.findViewById(R.id.search_check_category);
        // Checkbox and divider follow the category: with one, both are visible and the box starts
        // ticked with the getTrName label; without one, both are GONE and the box is unticked.
        chkCategory.setVisibility(category != null ? View.VISIBLE : View.GONE);
        chkCategory.setChecked(category != null);
        chkCategory.setText(category != null ? category.getTrName() : "");
        viewDivider = view.findViewById(R.id.search_category_divider);
        viewDivider.setVisibility(category == null ? View.GONE : View.VISIBLE);
    }

    private void setupRecyclerView() {
        recyclerSuggestions = (RecyclerView) view.findViewById(R.id.search_recycler_suggestions);
        recyclerSuggestions.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerSuggestions.setLayoutManager(llm);

        adapter = new SuggestionsAdapter(listSuggestions, this);
        recyclerSuggestions.setAdapter(adapter);

        showLastSearches();
    }

    public void retrieveSuggestions(String queryText) {
        CallId callId = new CallId(this, CallType.AUTOCOMPLETE_SUGGESTIONS);
        jarvisApi.getSuggestionFor(queryText, callId, generateAutocompleteSuggestionCallback());
    }

    private retrofit.Callback<Autosuggestion> generateAutocompleteSuggestionCallback() {
        return new Callback<Autosuggestion>() {
            @Override
            public void success(Autosuggestion autosuggestion, Response response) {
                // Response suggestions come first and recent searches are appended after them,
                // e.g. 3 suggestions and 2 recent searches give 5 rows in that order.
                listSuggestions = autosuggestion.getSuggestions();
                addLastSearchesToSuggestions();
                // Creates the adapter if none exists yet, so the update below always has a target.
                if (adapter == null) {
                    adapter = new SuggestionsAdapter(listSuggestions, SearchFragment.this);
                }
                adapter.setSuggestions(listSuggestions);
                adapter.notifyDataSetChanged();
                hideUpdating();
            }

            @Override
            public void failure(RetrofitError error) {
                // The loading indicator is hidden on failure too, and the rows already shown stay
                // in place.
                hideUpdating();
            }
        };
    }

    public void showLastSearches() {
        // Does nothing before setupRecyclerView has built the adapter.
        if (adapter != null) {
            ArrayList<Suggestion> listLastSearches = new ArrayList<>(AppPreferences.getRecentSearches());
            adapter.setSuggestions(listLastSearches);
            adapter.notifyDataSetChanged();
        }
    }

    private void addLastSearchesToSuggestions() {
        ArrayList<Suggestion> listLastSearches = new ArrayList<>(AppPreferences.getRecentSearches());
        listSuggestions.addAll(listLastSearches);
    }

    public void clearSuggestions() {
        if (listSuggestions != null && adapter != null) {
            listSuggestions.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isSearchOnCategoryChecked() {
        // False until initialize has looked up the checkbox.
        return chkCategory != null ? chkCategory.isChecked() : false;
    }

    /**
     * Both row actions pass the row text, its position and whether it came from recent searches to
     * the host: selecting submits the query, while modifying only applies the text.
     */
    @Override
    public void onSuggestionSelected(String text, int position, boolean isRecentSearch) {
        ((SearchActivity) getActivity()).submitQuery(text, position, isRecentSearch);
    }

    @Override
    public void onSuggestionToModify(String text, int position, boolean isRecentSearch) {
        ((SearchActivity) getActivity()).applyQuery(text, position, isRecentSearch);
    }


}
