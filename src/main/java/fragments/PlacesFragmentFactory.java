/*
 * Builds the places search screen in code: a search box stacked over a container that holds a
 * SearchLocationPresenter child fragment. newInstance makes a PlacesFragment and passes the
 * caller's extras through as its arguments. Each change to the text looks the child up again by
 * the container's id. It then runs a local search, shows progress and runs a server search with
 * the same text. The child is added only on a fresh start, so after a recreation the restored
 * child is the one found by id.
 */
package fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.norravia.olx.R;

import location.SearchLocationPresenter;

/**
 * The places search's fragment, with the search's extras as its arguments: a place's name typed, the places so named
 * to pick from (SearchLocationPresenter, which hands the one picked back as the "place" result).
 */
public final class PlacesFragmentFactory {

    private PlacesFragmentFactory() {
    }

    public static Fragment newInstance(Bundle extras) {
        Fragment fragment = new PlacesFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /** A search box over the places the server finds for its text. */
    public static class PlacesFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout view = new LinearLayout(inflater.getContext());
            view.setOrientation(LinearLayout.VERTICAL);
            EditText query = new EditText(inflater.getContext());
            query.setHint(R.string.search);
            FrameLayout results = new FrameLayout(inflater.getContext());
            results.setId(R.id.places_results);
            view.addView(query);
            // The results container fills the rest of the column under the search box.
            view.addView(results, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Skipped on recreation because the child fragment manager restores the earlier
            // presenter into the same container, and a second one would be added over it.
            if (savedInstanceState == null) {
                getChildFragmentManager().beginTransaction().replace(R.id.places_results, new SearchLocationPresenter()).commit();
            }
            query.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable text) {
                    // Looked up on each change instead of kept in a field, so a presenter restored
                    // after recreation is the one reached; the cast expects the container to hold
                    // a SearchLocationPresenter.
                    SearchLocationPresenter places = (SearchLocationPresenter) getChildFragmentManager().findFragmentById(R.id.places_results);
                    places.searchLocal(text.toString());
                    places.searchProgress();
                    places.searchServer(text.toString());
                }
            });
            return view;
        }
    }
}
