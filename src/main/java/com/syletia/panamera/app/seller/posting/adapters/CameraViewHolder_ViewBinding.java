/*
 * Binds CameraViewHolder's image and folder name views from the item view, each as a required view
 * of the expected type; unbind nulls them and may run only once.
 */
package com.syletia.panamera.app.seller.posting.adapters;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public final class CameraViewHolder_ViewBinding implements Unbinder {
    private CameraViewHolder target;

    public CameraViewHolder_ViewBinding(CameraViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.img, "field 'image'", ImageView.class);
        target.folderNameTV = Utils.findRequiredViewAsType(source, R.id.folderName, "field 'folderNameTV'", TextView.class);
    }

    @Override
    public void unbind() {
        CameraViewHolder target = this.target;
        // Calling unbind a second time throws, because the target was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.folderNameTV = null;
    }
}
