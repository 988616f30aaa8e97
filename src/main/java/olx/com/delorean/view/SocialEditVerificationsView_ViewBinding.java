/*
 * Butter Knife binding for SocialEditVerificationsView: the constructor looks up the title,
 * description, connect and disconnect TextViews in source and assigns each to the target. unbind
 * nulls all four and the target.
 */
package olx.com.delorean.view;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class SocialEditVerificationsView_ViewBinding implements Unbinder {
    private SocialEditVerificationsView target;

    public SocialEditVerificationsView_ViewBinding(SocialEditVerificationsView target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.view_profile_social_title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.view_profile_social_description, "field 'description'", TextView.class);
        target.buttonConnect = Utils.findRequiredViewAsType(source, R.id.button_connect, "field 'buttonConnect'", TextView.class);
        target.buttonDisconnect = Utils.findRequiredViewAsType(source, R.id.button_disconnect, "field 'buttonDisconnect'", TextView.class);
    }

    @Override
    public void unbind() {
        SocialEditVerificationsView target = this.target;
        if (target == null) {
            // The target is nulled on the first unbind, so any later call lands here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.description = null;
        target.buttonConnect = null;
        target.buttonDisconnect = null;
    }
}
