package com.norravia.olx.activity.signin;

import android.widget.ListView;

import com.norravia.olx.adapter.ListingAdapter;

/**
 * The list a profile tab shows and its adapter, so the profile can rebuild it.
 */
public class ProfileController {

	ListingAdapter adapter;
	ListView listView;

	ProfileController(ListView listView, ListingAdapter adapter) {
		this.listView = listView;
		this.adapter = adapter;
	}
}
