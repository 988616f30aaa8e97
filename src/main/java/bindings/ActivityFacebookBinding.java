/*
 * Gives typed access to activity_facebook's login button, which is looked up once when the binding
 * is built from its inflated root.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.facebook.login.widget.LoginButton;
import com.norravia.olx.R;

/** The binding of activity_facebook (what data binding would generate). */
public class ActivityFacebookBinding extends ViewDataBinding {

    public final LoginButton loginButton;

    public ActivityFacebookBinding(View root) {
        super(root);
        loginButton = root.findViewById(R.id.login_button);
    }

    public static ActivityFacebookBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root is not attached to any container.
        return new ActivityFacebookBinding(inflater.inflate(R.layout.activity_facebook, null, false));
    }
}
