/*
 * Binding for RepublishAdTouchpointView. The parent binding runs first, then messageIcon is looked
 * up as a required ImageView; unbind clears messageIcon before the parent's fields.
 */
package com.syletia.panamera.app.seller.myAds.views;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;

import com.norravia.olx.R;


public class RepublishAdTouchpointView_ViewBinding extends DefaultTouchpointView_ViewBinding {
    private RepublishAdTouchpointView target;

    public RepublishAdTouchpointView_ViewBinding(RepublishAdTouchpointView target, View source) {
        super(target, source);

        this.target = target;

        target.messageIcon = Utils.findRequiredViewAsType(source, R.id.message_icon, "field 'messageIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        RepublishAdTouchpointView target = this.target;
        // A second unbind call fails here because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageIcon = null;

        super.unbind();
    }
}
