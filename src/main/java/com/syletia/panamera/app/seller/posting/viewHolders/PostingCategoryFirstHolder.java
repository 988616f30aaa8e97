/*
 * Shows one category tile with an icon and title and reports a debounced tap to a selection
 * listener. bind picks one of three action objects for the category, lets it fill the views and
 * keeps it in action; onClick later asks that same object which listener method to call.
 * ButterKnife injects the views in the constructor, so bind must run before the first click, and
 * setListener before a click reaches select.
 */
package com.syletia.panamera.app.seller.posting.viewHolders;

import androidx.appcompat.content.res.AppCompatResources;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import di.AppComponent;

import imageloader.ImageLoaderProvider;

import olx.com.delorean.adapters.holder.BaseViewHolder;
import olx.com.delorean.domain.entity.category.Category;
import olx.com.delorean.domain.utils.TextUtils;

import tw.CategoryImageUtils;

public class PostingCategoryFirstHolder extends BaseViewHolder {
    private CategorySelectionListener listener;
    /**
     * Elapsed-realtime stamp of the last accepted click; it starts at 0, so the first click passes
     * once the device has been up for over a second.
     */
    private long lastClickTime;
    private CategoryItemAction action;
    @BindView(R.id.category_icon)
    ImageView categoryIcon;
    @BindView(R.id.category_title)
    TextView categoryTitle;

    public interface CategorySelectionListener {
        void onMoreCategoriesSelected();

        void onCategorySelected(Category category);

        void onSubcategorySelected(Category subcategory);
    }

    public PostingCategoryFirstHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    private CategoryItemAction createAction(Category category) {
        // Checks run in order: the "more-categories" key wins even if the entry has a parent; an
        // entry with neither a parent object nor a parent id is top level; anything else is a
        // subcategory.
        if (!TextUtils.isEmpty(category.getKey()) && category.getKey().equals("more-categories")) {
            return new MoreCategoriesAction();
        } else if (category.getParent() == null && category.getParentId() == null) {
            return new CategoryAction(category);
        } else {
            return new SubcategoryAction(category);
        }
    }

    @Override
    public void onClick(View view) {
        // Ignore clicks that follow the previous one within a second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // The clock is monotonic, so wall-clock changes do not move the window: after a click at
        // 800 ms, one at 1500 ms is dropped (700 < 1000) and one at 1900 ms is handled.
        lastClickTime = SystemClock.elapsedRealtime();
        action.select(listener);

    }


    public void bind(Category category) {
        // bindView draws the row and returns the action itself, so drawing and storing the action
        // for the next click happen in one step.
        action = createAction(category).bindView();

    }

    public void setListener(CategorySelectionListener listener) {
        this.listener = listener;
    }

    private interface CategoryItemAction {
        CategoryItemAction bindView();

        void select(CategorySelectionListener listener);
    }

    private class MoreCategoriesAction implements CategoryItemAction {

        @Override
        public CategoryItemAction bindView() {
            categoryIcon.setImageDrawable(AppCompatResources.getDrawable(AppComponent.context, R.drawable.ic_all_categories));
            categoryTitle.setText(AppComponent.context.getResources().getString(R.string.more_categories));
            return this;
        }

        @Override
        public void select(CategorySelectionListener listener) {
            listener.onMoreCategoriesSelected();
        }
    }

    private class CategoryAction implements CategoryItemAction {
        final Category category;

        CategoryAction(Category category) {
            this.category = category;
        }

        @Override
        public CategoryItemAction bindView() {
            categoryTitle.setText(category.getName());
            ImageLoaderProvider.INSTANCE.getImageLoader().load(CategoryImageUtils.getIconUrl(category), categoryIcon,
                    CategoryImageUtils.getPlaceholder(R.drawable.ic_category_placeholder));
            return this;
        }

        @Override
        public void select(CategorySelectionListener listener) {
            listener.onCategorySelected(category);
        }
    }

    /**
     * Keeps the parent's title and icon binding and changes only which listener method receives
     * the category.
     */
    private class SubcategoryAction extends CategoryAction {
        SubcategoryAction(Category category) {
            super(category);
        }

        @Override
        public void select(CategorySelectionListener listener) {
            listener.onSubcategorySelected(this.category);
        }
    }
}
