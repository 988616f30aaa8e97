/*
 * Lists categories as CategoryItemView rows, creating a new row view in createView and pushing
 * each category into it in bindView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.ui.views.CategoryItemView;

import java.util.List;

public class CategoryAdapter extends BaseListAdapter<Category>{
	
	public CategoryAdapter(Context ctx, List list){
		super(ctx, list);
	}

	@Override
	public View createView(Context ctx, ViewGroup viewGroup, int position) {
		CategoryItemView view = new CategoryItemView(ctx);
		return view;
	}

	@Override
	protected void bindView(View view, Category category, int position) {
		// The cast relies on createView producing CategoryItemView for every row.
		CategoryItemView categoryItemView = (CategoryItemView) view;
		categoryItemView.setData(category);
	}

	@Override
	protected void initView(View view, Category category, int position) {
	}
}
