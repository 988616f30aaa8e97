/*
 * Shows the states of the currently selected country as a list and passes the tapped state up to
 * the host activity. Once the host is available, the fragment requests states using the country
 * URL the host holds. The callback, also registered under the same call id while the fragment is
 * started, builds the adapter and attaches it to the bound recycler view. Selections flow from
 * StateListAdapter to onStateSelected and on to the activity.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.State;
import com.norravia.olx.ui.activities.LocationSelectionActivity;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.StateListAdapter;

public class LocationStateSelectionFragment extends BaseFragment implements StateListAdapter.StateSelectListener {

    @BindView(R.id.locations_recycler_view)
    RecyclerView locationsRecyclerView;

    private LocationSelectionActivity locationSelectionActivity;
    private StateListAdapter locationStatesAdapter;

    private CallId GET_STATES_CALL_ID = new CallId(this, CallType.GET_STATES_BY_COUNTRY);

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_list, container, false);
        // Binds the @BindView field, so locationsRecyclerView is usable only after this call.
        ViewFinder.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a LocationSelectionActivity, and it has to be stored before loadStates
        // reads the selected country from it.
        locationSelectionActivity = (LocationSelectionActivity) getActivity();
        loadStates();
    }

    private void loadStates() {
        smaugApi.getStates(locationSelectionActivity.getSelectedLocation().getValidCountryUrl(), GET_STATES_CALL_ID, generateStatesCallCallback());
    }

    private Callback<List<State>> generateStatesCallCallback() {

        return new Callback<List<State>>() {
            @Override
            public void success(List<State> pStates, Response response) {

                // Each successful response sets a new adapter and a vertical, non-reversed layout
                // manager, replacing any earlier list.
                locationStatesAdapter = new StateListAdapter(pStates, LocationStateSelectionFragment.this);
                locationsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                locationsRecyclerView.setAdapter(locationStatesAdapter);
            }

            @Override
            public void failure(RetrofitError pError) {
                // On failure the list is left as it was.
                showNetworkError(pError);
            }
        };
    }

    @Override
    public void onStateSelected(State pState) {
        FragmentActivity activity = getActivity();
        // If the host does not implement the listener, the selection is ignored.
        if (activity instanceof StateListAdapter.StateSelectListener) {
            ((StateListAdapter.StateSelectListener) activity).onStateSelected(pState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        smaugApi.registerCallback(GET_STATES_CALL_ID, generateStatesCallCallback());
    }

    @Override
    public void onStop() {
        smaugApi.unregisterCallback(GET_STATES_CALL_ID);
        super.onStop();
    }

}
