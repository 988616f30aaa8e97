/*
 * Supplies the real-estate posting look: a done label formatted from category_posting with the
 * caller's args, a real-estate icon and no explanation text. It hides the navigation bar and asks
 * for the done icon and label to change. It holds no state, so parcelling writes and reads
 * nothing.
 */
package com.norravia.olx.model.posting;

import android.os.Parcel;
import android.os.Parcelable;

import com.norravia.olx.R;

public class RealStatePostingUI extends PostingUI {

	public RealStatePostingUI() {
	}

	@Override
	public String getDoneLabel(Object... args) {
		// Unlike the for-sale and not-inferred cases, this label uses args, so callers must pass
		// the values that category_posting expects.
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
		return R.drawable.ico_realstate;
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
	public static final Parcelable.Creator<RealStatePostingUI> CREATOR = new Parcelable.Creator<RealStatePostingUI>() {
		public RealStatePostingUI createFromParcel(Parcel in) {
			return new RealStatePostingUI(in);
		}

		public RealStatePostingUI[] newArray(int size) {
			return new RealStatePostingUI[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	protected RealStatePostingUI(Parcel in) {
	}
}
