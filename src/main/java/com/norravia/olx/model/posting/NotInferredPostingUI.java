/*
 * Supplies the posting look for the case where the category was not inferred: an almost-done
 * label, a visible explanation, a three-dots icon and a hidden navigation bar. It keeps the
 * inherited default of no circle animation. It holds no state, so parcelling writes and reads
 * nothing.
 */
package com.norravia.olx.model.posting;

import android.os.Parcel;
import android.os.Parcelable;

import com.norravia.olx.R;

public class NotInferredPostingUI extends PostingUI {

	public NotInferredPostingUI() {
	}

	@Override
	public String getDoneLabel(Object... args) {
		return retrieveStringFromResource(R.string.almost_done);
	}

	@Override
	public String getExplainDoneLabel() {
		return retrieveStringFromResource(R.string.category_not_inferred);
	}

	@Override
	public int getDoneDrawableRes() {
		return R.drawable.ico_three_dots;
	}

	@Override
	public boolean isNavigationBarVisible() {
		return false;
	}

	@Override
	public boolean isExplainDoneLabelVisible() {
		return true;
	}

	@Override
	public boolean shouldChangeDoneIconAndLabel() {
		return false;
	}

	/**
	 * Unparcelling calls a constructor that reads nothing, which matches the empty writeToParcel;
	 * every instance behaves the same whatever parcel it came from.
	 */
	public static final Parcelable.Creator<NotInferredPostingUI> CREATOR = new Parcelable.Creator<NotInferredPostingUI>() {
		public NotInferredPostingUI createFromParcel(Parcel in) {
			return new NotInferredPostingUI(in);
		}

		public NotInferredPostingUI[] newArray(int size) {
			return new NotInferredPostingUI[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	protected NotInferredPostingUI(Parcel in) {
	}
}
