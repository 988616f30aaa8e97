/*
 * ButterKnife binding for the first-category holder: the constructor finds the icon and title
 * views by id, requiring each to exist with the given type, and stores them in the holder; unbind
 * clears them.
 */
package com.syletia.panamera.app.seller.posting.viewHolders;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class PostingCategoryFirstHolder_ViewBinding implements Unbinder {
    private PostingCategoryFirstHolder target;

    public PostingCategoryFirstHolder_ViewBinding(PostingCategoryFirstHolder target, View source) {
        this.target = target;

        target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.category_icon, "field 'categoryIcon'", ImageView.class);
        target.categoryTitle = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'categoryTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        PostingCategoryFirstHolder target = this.target;
        // Dropping the target on the first call makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryIcon = null;
        target.categoryTitle = null;
    }
}
