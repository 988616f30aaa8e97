package com.norravia.olx.activity.post;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norravia.olx.R;
import com.norravia.olx.adapter.CategoryAdapter;
import com.norravia.olx.smaug.model.SmaugCategory;

/**
 * A category tap: one with subcategories lists them (and goes on the stack); a leaf is the choice.
 * While posting, the choice goes on the ad and the description step opens; otherwise it is
 * returned with its parent.
 */
class CategoryClickListener implements AdapterView.OnItemClickListener {

	private final ChooseCategory chooser;

	CategoryClickListener(ChooseCategory chooser) {
		this.chooser = chooser;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SmaugCategory category = (SmaugCategory) parent.getItemAtPosition(position);
		if (category.getChildren() != null && !category.getChildren().isEmpty()) {
			chooser.categoryStack.push(category);
			chooser.categoryList.setAdapter(new CategoryAdapter(chooser, R.layout.list_item_with_image,
					category.getChildren()));
			return;
		}
		SmaugCategory parentCategory = chooser.categoryStack.empty() ? category : chooser.categoryStack.peek();
		if (chooser.choosePost) {
			Post_ad.adModel.setParentCategory(parentCategory);
			Post_ad.adModel.setCategory(category);
			chooser.startActivity(new Intent(chooser, Description.class));
		} else {
			Intent data = new Intent();
			data.putExtra("data_category", category);
			data.putExtra("data_parent_category", parentCategory);
			chooser.setResult(Activity.RESULT_OK, data);
		}
		chooser.finish();
	}
}
