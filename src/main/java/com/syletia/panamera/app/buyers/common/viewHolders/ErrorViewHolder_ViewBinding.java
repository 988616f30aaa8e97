/*
 * Connects ErrorViewHolder's fields to views in its item layout by id and later releases them. The
 * constructor fills all five fields at once, and unbind nulls them so the holder no longer
 * references its views.
 */
package com.syletia.panamera.app.buyers.common.viewHolders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class ErrorViewHolder_ViewBinding implements Unbinder {
    private ErrorViewHolder target;

    public ErrorViewHolder_ViewBinding(ErrorViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view is not of
        // the given class, naming the field in the message.
        target.title = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'title'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.error_image, "field 'image'", AppCompatImageView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.error_subtitle, "field 'subtitle'", TextView.class);
        target.action = Utils.findRequiredViewAsType(source, R.id.error_action, "field 'action'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.error_container, "field 'container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ErrorViewHolder target = this.target;
        // A second unbind on the same instance throws, because target is cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.image = null;
        target.subtitle = null;
        target.action = null;
        target.container = null;
    }
}
