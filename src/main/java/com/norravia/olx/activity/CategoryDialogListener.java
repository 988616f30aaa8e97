package com.norravia.olx.activity;

import android.content.DialogInterface;

import com.norravia.olx.R;

/**
 * The category dialog: "select a category" opens the chooser; "all categories" drops the chosen
 * category and reloads.
 */
class CategoryDialogListener implements DialogInterface.OnClickListener {

	private final AroundMeActivity activity;

	CategoryDialogListener(AroundMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.openCategoryChooser();
		} else {
			activity.selectedCategory = null;
			activity.categorySelected = false;
			activity.leftButton.setText(R.string.Category);
			activity.refreshPending = true;
			activity.categoryChanged = true;
			activity.refreshResults();
		}
		activity.removeDialog(AroundMeActivity.categoryDialogId);
	}
}
