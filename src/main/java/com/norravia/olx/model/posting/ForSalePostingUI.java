/*
 * Supplies the posting look for the for-sale case: a plain done label with a visible explanation
 * and a circle done icon. It also shows the navigation bar and the circle animation, and does not
 * swap the done icon and label. It keeps no state, so its parcel form is empty.
 */
package com.norravia.olx.model.posting;

import android.os.Parcel;
import android.os.Parcelable;

import com.norravia.olx.R;

public class ForSalePostingUI extends PostingUI {

	public ForSalePostingUI() {
	}

	@Override
	public String getDoneLabel(Object... args) {
		return retrieveStringFromResource(R.string.done);
	}

	@Override
	public String getExplainDoneLabel() {
		return retrieveStringFromResource(R.string.for_sale_done_explain);
	}

	@Override
	public int getDoneDrawableRes() {
		return R.drawable.ico_done_circle;
	}

	@Override
	public boolean isNavigationBarVisible() {
		return true;
	}

	@Override
	public boolean isExplainDoneLabelVisible() {
		return true;
	}

	@Override
	public boolean shouldShowCircleAnimation() {
		// Overrides the PostingUI default of false, so this case plays the circle animation.
		return true;
	}

	@Override
	public boolean shouldChangeDoneIconAndLabel() {
		return false;
	}

	/**
	 * Rebuilds instances through the Parcel constructor, which reads nothing; this matches
	 * writeToParcel, which writes nothing.
	 */
	public static final Parcelable.Creator<ForSalePostingUI> CREATOR = new Parcelable.Creator<ForSalePostingUI>() {
		public ForSalePostingUI createFromParcel(Parcel in) {
			return new ForSalePostingUI(in);
		}

		public ForSalePostingUI[] newArray(int size) {
			return new ForSalePostingUI[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	protected ForSalePostingUI(Parcel in) {
	}
}
