package com.norravia.olx.activity.signin;

import android.widget.ListView;

import com.norravia.olx.adapter.ListingAdapter;
import com.norravia.olx.util.Listable;

/**
 * How a profile tab reports its list and its taps to the profile.
 */
public interface ProfileListener {

	void setAdapterController(ProfileController controller);

	void setPosition(int position);

	void setListing(Listable listing);

	void onItemAction(ProfileAction action);

	void setListAdapter(ListingAdapter adapter);

	void setListView(ListView view);
}
