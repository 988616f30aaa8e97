package com.norravia.olx.activity.signin;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norravia.olx.adapter.ListingAdapter;
import com.norravia.olx.util.LazyLoadable;
import com.norravia.olx.util.Listable;

/**
 * One tab of the profile: the user's own ads or favourites, loaded page by page. The shown tab
 * hands its list to the profile, and a tap reports the ad and the tab's action.
 */
public class ProfileListFragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final String ACTION = "action";

	private ListView listView;
	private ListingAdapter adapter;

	static ProfileListFragment newInstance(ProfileAction action) {
		ProfileListFragment fragment = new ProfileListFragment();
		Bundle arguments = new Bundle();
		arguments.putString(ACTION, action.name());
		fragment.setArguments(arguments);
		return fragment;
	}

	ProfileAction getAction() {
		return ProfileAction.valueOf(getArguments().getString(ACTION));
	}

	private LazyLoadable getSource() {
		return getAction() == ProfileAction.MY_ADS ? Profile.myAdsCache : Profile.listingCache;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		listView.setOnItemClickListener(this);
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		bind();
	}

	/**
	 * Once the user's lists exist: shows this tab's list, and hands it to the profile when shown.
	 */
	void bind() {
		if (listView != null && getSource() != null && adapter == null) {
			adapter = new ListingAdapter(getActivity(), getSource().getAll(), getSource(), new Handler(), new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			}, false);
			listView.setAdapter(adapter);
		}
		if (getUserVisibleHint()) {
			report();
		}
	}

	/**
	 * Makes this tab's list the one the profile works on.
	 */
	void report() {
		if (adapter == null || !(getActivity() instanceof ProfileListener)) {
			return;
		}
		ProfileListener listener = (ProfileListener) getActivity();
		listener.setListView(listView);
		listener.setListAdapter(adapter);
		listener.setAdapterController(new ProfileController(listView, adapter));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProfileListener listener = (ProfileListener) getActivity();
		report();
		listener.setPosition(position);
		listener.setListing((Listable) parent.getItemAtPosition(position));
		listener.onItemAction(getAction());
	}
}
