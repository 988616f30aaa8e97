/*
 * Binds PhotoViewHolder's image, selection number text, cover indicator text and white overlay
 * from the item view. The overlay is fetched as a plain View without a type check.
 */
package com.syletia.panamera.app.seller.posting.adapters;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public final class PhotoViewHolder_ViewBinding implements Unbinder {
    private PhotoViewHolder target;

    public PhotoViewHolder_ViewBinding(PhotoViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.img, "field 'image'", ImageView.class);
        target.txtImageNumber = Utils.findRequiredViewAsType(source, R.id.imgSelectedText, "field 'txtImageNumber'", TextView.class);
        target.txtCoverIndicator = Utils.findRequiredViewAsType(source, R.id.imgCoverText, "field 'txtCoverIndicator'", TextView.class);
        target.whiteOverlay = Utils.findRequiredView(source, R.id.white_overlay, "field 'whiteOverlay'");
    }

    @Override
    public void unbind() {
        PhotoViewHolder target = this.target;
        // A repeated unbind throws; the first call nulls target and then all four fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.txtImageNumber = null;
        target.txtCoverIndicator = null;
        target.whiteOverlay = null;
    }
}
