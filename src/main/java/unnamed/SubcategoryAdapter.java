/*
 * Lists subcategories, creating one subcategory item view per row and filling it from the category
 * at bind time. Nothing else is kept, so each row shows only what its category supplies.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.ui.views.SubcategoryItemView;

import java.util.List;

public class SubcategoryAdapter extends BaseListAdapter<Category> {


    public SubcategoryAdapter(Context context, List<Category> items) {
        super(context, items);
    }

    @Override
    public View createView(Context context, ViewGroup parent, int viewType) {
        SubcategoryItemView view = new SubcategoryItemView(context);
        return view;
    }

    @Override
    protected void bindView(View view, Category item, int position) {
        SubcategoryItemView itemView = (SubcategoryItemView) view;
        itemView.setData(item);
    }

    @Override
    protected void updateView(View view, Category item, int position) {

    }
}
