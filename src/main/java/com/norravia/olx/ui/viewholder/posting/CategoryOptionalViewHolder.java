/*
 * Displays one parent category as a clickable row and reports taps to a ParentCategoryListener.
 * The constructor registers the holder as the row's click handler and attaches its views. bind
 * must run before a tap, since onClick forwards whichever category bind stored last.
 */
package com.norravia.olx.ui.viewholder.posting;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.configuration.ParentCategory;

import unnamed.DisplayUtils;
import unnamed.ParentCategoryListener;
import unnamed.TintedImageLoadingListener;
import unnamed.ImageLoaderHelper;

public class CategoryOptionalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.category_icon)
    ImageView imgIcon;
    @BindView(R.id.category_name)
    TextView  txtCategoryName;

    private ParentCategory         parentCategory;
    private ParentCategoryListener listener;

    public CategoryOptionalViewHolder(View view, ParentCategoryListener listener) {
        super(view);
        view.setOnClickListener(this);
        // Fills imgIcon and txtCategoryName. bind dereferences both, so it relies on this having
        // run in the constructor.
        ViewFinder.bind(this, view);

        this.listener = listener;
    }

    public void bind(ParentCategory parentCategory) {
        this.parentCategory = parentCategory;
        // The icon is loaded from the category's URL with a TintedImageLoadingListener given the
        // material_green colour.
        ImageLoaderHelper.displayImageWithDefaultListener(
            this.parentCategory.getIconUrl(),
            imgIcon,
            new TintedImageLoadingListener(DisplayUtils.getColor(R.color.material_green))
        );
        txtCategoryName.setText(this.parentCategory.getTranslatedName());
    }

    @Override
    public void onClick(View v) {
        // With a null listener a tap does nothing instead of throwing.
        if (listener != null) {
            listener.onParentCategoryClicked(parentCategory);
        }
    }
}
