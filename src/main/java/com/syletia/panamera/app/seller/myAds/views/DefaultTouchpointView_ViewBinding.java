/*
 * Looks up the message text and the action button in a DefaultTouchpointView's view and stores
 * them in its fields. unbind clears those fields and the stored target, so a second unbind throws.
 */
package com.syletia.panamera.app.seller.myAds.views;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norravia.olx.R;

public class DefaultTouchpointView_ViewBinding implements Unbinder {
    private DefaultTouchpointView target;

    public DefaultTouchpointView_ViewBinding(DefaultTouchpointView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so
        // binding fails at once rather than leaving a null field.
        target.messageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'messageText'", TextView.class);
        target.actionButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButton'", Button.class);
    }

    @Override
    public void unbind() {
        DefaultTouchpointView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind hits the null check above.
        this.target = null;

        target.messageText = null;
        target.actionButton = null;
    }
}
