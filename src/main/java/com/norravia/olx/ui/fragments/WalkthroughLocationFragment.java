/*
 * Hosts the map-based location picker as a child fragment during the walkthrough and turns the
 * next button into a request for that picker to save its location. The picker is added on first
 * creation only, with the walkthrough marked as its origin.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norravia.olx.R;

import unnamed.AnalyticsScreen;

public class WalkthroughLocationFragment extends BaseFragment {

    private Button btnNext;

    /**
     * Takes no arguments, so the fragment carries no state of its own beyond the child picker it
     * adds later.
     */
    public static WalkthroughLocationFragment newInstance() {
        WalkthroughLocationFragment fragment = new WalkthroughLocationFragment();
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_walkthrough_location, container, false);

        // Must run before setNextButtonListener, which calls a method on the btnNext field that
        // findViews fills.
        findViews(view);
        setNextButtonListener();
        realInnerLoadMapLocationFragment(savedInstanceState);

        return view;
    }

    private void findViews(View view) {
        btnNext = (Button) view.findViewById(R.id.walkthrough_next);
    }

    private void setNextButtonListener() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first child fragment is checked, so the picker is expected to be the
                // single child; with no children or a different child type, the click does
                // nothing.
                if (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() > 0) {
                    Fragment loc_fgmt = getChildFragmentManager().getFragments().get(0);
                    if (loc_fgmt instanceof MapLocationFragment) {
                        ((MapLocationFragment) loc_fgmt).saveLocation();
                    }
                }
            }
        });
    }

    private void realInnerLoadMapLocationFragment(Bundle savedInstanceState) {
        // A non-null saved state means the child fragment manager restores the existing picker, so
        // adding another here would place a second copy in the container.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            // The origin is passed under "map_location_origin" so the picker knows it was opened
            // from the walkthrough.
            bundle.putSerializable("map_location_origin", AnalyticsScreen.WALKTHROUGH);
            MapLocationFragment fragment = MapLocationFragment.newInstance(bundle);
            this.getChildFragmentManager().beginTransaction().add(R.id.location_fragment, fragment).commit();
        }
    }
}
