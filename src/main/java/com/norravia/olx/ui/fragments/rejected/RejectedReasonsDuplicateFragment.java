/*
 * Shows why an ad was rejected as a duplicate and offers a way to the user's ads. After binding,
 * the Item read from the "item" argument supplies the title placed in the first statement;
 * seeMyAds opens the profile on its my-ads section and finishes the hosting activity.
 */
package com.norravia.olx.ui.fragments.rejected;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.ui.fragments.BaseFragment;

import unnamed.DisplayUtils;
import unnamed.NavigationIntents;
import unnamed.NavigationItem;
import unnamed.ResponseDialogCallback;

public class RejectedReasonsDuplicateFragment extends BaseFragment {


    @BindView(R.id.rejected_reason_first_statement)
    TextView txtFirstStatement;
    private Item item;

    public static RejectedReasonsDuplicateFragment newInstance(Bundle extras) {
        RejectedReasonsDuplicateFragment fragment = new RejectedReasonsDuplicateFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lockMenu();
        View view = inflater.inflate(R.layout.fragment_rejected_reasons_duplicated, container, false);

        ViewFinder.bind(this, view);

        // Must run before the next line, which reads the title from item; the arguments are
        // expected to carry an Item under "item".
        retrieveArguments();

        txtFirstStatement.setText(DisplayUtils.getStringWithArgs(R.string.duplicated_first_statement, item.getTitle()));

        return view;
    }

    private void retrieveArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            item = (Item) bundle.getSerializable("item");
        }
    }

    @OnClick
    public void seeMyAds() {
        startActivity(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_MY_ADS));
        // Finishing the activity removes this rejection screen from the back stack under the new
        // screen.
        getActivity().finish();

    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        // Titles the bar, gives it a white back icon, and removes its elevation.
        setTitle(actionBar, R.string.myads_rejected_title);
        actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back_white);
        getSupportActionBar().setElevation(0);
    }
}
