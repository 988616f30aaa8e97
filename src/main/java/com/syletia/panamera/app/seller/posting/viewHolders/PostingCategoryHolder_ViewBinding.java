/*
 * ButterKnife binding for the category row: the constructor finds the subcategory text, parent
 * text and chevron views by id, requiring each to exist with the stated type, and assigns them to
 * the holder; unbind sets all three back to null.
 */
package com.syletia.panamera.app.seller.posting.viewHolders;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class PostingCategoryHolder_ViewBinding implements Unbinder {
    private PostingCategoryHolder target;

    public PostingCategoryHolder_ViewBinding(PostingCategoryHolder target, View source) {
        this.target = target;

        target.subcategory = Utils.findRequiredViewAsType(source, R.id.subcategory, "field 'subcategory'", TextView.class);
        target.parentCategory = Utils.findRequiredViewAsType(source, R.id.parent_category, "field 'parentCategory'", TextView.class);
        target.chevron = Utils.findRequiredViewAsType(source, R.id.chevron, "field 'chevron'", ImageView.class);
    }

    @Override
    public void unbind() {
        PostingCategoryHolder target = this.target;
        // Clearing target first makes a repeated unbind fail with an exception rather than run
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subcategory = null;
        target.parentCategory = null;
        target.chevron = null;
    }
}
