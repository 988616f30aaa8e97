/*
 * Edits a professional profile's central location and its branches, which live in the host
 * activity's profile context. The central location is shown in a custom view. A click on the
 * address container opens a map picker, and its result (request code 2342) is written into that
 * location and its label. Branches are listed through a RecyclerView adapter. Clicking a branch or
 * the add row slides to the branch editor, and a delete is confirmed through a dialog (request
 * code 5622) before the branch leaves the profile's locations. Saving rebuilds the location list
 * and flags the profile data as changed.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

import unnamed.AnalyticsScreen;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.BranchListener;
import unnamed.DividerItemDecoration;
import unnamed.MapLocationHelper;
import unnamed.NavigationIntents;
import unnamed.ProfessionalBranchesAdapter;
import unnamed.UserLocations;

public class EditProfessionalLocationsFragment extends BaseFragment implements View.OnClickListener, BranchListener {

    /**
     * Cast from the host activity, so this fragment only works inside
     * EditProfessionalProfileActivity; it is assigned in onCreateCustomView and again in
     * setupViews.
     */
    private EditProfessionalProfileActivity activity;
    private LinearLayout locationsLayout;
    private LinearLayout addBranchLayout;
    private CallbackManager callbackManager;
    private ProfessionalLocationView centralLocationView;
    private ProfessionalBranchesAdapter branchesAdapter;
    /**
     * Holds the branch awaiting confirmation between onBranchDelete and onPositiveClick; a second
     * delete request before confirming overwrites it.
     */
    private ProfessionalLocation locationToRemove;

    public static EditProfessionalLocationsFragment newInstance() {
        return new EditProfessionalLocationsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every activity result reaching this fragment is forwarded to this manager in
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lockMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_edit_professional_locations, container, false);
        activity = ((EditProfessionalProfileActivity)getActivity());
        // Must run before setupCentralLocation and setupBranches, which use the layout and adapter
        // it assigns.
        setupViews(fragmentView);

        addBranchLayout.setOnClickListener(this);

        setupCentralLocation();
        setupBranches();

        lockMenu();
        return fragmentView;
    }

    private void setupBranches() {
        branchesAdapter.setBranches(activity.getProfileContext().getProfessionalProfile().getBranches());
    }

    private void setupCentralLocation() {
        ProfessionalLocation centralLocation = activity.getProfileContext().getProfessionalProfile().getCentralLocation();
        // With no stored central location, a fresh one typed CENTRAL is shown; it only reaches the
        // profile when saveLocations runs.
        if (centralLocation == null) {
            centralLocation = new ProfessionalLocation();
            centralLocation.setLocationType("CENTRAL");
        }
        centralLocationView = new ProfessionalLocationView(activity, centralLocation, this);

        locationsLayout.addView(centralLocationView);
    }

    private void setupViews(View parentView) {
        activity = ((EditProfessionalProfileActivity)getActivity());
        locationsLayout = (LinearLayout) parentView.findViewById(R.id.professional_central_location_layout);
        addBranchLayout = (LinearLayout) parentView.findViewById(R.id.add_branch_layout);

        RecyclerView branchesListView = (RecyclerView) parentView.findViewById(R.id.branches_list);
        branchesAdapter = new ProfessionalBranchesAdapter(this);
        branchesListView.setAdapter(branchesAdapter);
        branchesListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        branchesListView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        actionBar.setTitle(R.string.edit_locations_title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Cleared first so only the edit_profile items appear, not entries added by other
        // fragments.
        menu.clear();
        hideDrawerToggle();
        inflater.inflate(R.menu.edit_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        if (item.getItemId() == R.id.save) {
            hideKeyboard();
            // Writes the edits into the profile before the fragment is removed; the return value
            // still comes from the superclass.
            saveLocations();
            removeCurrentFragment(true);
            result = super.onOptionsItemSelected(item);
        } else if (item.getItemId() == android.R.id.home) {
            hideKeyboard();
            slidePreviousFragment();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void saveLocations() {
        List<ProfessionalLocation> newLocations = new ArrayList<>();
        // The central location always goes first, taken from the view so map edits are kept.
        newLocations.add(centralLocationView.getLocationValue());

        // include the branches
        for (ProfessionalLocation location : activity.getProfileContext().getProfessionalProfile().getLocations()) {
            // Comparing from the constant means a location with a null type is kept as a branch
            // rather than failing. Any old CENTRAL entries are dropped, since the view's value
            // replaces them.
            if (!"CENTRAL".equals(location.getLocationType())) {
                newLocations.add(location);
            }
        }

        activity.getProfileContext().getProfessionalProfile().setLocations(newLocations);
        // Marks the context dirty so the host activity knows the profile has unsaved changes.
        activity.getProfileContext().setHasProfileDataChanged(true);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.professional_location_address_container:
                startMapLocationActivity();
                break;
            case R.id.add_branch_layout:
                slideNextFragment(EditProfessionalBranchLocationFragment.newInstance());
                break;
        }
    }

    private void startMapLocationActivity() {
        // With no location value the picker opens at 0.0, 0.0. Request code 2342 is matched in
        // onActivityResult.
        startActivityForResult(NavigationIntents.createMapLocationIntentForCoordinates(
                centralLocationView.getLocationValue() == null ? 0.0 : centralLocationView.getLocationValue().getLatitude(),
                centralLocationView.getLocationValue() == null ? 0.0 : centralLocationView.getLocationValue().getLongitude(),
                AnalyticsScreen.PROFILE),
                2342);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2342: {
                // Only RESULT_OK applies the picked address; a cancel leaves the central location
                // and its text unchanged.
                if (Activity.RESULT_OK == resultCode) {
                    Address bestAddress = (Address) data.getParcelableExtra("best_address");
                    // Updates the location object held by the view, so saveLocations later stores
                    // the new address.
                    UserLocations.applyAddress(centralLocationView.getLocationValue(), bestAddress);
                    centralLocationView.setLocationText(MapLocationHelper.formatAddressFull(bestAddress));
                }
                break;
            }
        }
    }

    @Override
    public void onBranchClick(ProfessionalLocation location) {
        // The index is the branch's position in the full locations list, including the central
        // entry, not its row in the branch list. indexOf gives -1 when no equal location is found.
        slideNextFragment(EditProfessionalBranchLocationFragment.newInstance(location, activity.getProfileContext().getProfessionalProfile().getLocations().indexOf(location)));
    }

    @Override
    public void onBranchDelete(ProfessionalLocation location) {
        locationToRemove = location;
        // The empty title and request code 5622 pair this dialog with the check in
        // onPositiveClick.
        DialogHelper.showCustomDialog(activity, "", DisplayUtils.getString(R.string.edit_professional_profile_delete_branch), R.string.ok, R.string.cancel, 0, 5622);
    }

    @Override
    public void onPositiveClick(int requestCode) {
        super.onPositiveClick(requestCode);
        if (5622 == requestCode) {
            // Removes the first location equal to the pending one, then reloads the adapter from
            // getBranches so the list reflects the removal.
            activity.getProfileContext().getProfessionalProfile().getLocations().remove(locationToRemove);
            branchesAdapter.setBranches(activity.getProfileContext().getProfessionalProfile().getBranches());
        }
    }
}
