/*
 * Defines, for each posting case, the done label, explanation text, icon and visibility flags, and
 * subclasses return fixed answers for each. Strings are loaded through DisplayUtils. Only the
 * circle animation has a default, false.
 */
package com.norravia.olx.model.posting;

import android.os.Parcelable;

import unnamed.DisplayUtils;

public abstract class PostingUI implements Parcelable {
	public abstract String getDoneLabel(Object... args);

	public abstract String getExplainDoneLabel();

	public abstract int getDoneDrawableRes();

	public abstract boolean isNavigationBarVisible();

	public abstract boolean isExplainDoneLabelVisible();

	public boolean shouldShowCircleAnimation() {
		return false;
	}

	public abstract boolean shouldChangeDoneIconAndLabel();

	/**
	 * A call with just an int picks this overload, because Java prefers a non-varargs match over
	 * the varargs one below.
	 */
	String retrieveStringFromResource(int stringRes) {
		return DisplayUtils.getString(stringRes);
	}

	/**
	 * Subclasses pass their getDoneLabel args here so that they fill the resource's format
	 * arguments.
	 */
	String retrieveStringFromResource(int stringRes, Object... args) {
		return DisplayUtils.getStringWithArgs(stringRes, args);
	}
}
