/*
 * Builds a list and a centered spinner in code. searchServer fetches places for a query and
 * replaces the cached list, then searchLocal filters that cache into the adapter by
 * case-insensitive name match; each server reply is filtered again with the last local text.
 * searchProgress and searchLocal use views made in onCreateView, so they must not run before it.
 */
package location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.solrarel.ragnarok.domain.entity.location.Place;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import unnamed.ApiProvider;

/**
 * The place search's results (SearchLocationByNameActivity): the places the server found for the last search, narrowed
 * locally as the text changes; a tap hands the place back as the "place" result.
 */
public class SearchLocationPresenter extends Fragment {

    /** Puts a suggested text in the search box. */
    public interface AutocompleteListener {
        void onAutocomplete(String query);
    }

    interface Api {
        @GET("api/v1/locations/search")
        Call<Places> search(@Query("q") String query);
    }

    static class Places {
        List<Place> data;
    }

    /**
     * Holds every place from the last server reply; the adapter shows only those matching
     * localQuery.
     */
    private final List<Place> places = new ArrayList<>();
    private ArrayAdapter<Place> adapter;
    private ProgressBar progress;
    /**
     * Holds the last filter text, lowercased. It starts empty, so a reply that lands before any
     * typing shows every place.
     */
    private String localQuery = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, item, position, id) -> {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("place", adapter.getItem(position)));
            getActivity().finish();
        });
        progress = new ProgressBar(inflater.getContext());
        progress.setVisibility(View.GONE);
        view.addView(list);
        view.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
        return view;
    }

    public void searchProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    /** Narrows the places found to those whose name holds the text. */
    public void searchLocal(String query) {
        // Matching uses the default locale's lowercase. For example, "Par" becomes "par" and
        // matches both "Paris" and "Parma".
        localQuery = query.toLowerCase();
        adapter.clear();
        for (Place place : places) {
            if (place.getName().toLowerCase().contains(localQuery)) {
                adapter.add(place);
            }
        }
    }

    /** Asks the server for the places named so; may be called off the main thread. */
    public void searchServer(String query) {
        ApiProvider.getInstance().getPanameraRetrofit().create(Api.class).search(query).enqueue(new Callback<Places>() {
            @Override
            public void onResponse(Call<Places> call, Response<Places> response) {
                // The cache is cleared even when the reply has no body or no data, so such a reply
                // leaves the list empty.
                places.clear();
                if (response.body() != null && response.body().data != null) {
                    places.addAll(response.body().data);
                }
                // The callback can arrive after the fragment is detached, so views are touched
                // only while it is added.
                if (isAdded()) {
                    progress.setVisibility(View.GONE);
                    // Applies the last typed filter to the new results.
                    searchLocal(localQuery);
                }
            }

            @Override
            public void onFailure(Call<Places> call, Throwable t) {
                // On failure the places already cached stay as they are.
                if (isAdded()) {
                    progress.setVisibility(View.GONE);
                }
            }
        });
    }
}
