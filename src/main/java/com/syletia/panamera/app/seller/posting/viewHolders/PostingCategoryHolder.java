/*
 * Row showing a category name, with an optional parent name and a chevron; ButterKnife injects the
 * three views in the constructor.
 */
package com.syletia.panamera.app.seller.posting.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import olx.com.delorean.adapters.holder.BaseViewHolder;
import olx.com.delorean.domain.entity.category.ICategorization;

public class PostingCategoryHolder extends BaseViewHolder {
    @BindView(R.id.subcategory)
    TextView subcategory;

    @BindView(R.id.parent_category)
    TextView parentCategory;

    @BindView(R.id.chevron)
    ImageView chevron;

    public PostingCategoryHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(ICategorization categorization, boolean isSubcategory) {
        subcategory.setText(categorization.getName());
        ICategorization parent = categorization.getParent();
        // Top-level entries hide the parent label and show the chevron; entries with a parent hide
        // the chevron and show the parent's name only when isSubcategory is true, so a child bound
        // with false shows just its own name.
        if (parent == null) {
            parentCategory.setVisibility(View.GONE);
            chevron.setVisibility(View.VISIBLE);
        } else {
            if (isSubcategory) {
                parentCategory.setText(parent.getName());
                parentCategory.setVisibility(View.VISIBLE);
            } else {
                parentCategory.setVisibility(View.GONE);
            }
           chevron.setVisibility(View.GONE);
        }
    }
}
