/*
 * Wraps activity_facebook_auth and keeps its login button. inflate builds the tree with no parent,
 * so the caller must attach the root, for example with setContentView(getRoot()).
 */
package wr;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.facebook.login.widget.LoginButton;
import com.norravia.olx.R;

/** The binding of activity_facebook_auth (what data binding would generate). */
public class ActivityFacebookAuthBinding extends ViewDataBinding {

    public final LoginButton loginButton;

    public ActivityFacebookAuthBinding(View root) {
        super(root);
        loginButton = root.findViewById(R.id.login_button);
    }

    public static ActivityFacebookAuthBinding inflate(LayoutInflater inflater) {
        return new ActivityFacebookAuthBinding(inflater.inflate(R.layout.activity_facebook_auth, null, false));
    }
}
