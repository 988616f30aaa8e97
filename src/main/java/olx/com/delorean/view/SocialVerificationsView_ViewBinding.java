/*
 * Looks up the required facebook ImageView in source for SocialVerificationsView, and its unbind
 * throws IllegalStateException on every call.
 */
package olx.com.delorean.view;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class SocialVerificationsView_ViewBinding implements Unbinder {

    public SocialVerificationsView_ViewBinding(SocialVerificationsView target, View source) {
        ImageView facebook = Utils.findRequiredViewAsType(source, R.id.facebook, "field 'facebook'", ImageView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
