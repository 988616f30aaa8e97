package com.norravia.olx.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norravia.olx.smaug.model.SmaugCategory;

/**
 * A subcategory tap pushes it onto the category stack and goes one level deeper: more
 * subcategories when it has children, otherwise its listings.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	private final SubcategoryList activity;

	ItemClickListener(SubcategoryList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SmaugCategory category = (SmaugCategory) parent.getItemAtPosition(position);
		((OlxApplication) activity.getApplication()).getCategoryStack().push(category);
		boolean hasChildren = category.getChildren() != null && !category.getChildren().isEmpty();
		activity.startActivity(new Intent(activity, hasChildren ? SubcategoryList.class : Listings.class));
	}
}
