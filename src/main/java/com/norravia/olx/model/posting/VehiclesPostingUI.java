/*
 * Supplies the vehicles posting look: a done label formatted from category_posting with the
 * caller's args, a vehicles icon and no explanation text. It hides the navigation bar and asks for
 * the done icon and label to change. It holds no state, so parcelling writes and reads nothing.
 */
package com.norravia.olx.model.posting;

import android.os.Parcel;
import android.os.Parcelable;

import com.norravia.olx.R;

public class VehiclesPostingUI extends PostingUI {

	public VehiclesPostingUI() {
	}

	@Override
	public String getDoneLabel(Object... args) {
		// This label uses args, so callers must pass the values that category_posting expects, the
		// same as in the real-estate case.
		return retrieveStringFromResource(R.string.category_posting, args);
	}

	@Override
	public String getExplainDoneLabel() {
		// Returns an empty string rather than null, and the explanation is also reported as not
		// visible.
		return "";
	}

	@Override
	public int getDoneDrawableRes() {
		return R.drawable.ico_vehicles;
	}

	@Override
	public boolean isNavigationBarVisible() {
		return false;
	}

	@Override
	public boolean isExplainDoneLabelVisible() {
		return false;
	}

	@Override
	public boolean shouldChangeDoneIconAndLabel() {
		return true;
	}

	/**
	 * Unparcelling calls a constructor that reads nothing, which matches the empty writeToParcel.
	 */
	public static final Parcelable.Creator<VehiclesPostingUI> CREATOR = new Parcelable.Creator<VehiclesPostingUI>() {
		public VehiclesPostingUI createFromParcel(Parcel in) {
			return new VehiclesPostingUI(in);
		}

		public VehiclesPostingUI[] newArray(int size) {
			return new VehiclesPostingUI[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	protected VehiclesPostingUI(Parcel in) {
	}
}
