/*
 * Binds FolderViewHolder's image, background image and folder name views from the item view. Each
 * lookup is required and type-checked, and unbind clears all three.
 */
package com.syletia.panamera.app.seller.posting.adapters;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public final class FolderViewHolder_ViewBinding implements Unbinder {
    private FolderViewHolder target;

    public FolderViewHolder_ViewBinding(FolderViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.img, "field 'image'", ImageView.class);
        target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.backgroundImage, "field 'backgroundImage'", ImageView.class);
        target.folderNameTV = Utils.findRequiredViewAsType(source, R.id.folderName, "field 'folderNameTV'", TextView.class);
    }

    @Override
    public void unbind() {
        FolderViewHolder target = this.target;
        // Fails fast on a repeated unbind, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.backgroundImage = null;
        target.folderNameTV = null;
    }
}
