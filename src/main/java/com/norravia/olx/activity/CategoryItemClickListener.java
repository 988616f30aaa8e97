package com.norravia.olx.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norravia.olx.R;
import com.norravia.olx.smaug.model.SmaugCategory;

import java.util.List;
import java.util.Stack;

/**
 * A home category tap starts a new browse: the category alone on the application's category
 * stack, and its subcategories open.
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	private final Main main;
	private final List<SmaugCategory> categories;

	CategoryItemClickListener(Main main, List<SmaugCategory> categories) {
		this.main = main;
		this.categories = categories;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Stack<SmaugCategory> stack = new Stack<SmaugCategory>();
		stack.push(categories.get(position));
		((OlxApplication) main.getApplication()).setCategoryStack(stack);
		Intent intent = new Intent(main, SubcategoryList.class);
		intent.putExtra("back_text", main.getString(R.string.Home));
		main.startActivity(intent);
	}
}
