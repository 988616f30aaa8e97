/*
 * Adds a new branch location to a professional profile, or replaces an existing one, inside
 * EditProfessionalProfileActivity. newInstance with a location and position stores them in the
 * arguments, the location as JSON, and marks update mode; the view reads them back or falls back
 * to a fresh BRANCH-type location. A ProfessionalLocationView shows the location and sends address
 * taps here, which open a map picker whose chosen address is applied to the view's location.
 * Saving writes that location into the activity's profile location list and flags the profile as
 * changed, then the fragment removes itself.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.CallbackManager;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.ProfessionalLocation;
import com.norravia.olx.ui.activities.EditProfessionalProfileActivity;
import com.norravia.olx.ui.views.ProfessionalLocationView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BundleJson;
import unnamed.NavigationIntents;
import unnamed.MapLocationHelper;
import unnamed.AnalyticsScreen;
import unnamed.UserLocations;

/**
 * Fragment to add/edit a branch location for a professional profile 
 */
public class EditProfessionalBranchLocationFragment extends BaseFragment implements View.OnClickListener {

    private EditProfessionalProfileActivity editProfileActivity;
    private ProfessionalLocationView branchLocationView;
    /**
     * The location being edited; null until onCreateCustomView reads the arguments or creates a
     * fresh one.
     */
    private ProfessionalLocation branchLocation;
    private CallbackManager callbackManager;
    /**
     * Index into the profile's location list, used only in update mode.
     */
    private int branchLocationPosition;
    private boolean isUpdatingABranch = false;

	public EditProfessionalBranchLocationFragment() {
    }

    /**
     * Without arguments the view creates a new branch and saving appends it.
     */
    public static EditProfessionalBranchLocationFragment newInstance() {
        EditProfessionalBranchLocationFragment fragment = new EditProfessionalBranchLocationFragment();
        return fragment;
    }

    public static EditProfessionalBranchLocationFragment newInstance(ProfessionalLocation professionalLocation, int position) {
        Bundle bundle = new Bundle();
        BundleJson.putJsonInBundle(bundle, "branch_location", professionalLocation);
        bundle.putInt("branch_position", position);
        bundle.putBoolean("is_updating", true);
        EditProfessionalBranchLocationFragment fragment = new EditProfessionalBranchLocationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; onActivityResult forwards every result to it.
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		lockMenu();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_professional_branch_location, container, false);

        // The host must be EditProfessionalProfileActivity, otherwise this cast throws.
        editProfileActivity = (EditProfessionalProfileActivity) getActivity();
        LinearLayout mainLayout = (LinearLayout) rootView.findViewById(R.id.professional_branch_location_layout);

        if(getArguments() != null) {
             // The last argument is the default when nothing is read; a null result leads to a new
             // branch below.
             branchLocation = BundleJson.getJsonFromBundle(getArguments(), "branch_location", ProfessionalLocation.class, null);
             branchLocationPosition = getArguments().getInt("branch_position");
             isUpdatingABranch = getArguments().getBoolean("is_updating");
        }

        if(branchLocation == null) {
            branchLocation = new ProfessionalLocation();
            branchLocation.setLocationType("BRANCH");
        }

        branchLocationView = new  ProfessionalLocationView(editProfileActivity, branchLocation, this);
        mainLayout.addView(branchLocationView);
        lockMenu();
        return rootView;
    }

	@Override
	public void setActionBar(ActionBar actionBar) {
		super.setActionBar(actionBar);
		actionBar.setTitle(R.string.branches);
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        hideDrawerToggle();
        inflater.inflate(R.menu.edit_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                hideKeyboard();
                saveLocations();
                // The fragment closes right after the list is updated, with no validation step in
                // between.
                removeCurrentFragment(true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void saveLocations(){
        List<ProfessionalLocation> locationList = new ArrayList<>();
        locationList.add(branchLocationView.getLocationValue());

        if(isUpdatingABranch){
            // Remove then add at the same index replaces the branch in place and keeps the order;
            // for example position 1 in [A,B,C] gives [A,B',C]. The position must still be within
            // the list, or remove throws IndexOutOfBoundsException.
            editProfileActivity.getProfileContext().getProfessionalProfile().getLocations().remove(branchLocationPosition);
            editProfileActivity.getProfileContext().getProfessionalProfile().getLocations().add(branchLocationPosition,
                    branchLocationView.getLocationValue());
        }else {
            // New branches go to the end of the list.
            editProfileActivity.getProfileContext().getProfessionalProfile().getLocations().add(branchLocationView.getLocationValue());
        }

        // Set in both modes, even when nothing was edited.
        editProfileActivity.getProfileContext().setHasProfileDataChanged(true);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.professional_location_address_container:
                startMapLocationActivity();
                break;
        }
    }

    private void startMapLocationActivity() {
        startActivityForResult(
                NavigationIntents.createMapLocationIntentForCoordinates(
                        branchLocationView.getLocationValue() == null ? 0 : branchLocationView.getLocationValue().getLatitude(),
                        branchLocationView.getLocationValue() == null ? 0 : branchLocationView.getLocationValue().getLongitude(), AnalyticsScreen.PROFILE),
                4658);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // if the user picked a location on the map
        if (requestCode == 4658 && resultCode == Activity.RESULT_OK) {
            Address address = data.getParcelableExtra("best_address");
            UserLocations.applyAddress(branchLocationView.getLocationValue(), address);
            branchLocationView.setLocationText(MapLocationHelper.formatAddressFull(address));
        }
    }
}
