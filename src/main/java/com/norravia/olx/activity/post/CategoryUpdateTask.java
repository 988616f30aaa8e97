package com.norravia.olx.activity.post;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norravia.olx.api.smaug.model.CategoryOptional;
import com.norravia.olx.smaug.model.CategoryOptionalItem;

/**
 * On the UI thread: lays out the category's optional fields (a label, then a text field tagged
 * with the field name, as Post reads them) and shows the form.
 */
class CategoryUpdateTask implements Runnable {

	private final Description description;

	CategoryUpdateTask(Description description) {
		this.description = description;
	}

	@Override
	public void run() {
		description.optionalFieldsLayout.removeAllViews();
		boolean hasOptionals = description.categories != null && !description.categories.isEmpty();
		description.optionalsLayout.setVisibility(hasOptionals ? View.VISIBLE : View.GONE);
		if (hasOptionals) {
			for (CategoryOptionalItem item : description.categories) {
				CategoryOptional optional = item.getOptional();
				TextView label = new TextView(description);
				label.setText(optional.getLabel());
				description.optionalFieldsLayout.addView(label);
				EditText edit = new EditText(description);
				edit.setSingleLine(true);
				edit.setTag(optional.getName());
				if (optional.getValue() != null) {
					edit.setText(optional.getValue());
				}
				description.optionalFieldsLayout.addView(edit);
			}
		}
		description.finishLoading();
	}
}
