package adapter;

import java.util.List;

import olx.com.delorean.domain.entity.category.Category;

/** The parent categories to post in: the same rows as the subcategories, each with its chevron. */
public class ParentCategoryAdapter extends SubcategoryAdapter {

    public interface OnCategoryClickListener extends SubcategoryAdapter.OnCategoryClickListener {
    }

    public ParentCategoryAdapter(List<Category> categories, OnCategoryClickListener listener) {
        super(categories, false, listener);
    }
}
