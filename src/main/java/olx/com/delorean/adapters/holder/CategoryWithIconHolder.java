/*
 * Shows one category as a list row with its name and an icon; the constructor binds both views
 * through ButterKnife, and setCategory fills them each time the row is bound.
 */
package olx.com.delorean.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import tw.CategoryImageUtils;

import mw.ImageLoader;

import olx.com.delorean.domain.entity.category.Category;

public class CategoryWithIconHolder extends BaseViewHolder {

    @BindView(R.id.category_icon)
    ImageView categoryIcon;
    @BindView(R.id.category_title)
    TextView categoryTitle;

    public CategoryWithIconHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setCategory(Category category) {
        categoryTitle.setText(category.getName());
        // The icon URL is derived from the category, and the category placeholder drawable is
        // handed to the shared image loader as the placeholder.
        ImageLoader.instance.get().load(CategoryImageUtils.getIconUrl(category), categoryIcon, CategoryImageUtils.getPlaceholder(R.drawable.ic_category_placeholder));
    }

}
