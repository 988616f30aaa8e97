/*
 * Shows the text passed in the fragment arguments under "item_description" in a single TextView,
 * with the menu locked and the action bar titled with a white back indicator. The instance should
 * come from newInstance with that key set, because onCreateCustomView reads the arguments without
 * checking them for null.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norravia.olx.R;

import unnamed.ResponseDialogCallback;

/**
 * A {@link BaseFragment} subclass for displaying an item description
 */
public class ItemDescriptionFragment extends BaseFragment {
	
	public static ItemDescriptionFragment newInstance(Bundle args){
		ItemDescriptionFragment fragment = new ItemDescriptionFragment();
        fragment.setArguments(args);
        return fragment;
	}

	@Override
	public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.lockMenu();
		View rootView = inflater.inflate(R.layout.fragment_item_description, container, false);
		String itemDescription = getArguments().getString("item_description");
		TextView itemDescriptionTextView= (TextView)rootView.findViewById(R.id.item_description);
		itemDescriptionTextView.setText(itemDescription);
		return rootView;
	}
	
	@Override
	public void setActionBar(ActionBar actionBar) {
		super.setActionBar(actionBar);
		this.setTitle(actionBar, R.string.description);
		// Replaces the default up arrow with a white back icon while keeping the standard up
		// action.
		actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back_white);
	}
}
